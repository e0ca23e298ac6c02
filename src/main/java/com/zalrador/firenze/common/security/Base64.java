package com.zalrador.firenze.common.security;

/**
 * Base64 text for binary data.
 */
public final class Base64 {
	private Base64() {
	}

	public static String encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * @return the bytes, or null if the text is null or no Base64
	 */
	public static byte[] decode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return java.util.Base64.getMimeDecoder().decode(text.trim());
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}
}
