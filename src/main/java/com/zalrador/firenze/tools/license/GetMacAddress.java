package com.zalrador.firenze.tools.license;

public class GetMacAddress {
	static {
		// The native library "getmac" must be on java.library.path, or loading this class fails.
		System.loadLibrary("getmac");
	}

	public native String getMacAddress();

	public static void main(String[] args) {
		 
	}

}
