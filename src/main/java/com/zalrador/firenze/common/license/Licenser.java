/*
 * Loads an RSA-encrypted license file, decrypts it with a built-in public key and exposes the
 * resulting License model through a lazily created shared instance that answers feature-permission
 * checks. getInstance finds the file through the LicenseFileLocation config property or, when that
 * is blank, through the first existing entry of DEFAULT_LICENSE_LOCATIONS. readLicenseFromFile
 * then builds a cipher with makeCipher, and decodeLicense turns the stream into text for the
 * License constructor. The constructor wraps the model in a LicenseAdapter and rejects a license
 * bound to another host. Permission methods throw LicenseException on failure, most after calling
 * checkExpiration, and clearing the static license field makes the next getInstance read the file
 * again.
 */
package com.zalrador.firenze.common.license;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.License;
import com.zalrador.firenze.common.security.Base64;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * A singleton license object, obtained through the static method getInstance(). To determine
 * whether a feature is licensed one must check the expiration date and the enabled flag.
 */
public class Licenser {

	/**
	 * Names the Bouncy Castle provider; makeCipher asks for it by the same literal.
	 */
	public static final String PROVIDER = "BC";

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds, the divisor used by daysTillExpiration.
	 */
	private static final long ONE_DAY = 24 * 60 * 60 * 1000;

	public static final String PROP_LICENSE_LOCATION = "LicenseFileLocation";

	/**
	 * Default license file location under the Firenze home directory.
	 */
	public static final String DEFAULT_LICENSE_LOCATION = FirenzeUtils.getFirenzeHome()
			.getAbsolutePath()
			+ "/common/config/License.fze";

	private static String defLicenseLoc;

	/**
	 * Search order for loadLicense: the first path that exists wins.
	 */
	public static final String[] DEFAULT_LICENSE_LOCATIONS;

	/**
	 * The shared instance; null means the next getInstance call loads the file again.
	 */
	private static Licenser license;

	private License model;

	private ILicense info;

	private Capability capability;

	/**
	 * Keeps the config listener from being registered more than once across reloads.
	 */
	private static boolean addedListener = false;

	/**
	 * Static but reassigned by every constructor; checkUpgradesAllowed compares expirations
	 * against it.
	 */
	private static Date upgradeExpirationDate;

	private static boolean isActivationCode = false;

	/** X.509-encoded RSA public key used to decrypt license data (placeholder). */
	private static final byte[] pubBytes = {};

	static {
		// Registers Bouncy Castle at preference position 2 so that Cipher.getInstance("RSA", "BC")
		// can resolve it.
		Security.insertProviderAt(new BouncyCastleProvider(), 2);

		// If the dev home lookup throws, the fallback below still lets the locations array be
		// built.
		try {
			defLicenseLoc = FirenzeUtils.getDevHome()
					+ "/Utilities/src/com/zalrador/firenze/common/license/defaultLicense.fze";
		} catch (Exception e) {
			defLicenseLoc = "";
		}

		DEFAULT_LICENSE_LOCATIONS = new String[] { defLicenseLoc, DEFAULT_LICENSE_LOCATION, };
	}

	private Licenser(License info) throws LicenseException, ValidateException {
		model = info;
		capability = model.getCapability();
		this.info = new LicenseAdapter(model);

		// clear() zeroes every field first, so the milliseconds are not taken from the current
		// time.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2036, 11, 31, 23, 59, 59);
		upgradeExpirationDate = c.getTime();

		// Runs last, so a host mismatch makes construction fail and no instance is stored.
		checkHost(TcpUtils.getLocalHostname());
	}

	public License getLicenseModel() {
		return model;
	}

	public ILicense getLicense() {
		return info;
	}

	/**
	 * Only model and info are replaced; capability keeps the value taken from the constructor's
	 * license, and checkLicense and capabilityNameForApplication go on using it.
	 */
	void setLicense(License info) {
		model = info;
		this.info = new LicenseAdapter(info);
	}

	public String capabilityNameForApplication(String application) {
		Capability capblty = capability.getCapabilityForApplication(application);
		if (capblty != null) {
			return capability.getCapabilityForApplication(application).getName();
		}

		return "Custom Solutions";
	}

	public void permitUsageScenario(Capability usageAfterRegistration) throws LicenseException {
		checkExpiration();
		checkLicense(usageAfterRegistration);
	}

	/**
	 * For each child of the requested usage, looks up "Use Solutions" > that child's name in the
	 * licensed capability tree. A child is skipped when the license has no such node or the
	 * requested count is negative. When the allowed count is null, no limit applies. Example: 12
	 * requested against 10 allowed throws "12 units are being used but the license allows only 10
	 * …".
	 */
	private void checkLicense(Capability currentUsageLevel) throws LicenseException {
		Iterator i = currentUsageLevel.getCapability().iterator();
		while (i.hasNext()) {
			Capability currentUsage = (Capability) i.next();
			Capability allowedUsage = capability.getDecendentCapability(new String[] {
					"Use Solutions", currentUsage.getName() });
			if (allowedUsage == null
					|| (currentUsage.getNumAllowed() != null && currentUsage.getNumAllowed()
							.intValue() < 0)) {
				continue;
			}

			if (!allowedUsage.getEnabled()) {
				throw new LicenseException("The current license does not allow monitoring of "
						+ currentUsage.getName());
			} else if (allowedUsage.isExpired()) {
				throw new LicenseException("The current license does not allow monitoring of "
						+ currentUsage.getName() + ". The license for this feature has expired.");
			} else if (allowedUsage.getNumAllowed() != null) {
				if (currentUsage.getNumAllowed() != null
						&& currentUsage.getNumAllowed().intValue() > allowedUsage.getNumAllowed()
						.intValue()) {
					throw new LicenseException(currentUsage.getNumAllowed()
							+ " units are being used but the license allows only "
							+ allowedUsage.getNumAllowed() + " " + currentUsage.getName()
							+ " units.");
				}
			}
		}
	}

	public void checkExpiration() throws LicenseException {
		// A null expiration means the license never expires.
		if (info.getExpiration() != null) {
			if (info.getExpiration().before(new Date(System.currentTimeMillis()))) {
				throw new LicenseException("The license expired on "
						+ DateTime.formatDate(info.getExpiration(), DateTime.FULL_LOCAL));
			}
		}
	}

	public void checkUpgradesAllowed() throws LicenseException {
		checkExpiration();
		if (!info.getUpgradeEnabled()) {
			throw new LicenseException("The current license does not allow upgrades.");
		} else if (info.getExpiration() != null) {
			// The expiration must fall strictly before upgradeExpirationDate; an expiration equal
			// to or after it refuses upgrades.
			if (!info.getExpiration().before(upgradeExpirationDate)) {
				throw new LicenseException("The current license does not permit upgrades.");
			}
		}
	}

	public Integer daysTillExpiration() {
		if (info.getExpiration() == null)
			return null;
		// Integer division truncates toward zero: 36 hours left gives 1, and 12 hours past expiry
		// gives 0, not -1.
		long difference = info.getExpiration().getTime() - System.currentTimeMillis();
		Integer days = new Integer((int) (difference / ONE_DAY));
		return days;
	}

	public void permitEngine() throws LicenseException {
		checkExpiration();
		if (!info.getEngineEnabled()) {
			throw new LicenseException("The Engine is not licensed.");
		}
	}

	public void permitWebServer() throws LicenseException {
		checkExpiration();
		if (!info.getWebServerEnabled()) {
			throw new LicenseException("The WebServer is not licensed.");
		}
	}

	public void permitStudio() throws LicenseException {
		checkExpiration();
		if (!info.getStudioEnabled()) {
			throw new LicenseException("The SolutionStudio is not licensed.");
		}
	}

	public void permitSNMPStudio() throws LicenseException {
		checkExpiration();
		// Any package type other than "Standard", in any letter case, permits SNMPStudio.
		if (info.getPackageType().equalsIgnoreCase("Standard")) {
			throw new LicenseException("The SNMPStudio is not licensed.");
		}
	}

	public boolean permitAutoDiscovery() {
		return true;
	}

	public void permitConsolidator() throws LicenseException {
		if (!info.getConsolidatorEnabled()) {
			throw new LicenseException("The Consolidator is not licensed.");
		}
	}

	public void permitAnotherManagedDevice(int currentNumDevices) throws LicenseException {
		int limit = info.getNumOsDevices();
		// The check is inclusive: with a limit of 5, a call with 5 current devices throws, while 4
		// passes.
		if (currentNumDevices >= limit) {
			throw new LicenseException("The license only permits " + limit
					+ " devices to be registered.  A ManagedDevice"
					+ " will have to be removed for a new one to be registered.");
		}
	}

	/**
	 * Discards the current license and loads it again.
	 */
	public synchronized static void reload() throws LicenseException {
		// If loading fails, the exception propagates and license stays null.
		license = null;
		getInstance();
	}

	public static synchronized Licenser getInstance() throws LicenseException {

		// load the license on the first call only
		if (license == null) {
			try {
				// The listener is registered only after a successful load; LicenseException passes
				// through unchanged, while anything else is wrapped.
				license = loadLicense();

				addPropertyListener();
			} catch (LicenseException ex) {
				throw ex;
			} catch (Exception e) {
				throw new LicenseException("Error reading license key.", e);
			}

		}

		return license;
	}

	/**
	 * Unlike the no-argument form, this adds no config listener. Once an instance exists, the URL
	 * is ignored.
	 */
	public static synchronized Licenser getInstance(URL licenseUrl) throws LicenseException {

		// load the license on the first call only
		if (license == null) {
			try {
				license = loadLicense(licenseUrl);
			} catch (LicenseException ex) {
				throw ex;
			} catch (Exception e) {
				throw new LicenseException("Error reading license key.", e);
			}

		}

		return license;
	}

	public static Licenser loadLicense(URL licenseUrl) throws LicenseException {
		License info = readLicenseFromFile(licenseUrl);
		try {
			Licenser newLicenser = new Licenser(info);
			return newLicenser;
		} catch (ValidateException e) {
			throw new LicenseException("Error loading license key.", e);
		}
	}

	public static Licenser loadLicense() throws LicenseException {
		StaticLogger.logDebug("Initializing license...");
		try {
			String licenseLocation = FirenzeConfig.getStringProp(PROP_LICENSE_LOCATION, null);
			File licenseFile = null;
			// A blank property triggers the default search; otherwise the configured path is used
			// as given, without a fallback.
			if (StringUtils.isWhiteSpace(licenseLocation)) {
				StaticLogger.logDebug("No value found for property " + PROP_LICENSE_LOCATION
						+ ", using default.");
				for (int i = 0; i < DEFAULT_LICENSE_LOCATIONS.length; i++) {
					licenseFile = new File(DEFAULT_LICENSE_LOCATIONS[i]);
					if (licenseFile.exists()) {
						StaticLogger.logDebug("Found license " + licenseFile.getAbsolutePath());
						break;
					}
				}
			} else {
				licenseFile = new File(licenseLocation);
			}
			// When no default exists, licenseFile still points at the last entry tried, so the
			// error names that path.
			if (licenseFile == null || !licenseFile.exists()) {
				StaticLogger.logError("Cannot find license file "
						+ (licenseFile == null ? "null" : licenseFile.getAbsolutePath()));
				throw new LicenseException(
						"Failed to find license file.  Please ensure that property "
								+ PROP_LICENSE_LOCATION
								+ " is defined and that the specified license file exists.");
			}
			return loadLicense(licenseFile.toURL());
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			throw new LicenseException("Error reading license key.", e);
		}
	}

	/**
	 * Reads up to one cipher block at a time and decrypts each chunk on its own with doFinal,
	 * which resets the cipher for the next chunk. A short read passes only readCount bytes. Each
	 * plaintext chunk is turned into text with the platform default charset and appended. An empty
	 * stream yields an empty string.
	 */
	private static String decodeLicense(Cipher cp, InputStream in) throws IOException,
			BadPaddingException, IllegalBlockSizeException {

		String retVal = "";
		int size = cp.getBlockSize();
		byte[] buf = new byte[size];

		for (int readCount = in.read(buf); readCount >= 0; readCount = in.read(buf)) {
			byte[] clearBytes = cp.doFinal(buf, 0, readCount);
			retVal += new String(clearBytes);
		}

		return retVal;
	}

	private void checkHost(String localDnsName) throws LicenseException {
		// The check passes when the hostname or licensed host is unknown, when the license says
		// "UseAnywhere" (exact case), or when the names match ignoring case.
		if (localDnsName == null || info.getManagementStationDns() == null
				|| info.getManagementStationDns().equals("UseAnywhere")
				|| info.getManagementStationDns().equalsIgnoreCase(localDnsName)) {
			return;
		}
		throw new LicenseException("Host " + localDnsName
				+ " does not match the licensed host "
				+ info.getManagementStationDns());
	}

	private static void addPropertyListener() throws ConfigException {
		if (addedListener)
			return;
		// Any change to the location property drops the cached instance, so the next getInstance
		// reads the new file.
		PropertyChangeListener listener = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent e) {
				// invalidate the current license so the next getInstance() reloads it
				license = null;
			}
		};
		FirenzeConfig.getPropMan().addListener(PROP_LICENSE_LOCATION, listener);
		addedListener = true;
	}

	static void invalidateLicense() {
		license = null;
	}

	/**
	 * Decrypts and wraps a license without the host check and without touching the shared
	 * instance; a malformed file URL yields null.
	 */
	public static ILicense verifyLicense(File licenseFile) throws LicenseException {
		Security.addProvider(new BouncyCastleProvider());
		try {
			License l = readLicenseFromFile(licenseFile.toURL());
			return new LicenseAdapter(l);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void verifySiteKey(String key, String host) throws LicenseException {
		try {
			Cipher cp = makeCipher();
			// The key is Base64 text that, once decrypted, must read "host,expirationDate" with
			// exactly two comma-separated fields.
			byte[] bytes = Base64.decode(key);
			String decoded = new String(cp.doFinal(bytes));
			String[] siteKey = decoded.split(",");
			if (siteKey.length != 2) {
				throw new LicenseException("Incorrect site key format, " + decoded);
			}
			String siteHost = siteKey[0];
			Date expirationDate = DateTime.parseDate(siteKey[1]);
			// The host must equal the given host, or the site key must name "UseAnywhere".
			if (!StringUtils.equalsNullSafe(host, siteHost)
					&& !StringUtils.equalsNullSafe("UseAnywhere", siteHost)) {
				throw new LicenseException("Site key did not the host, " + decoded);
			}
			if (expirationDate.before(new Date())) {
				throw new LicenseException("Site key has expired, " + decoded);
			}
		} catch (Exception e) {
			throw new LicenseException("Error while checking site key", e);
		}
	}

	private static License readLicenseFromFile(URL licenseFile) throws LicenseException {
		try {
			StaticLogger.logDebug("Reading license from file " + licenseFile);
			// Any failure here, from key setup through parsing in the License constructor, becomes
			// one LicenseException naming the URL.
			Cipher cp = makeCipher();
			InputStream in = new BufferedInputStream(licenseFile.openStream(), 8192);
			String decoded = decodeLicense(cp, in);
			in.close();
			StaticLogger.logDebug("Loaded license " + decoded);
			return new License(decoded);
		} catch (Exception e) {
			throw new LicenseException("Failed to construct a license from file " + licenseFile, e);
		}
	}

	/**
	 * Builds a new decrypting cipher on every call from the embedded X.509 public key, so callers
	 * never share cipher state.
	 */
	private static Cipher makeCipher() throws NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidKeyException, NoSuchProviderException {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(pubBytes);
		PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
		Cipher cp = Cipher.getInstance("RSA", "BC");
		cp.init(Cipher.DECRYPT_MODE, pubKey);
		return cp;
	}
}
