package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.license.ILicense;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.GetLicenseStatusResponse;
import com.zalrador.firenze.common.model.common.LicensedDevice;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.RB;

import java.util.Date;
import java.util.Iterator;

/**
 * This class serves as a facade to the underlying Licenser class,
 * for accessing license information to ensure that an appropriate
 * license file is loaded, and for checking it for validity.
 */
public class LicenseManager {
	/**
	 * Set by reload or isLicenseValid; getLicense fails until one of them has run.
	 */
	private static ILicense LICENSE = null;

	public static void startup() throws FirenzeException{
		 reload();
	}
	
	
	public static ILicense getLicense() throws FirenzeException{
		if(LICENSE==null){
			throw new FirenzeException("A valid license is not loaded.");
		}
		return LICENSE;
	}

	/**
	 * Reload the license through the Licenser.
	 * @throws FirenzeException when the license cannot be reloaded
	 */
	public static void reload() throws FirenzeException{
		Licenser.reload();
		Licenser licenser = Licenser.getInstance();
		LICENSE = licenser.getLicense();
	}
	
	/**
	 * This tests that the license has not expired
	 * and that it permits the web server.
	 * @return true when the license is valid
	 */
	public static boolean isLicenseValid(){
		try {
			// Loads the license again on every call and replaces the cached one, even when the
			// checks that follow fail.
			Licenser licenser = Licenser.loadLicense();
			LICENSE = licenser.getLicense();
			licenser.checkExpiration();
			licenser.permitWebServer();
			return true;
		} catch (LicenseException ex){
			return false;
		}
	}
	
	
	/**
	 * This tests for a valid license.  The license expiration date
	 * cannot be before the current date and the host DNS name bambino is running
	 * on must match the host DNS name bambino is licensed for.
	 * @param license the license object to check.
	 */
	public static void checkValidLicense(ILicense license) throws FirenzeException {
		Date currentDate = new Date();
		
		if(license==null){
			throw new FirenzeException("A valid license is not loaded.");
		}
		// A license expiring before the current moment is rejected; the host check runs only when
		// the date check passes.
		if (license.getExpiration().before(currentDate)){
			throw new FirenzeException(RB.getString("LICENSE_EXPIRATIONDATE_ERROR", 
					DateTime.formatDate(license.getExpiration()), DateTime.formatDate(currentDate)));
		} else if (!"UseAnywhere".equals(license.getManagementStationDns()) && 
				!TcpUtils.getLocalHostname().equalsIgnoreCase(license.getManagementStationDns())){
			throw new FirenzeException(RB.getString("LICENSE_DNSNAME_ERROR", 
					license.getManagementStationDns(), TcpUtils.getLocalHostname()));
		}
	}
	
	
	/**
	 * Builds a projected usage by adding the given devices to a copy of the current usage, then
	 * lets the Licenser accept or reject it. Nothing is recorded.
	 */
	public static void validateManagedDevices(String[] mds,String app) throws FirenzeException {
		// Called only to fail early when no license is loaded.
		LicenseManager.getLicense();
		GetLicenseStatusResponse status = ConsolidatorManager.getLicenseStatus();
		
		int newMdCount = 0;  // The number of new managed devices
		boolean   found = false;   // Flag to determine if a managed device has been found
		
		// we will make a copy of the LicensedDevices capability
		Capability newUsage = status.getLicensedDevices().getCapability().clone();
		
		// find the apps capability
		Capability appCapability=null;
		// The app capability is added with a count of zero when absent, so the counts below have
		// something to increment.
		appCapability = newUsage.getDecendentCapability( Licenser.getInstance().capabilityNameForApplication(app) );
		if (appCapability == null)
		{
			// this is a new Capability addition, lets add this type to the clone usage
			appCapability = new Capability();
			appCapability.setName( Licenser.getInstance().capabilityNameForApplication(app) );
			appCapability.setNumAllowed(new Integer(0));
			newUsage.addCapability(appCapability);
		}
		// find the OS capability
		Capability osCapability=null;
		osCapability = newUsage.getDecendentCapability(new String[]{ "Operating Systems" });
		if (osCapability == null)
		{
			osCapability = new Capability();
			osCapability.setName("Operating Systems");
			osCapability.setNumAllowed(new Integer(0));
			newUsage.addCapability(osCapability);
		}			

		for (int i=0; i<mds.length; i++)
		{
			boolean foundDevice = false;
			boolean foundApp = false;
			// is this device already in use?
			for (Iterator iter = status.getLicensedDevices().getLicensedDevice().iterator(); iter.hasNext();)
			{
				LicensedDevice device = (LicensedDevice)iter.next();
				if ( device.getName().equalsIgnoreCase(mds[i]) )
				{
					foundDevice = true;
					Capability mdAppCapability = device.getCapability().getDecendentCapability(new String[]{ appCapability.getName() });
					if (mdAppCapability != null)
						foundApp = true;
				}
			}
			
			// we need to increment the OS count for this new device
			if ( appCapability.getName().equalsIgnoreCase("Transaction Monitoring Applications") == false )
			{
				if (foundDevice == false)
					osCapability.setNumAllowed( new Integer(osCapability.getNumAllowed().intValue() + 1) );
			}
			
			// The app count goes up once for each device that does not already hold this app.
			// Compared by reference so the OS count is not incremented twice when both lookups
			// return the same capability.
			if (foundApp == false)
			{
				if (osCapability != appCapability)
					appCapability.setNumAllowed( new Integer(appCapability.getNumAllowed().intValue() + 1) );
			}
		}
		
		// finally lets check if the new usage is allowed
		Licenser.getInstance().permitUsageScenario(newUsage);
	}
	
	public static void validateManagedDevices(String[] mds,String app,int sockets) throws FirenzeException {
		LicenseManager.getLicense();
		GetLicenseStatusResponse status = ConsolidatorManager.getLicenseStatus();
		
		// we will make a copy of the LicensedDevices capability
		Capability newUsage = status.getLicensedDevices().getCapability().clone();
		
		// find the CPU socket capability
		Capability socketCapability=null;
		socketCapability = newUsage.getDecendentCapability(new String[]{ "VMware CPU Sockets" });
		if (socketCapability == null)
		{
			socketCapability = new Capability();
			socketCapability.setName("VMware CPU Sockets");
			socketCapability.setNumAllowed(new Integer(0));
			newUsage.addCapability(socketCapability);
		}			

		for (int i = 0; i < mds.length; i++)
		{
			int foundSockets = 0;
			Capability mdAppCapability = null;
			
			// is this device already in use?
			for (Iterator iter = status.getLicensedDevices().getLicensedDevice().iterator(); iter.hasNext();)
			{
				LicensedDevice device = (LicensedDevice)iter.next();
				if ( device.getName().equalsIgnoreCase(mds[i]) )
				{
					mdAppCapability = device.getCapability().getDecendentCapability("VMware CPU Sockets");
					if (mdAppCapability != null)
					{
						foundSockets = mdAppCapability.getNumAllowed();
					}
				}
			}
			
			// let's see if this new usage would violate the license
			int newSockets = socketCapability.getNumAllowed().intValue() + sockets - foundSockets;
			
			// first lets get the license capability for the VMware CPU Sockets
			Capability solCapability = status.getLicense().getCapability().getChildCapability("Use Solutions");
			Capability vmwCpuCapability = solCapability.getDecendentCapability(new String[]{"VMware CPU Sockets"});
			int allowedSockets = vmwCpuCapability.getNumAllowed();
			
			if (newSockets > allowedSockets)
			{
				throw new FirenzeException(newSockets + " sockets are being used but the license allows only " + allowedSockets + " sockets.");
			}
		}
	}	
	

	public static String getPackageType(){
		String packageType = "Enterprise";
		try {
			// A license with no package type, or no license at all, reports "Enterprise".
			packageType= LicenseManager.getLicense().getPackageType()==null?"Enterprise":LicenseManager.getLicense().getPackageType();
		} catch (FirenzeException ex){}
		return packageType;
	}
}
