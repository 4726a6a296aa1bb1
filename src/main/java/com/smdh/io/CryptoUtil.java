/*
 * Turns strings and files into lowercase hex digests. `digest` uses MD5 and `encrypt` uses SHA-1,
 * and the string forms hash the UTF-8 bytes. All three share one hex formatter.
 */
package com.smdh.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Digests for signs and files, and the password transform the server checks.
 */
public class CryptoUtil {

	public static String digest(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Reads the file in 4096-byte chunks, so a large file is never held in memory whole. On any
	 * read failure it returns null, not the empty string the string forms return.
	 */
	public static String digest(File file) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1)
				md.update(buffer, 0, len);
			in.close();
			return hex(md.digest());
		} catch (Exception e) {
			return null;
		}
	}

	public static String encrypt(String text) {
		try {
			return hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Masks each byte to 0..255 and prints it as two lowercase digits. For example, -1 becomes ff,
	 * so MD5 yields 32 characters and SHA-1 yields 40.
	 */
	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
