/*
 * String helpers: a non-empty check and decoding of HTML entities in feed text.
 */
package com.telvarix.apex.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils
{
	/**
	 * Matches decimal and hex character references and six named entities: &quot;, &#65; and
	 * &#x41; all match, but &eacute; does not and stays as written.
	 */
	private static final Pattern sEntityPattern = Pattern.compile("&(#[xX]?[0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);");

	public static boolean isValidString(String inString)
	{
		return inString != null && inString.length() > 0;
	}

	/**
	 * Turns HTML entities into the characters they stand for. A null string gives an empty one.
	 */
	public static String unescapeForHTML(String inString)
	{
		if (inString == null) {
			return "";
		}
		Matcher matcher = sEntityPattern.matcher(inString);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String entity = matcher.group(1);
			String text;
			if (entity.startsWith("#x") || entity.startsWith("#X")) {
				text = new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
			} else if (entity.startsWith("#")) {
				text = new String(Character.toChars(Integer.parseInt(entity.substring(1))));
			} else {
				text = entity.equals("amp") ? "&" : entity.equals("lt") ? "<" : entity.equals("gt") ? ">"
						: entity.equals("quot") ? "\"" : entity.equals("apos") ? "'" : "\u00a0";
			}
			// quoteReplacement keeps a decoded "$" or "\" from being read as a group reference by
			// appendReplacement.
			matcher.appendReplacement(result, Matcher.quoteReplacement(text));
		}
		// Copies the text after the last match; a string with no entities comes back unchanged.
		matcher.appendTail(result);
		return result.toString();
	}
}
