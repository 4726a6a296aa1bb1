package com.lorrerex.swipe;

final class HexUtils {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	/** Two hex digits a byte; an odd last digit is dropped. Throws IllegalArgumentException on a non-hex digit. */
	static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("Not hex: " + hex);
			}
			bytes[i] = (byte) (high << 4 | low);
		}
		return bytes;
	}

	static String bytesToHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
		}
		return hex.toString();
	}
}
