<?xml version="1.0" encoding="UTF-8"?>
<lsn>
	<site>
		<slide><title>Flooded street</title><icon>/icon.png</icon></slide>
		<slide><title>Clean-up</title><icon>/icon.png</icon></slide>
	</site>
</lsn>
