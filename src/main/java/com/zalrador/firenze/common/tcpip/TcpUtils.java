/*
 * Static helpers for host names and IP addresses, plus a one-shot TCP request sender. Forward
 * lookups go through InetAddress, and reverseDns sends a PTR query through dnsjava;
 * getCannonicalHostName picks between them using the DoReverseDnsLookups setting, read once when
 * the class loads. submitRequest builds a socket client with a configured timeout, sends the
 * request's XML and maps failures to Firenze exceptions.
 */
package com.zalrador.firenze.common.tcpip;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.utils.CommandUtils;
import com.zalrador.firenze.common.xml.IXmlable2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.channels.ClosedByInterruptException;
import java.util.regex.Pattern;

import org.xbill.DNS.DClass;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.ReverseMap;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

public class TcpUtils {

  private static final int DEF_TIMEOUT = 60; //seconds
  private static final String PROP_TCP_TIMEOUT_SECONDS = "TcpTimeoutSeconds";
  private static final String PROP_DO_REVERSE_LOOKUPS = "DoReverseDnsLookups";

  private static boolean doReverseLookups = true;
  static {
    // Any failure reading the setting keeps the default true.
    try {
      doReverseLookups = FirenzeConfig.getBooleanProp(PROP_DO_REVERSE_LOOKUPS, doReverseLookups);
    } catch (Exception e) {
        // by default allow for lookups
    }
  }
    
  private TcpUtils() {
  	
  }
  
  private static String localhost = null;
  /**
   * Resolved once and cached; if the local host cannot be resolved, "localhost" is cached instead.
   */
  public static String getLocalHostname() {
    if (localhost == null) {
      synchronized (TcpUtils.class) {
        if (localhost == null) {
          try {
            InetAddress addr = InetAddress.getLocalHost();
            localhost = addr.getCanonicalHostName();
          } catch ( UnknownHostException ex ) {
            // fall back to a simple "localhost" string
            localhost = "localhost";
          }          
        }
      }
    }
    return localhost;
  }

  /**
   * Given an address, hostName or ip, it returns the cannonical hostname for it.
   * null is returned if the hostname is invalid.
   *
   * @param hostOrIp
   * @return
   */
	public static String getCannonicalHostName(final String hostOrIp) {
		String hostIpAddress = hostOrIp.trim();

		boolean isIpAdress = isIp(hostIpAddress);
		// With the setting false, an IP string goes to reverseDns, which returns the input when no
		// PTR record exists; a lookup error also returns the input.
		if (!doReverseLookups && isIpAdress) {
			try {
				return reverseDns(hostIpAddress);
			} catch (IOException ex) {
				StaticLogger.logDebug("Error looking up host "+ hostIpAddress, ex);
				return hostIpAddress;
			}
		}

		try {
			InetAddress addr = InetAddress.getByName(hostIpAddress);
			String hostName = addr.getCanonicalHostName();
			// For names, the canonical result is kept only if it starts with the dotted input,
			// ignoring case; otherwise the input comes back, as it also does when the canonical
			// form is just an IP.
			if (!isIpAdress) {
				if (hostIpAddress.indexOf('.') >= 0	&& !hostName.toUpperCase().startsWith(hostIpAddress.toUpperCase())) {

					hostName = hostIpAddress;
				}
				else if (isIp(hostName)){
					hostName = hostIpAddress;
				}
			}

			return hostName;
		} catch (UnknownHostException ex) {
			// An unresolvable name yields null rather than the input.
			return null;
		}
	}
	
	public static boolean isIp(String hostOrIp){
		return IP4_PATTERN.matcher(hostOrIp).matches() 
			|| IP6_PATTERN.matcher(hostOrIp).matches();
	}

	/**
	 * Returns the reverse dns name, or null if there was an error.
	 * 
	 * @param ipAdress
	 * @return
	 */
	public static String getDnsName(String ipAdress) {
		try {
			InetAddress addr = InetAddress.getByName(ipAdress);
			String name = addr.getCanonicalHostName();
			// getCanonicalHostName returns the address text when no name is found, so equality
			// means there is no DNS name.
			if (name.equals(ipAdress))
				return null;
			return name;
		} catch (UnknownHostException ex) {
		}
		return null;
	}
  
  
  private static Pattern ipPattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}.\\d{1,3}.\\d{1,3}");
  public static boolean isValidIpAddr(String ipAddress) {
      return ipPattern.matcher(ipAddress).matches();
  }
  
  public static final String IP4_ADDRESS_PATTERN = 
      "\\d{1,3}(\\.\\d{1,3}){3}";

  public static  final Pattern IP4_PATTERN = Pattern.compile(IP4_ADDRESS_PATTERN);

  public static final String IP6_ADDRESS_PATTERN = 
      "[A-Fa-f0-9]{1,4}(:[A-Fa-f0-9]{1,4}){7}";

  // e.g. 2001:0db8:0000:0000:0000:0000:0000:0001
  public static final Pattern IP6_PATTERN = Pattern.compile(IP6_ADDRESS_PATTERN);


  public static String submitRequest(String host, int port, 
  								IXmlable2 request) 
      throws FirenzeException, FirenzeIoException, InterruptedException {
  	
    // The setting is in seconds; the default 60 becomes 60000 ms, passed to TcpSocketClient as an
    // int.
    final long timeout = 1000 * FirenzeConfig.getIntPropNonNegative(
          PROP_TCP_TIMEOUT_SECONDS, new Integer(DEF_TIMEOUT)).intValue();
    TcpSocketClient connector = null;
    try {
      connector = new TcpSocketClient(host, port, (int)timeout);
    } catch (IOException ex) {
      throw new FirenzeIoException(ex);
    }
    final SimpleStatisticsServerClient client = 
        new SimpleStatisticsServerClient(connector);

    final String requestXml = request.toXml();
    String response;
    try {
      response = client.submitRequest("0", requestXml);
    } catch (ClosedByInterruptException e) {
      throw new InterruptedException ( "Interrupted after submitting: " + requestXml);
    } catch (IOException e) {
      throw new FirenzeIoException ( "Error connecting to " 
    		  + host+":"+port +" with request " + requestXml, e);
    } catch (Exception e) {
      throw new FirenzeException("Request " + requestXml + 
      		" could not be completed.", e);
    }
    CommandUtils.errorResponseToException(response);
    return response;
  }

  public static void main(String[] args) {
    testAddr("127.0.0.1");
    testAddr("192.168.5.141");
    testAddr("andromeda");
    testAddr("192.168.5.109");
    testAddr("andromeda.linux.internal.example");
    testAddr("192.168.5.229"); 
    testAddr("praha.linux.internal.example"); 
    testAddr("test-dc1"); 
    testAddr("test-dc2"); 
    testAddr("test-dc1.test"); 
    testAddr("test-dc2.test"); 
    testAddr("test-dc1.test.example"); 
    testAddr("test-dc2.test.example"); 
    testAddr("sun.unix.test.example"); 
    testAddr("web-demo.web.example");
  }

  private static void testAddr(String addr) {
    // Times one getCannonicalHostName call and prints input, result and elapsed milliseconds.
    long start = System.currentTimeMillis();
    final String resolved = getCannonicalHostName(addr);
    long end = System.currentTimeMillis();
    System.out.println("dns for \'"+addr+"\': \'"+ resolved + "\'"
                       + "  ("+(end - start)+" ms)");
  }
  
	public static String reverseDns(String hostIp) throws IOException {
      Resolver res = new ExtendedResolver();
      // ReverseMap turns the address into its reverse-lookup name so a PTR query in class IN can
      // be sent.
      Name name = ReverseMap.fromAddress(hostIp);
      int type = Type.PTR;
      int dclass = DClass.IN;
      Record rec = Record.newRecord(name, type, dclass);
      Message query = Message.newQuery(rec);
      Message response = res.send(query);

      Record[] answers = response.getSectionArray(Section.ANSWER);
      // With no answer the input IP is returned; otherwise only the first record's data text is
      // used.
      if (answers.length == 0) return hostIp;
      else 
        return answers[0].rdataToString();
	}
	


}
