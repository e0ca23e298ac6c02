/*
 * Builds a patch directory from a signed jar, taken from a local file or downloaded from a URL,
 * and checks whether a newer upgrade is on offer. The main constructor stores the URL and station
 * role, then verifyUpgradeJar calls loadUpgradeJar to open the jar, unpacks each entry under the
 * patch root and rejects any non-META-INF entry not signed by CACERT. Only after that does the
 * superclass init run. The urlTime set while loading is what getDate returns. The static
 * isUpgradeNewer either compares a local file's modification time or posts to the server and
 * compares its NEXT_VERSION header.
 */
package com.zalrador.firenze.appman.upgrade.patch;

import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

public class UpgradeFilePatch extends UpgradeDirectoryPatch {

    private static FirenzeLogger log = FirenzeLogManager.getLogger(UpgradeFilePatch.class);

    /**
     * Shared download location under the home directory. The static block below creates it once at
     * class load and only logs at debug level if mkdirs fails, so later writes to DOWNLOAD_FILE
     * can still fail with an IOException.
     */
    public static final File DOWNLOAD_DIR = new File(FirenzeUtils.getFirenzeHome(),"appman" + File.separator + "download");

	static {
	    if (!DOWNLOAD_DIR.exists()) {
	        boolean ok = DOWNLOAD_DIR.mkdirs();
	        if (!ok) log.logDebug("Unable to create download directory");
	    }
	}

	public static final String DOWNLOAD_FILE_NAME = "Longitude-upgrade.jar";
	public static final File DOWNLOAD_FILE = new File(DOWNLOAD_DIR, DOWNLOAD_FILE_NAME);


	/**
	 * Certificate that signed entries must carry. It stays null if the bundled keystore cannot be
	 * loaded, and then the equals check in verifyUpgradeJar matches no signer.
	 */
	public static final Certificate CACERT;

	private File upgradeFile;
    private URL upgradeUrl;
	/**
	 * Patch date: the local file's modification time, or the parsed NEXT_MODIFIED header from the
	 * server.
	 */
	private long urlTime;
	/**
	 * Set when no URL is given, so that loadUpgradeJar reads DOWNLOAD_FILE instead of the URL
	 * path.
	 */
	private boolean useDownloadFile = false;
	private boolean isMgmtStation = true; // management station default

	static {
		Certificate cacert = null;
		try {
			// The keystore is read from this class's package on the classpath, and the certificate
			// is taken from its "mykey" alias.
			InputStream fin = UpgradeFilePatch.class.getResourceAsStream("appmanPublic.keystore");
			KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			keystore.load(fin, "KEYSTORE_PASSWORD".toCharArray());
			if (fin != null)
				fin.close();
			cacert = keystore.getCertificate("mykey");
		}
		catch (KeyStoreException e) {
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (CertificateException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		CACERT = cacert;
	}

	public UpgradeFilePatch(File patchRootDir) {
		super(patchRootDir);
	}

	public UpgradeFilePatch(File patchRootDir, URL patchFileUrl) throws UpgradeException {
	    this(patchRootDir, patchFileUrl, null, true);
	}

    /**
     * Order matters here. The URL and station flag must be set before verifyUpgradeJar, which uses
     * them to fetch the jar, and super.init runs only once every entry has been unpacked and
     * checked.
     */
    public UpgradeFilePatch(File patchRootDir, URL patchFileUrl, InstalledPatch installedPatch, boolean isMgmtStation) throws UpgradeException {
        super(patchRootDir, true);
        upgradeUrl = patchFileUrl;
        if (patchFileUrl == null) {
        	useDownloadFile = true;
        }
        this.isMgmtStation = isMgmtStation;
        verifyUpgradeJar(installedPatch);
        super.init();
    }

    /**
     * A null URL makes loadUpgradeJar take its local branch and open DOWNLOAD_FILE, with no
     * network access.
     */
    public UpgradeFilePatch(File patchRootDir, InstalledPatch installedPatch) throws UpgradeException {
        this(patchRootDir, null, installedPatch, true);
        if (!DOWNLOAD_FILE.exists()) throw new UpgradeException("URL must be supplied if file " + DOWNLOAD_FILE + " does not exist.");
    }


	/**
	 * Entries are written to disk before their signature is checked. A rejected entry is deleted,
	 * but the files written before it stay in place. Because the jar is opened with verify=true,
	 * getCertificates returns signers only after the entry has been fully read, which the copy
	 * above does.
	 */
	private void verifyUpgradeJar(InstalledPatch installedPatch) throws UpgradeException {
		JarFile upgradeJar;
		try {
			upgradeJar = loadUpgradeJar(installedPatch);
		}
		catch (IOException e1) {
			throw new UpgradeException("Unable to load jar file from url " + upgradeUrl, e1);
		}
		try {
			Enumeration entries = upgradeJar.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = (JarEntry)entries.nextElement();
				// Jar entry names use '/' as separator. They are converted to the platform
				// separator and resolved against the patch root.
				File outputFile = new File(getPatchRootDir(), entry.getName().replace('/', File.separatorChar));
				boolean insideRoot;
				try {
					// Canonical paths resolve ".." segments and symbolic links. An entry such as
					// "../x" therefore resolves outside the root and is refused before anything is
					// written.
					insideRoot = isInsideDir(getPatchRootDir(), outputFile);
				}
				catch (IOException e) {
					throw new UpgradeException("Unable to resolve path for jar entry: " + entry.getName(), e);
				}
				if (!insideRoot) {
					throw new UpgradeException("Jar entry lies outside the patch directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					outputFile.mkdirs();
				}
				else {
					// Parent directories are created because a file entry may appear without a
					// directory entry before it.
					outputFile.getParentFile().mkdirs();
					try {
						FileOutputStream fout = new FileOutputStream(outputFile);
						InputStream jin = upgradeJar.getInputStream(entry);
						FirenzeFileIO.copyStream(jin, fout);
						fout.close();
						jin.close();
					}
					catch (IOException e) {
						throw new UpgradeException("Unable to load file from jar: " + entry.getName(), e);
					}
					// every entry outside META-INF must be signed with CACERT
					if (!entry.getName().startsWith("META-INF/")) {
						// One signer equal to CACERT is enough. A null array, as an unsigned entry
						// gives, leaves certsOk false.
						Certificate[] certs = entry.getCertificates();
						boolean certsOk = false;
						if (certs != null) {
							for (int i=0; i<certs.length; i++) {
								if (certs[i].equals(CACERT)) {
									certsOk = true;
									break;
								}
							}
						}
						if (!certsOk) {
							outputFile.delete();
							throw new UpgradeException("Unable to verify certificates for file " + entry.getName());
						}
					}
				}
			}
		}
		finally {
			try {
				// Closing in finally releases the jar even when an entry is rejected partway
				// through.
				upgradeJar.close();
			}
			catch (IOException e) {}
		}
	}

	/**
	 * Compares canonical paths. The trailing separator in the prefix keeps a sibling such as
	 * /opt/patch2 from matching a root of /opt/patch, while the equals case admits the root
	 * itself.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	private JarFile loadUpgradeJar(InstalledPatch installedPatch) throws UpgradeException, IOException {
	    // With useDownloadFile the path is DOWNLOAD_FILE; otherwise it is only the URL's path
	    // part. A file: URL, or any URL whose path exists locally, is then read in place.
	    String urlPath = DOWNLOAD_FILE.toString();
	    if (!useDownloadFile) {
		    urlPath = upgradeUrl.getPath();
		}
		upgradeFile = new File(urlPath);
		// Because && binds tighter than ||, the local branch runs when the path is non-empty and
		// exists, or whenever there is no URL at all.
		if (! StringUtils.isNullString(urlPath) && upgradeFile.exists() || upgradeUrl == null) {
			// local file: its modification time is the patch date
			urlTime = (upgradeFile.lastModified());

		}
		else {
			FileOutputStream fout = null;
			InputStream urlIn = null;
			try {
				// In the remote branch the response body is saved to DOWNLOAD_FILE, overwriting
				// any earlier download, and that file is the one opened afterwards.
				upgradeFile = DOWNLOAD_FILE;
				fout = new FileOutputStream(DOWNLOAD_FILE);
				URLConnection conn = upgradeUrl.openConnection();
				String clientVersion = "NA";
				if (installedPatch != null) {
				    clientVersion = installedPatch.getVersion().toString();
				}
				// These request headers give the server the client's installed version and role;
				// "NA" stands for no known installed patch.
				conn.setRequestProperty("CLIENT_VERSION", clientVersion);
				conn.setRequestProperty("IS_MGMT_STATION", isMgmtStation ? "true" : "false");
				conn.connect();
				
				// A missing NEXT_MODIFIED header is treated as no patch being available. Its value
				// must parse as a long, so "12345" gives urlTime 12345 and "abc" raises an
				// UpgradeException.
				String urlTimeStr = conn.getHeaderField("NEXT_MODIFIED");
				if (urlTimeStr == null) {
					throw new UpgradeException("No upgrade patch is available from URL " + upgradeUrl);
				}
				try {
					urlTime = Long.parseLong(urlTimeStr);
				}
				catch (NumberFormatException ex) {
					throw new UpgradeException("Error in header field from URL " + upgradeUrl +
							".  Date should be a number: " + urlTimeStr,
							ex);
				}

				urlIn = conn.getInputStream();
				FirenzeFileIO.copyStream(urlIn, fout);
			}
			catch (Exception e) {
				throw new UpgradeException("Unable to download upgrade file from url " + upgradeUrl, e);
			}
			finally {
				try {
					if (fout != null) fout.close();
				}
				catch (IOException e) {}
				
				try {
					if (urlIn != null) urlIn.close();
				}
				catch (IOException e) {}
				
			}
		}
		// Opening with verify=true makes the JarFile check entry signatures against the manifest
		// as each entry is read.
		return new JarFile(upgradeFile, true);
	}

	/**
	 * Returns the patch date captured by loadUpgradeJar during construction.
	 */
	public long getDate() {
		return urlTime;
	}

	@Override
	public void finalize() {
	}


	/**
	 * Returns true when there is no previous version, when a local file's time differs from
	 * lastUrlFileTime, or when the server's NEXT_VERSION differs from lastVersion. For example,
	 * lastVersion "1.1.0" with NEXT_VERSION "1.2.0" gives true, while a missing NEXT_VERSION gives
	 * false.
	 */
	public static boolean isUpgradeNewer(URL url, String lastVersion, long lastUrlFileTime, String installedVersion, boolean isMgmtStation) throws UpgradeException {
		try {
			if (lastVersion == null) return true;

			String urlPath = url.getPath();
			File upgradeFile = new File(urlPath);
			// Makes the same local-or-remote choice as loadUpgradeJar: an empty or non-existent
			// URL path means the server is asked.
			if (StringUtils.isNullString(urlPath) || !upgradeFile.exists()) {
                HttpClient client = new HttpClient();
                PostMethod post = new PostMethod(url.toString());
                post.addRequestHeader(new Header("IS_MGMT_STATION", isMgmtStation ? "true" : "false"));
                post.addRequestHeader(new Header("CLIENT_VERSION", installedVersion));
                post.addParameter("InstalledVersion", installedVersion);
                
        		if (isMgmtStation) {
        			String architecture = "32-bit";
			    	String packageType = "unknown";
        		    String osVersion = System.getProperty("os.version");
        		    String vm_name  = System.getProperty("java.vm.name");
        		    // The architecture is inferred from the VM name. "64-Bit" found anywhere after
        		    // its first character switches the label to 64-bit.
        		    if (vm_name.indexOf("64-Bit") > 0) architecture = "64-bit";
        		    // A license failure is ignored, and packageType then stays "unknown".
        		    try {
			    		Licenser licenser = Licenser.loadLicense();
			    		packageType =  licenser.getLicense().getPackageType();
					}
					catch (LicenseException e) {
					}

        			// The combined header reads "<architecture> <packageType> <osVersion>", for
        			// example "64-bit unknown 10.0".
        			post.setRequestHeader("LICENSE_INFO", architecture + " " + packageType + " " + osVersion);
        			post.setRequestHeader("LICENSE_FINGERPRINT", "Activate");
        			post.setParameter("COMPUTER_PROPERTIES", "Heartbeat: " + InetAddress.getLocalHost().getCanonicalHostName());
        			log.logNormal("Communicating installation information");
        		}
        		
                
                try {
                    client.executeMethod(post);
                    // Only one redirect is followed. The new POST repeats the two common headers
                    // and InstalledVersion, but not the management-station fields.
                    if (post.getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY ||
                            post.getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY ||
                            post.getStatusCode() == HttpStatus.SC_SEE_OTHER ||
                            post.getStatusCode() == HttpStatus.SC_TEMPORARY_REDIRECT) {
                        Header locationHeader = post.getResponseHeader("location");
                        if (locationHeader != null) {
                            String redirectLocation = locationHeader.getValue();
                            PostMethod newPost = new PostMethod(redirectLocation);
                            // The first connection is released before the second request is sent,
                            // and the finally block releases the final one.
                            post.releaseConnection();
                            post = newPost;
                            post.addRequestHeader(new Header("IS_MGMT_STATION", isMgmtStation ? "true" : "false"));
                            post.addRequestHeader(new Header("CLIENT_VERSION", installedVersion));
                            NameValuePair[] newData = { new NameValuePair("InstalledVersion", installedVersion) };
                            post.setRequestBody(newData);
                            client.executeMethod(post);
                        }
                    }
                    String handShake = null;
                    Header handShakeHeader = post.getResponseHeader("HANDSHAKE");
                    handShake = (handShakeHeader != null) ? handShakeHeader.getValue() : null;
                    // A missing or different HANDSHAKE value means the URL is not an upgrade
                    // server. This is an error rather than a false result.
                    if (handShake == null || !handShake.equals("Zalrador Longitude")) {
                        throw new UpgradeException("The URL is not a valid Longitude upgrade URL: " + url);
                    }
                    String nextVersion = null;
                    Header nextVersionHeader = post.getResponseHeader("NEXT_VERSION");
                    nextVersion = (nextVersionHeader != null) ? nextVersionHeader.getValue() : null;
                    if (nextVersion == null || nextVersion.equals(lastVersion)) {
                        return false;
                    }
                }
                finally {
                    post.releaseConnection();
                }
                return true;

			}
			else {
				// For a local file, any change in modification time counts as newer, and a stored
				// time of zero or less forces true.
				if (lastUrlFileTime <= 0 || upgradeFile.lastModified() != lastUrlFileTime) {
					return true;
				}
			}
		}
		catch (IOException e) {
			throw new UpgradeException("Unable to load upgrade from URL: " + url, e);
		}
		return false;
	}

	/**
	 * Runs the newer-version check once against a fixed URL and prints the result.
	 */
	public static void main(String[] args) {
		try {
			boolean newer = isUpgradeNewer(new URL("http://upgrade-host.example:8086/build/upgrade/dailyFacade"), "1.1.0", -1, "1.1.0", true);
			System.out.println("newer: " + newer);
		} catch (UpgradeException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
}
