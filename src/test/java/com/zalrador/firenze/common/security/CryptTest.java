package com.zalrador.firenze.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.ByteArrayInputStream;
import java.nio.channels.Channels;

import org.junit.BeforeClass;
import org.junit.Test;

public class CryptTest {

	@BeforeClass
	public static void setHome() {
		if (System.getProperty("FIRENZE_HOME") == null) {
			System.setProperty("FIRENZE_HOME", "dist");
		}
	}

	@Test
	public void encryptedValueDecryptsAndPlainTextStaysAsItIs() throws Exception {
		Crypt crypt = new Crypt();
		String enc = crypt.encrypt("s3cret pässword");
		assertFalse(enc.indexOf("s3cret") >= 0);
		assertEquals("s3cret pässword", crypt.decrypt(enc));
		assertEquals("firenze", crypt.decrypt("firenze"));
	}

	@Test
	public void wireCodecRoundTripsAndTellsTheOtherSecuritySetting() throws Exception {
		String request = "<Request Client=\"a\">\u00e9t\u00e9</Request>";
		String content = "<Content Encryption=\"None\">" + request + "</Content>";
		for (boolean secure : new boolean[] {false, true}) {
			byte[] wire = (FirenzeUtils.stringToBinary(content, secure) + "\0").getBytes("US-ASCII");
			byte[] read = FirenzeUtils.channelToByteArray(Channels.newChannel(new ByteArrayInputStream(wire)));
			assertEquals(request, FirenzeUtils.binaryToString(read, secure));
			try {
				FirenzeUtils.binaryToString(read, !secure);
				fail("read with the wrong security setting");
			} catch (FirenzeUtils.WrongSecurityFailure expected) {
			}
		}
		assertNull(Base64.decode("not base64 !"));
	}
}
