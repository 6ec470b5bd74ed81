package com.lanviren.utils;

import java.util.Random;
import java.util.UUID;

/**
 * String helpers of the P2P layer.
 */
public class StringUtils {

	private static final String DIGITS = "0123456789";
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String ALNUM = DIGITS + LETTERS + "abcdefghijklmnopqrstuvwxyz";
	private static final Random RANDOM = new Random();

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** True for null, empty or white space only. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 0 when str is not a number. */
	public static long toLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 0 when str is not a number. */
	public static int toInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** n random digits, or n random capital letters. */
	public static String getRndStr(boolean digits, int n) {
		return random(digits ? DIGITS : LETTERS, n);
	}

	/** n random letters and digits. */
	public static String getRandStr(int n) {
		return random(ALNUM, n);
	}

	private static String random(String chars, int n) {
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}

	public static String newUuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Collapses each run of c into one c: kickRepeat("a//b///c", '/') gives "a/b/c". */
	public static String kickRepeat(String str, char c) {
		if (str == null) return null;
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch == c && sb.length() > 0 && sb.charAt(sb.length() - 1) == c) continue;
			sb.append(ch);
		}
		return sb.toString();
	}

	/** The number the digits of str make ("Camera12" gives 12), or def when it has none. */
	public static int getIntFromStr(String str, int def) {
		if (str == null) return def;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch >= '0' && ch <= '9') sb.append(ch);
		}
		if (sb.length() == 0) return def;
		try {
			return Integer.parseInt(sb.toString());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
