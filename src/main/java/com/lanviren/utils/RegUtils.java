package com.lanviren.utils;

import java.util.regex.Pattern;

/**
 * Checks of text against patterns.
 */
public class RegUtils {

	private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");

	/** True when str holds digits only. */
	public static boolean isNumberText(String str) {
		return str != null && NUMBER.matcher(str).matches();
	}
}
