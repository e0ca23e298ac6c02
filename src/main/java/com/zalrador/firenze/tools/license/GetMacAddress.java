package com.zalrador.firenze.tools.license;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class GetMacAddress {
	/**
	 * The hardware address of the first network interface that has one, as lower-case hex digits
	 * without separators (as in the generator's list of MAC addresses), or null when none has.
	 */
	public String getMacAddress() {
		try {
			for (Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements();) {
				byte[] mac = e.nextElement().getHardwareAddress();
				if (mac != null && mac.length > 0) {
					StringBuilder hex = new StringBuilder();
					for (int i = 0; i < mac.length; i++) {
						hex.append(String.format("%02x", mac[i]));
					}
					return hex.toString();
				}
			}
		} catch (SocketException e) {
			// no address to report
		}
		return null;
	}

	public static void main(String[] args) {
		 
	}

}
