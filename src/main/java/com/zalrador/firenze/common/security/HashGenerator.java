package com.zalrador.firenze.common.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way hash of a text (SHA-256, as Base64): stored passwords and the protocol's licence token.
 */
public class HashGenerator {
	private final MessageDigest digest;

	public HashGenerator() throws NoSuchAlgorithmException {
		digest = MessageDigest.getInstance("SHA-256");
	}

	public synchronized String hash(String text) {
		return Base64.encode(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
	}
}
