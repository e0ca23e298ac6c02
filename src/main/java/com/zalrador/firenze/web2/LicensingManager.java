/*
 * Builds JSON replies for three license operations: showing the installed license, previewing a
 * candidate license file against it, and installing such a file. Each public method first adds an
 * empty "MonitoredComputers" entry, then a single "License" object whose "Result" is "Success" or
 * "Error". makeSolutionStatusList turns the children of the license's "Use Solutions" capability
 * into SolutionStatus rows, taking usage from a consolidator response when one is given. Both file
 * operations first copy the named file, resolved inside the config folder, to a staging file
 * newLicense.fze. The install then verifies it, backs up and overwrites License.fze, reloads it
 * and pushes a property to the running components.
 */
package com.zalrador.firenze.web2;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.license.ILicense;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.GetLicenseStatusResponse;
import com.zalrador.firenze.common.model.common.License;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import net.sf.json.JSONObject;

public class LicensingManager {
	/**
	 * Shared by every method here for detail-level progress messages.
	 */
	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	
	/**  
	 * Get license info from backend
	 * @return JSONObject containing data for grid
	 * @throws FirenzeException 
	 */
	 public static JSONObject getLicenseInfoDWR() throws FirenzeException {
		// Minute precision with a 24-hour clock; used only for the "Expiration" field.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
   		JSONObject root = new JSONObject();
   		logServer.logDetail("Getting license information.");
   		// Runs before any license work, so every reply, error or not, carries the empty
   		// "MonitoredComputers" entry ahead of "License".
   		addDummyObject(root);

   		JSONObject jsobj = new JSONObject();
		// Company, package and station come from the web UI's own loaded license, while unit
		// counts and expiry come from the consolidator below.
		ILicense iLicense = LicenseManager.getLicense();
		String company = iLicense.getCompany();
		String packageType = iLicense.getPackageType();
		String managementStation = iLicense.getManagementStationDns();
		GetLicenseStatusResponse res = null;
		License license = null;
		
		// These defaults survive when the license has no row of that name; for example, with no
		// "VMware CPU Sockets" row, VmwareCpu and VmwareCpuUsed stay "0".
		String baseUnits = "0";
		String transactionUsed = "0";
		String transactionUnits = "0";
		String baseUsed = "0";
		String layeredUnits = "0";
		String layeredUsed = "0";
		String customUnits = "0";
		String customUsed = "0";
		String netflow = "Disabled";
		String snmp = "Disabled";
		String syslog = "Disabled";
		String expired = "No";
		String vmwareCpu = "0";
		String vmwareCpuUsed = "0";
		
		try {
			// If this throws, control jumps to the catch, so the License object then holds only
			// "Result" and "ErrorText" and none of the fields below.
			res = ConsolidatorManager.getLicenseInformation();
			license = res.getLicense();
			Date expirationDate = license.getCapability().getActualExpirationDate();
			Date today = new Date();
			// "Yes" only when the expiry is strictly earlier than the current moment.
			if (expirationDate.before(today)) {
				expired = "Yes";
			}
			// Passing the response fills each row's Used value from the consolidator's current
			// usage.
			ArrayList solutionStatus = makeSolutionStatusList(license, res);
			for (Iterator it = solutionStatus.iterator();  it.hasNext(); ) {
				SolutionStatus stat = (SolutionStatus) it.next();
				// Names must match exactly and case-sensitively; unknown names are ignored, and if
				// a name appeared twice the later row would win.
				if ("Operating Systems".compareTo(stat.getName()) == 0) {
					baseUnits = stat.getAllowed();
					baseUsed = stat.getUsed();
				}
				else if ("Transaction Monitoring Applications".compareTo(stat.getName()) == 0) {
					transactionUnits = stat.getAllowed();
					transactionUsed = stat.getUsed();
				}
				else if ("Layered Applications".compareTo(stat.getName()) == 0) {
					layeredUnits = stat.getAllowed();
					layeredUsed = stat.getUsed();
				}
				else if ("Custom Solutions".compareTo(stat.getName()) == 0) {
					customUnits = stat.getAllowed();
					customUsed = stat.getUsed();
				}
				else if ("NetFlow Applications".compareTo(stat.getName()) == 0)
					netflow = stat.getStatus();
				else if ("SnmpTrap Applications".compareTo(stat.getName()) == 0)
					snmp = stat.getStatus();
				else if ("Syslog Applications".compareTo(stat.getName()) == 0)
					syslog = stat.getStatus();
				else if ("VMware CPU Sockets".compareTo(stat.getName()) == 0) {
					vmwareCpu = stat.getAllowed();
					vmwareCpuUsed = stat.getUsed();
				}
			}
			
			jsobj.put("Host", TcpUtils.getLocalHostname());
			jsobj.put("Company", company);
			jsobj.put("Package", packageType);
			jsobj.put("ManagementStation", managementStation);
			jsobj.put("Expiration", dateFormat.format(expirationDate));
			jsobj.put("BaseUnits", baseUnits);
			jsobj.put("BaseUsed", baseUsed);
			jsobj.put("TransactionUnits", transactionUnits);
			jsobj.put("TransactionUsed", transactionUsed);
			jsobj.put("LayeredUnits", layeredUnits);
			jsobj.put("LayeredUsed", layeredUsed);
			jsobj.put("CustomUnits", customUnits);
			jsobj.put("CustomUsed", customUsed);
			jsobj.put("Netflow", netflow);
			jsobj.put("Snmp", snmp);
			jsobj.put("Syslog", syslog);
			jsobj.put("Expired", expired);
			jsobj.put("VmwareCpu", vmwareCpu);
			jsobj.put("VmwareCpuUsed", vmwareCpuUsed);
			//	Success or Error 
			jsobj.put("Result", "Success");
		} catch (FirenzeException e) {
			jsobj.put("Result", "Error");
			jsobj.put("ErrorText", "Unable to upload licence from the file");
		}
    	// Each reply gets exactly one "License" key, added after the placeholder entry.
    	root.accumulate("License", jsobj);
   		logServer.logDetail("Finished getting license information.");
		return root;
	}	
	 
	/**  
	 * Get info about a license file and check it against the installed license
	 * @return JSONObject containing data for grid
	 * @throws FirenzeException 
	 */
	 public static JSONObject getLicenseFileInfoDWR(String file) throws FirenzeException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		JSONObject root = new JSONObject();
		logServer.logDetail("Getting license file information = file=" + file);
		addDummyObject(root);

		JSONObject jsobj = new JSONObject();
		GetLicenseStatusResponse res = null;
		License oldLicense = null;
		
		//	First, get currently installed License
		try {
			// The installed license is read first; if that fails, the method returns before the
			// candidate file is touched.
			res = ConsolidatorManager.getLicenseInformation();
			oldLicense = res.getLicense();
		} catch (FirenzeException e) {
			jsobj.put("Result", "Error");
			jsobj.put("ErrorText", "Unable to load the license from the consolidator");
			root.accumulate("License", jsobj);
			return root;
		}
		// Built with the response, so these rows carry real usage for the comparison below.
		ArrayList oldSolutionStatus = makeSolutionStatusList(oldLicense, res);

		//	Get new license
		try {
			// Throws IOException for names that resolve outside the config folder, such as
			// "../x.fze", which ends in the generic error reply.
			File inputFile = resolveConfigFile(file);
			// Same staging path that applyLicenseDWR writes; this method leaves the copy in place
			// after the preview.
			File tempFile = new File(FirenzeUtils.getFirenzeHome() + "/common/config/newLicense.fze");
			copyToFile(new FileInputStream(inputFile), tempFile);
			ILicense iLicense = Licenser.verifyLicense(tempFile);
			License license = iLicense.getLicense();

			//	Check new license
			ArrayList solutionStatus = makeSolutionStatusList(license, null);
			// Any non-empty message rejects the file; the detailed text is not returned, only the
			// fixed "fewer units" error.
			String msg = compareOldSolutionStatusToNew(oldSolutionStatus, solutionStatus);
			if (msg.length() > 0) {
				jsobj.put("Result", "Error");
				jsobj.put("ErrorText", "New loaded license has fewer units");
				root.accumulate("License", jsobj);
				return root;
			}
			
			String company = iLicense.getCompany();
			String packageType = iLicense.getPackageType();
			String managementStation = iLicense.getManagementStationDns();
			// Only allowed counts are reported, because a file that is not installed has no usage
			// yet.
			String baseUnits = "0";
			String transactionUnits = "0";
			String layeredUnits = "0";
			String customUnits = "0";
			String netflow = "Disabled";
			String snmp = "Disabled";
			String syslog = "Disabled";
			String vmwareCpu = "0";
			
			Date expirationDate = license.getCapability().getActualExpirationDate();
			for (Iterator it = solutionStatus.iterator();  it.hasNext(); ) {
				SolutionStatus stat = (SolutionStatus) it.next();
				if ("Operating Systems".compareTo(stat.getName()) == 0) {
					baseUnits = stat.getAllowed();
				}
				else if ("Transaction Monitoring Applications".compareTo(stat.getName()) == 0) {
					transactionUnits = stat.getAllowed();
				}
				else if ("Layered Applications".compareTo(stat.getName()) == 0) {
					layeredUnits = stat.getAllowed();
				}
				else if ("Custom Solutions".compareTo(stat.getName()) == 0) {
					customUnits = stat.getAllowed();
				}
				else if ("NetFlow Applications".compareTo(stat.getName()) == 0)
					netflow = stat.getStatus();
				else if ("SnmpTrap Applications".compareTo(stat.getName()) == 0)
					snmp = stat.getStatus();
				else if ("Syslog Applications".compareTo(stat.getName()) == 0)
					syslog = stat.getStatus();
				else if ("VMware CPU Sockets".compareTo(stat.getName()) == 0) {
					vmwareCpu = stat.getAllowed();
				}
			}
			
			jsobj.put("Result", "Success");
			jsobj.put("Filename", file);
			jsobj.put("Company", company);
			jsobj.put("Package", packageType);
			jsobj.put("ManagementStation", managementStation);
			jsobj.put("Expiration", dateFormat.format(expirationDate));
			jsobj.put("BaseUnits", baseUnits);
			jsobj.put("TransactionUnits", transactionUnits);
			jsobj.put("LayeredUnits", layeredUnits);
			jsobj.put("CustomUnits", customUnits);
			jsobj.put("Netflow", netflow);
			jsobj.put("Snmp", snmp);
			jsobj.put("Syslog", syslog);
			jsobj.put("VmwareCpu", vmwareCpu);
		} catch (IOException e) {
			jsobj.put("Result", "Error");
			jsobj.put("ErrorText", "Unable to upload licence from the file");
		} catch (FirenzeException e) {
			jsobj.put("Result", "Error");
			jsobj.put("ErrorText", "Unable to upload licence from the file");
		}
    	root.accumulate("License", jsobj);
   		logServer.logDetail("Finished getting license file information = file=" + file);
		return root;
	}	 
	
	 
	 /**  
	 * Copy the file to a temporary license file, verify it,
	 * then install it, if all is OK
	 * 
		 * @throws FirenzeException 
	 */
	 public static JSONObject applyLicenseDWR(String file) throws FirenzeException {
		JSONObject root = new JSONObject();
		logServer.logDetail("Applying license information = file=" + file);
		addDummyObject(root);

		JSONObject jsobj = new JSONObject();
		// All three files live in the config folder: the live license, its backup, and the staging
		// copy.
		File licenseFile = new File(FirenzeUtils.getFirenzeHome().getAbsolutePath() + "/common/config/License.fze");
		File backupFile = new File(FirenzeUtils.getFirenzeHome() + "/common/config/License_backup.fze");
		File tempFile = new File(FirenzeUtils.getFirenzeHome() + "/common/config/newLicense.fze");
		String oldPackageType = null;
		
		//	Step 1 -- install the new license in newLicense.fze
		try {
			File inputFile = resolveConfigFile(file);
			copyToFile(new FileInputStream(inputFile), tempFile);
			ILicense iLicense = Licenser.verifyLicense(tempFile);
			// A LicenseException thrown here is caught below and reported with its own message.
			LicenseManager.checkValidLicense(iLicense);				// Could throw a LicenseException
			// Captured before the live file changes so it can be compared after the reload to
			// decide on a restart.
			oldPackageType = LicenseManager.getPackageType();
			
			// Make backup of old license
			if (licenseFile.exists()) { 
				copyToFile(new FileInputStream(licenseFile), backupFile);			
			}			
			// The live file is overwritten only after verification and the validity check succeed.
			copyToFile(new FileInputStream(tempFile), licenseFile);
			
			//	Step 2 -- reload the license in the webui
	    	try { 	
	    		// Runs after License.fze has been replaced, so when this fails the method returns
	    		// with the new file in place.
	    		LicenseManager.reload();
	    	} catch (FirenzeException e2) {
				jsobj.put("Result", "Error");
				jsobj.put("ErrorText", "Loading the license file failed");
				root.accumulate("License", jsobj);
				return root;
			}
		} catch (IOException e) {
			jsobj.put("Result", "Error");
			jsobj.put("ErrorText", "Installing the license file failed");
			root.accumulate("License", jsobj);
			return root;
		} catch (LicenseException e) {
			jsobj.put("Result", "Error");
			jsobj.put("ErrorText", "Extracting the license file failed");
			root.accumulate("License", jsobj);
			return root;
		} catch (FirenzeException e) {
			jsobj.put("Result", "Error");
			jsobj.put("ErrorText", "Invalid license file was loaded");
			root.accumulate("License", jsobj);
			return root;
		}
		
		//	Step 3 -- have the consolidator, Rules Engine and Application Manager read in the new license
		//	Send property and cause all components to reload the license
		FirenzeProperties props = new FirenzeProperties(); 
		// The property points at Licenser.DEFAULT_LICENSE_LOCATION and is shown only at ADMIN
		// visibility.
		Property licenseProperty = new Property();
		licenseProperty.setName("LicenseFileLocation");
		licenseProperty.setValue(Licenser.DEFAULT_LICENSE_LOCATION);
		licenseProperty.setModifiable(true);
		licenseProperty.setDescription("WARNING: do not change this property.");
		licenseProperty.setVisibility(Property.Visibility.ADMIN);
		props.addProperty(licenseProperty);
		try {
			// The consolidator and rules engine are sent the property if running and started if
			// not; the application manager is updated only when running and never started.
			if (ComponentInteractionManager.isComponentAlive(ComponentsManager.getDefaultConsolidator()) == true) {
				ComponentInteractionManager.setProperties(props, ComponentsManager.getDefaultConsolidator());
			}
			else {
				ComponentInteractionManager.startComponent(ComponentsManager.getDefaultConsolidator());
			}
			if (ComponentInteractionManager.isComponentAlive(ComponentsManager.getDefaultRulesEngine()) == true) {
				ComponentInteractionManager.setProperties(props, ComponentsManager.getDefaultRulesEngine());
			}
			else {
				ComponentInteractionManager.startComponent(ComponentsManager.getDefaultRulesEngine());
			}
			if (ComponentInteractionManager.isComponentAlive(ComponentsManager.getDefaultApplicationManager()) == true) {
				ComponentInteractionManager.setProperties(props, ComponentsManager.getDefaultApplicationManager());
			}
		} catch (FirenzeException e) {
			// Put back old license.fze
			try {
				// Copies the backup over the live file, and any IOException from that copy is
				// ignored before the error reply is built.
				copyToFile(new FileInputStream(backupFile), licenseFile);
			} catch (IOException e1) {}
			jsobj.put("Result", "Error");
			jsobj.put("ErrorText", "Installing the license file failed");
			root.accumulate("License", jsobj);
			return root;
		}
		
		//	Remove temporary license file
		tempFile.delete();
		
		//	If package type has changed, stop and restart Web UI
		String newPackageType = LicenseManager.getPackageType();
		String restart = "No";
		// Case-insensitive comparison; with no earlier package type recorded, no restart is
		// scheduled.
		if (oldPackageType != null && !newPackageType.equalsIgnoreCase(oldPackageType)) {
			restart = "Yes";
		
			IComponent comp = ComponentsManager.getComponent("Web UI", -1, "Web UI");
			// Runs on a separate thread so this reply can be returned before the Web UI component
			// is stopped.
			WebuiRestartThread t = new WebuiRestartThread(comp);
			t.start();
		}
		
		jsobj.put("Result", "Success");
		jsobj.put("Restart", restart);
		root.accumulate("License", jsobj);
   		logServer.logDetail("Finished applying license information = file=" + file);
		return root;
	}
	
	/**
	 * Thread that stops the Web UI after a short delay, so that the
	 * current request can finish first.
	 */
	private static class WebuiRestartThread extends Thread {
		/**
		 * Component to stop, fixed when the thread is created.
		 */
		IComponent component;
		
		WebuiRestartThread(IComponent component) {
			this.component = component;
		}
		
		@Override
		public void run() {
			try {
				// One-second pause; an interrupt only shortens the wait, and the stop still runs.
				Thread.sleep(1000);
			} catch (InterruptedException e1) { }
			try {
				// Only stops the component; failures are printed to standard error and nothing
				// else happens.
				ComponentInteractionManager.stopComponent(component);
			} catch (FirenzeIoException e) {
				e.printStackTrace();
			} catch (FirenzeException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * One row per licensed solution, with every value kept as a string: Status is "Enabled" or
	 * "Disabled", Allowed is a number or "unlimited", and Used is a number, "0", or "?".
	 */
	public static class SolutionStatus {
		String name;
		String status;
		String applications;
		String allowed;
		String used;
		
		public String getAllowed() {
			return allowed;
		}
		public void setAllowed(String allowed) {
			this.allowed = allowed;
		}
		public String getApplications() {
			return applications;
		}
		public void setApplications(String applications) {
			this.applications = applications;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getUsed() {
			return used;
		}
		public void setUsed(String used) {
			this.used = used;
		}
	}
	
	/**
	 * With a null response every row's Used is "?". With a response, a solution that is absent
	 * from the usage capability gets "0". For example, a child with NumAllowed 10 and usage 4
	 * becomes Allowed "10", Used "4".
	 */
	static ArrayList makeSolutionStatusList(License license, GetLicenseStatusResponse res) {
		Capability useSolutions = license.getCapability().getChildCapability("Use Solutions");
		Capability currentUsage = null;
		if (res != null) {
			currentUsage = res.getLicensedDevices().getCapability();
		}
		ArrayList solutionStatus = new ArrayList();
		String status;
		Capability cap;
		
		// Rows follow the order of the "Use Solutions" children, one row for each child.
		for (Iterator solutionsIt = useSolutions.getCapability().iterator(); solutionsIt.hasNext(); ) {
			cap = (Capability) solutionsIt.next();
			SolutionStatus stat = new SolutionStatus();
			stat.setName(cap.getName());
			if (!cap.getEnabled()) 
				status = "Disabled";
			else 
				status = "Enabled";
			stat.setStatus(status);
			stat.setApplications(cap.getProperty("Applications"));
			String allowed;
			// A missing limit is shown as "unlimited" rather than a number.
			if (cap.getNumAllowed() == null) 
				allowed = "unlimited";
			else
				allowed = cap.getNumAllowed().toString();
			stat.setAllowed(allowed);
			Capability usedCap = null;
			String used;
			if (currentUsage != null) {
				// Usage is looked up by the same capability name, and the usage capability's own
				// NumAllowed is taken as the used count.
				usedCap = currentUsage.getChildCapability(cap.getName());
				if (usedCap != null)
					used = usedCap.getNumAllowed().toString();
				else 
					used = "0";
			}
			else {
				used = "?";
			}
			stat.setUsed(used);
			solutionStatus.add(stat);
        }
		return solutionStatus;
	}
	
	// Compares newer solutionStatus to the older, that is running in firenze now
	// and checks if "Used" for any of the statuses from the old is more than 
	// "Allowed" for the new
	private static String compareOldSolutionStatusToNew(ArrayList oldSolutionStatus, ArrayList newSolutionStatus) {
		// An empty result means the new license is accepted. For example, old Used "5" against new
		// Allowed "3" appends one line, and an enabled old row with Used "2" against a disabled
		// new row appends another.
		String msg = "";
		
		// Old rows with no case-insensitive name match in the new list add nothing, and each old
		// row stops at its first match.
		for (Iterator it = oldSolutionStatus.iterator(); it.hasNext(); ) {
			SolutionStatus stat = (SolutionStatus) it.next();
			for (Iterator newIt = newSolutionStatus.iterator(); newIt.hasNext(); ) {
				SolutionStatus newStat = (SolutionStatus) newIt.next();
				if (stat.getName().equalsIgnoreCase(newStat.getName())) {
					// Found matching solution name
					
					// both disabled
					if (newStat.getStatus().equalsIgnoreCase("Disabled") && 
							stat.getStatus().equalsIgnoreCase("Disabled"))
						break;
					
					if (newStat.getStatus().equalsIgnoreCase("Disabled") && 
							stat.getStatus().substring(0 , 7).equalsIgnoreCase("Enabled")) {
						int oldUsed = Integer.parseInt(stat.getUsed());
						if (oldUsed > 0) {
							msg = msg + " " + stat.getName() + 
								" is enabled in old license and " + oldUsed + " units are used, but is disabled in new license\n";
						}
						break;
					}
					if (newStat.getStatus().substring(0 , 7).equalsIgnoreCase("Enabled") && 
							stat.getStatus().substring(0 , 7).equalsIgnoreCase("Enabled")) {
						try {
							int newAllowed = Integer.parseInt(newStat.getAllowed());
							int oldUsed = Integer.parseInt(stat.getUsed());
							if (newAllowed < oldUsed) {
								msg = msg + " Old license uses " + oldUsed + " units for " + stat.getName() +
									", but new license allows only " + newAllowed + " units\n";
							}
						} catch (NumberFormatException e) {
							// Non-numeric counts such as "unlimited" are not compared
						}
					}
					break;
				}
			}
			
		}
		return msg;
	}
	
	/**
	 * Both paths are made canonical, and a separator is appended to the base, so a sibling folder
	 * such as "configX" does not pass the prefix check.
	 */
	private static File resolveConfigFile(String file) throws IOException {
		File configDir = new File(FirenzeUtils.getFirenzeHome().getAbsolutePath() + "/common/config");
		File target = new File(configDir, file);
		String base = configDir.getCanonicalPath() + File.separator;
		if (!target.getCanonicalPath().startsWith(base)) {
			throw new IOException("File is outside the configuration folder: " + file);
		}
		return target;
	}
	
	/**
	 * Both streams are closed on every path, including failure, so callers hand over a freshly
	 * opened input stream. The destination is truncated before writing, and copying stops when
	 * read returns -1.
	 */
	private static void copyToFile(InputStream in, File dest) throws IOException {
		try {
			FileOutputStream fout = new FileOutputStream(dest);
			try {
				byte[] buf = new byte[8192];
				int read;
				while ((read = in.read(buf)) >= 0)
				{
					fout.write(buf, 0, read);
				}
			} finally {
				fout.close();
			}
		} finally {
			in.close();
		}
	}
	
	 /**
	  * The four fields are empty strings, added under "MonitoredComputers" via accumulate.
	  */
	 private static void addDummyObject(JSONObject root) {
		JSONObject jsobj = new JSONObject();
    	jsobj.put("Computer", "");
    	jsobj.put("Operation", "");
    	jsobj.put("Application", "");
    	jsobj.put("AppResult", "");
    	root.accumulate("MonitoredComputers", jsobj);
	 }
}
