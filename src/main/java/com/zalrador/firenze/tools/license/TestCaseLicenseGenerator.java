/*
 * Builds a test license that expires at the end of today. It loads defaultLicense.xml as a
 * template, enables the main features, pushes several capabilities' expiry to 23:59:59 today,
 * prints the XML and writes the encrypted file through LicenseGenerator.
 */
package com.zalrador.firenze.tools.license;

import com.zalrador.firenze.common.license.LicenseAdapter;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.License;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class TestCaseLicenseGenerator {
	public static void main (String [] args) throws Exception {
		// The unmarshaller checks the template against the common protocol DTD.
		XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));

		// load the default license which will be used as a template for building other licenses...
		LicenseAdapter defaultLicense = new LicenseAdapter((License) xutil.unmarshal(TestCaseLicenseGenerator.class.getResourceAsStream("defaultLicense.xml")));

		// Working on a clone leaves the template license untouched by the setters that follow.
		ModifiableLicenseAdapter lic = new ModifiableLicenseAdapter(defaultLicense.getLicense().clone());
		lic.setCompany("Test license, expires tonight");
		lic.setConsolidatorEnabled(true);
		lic.setEngineEnabled(true);
		lic.setExpiration(DateTime.parseDate("2007-11-02"));
        lic.setUseAnywhere(true);
        lic.setNumAppDevices(10);
        lic.setNumNetworkDevices(10);
        lic.setNumOsDevices(30);
        lic.setStudioEnabled(true);
        lic.setWebServerEnabled(true);

		// Keeps today's date and moves the time to 23:59:59, so the capabilities below stay valid
		// until the end of the current day.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		Date date = cal.getTime();
		setExpiration(lic, new String[] {"Use Solutions", "J2EE Applications"}, date);
		setExpiration(lic, new String[] {"Web UI Functions", "Service Level Agreements"}, date);
		setExpiration(lic, new String[] {"Use Solutions", "Transaction Monitoring Applications"}, date);
		setExpiration(lic, new String[] {"Web UI Functions", "Upgrade"}, date);
        setExpiration(lic, new String[] {"Package Type"}, date);

		// This XML is printed before generate adds GeneratedBy, GeneratedDate and SiteKey, so
		// those properties do not appear in the console output.
		String xml = lic.getLicense().toXml();
		System.out.println("License:");
		System.out.println(xml);

		// Writes to expiresTonight.fze in c:\Temp, creating the directory if it is missing.
		LicenseGenerator.generate(lic, new File("c:\\Temp"), "expiresTonight.fze");
		
	}

	/**
	 * Enables the capability found by following the given name path from the root, and sets its
	 * own expiry.
	 */
	private static void setExpiration(ModifiableLicenseAdapter currentLicense, String[] capabilityNames, Date date) {
		Capability capability = currentLicense.getLicense().getCapability().getDecendentCapability(capabilityNames);
		capability.setEnabled(true);
		capability.setExpirationDate(date);
	}

}
