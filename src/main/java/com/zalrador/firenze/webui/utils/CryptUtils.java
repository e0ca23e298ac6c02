package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.common.security.HashGenerator;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Static utility class hashing and generating passwords.
 * 
 */
public final class CryptUtils
{
	private static HashGenerator generator;
	private static final SecureRandom random = new SecureRandom();
	/**
	 * encrypt depends on generator, which is left null if HashGenerator cannot be created.
	 */
	static
	{
		try
		{
			generator = new HashGenerator();
		} 
		catch (NoSuchAlgorithmException e)
		{
			// do nothing
		}
	}

	/**
	 * Returns the hashed form of a password.
	 * @param  text text of password
	 * @return a one way hashed value of the password.
	 */
	public static String encrypt(String text)
	{
		return generator.hash(text);
	}
	/**
	 * Test case.
	 * @param  args
	 */
	public static void main(String[] args)
	{
		System.out.println("Hash of 'firenze': " + encrypt("firenze"));
		System.out.println("password: " + generatePassword());
		System.out.println("password: " + generatePassword());
		System.out.println("password: " + generatePassword());
		System.out.println("password: " + generatePassword());
		System.out.println("password: " + generatePassword());
	}
	
	/**
	 * Password generator method.
	 * 
	 * 80% change for letter, 20% change for number.
	 * @return a new password.
	 */
	public static String generatePassword()
	{
		double rand = Math.random();
		int length = 16;
		char[] bytes = new char[length];
		// Each of the 16 characters is a lowercase letter with probability 0.8, otherwise a digit.
		// The double is truncated, so 'a' + 25.9 gives 'z'.
		for (int i=0; i<bytes.length; i++)
		{
			// generate a byte from 0-25 + 97=a OR 0-9 +48=number
			// an 80% chance of a letter and a 20% chance of a number
			// is generated.
			bytes[i] = (char)(random.nextDouble() < 0.8 ? 
							 'a' + (random.nextDouble() * 26) : 
							 '0' + (random.nextDouble() * 10));
		}
		return new String(bytes);
	}	
}
