package com.zalrador.firenze.common.utils;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.DateFileHandler;
import com.zalrador.firenze.common.logging.TextOnlyFormatter;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.security.Base64;
import com.zalrador.firenze.common.security.Crypt;
import com.zalrador.firenze.common.security.HashGenerator;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.xml.fp.MalformedProtocolException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.ReadableByteChannel;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Formatter;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * These are the functions that don't seem to fit anywhere else.
 */

public final class FirenzeUtils {

	public static boolean LOGGER_ERRORS = true;

	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

	private static final String NO_REMEDY = "No remedy";

	public static final String FIRENZE_ENCODING = "UTF-8";
	
	private static final int MAX_LENGTH_VMWARE_EVENT_NAME = 100;
	private static final int MAX_LENGTH_SNMPTRAP_EVENT_NAME = 164;
	private static final int MAX_LENGTH_SYSLOG_EVENT_NAME = 124;

	public static final String INVALID_OBJECT_NAME = "Object names must not exceed 31 characters, " + "must consist only of alphas, " + "numerics and the underscore and must not begin with a number.";

	public static final String INVALID_EVENT_NAME = "Object names must not exceed 45 characters, " + "must consist only of alphas, " + "numerics, the underscore, the dot, and the space " + "and must not begin with a number.";

	public static final String INVALID_VMWARE_EVENT_NAME = "VMware event names must not exceed 100 characters, " + "must consist only of alphas, " + "numerics, the underscore, the dot, and the space " 
	+ "and must not begin with a number.";
	
	public static final String INVALID_SNMPTRAP_EVENT_NAME = "SnmpTrap event names must not exceed 164 characters, must consist only of alphas, numerics, the underscore, the dot, and the space and must not begin with a number.";
	public static final String INVALID_SYSLOG_EVENT_NAME = "Syslog event names must not exceed 124 characters, must consist only of alphas, numerics, the underscore, the dot, and the space and must not begin with a number.";

	
	private static File FIRENZE_HOME = null;

	/**
	 * This function will cache the FIRENZE_HOME directory so don't pay for
	 * the multiple lookups.
	 * 
	 * @return A File in which firenze is installed.
	 */
	public static File getFirenzeHome() {
		// Once set, later changes to the FIRENZE_HOME system property are ignored.
		if (FIRENZE_HOME != null) {
			return FIRENZE_HOME;
		}
		if (System.getProperty("FIRENZE_HOME") == null) {
			URL url = FirenzeUtils.class.getResource("/firenze-common.jar");
			/*
			 * The following line will fix the space character being
			 * converted into %20 in the path string.
			 */
			try {
				// If the jar is not on the classpath, url is null; the resulting
				// NullPointerException is swallowed here and the null check below falls back to
				// the working directory.
				url = new URL(URLDecoder.decode(url.toExternalForm(), "UTF-8"));
			} catch (Exception ex) {
			}// end of catch
			if (url == null) {
				// Fall back to the current working directory.
				FIRENZE_HOME = new File("").getAbsoluteFile();
			} else {
				// For /opt/fz/lib/common/firenze-common.jar the three steps give /opt/fz.
				FIRENZE_HOME = new File(url.getFile());
				// Walk up three directory levels from the jar.
				FIRENZE_HOME = FIRENZE_HOME.getParentFile();
				FIRENZE_HOME = FIRENZE_HOME.getParentFile();
				FIRENZE_HOME = FIRENZE_HOME.getParentFile();
			}// end of else
		}// end of if
		else {
			FIRENZE_HOME = new File(System.getProperty("FIRENZE_HOME"));
		}// end of else
		// Printed only when the home is first resolved, not on cached returns.
		System.err.println("Firenze Home: " + FIRENZE_HOME.getAbsolutePath());
		return FIRENZE_HOME;
	}// end of getFirenzeHome method

	/**
	 * Determine the absolute URL to a relative location under $FIRENZE_HOME.
	 * 
	 * @param loc
	 *            the relative location under $FIRENZE_HOME.
	 * @return URL
	 */
	public static URL getUrl(String loc) {
		try {
			return new File(getFirenzeHome(), loc).toURL();
		} catch (MalformedURLException ex) {
			return null;
		}// end of catch
	}// end of getUrl method

	/**
	 * Retrieve a dtd url.
	 * 
	 * @param dtdFile
	 *            the dtd file and path.
	 */
	public static URL getDtdUrl(final String dtdFile) {
		/* Assume the DTD is on the classpath. */
		return FirenzeUtils.class.getResource(dtdFile);
	}// end of getDtdUrl method

	public static Date parseDate(String dateStr) throws java.text.ParseException {
		return DateTime.parseDate(dateStr);
	}// end of parseDate method

	/**
	 * @return The server uptime, in hh:mm:ss format
	 */
	public static String parseUpTime(long uptimeMillis) {
		// 3723000 ms gives 3723 s, so 1 hour, 2 minutes, 3 seconds: "1:02:03". Hours do not wrap
		// at 24, so 90000000 ms gives "25:00:00".
		int totalseconds = (int) (uptimeMillis / 1000l);
		int seconds = totalseconds % 60;
		int totalminutes = totalseconds / 60;
		int minutes = totalminutes % 60;
		int hours = totalminutes / 60;
		return hours + ":" + (minutes > 9 ? "" + minutes : "0" + minutes) + ":" + (seconds > 9 ? "" + seconds : "0" + seconds);
	}

	/**
	 * The development home is the firenze home path up to and including its last "firenze" component.
	 */
	private static String DEV_HOME = null;

	public static String getDevHome() {
		if (DEV_HOME != null)
			return DEV_HOME;
		// The DEV_HOME system property, when set, takes precedence over the derived path.
		DEV_HOME = System.getProperty("DEV_HOME");
		if (DEV_HOME == null) {
			File file = getFirenzeHome();
			String absPath = file.getAbsolutePath();
			// search to the right for "firenze"
			int firenzePos = absPath.toLowerCase().lastIndexOf("firenze");
			if (firenzePos < 0)
				throw new IndexOutOfBoundsException("Could not find DevHome from path " + absPath + ", please set system variable DEV_HOME or run from beneath the root Firenze module.");
			firenzePos += "firenze".length();
			DEV_HOME = absPath.substring(0, firenzePos);
		}

		return DEV_HOME;
	}

	public static boolean isValidObjectName(String name) {
		// Length under 32 allows at most 31 characters; the first must be a letter or underscore.
		return (name != null && name.length() < 32 && name.matches("[a-zA-Z_][a-zA-Z0-9_]*"));
	}// end of isValidObjectName method

	/** Event names should be display names for people to read. */
	public static boolean isValidEventName(String name) {
		return (name != null && name.length() < 45 && name.matches("[a-zA-Z0-9_. ][a-zA-Z0-9_. ]*"));

	}
	
	/** VMware Event names should be display names for people to read. */
	public static boolean isValidVMwareEventName(String name) {
		return (name != null && name.length() <= MAX_LENGTH_VMWARE_EVENT_NAME && name.matches("[a-zA-Z0-9_. ][a-zA-Z0-9_. ]*"));

	}
	
	public static boolean isValidSnmpTrapEventName(String name) {
		return (name != null && name.length() <= MAX_LENGTH_SNMPTRAP_EVENT_NAME && name.matches("[a-zA-Z0-9_. ][a-zA-Z0-9_. ]*"));

	}

	public static boolean isValidSyslogEventName(String name) {
		return (name != null && name.length() <= MAX_LENGTH_SYSLOG_EVENT_NAME && name.matches("[a-zA-Z0-9_. ][a-zA-Z0-9_. ]*"));

	}
	/**
	 * Search a group of strings for delimiters contained within the strings and return one that is not contained in any of them.
	 * 
	 * @param strs
	 *            .
	 * @return A delimiter contained in none of the group of strings.
	 */
	public static String getUniqueDelimiter(String[] strs) {
		// A null or empty array always gets ",".
		if (strs == null || strs.length == 0) {
			return ",";
		}// end of if
		// Candidates run ",", ",," and so on up to six commas, then ";" through ";;;;;;", and on
		// through the list. Each full pass allows five more repetitions, so candidates keep
		// growing until one is absent from every string. Null entries are skipped.
		String[] delimArr = { ",", ";", "%", "*", "+", "=" };
		String delim = delimArr[0];
		int i = 0;
		int j = 0;
		int numAttempts = 5;
		boolean found = false;
		while (true) {
			found = false;
			for (int k = 0; k < strs.length; k++) {
				if (strs[k] != null && strs[k].indexOf(delim) >= 0) {
					found = true;
					break;
				}
			}

			if (!found) {
				return delim;
			}// end of if
			else {
				if (j < numAttempts) {
					delim += delimArr[i];
					j++;
				} else {
					j = 0;
					if (i == delimArr.length - 1) {
						numAttempts += 5;
						delim = delimArr[i];
						i = 0;

					}
					else {
						delim = delimArr[++i];
					}
				}
			}
		}
	}

	public static File getUpgradeStatusFile() {
		return new File(getFirenzeHome(), "appman" + File.separator + "config" + File.separator + "upgrade_status.xml");
	}
	public static File getRestartStatusFile() {
		return new File(getFirenzeHome(), "appman" + File.separator + "config" + File.separator + "restart_status.txt");
	}

	/**
	 * Check to see if an upgrade is in progress, based on the Status property of the upgrade status file.
	 * 
	 * @return True if upgrading, false if it is not.
	 */
	public static boolean isUpgradeInProgress() {
		Properties props = new Properties();
		File upgradeFile = getUpgradeStatusFile();
		if (!upgradeFile.exists()) {
			return false;
		}// end of if
		FileInputStream fin = null;
		FileLock lock = null;
		try {
			fin = new FileInputStream(upgradeFile);
			FileChannel channel = fin.getChannel();
			// Shared lock over the whole file: other readers proceed, while a writer holding an
			// exclusive lock makes this call block until it is released.
			lock = channel.lock(0, Long.MAX_VALUE, true);
			props.load(fin);
			// A missing file, any other Status value or an I/O error all count as not upgrading.
			return "Upgrading".equals(props.getProperty("Status"));
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			// The lock is released before the stream is closed; closing the stream also closes the
			// channel.
			if (lock != null) {
				try {
					lock.release();
				} catch (IOException ex1) {

				}
			}
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException ex) {

				}
			}
		}// end of finally

	}

	public static void main(String[] args) throws Exception {
		System.out.println(binaryToString(stringToBinary("<Content>asdfaInnersdfasf</Content>", false).getBytes(),false));
		System.out.println(binaryToString(stringToBinary("<Content>asdfasdfaAQ@#$#@!sf</Content>", true).getBytes(),true));
	}

	/**
	 * Valid ports are 1024 to 65535 inclusive.
	 */
	public static void validatePort(final int port) throws IndexOutOfBoundsException {
		if (port < 1024) {
			throw new IndexOutOfBoundsException("Port value " + port + " is too low.  Valid ports are at least " + 1024);
		} // end if
		if (port > 65535) {
			throw new IndexOutOfBoundsException("Port value " + port + " is too high.  Valid ports are no higher than " + 65535);
		} // end if

	} // end validatePort method

	/**
	 * Extract all the messages, in order, from this exception chain.
	 * 
	 * @param t
	 * @return <Exception message>": <Exception message>": ..."
	 */
	public static String allMessages(Throwable t) {
		if (t == null)
			return "";
		// consecutive duplicate messages in the chain are skipped
		String lastMessage = null;
		StringBuffer messages = new StringBuffer();
		for (; t != null; t = t.getCause()) {
			if (t.getMessage() != null && (!t.getMessage().equals(lastMessage))) {
				messages.append(t.getMessage());
				messages.append(": ");
				lastMessage = t.getMessage();
			}
			// A remedy is appended after the ": " separator, so a FirenzeException "Bad input"
			// with remedy "Retry" gives "Bad input: ;Retry". Remedies starting with "No remedy"
			// are left out.
			if (t instanceof FirenzeException) {
				String remedy = ((FirenzeException) t).getError().getRemedy();
				if (!StringUtils.isWhiteSpace(remedy) && !remedy.startsWith(NO_REMEDY)) {
					messages.append(';');
					messages.append(remedy);
				}
			}
		}// end of for
		String result = messages.toString();
		// Only a trailing separator is trimmed; when a remedy comes last nothing is removed.
		if (result.endsWith(": ")) {
			result = result.substring(0, result.length() - 2);
		}
		return result;
	}// end of allMessages method

	/**
	 * Produce a string for the given string. If value is a HashGenerator, the string is hashed together with a
	 * salt chosen from the string's hash code; otherwise it is wrapped in "Firenze_" markers.
	 * 
	 * @param value
	 * @param str
	 * @return the resulting string
	 */
	public static String toFirenzeString(Object value, String str) {
		if (value != null && value instanceof HashGenerator) {
			HashGenerator gen = (HashGenerator) value;
			// Math.abs of a remainder in -9..9 gives 0..9, so every index has a case and the
			// default branch is not reached. The same str always picks the same entry, so the hash
			// is repeatable; str must not be null here.
			int sidx = Math.abs(str.hashCode() % 10);
			String newStr = "nasavinirsydap";
			switch (sidx) {
			case 0:
				newStr = "f1=6zt0a";
				break;
			case 1:
				newStr = "z3&*a2(9";
				break;
			case 2:
				newStr = "4sztai$$";
				break;
			case 3:
				newStr = "777$@73a";
				break;
			case 4:
				newStr = "26^7&3as";
				break;
			case 5:
				newStr = "61792#!";
				break;
			case 6:
				newStr = "a3-5w+eq";
				break;
			case 7:
				newStr = "2a3a7%$g";
				break;
			case 8:
				newStr = "4we@2!p2";
				break;
			case 9:
				newStr = "432a7uf*";
				break;
			default:
				break;
			}
			return gen.hash(str + newStr);
		} // end if
		// A null str gives "Firenze_null_Firenze".
		return "Firenze_" + str + "_Firenze";
	} // end toFirenzeString method

	/**
	 * Convert strings (which can be very long) to compressed, optionally encrypted, base-64 strings, suitable for sending across the wire by XML or HTTP.
	 * 
	 * @param text
	 * @param encrypt
	 * @return A base-64 encoded representation of the string.
	 * @throws IOException
	 */
	public static String stringToBinary(String text, boolean encrypt) throws IOException {
		ByteArrayOutputStream bais = new ByteArrayOutputStream();
		GZIPOutputStream zip = new GZIPOutputStream(bais);
		try {
			// Uses the platform default charset.
			zip.write(text.getBytes());
		} finally {
			// The GZIP stream must be closed before toByteArray is read, because closing writes
			// the trailer; reading earlier would give truncated data that decompress rejects.
			zip.close();
		}
		byte[] compressed = bais.toByteArray();

		if (encrypt) {
			byte[] encrypted = null;
			try {
				// The FirenzeException is kept as the cause of the IOException.
				encrypted = Crypt.netEncrypt(compressed);
			} catch (FirenzeException ex) {
				IOException ioe = new IOException(ex.getMessage());
				ioe.initCause(ex);
				throw ioe;
			}// end of catch
			return Base64.encode(encrypted);
		} else {
			return Base64.encode(compressed);
		}
	}// end of stringToBinary method

	/**
	 * Reverse the process of stringToBinary.
	 * 
	 * @param maybeEncrypted
	 * @param decrypt
	 * @return The decoded string.
	 * @throws IOException
	 * @throws WrongSecurityFailure
	 */
	public static String binaryToString(final byte[] maybeEncrypted, final boolean decrypt) throws CommunicationFailure, WrongSecurityFailure, IOException {
		try {
			byte[] decoded = Base64.decode(new String(maybeEncrypted));
			byte[] clear;
			String decompressed;
			try {
				if (decrypt) {
					clear = Crypt.netDecrypt(decoded);
				}// end of if
				else {
					clear = decoded;
				}// end of else
				decompressed = decompress(clear);
			}// end of try
			catch (Exception e) {
				// Try the opposite security setting to tell a security mismatch from a communication failure.
				try {
					if (!decrypt) {
						clear = Crypt.netDecrypt(decoded);
					} else {
						clear = decoded;
					}
					decompress(clear);
					// The data is readable with the other setting, so the security settings don't match.
					throw new WrongSecurityFailure(e);
				} catch (WrongSecurityFailure w) {
					throw w;
				} catch (Exception e2) {
					// Rethrows the first failure rather than e2, so the cause reflects the setting
					// the caller asked for; the outer catch wraps it in CommunicationFailure.
					throw e;
				}
			}
			return stripContent(decompressed);
		} catch (WrongSecurityFailure w) {
			throw w;
		} catch (Exception ex) {
			throw new CommunicationFailure(ex);
		}
	}// end of binaryToString method

	/**
	 * This strips out the <Content> tags put on by firenze objects during the transmission process.
	 * 
	 * @param s
	 *            the string to be stripped.
	 * @return The stripped string.
	 * @throws MalformedProtocolException
	 *             The content tags were missing.
	 */
	private static String stripContent(String s) throws MalformedProtocolException {
		// Only the first Content element counts: "<Content a=1>xy</Content>" gives "xy", and text
		// after the first closing tag is dropped. A failure here surfaces to callers as
		// CommunicationFailure.
		int pos = s.indexOf("<Content");
		if (pos < 0) {
			throw new MalformedProtocolException("Content element not found", s);
		}// end of if
		pos = s.indexOf(">", pos);
		if (pos < 0) {
			throw new MalformedProtocolException("Content element tag not closed", s);
		}// end of if
		int closingTagPos = s.indexOf("</Content>", pos);
		if (closingTagPos < 0) {
			throw new MalformedProtocolException("Closing Content tag not found", s);
		}// end of if
		return s.substring(pos + 1, closingTagPos);
	}// end of stripContent method

	/**
	 * Decompress a byte array to a string.
	 * 
	 * @param clear
	 *            the compressed data.
	 * @return String representation of the decompressed data.
	 * @throws IOException
	 *             Problem in the zip stream.
	 * @throws FirenzeException
	 *             Problem converting the input stream to a string.
	 */
	private static String decompress(final byte[] clear) throws IOException, FirenzeException {
		ByteArrayInputStream bais = new ByteArrayInputStream(clear);
		GZIPInputStream zip = new GZIPInputStream(bais);
		try {
			return FirenzeFileIO.inputStreamToString(zip);
		}// end of try
		finally {
			zip.close();
		}// end of finally
	}// end of decompress method

	/** Thrown when the received data cannot be decoded. */
	public static class CommunicationFailure extends Exception {
		/**
		 * Private constructors, so only this class creates these failures.
		 */
		private CommunicationFailure(Throwable t) {
			super(t);
		}
	}

	/** Thrown when the data is readable, but doesn't match this box's security settings. */
	public static class WrongSecurityFailure extends CommunicationFailure {
		private WrongSecurityFailure(Throwable t) {
			super(t);
		}
	}

	/**
	 * This will accumulate the input from the channel into a byte array, stopping at a trailing zero byte or end of stream.
	 * @param ch contains the input.
	 * @return the byte[] representing the input.
	 * @throws IOException can result from any I/O operation.
	 */
	public static byte[] channelToByteArray(ReadableByteChannel ch) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteBuffer bbuf = ByteBuffer.allocate(1024);
		int readCount;
		boolean foundEos = false;
		do {
			readCount = ch.read(bbuf);
			if (readCount > 0) {
				byte[] bytesRead = bbuf.array();
				// Only the last byte of each read is checked, so a zero byte inside a chunk is
				// kept and reading continues.
				foundEos = bytesRead[readCount - 1] == 0;
				int numToWrite = foundEos ? (readCount - 1) : readCount;
				baos.write(bytesRead, 0, numToWrite);
				// Clearing resets the position, so the next read fills from index 0, which the
				// array offsets above assume.
				bbuf.clear();
			}// end of if
		}
		while (readCount != -1 && !foundEos);
		return baos.toByteArray();
	}// end of channelToByteArray method

	/**
	 * Create a date file handler for the given task name.
	 * 
	 * @param taskName
	 * @return A date file handler with a convention for the date formats and other settings.
	 */
	public static DateFileHandler createDateFileHandler(String taskName) {
		Properties props = new Properties();
		props.setProperty("FilePattern", "%d_" + taskName + "_%i.txt");
		props.setProperty("MaxFileSizeMb", "10");
		Formatter formatter = new TextOnlyFormatter();
		// Matches names starting with eight digits, an underscore and taskName. taskName is used
		// as regex text, so characters such as '.' act as regex metacharacters.
		return new DateFileHandler(props, formatter, "\\d{8}_" + taskName + ".*");
	}// end of createDateFileHandler method
	
	/**
	 * Checks a value against the comma separated list held in the named property.
	 * -- An entry may be a complete name, or a prefix followed by an * to match any string starting with that prefix.
	 * -- e.g. values = Discovered Storage Pool,Storage*
	 *    "Discovered Storage Pool" matches the first entry, "Storage Pool_1" matches the second.
	 * -- Complete names are compared case insensitively.
	 * -- If the property is missing or blank, every value is considered filtered.
	 * @param fprops
	 * @param name
	 * @param value
	 * @return true if the value matches an entry
	 */
	public static boolean isFiltered(FirenzeProperties fprops, String name, String value) {
		boolean result = true;
		Property prop = fprops.getPropertyByName(name);
		if (prop != null && !StringUtils.isWhiteSpace(prop.getValue())) {
			// Entries are not trimmed, so a space after a comma becomes part of the next entry.
			// Prefix matches are case-sensitive.
			List<String> list = Arrays.asList(prop.getValue().split(","));
			result = false;
			for (String s : list) {
				//find if we have a *
				int idx = s.indexOf("*");
				if (idx > -1) {
					// get the string up to the * and if value starts with it, then it matches
					if (value.startsWith(s.substring(0, idx))) {
						result = true;
						break;
					}
				}// end if
				else {
					// compare the values and if there is a match then get out of loop
					if (value.equalsIgnoreCase(s)) {
						result = true;
						break;
					}
				}// end else
			}// end for
		}// end if
		return result;
	}// end filter method

	/**
	 * Get the local computer's name
	 * 
	 * @return The canonical host name
	 */
	public static String getComputerName() {
		String canonicalHostName = null;
		try {
			canonicalHostName = InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException ex) {
			// The fallback still goes through TcpUtils like a resolved name.
			canonicalHostName = "localhost";// just a sane default
		} // end catch
		return TcpUtils.getCannonicalHostName(canonicalHostName);
	} // end getComputerName method

} // end FirenzeUtils
