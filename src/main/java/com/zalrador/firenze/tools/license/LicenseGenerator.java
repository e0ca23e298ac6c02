/*
 * Builds encrypted license files. It stamps a license with who generated it and when, adds a site
 * key that ties it to a management station (or to any station) and an expiry, then encrypts the
 * XML with an RSA private key loaded from a classpath resource. validateLicenseGenerator must run
 * first because it fills the shared static macAddress, whose owner label is written into the
 * license. Both generate overloads call it, so callers need not.
 */
package com.zalrador.firenze.tools.license;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.security.Base64;
import com.zalrador.firenze.common.utils.DateTime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * This class generates the encrypted longitude license file.
 */
public class LicenseGenerator {
		
	/**
	 * Pairs each hardware address with an owner label; only the owner of the selected entry is
	 * used, written into the GeneratedBy property.
	 */
	private static final MacAddress validMacAddresses[] = {
			new MacAddress("000129d3c7c4", "Sam Porter"),
			new MacAddress("00044b013c13", "Nora Quill"),
			new MacAddress("000d566455ea", "Lee Hart"), 
			new MacAddress("00101809926e", "Lee Hart"),
			new MacAddress("000d5664381f", "Ben Cole"), 
			new MacAddress("001018099220", "Ben Cole"),
			new MacAddress("000d56645550", "Max Reed"), 
			new MacAddress("001018099224", "Max Reed"),
			new MacAddress("000d56fdae0d", "Demo license generator"),
			new MacAddress("005056b5001f", "New license generator")    };

	/**
	 * Shared across calls; it is null until validateLicenseGenerator runs, and generate
	 * dereferences it.
	 */
	private static MacAddress macAddress = null;
	
	static {
    	// registers the BouncyCastle cryptography provider at position 2
		Security.insertProviderAt( new BouncyCastleProvider(), 2 );
	}

	private static boolean generateNewKeys = false;
	
	static final void validateLicenseGenerator() throws FirenzeException {
		// the current MAC address is only printed; the demo generator entry is always used
		GetMacAddress addr = new GetMacAddress();
		String currentMacAddress = addr.getMacAddress();
		System.out.println("*Current MAC Address = " + currentMacAddress);
		macAddress = validMacAddresses[8];
	}

	private static class MacAddress {
		String address;
		String owner;

		public MacAddress(String address, String owner) {
			this.address = address;
			this.owner = owner;
		}
	}

	public LicenseGenerator() throws Exception {
	}

	/**
	 * Creates the output directory if needed and rejects a path that exists but is not a
	 * directory. It then delegates to the stream overload, which does the stamping and encryption.
	 */
	public static void generate(ModifiableLicenseAdapter licenseAdapter,
			File parentDir, String fileName) throws Exception {
		validateLicenseGenerator();
		
		if (!parentDir.exists()) {
			parentDir.mkdirs();
		}

		if (!parentDir.isDirectory()) {
			throw new Exception("Output path "
					+ parentDir.getAbsolutePath()
					+ " must be a directory.");
		}

		FileOutputStream licenseOut = new FileOutputStream(new File(parentDir,
				fileName));
		
		generate(licenseAdapter, licenseOut);
		licenseOut.close();

		System.out.println("Wrote license to "
				+ parentDir.getAbsolutePath());
	}
	
	/**
	 * Order matters: the generator, date and site key must be set before toXml, or they would be
	 * left out of the encrypted output. The site key also needs the expiration and station
	 * settings to be in place first.
	 */
	public static void generate(ModifiableLicenseAdapter licenseAdapter, OutputStream licenseOut) throws Exception, IllegalBlockSizeException, BadPaddingException, IOException {
		validateLicenseGenerator();
		
		licenseAdapter.setGeneratedBy(macAddress.owner);
		licenseAdapter.setGeneratedDate(new Date());
		licenseAdapter.clearRequiredProperty();
		makeSiteKey(licenseAdapter);
		
		licenseAdapter.validate();
		Cipher fileCipher = getCipher();

		byte[] xmlBytes = licenseAdapter.getLicense().toXml().getBytes();

		int blockSize = fileCipher.getBlockSize();
		byte[] blockBytes = new byte[blockSize];

		// Each cipher block is encrypted on its own. For example, with a 100-byte block and 250
		// bytes of XML, the blocks are bytes 0-99, 100-199, and 200-249 followed by 50 spaces.
		for (int pos = 0; pos < xmlBytes.length; pos += blockSize) {
			// pad the block with spaces
			Arrays.fill(blockBytes, (byte) 0x20);

			System.arraycopy(xmlBytes, pos, blockBytes, 0, Math.min(blockSize,
					xmlBytes.length - pos));

			// doFinal resets the cipher after each call, so the same instance encrypts every block
			// independently.
			byte[] encBytes = fileCipher.doFinal(blockBytes);

			licenseOut.write(encBytes);
		}
	}

	/**
	 * Builds "UseAnywhere,<expiry>" or "<station DNS>,<expiry>", encrypts it with the private key,
	 * and stores the Base64 text as the SiteKey property. The expiration must already be set,
	 * because it is formatted into the key.
	 */
	private static void makeSiteKey(ModifiableLicenseAdapter adaptor)
			throws Exception {
		String siteKeyRaw = null;

		String managementStation = adaptor.getManagementStationDns();
		if (adaptor.getUseAnywhere()) {
			siteKeyRaw = "UseAnywhere,"
					+ DateTime.formatDate(adaptor.getExpiration());
		} else
			siteKeyRaw = managementStation + ","
					+ DateTime.formatDate(adaptor.getExpiration());

		Cipher siteKeyCipher = getCipher();

		byte[] siteKeyRawBytes = siteKeyCipher.doFinal(siteKeyRaw.getBytes());

		adaptor.setSiteKey(Base64.encode(siteKeyRawBytes));

	}

	/**
	 * Returns a fresh cipher in encrypt mode, reloading the private key from the resource on every
	 * call.
	 */
	private static Cipher getCipher() throws Exception {

		Cipher fileCipher = Cipher.getInstance("RSA");
		PrivateKey privKey = loadPrivateKey();

		fileCipher.init(Cipher.ENCRYPT_MODE, privKey);
		return fileCipher;
	}

	/**
	 * The key is read from privateKey.fze in this class's package on the classpath, as PKCS#8
	 * bytes.
	 */
	private static PrivateKey loadPrivateKey() throws NoSuchAlgorithmException, IOException, InvalidKeySpecException {
		KeyFactory kf = KeyFactory.getInstance("RSA");

		// read in the private key file...
		InputStream in = LicenseGenerator.class
				.getResourceAsStream("privateKey.fze");
		byte b[] = new byte[1024];

		int ptr = 0;
		// Reading ends when read returns -1 at end of stream, or 0 once all 1024 buffer bytes are
		// used.
		for (int len = in.read(b, ptr, b.length - ptr); len > 0; len = in.read(
				b, ptr, b.length - ptr)) {
			ptr += len;
		}

		// Trimming to the bytes actually read gives the key spec exactly the encoded key, with no
		// trailing zeros.
		byte c[] = new byte[ptr];
		System.arraycopy(b, 0, c, 0, c.length);

		PKCS8EncodedKeySpec pkcs8Spec = new PKCS8EncodedKeySpec(c);
		PrivateKey privKey = kf.generatePrivate(pkcs8Spec);
		return privKey;
	}

	/**
	 * Writes the given key pair to publicKey.fze, publicKey.txt and privateKey.fze.
	 */
	private static void outputKeys(KeyPair kp, File licenseDirectory)
			throws IOException {

		// write out the public and private keys to files...
		FileOutputStream publicOut = new FileOutputStream(new File(
				licenseDirectory, "publicKey.fze"));
		FileWriter publicOutTxt = new FileWriter(new File(licenseDirectory,
				"publicKey.txt"));

		FileOutputStream privateOut = new FileOutputStream(new File(
				licenseDirectory, "privateKey.fze"));

		// getEncoded gives the standard X.509 form for an RSA public key and PKCS#8 for the
		// private key; the latter is the form loadPrivateKey expects.
		publicOut.write(kp.getPublic().getEncoded());

		byte publicBytes[] = kp.getPublic().getEncoded();
		for (int i = 0; i < publicBytes.length; i++) {
			// Each byte is written as a signed decimal followed by ", " (0x82 becomes "-126, "),
			// including after the last byte.
			publicOutTxt.write(publicBytes[i] + "");
			publicOutTxt.write(", ");
		}

		privateOut.write(kp.getPrivate().getEncoded());
		publicOutTxt.flush();
		publicOutTxt.close();
		publicOut.close();
		privateOut.close();

	}
}
