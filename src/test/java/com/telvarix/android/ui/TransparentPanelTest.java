/*
 * Checks that a TransparentPanel draws a filled rounded rectangle in its inner colour, then an
 * outlined one in its outer colour, and only then its children. It also checks that both colours
 * default to 55ffffff when the attributes are absent.
 */
package com.telvarix.android.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garrivan.localnews147.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransparentPanelTest {
	@Test
	public void paintsItsColoursUnderItsChildren() {
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.innerColor, "#ff112233")
				.addAttribute(R.attr.outerColor, "#ff445566").build();
		assertEquals(Arrays.asList("ff112233 FILL", "ff445566 STROKE", "child"), paint(attrs));
		assertEquals(Arrays.asList("55ffffff FILL", "55ffffff STROKE", "child"), paint(Robolectric.buildAttributeSet().build()));
	}

	/**
	 * Records each rounded rectangle's colour and style and each child draw, in order, by
	 * overriding the canvas and the child's draw.
	 */
	private static List<String> paint(AttributeSet inAttrs) {
		Context context = RuntimeEnvironment.getApplication();
		final List<String> painted = new ArrayList<String>();
		TransparentPanel panel = new TransparentPanel(context, inAttrs);
		panel.addView(new View(context) {
			@Override
			public void draw(Canvas canvas) {
				painted.add("child");
			}
		}, new LinearLayout.LayoutParams(50, 50));
		// Measuring and laying out at 100 by 60 gives the panel and its 50 by 50 child their sizes
		// before the draw.
		panel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
		panel.layout(0, 0, 100, 60);
		panel.draw(new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				// toHexString prints the ARGB int without leading zeros, so 0xff112233 becomes
				// ff112233; a colour with alpha below 0x10 would print fewer than eight digits.
				painted.add(Integer.toHexString(paint.getColor()) + " " + paint.getStyle());
			}
		});
		return painted;
	}
}
