package com.zalrador.firenze.common.security;

import com.zalrador.firenze.common.error.FirenzeException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Two-way encryption with the product's built-in key (AES, CBC, a random IV in front of the
 * data): encrypted property values and files, and the "secure" protocol ports.
 */
public class Crypt {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static final SecureRandom random = new SecureRandom();
	private final SecretKeySpec key;

	public Crypt() throws GeneralSecurityException {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(
				"com.zalrador.firenze.common.security.Crypt".getBytes(StandardCharsets.UTF_8));
		key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		Cipher.getInstance(TRANSFORMATION);
	}

	/**
	 * @return the text encrypted, as Base64, or null when there is no text
	 */
	public String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Base64.encode(encryptBytes(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * @return the clear text, or the text itself if it is not encrypted with this key
	 */
	public String decrypt(String text) {
		byte[] data = Base64.decode(text);
		if (data == null || data.length <= IV_LENGTH) {
			return text;
		}
		try {
			return new String(decryptBytes(data), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException ex) {
			return text;
		}
	}

	private byte[] encryptBytes(byte[] clear) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(clear);
		byte[] result = Arrays.copyOf(iv, IV_LENGTH + body.length);
		System.arraycopy(body, 0, result, IV_LENGTH, body.length);
		return result;
	}

	private byte[] decryptBytes(byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
		return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
	}

	public static byte[] netEncrypt(byte[] clear) throws FirenzeException {
		try {
			return new Crypt().encryptBytes(clear);
		} catch (GeneralSecurityException ex) {
			throw new FirenzeException("Encryption failed", ex);
		}
	}

	public static byte[] netDecrypt(byte[] data) throws FirenzeException {
		try {
			if (data == null || data.length <= IV_LENGTH) {
				throw new FirenzeException("Data is not encrypted");
			}
			return new Crypt().decryptBytes(data);
		} catch (GeneralSecurityException ex) {
			throw new FirenzeException("Decryption failed", ex);
		}
	}
}
