/*
 * Wraps a License and answers ILicense queries by walking its capability tree from the root
 * capability, using paths built from ICapabilityNames. Boolean and count getters look up a
 * descendant by a one- or two-segment path and require isAvailable. The management-station and
 * package-type getters instead require the node to be unexpired. Root property getters read
 * strings directly, while makeAppsList and the function getters turn comma-separated properties
 * into sets or arrays. toString gathers every getter into a multi-line summary once and caches it.
 */
package com.zalrador.firenze.common.license;

import static com.zalrador.firenze.common.license.ICapabilityNames.*;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.License;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The <code>LicenseAdapter</code> class provides convenience methods for
 * unpacking license capability information for general consumption by the
 * application.
 *
 */
public class LicenseAdapter implements ILicense {
    
    /**
     * Kept only so getLicense can hand back the wrapped object; all queries go through
     * rootCapability.
     */
    private License license;
    
    /**
     * Starting point of every lookup. If the license's getCapability returned null, each lookup
     * here would throw NullPointerException.
     */
    private Capability rootCapability;
    
    /**
     * Cached summary text; it stays null until the first toString call completes.
     */
    private String toString;

    /**
     * Constructs the <code>LicenseAdapter</code> for the specified license
     * data.
     * 
     * @param license
     */
    public LicenseAdapter(final License license) {
        this.license = license;
        this.rootCapability = license.getCapability();
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getLicense()
     */
    public License getLicense() {
        return this.license;
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getConsolidatorEnabled()
     */
    public boolean getConsolidatorEnabled() {
        return isCapabilityEnabled(new String[]{CAP_RUN_CONSOLIDATOR});
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getEngineEnabled()
     */
    public boolean getEngineEnabled() {
        return isCapabilityEnabled(new String[]{CAP_RUN_ENGINE});
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getStudioEnabled()
     */
    public boolean getStudioEnabled() {
        return isCapabilityEnabled(new String[]{CAP_RUN_SOLUTION_STUDIO});
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getWebServerEnabled()
     */
    public boolean getWebServerEnabled() {
        return isCapabilityEnabled(new String[]{CAP_RUN_WEBUI});
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getSlaEnabled()
     */
    public boolean getSlaEnabled() {
        // Two-segment path: Web UI Functions first, then Service Level Agreements beneath it.
        return isCapabilityEnabled(new String[]{CAP_WEBUI_FUNCTIONS, CAP_WEBUI_FUNCTIONS_SLA});
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getSlaFunctions()
     */
    public String[] getSlaFunctions() {
    	// Splits on a literal comma without trimming, so "a,b" becomes {"a","b"}. A missing or
    	// unavailable node, or a missing property, gives an empty array rather than null.
    	Capability c = rootCapability.getDecendentCapability(new String[]{CAP_WEBUI_FUNCTIONS, CAP_WEBUI_FUNCTIONS_SLA});
        if (c != null && c.isAvailable()) {
           	String slaString = c.getProperty(PROP_WEBUI_FUNCTIONS_SLA_FUNCTIONS);
           	if (slaString != null)
           		return slaString.split(",");
        }
        return new String[]{};    
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getUpgradeEnabled()
     */
    public boolean getUpgradeEnabled() {
        Capability c = rootCapability.getDecendentCapability(new String[]{CAP_WEBUI_FUNCTIONS, CAP_WEBUI_FUNCTIONS_UPGRADE});
        // Defaults the opposite way to the other flags. It returns true when the Upgrade node is
        // absent and false only when the node exists but is not available.
        if (c == null || c.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getUpgradeFunctions()
     */
    public String[] getUpgradeFunctions() {
    	// Needs the node to be present and available. With no Upgrade node, getUpgradeEnabled is
    	// true while this returns an empty array.
    	Capability c = rootCapability.getDecendentCapability(new String[]{CAP_WEBUI_FUNCTIONS, CAP_WEBUI_FUNCTIONS_UPGRADE});
        if (c != null && c.isAvailable()) {
           	String upgradeString = c.getProperty(PROP_WEBUI_FUNCTIONS_UPGRADE_FUNCTIONS);
           	if (upgradeString != null)
           		return upgradeString.split(",");
       }
        return new String[]{};    
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getJ2EEEnabled()
     */
    public boolean getJ2EEEnabled() {
        return isCapabilityEnabled(new String[]{CAP_USE_SOLUTIONS, CAP_USE_SOLUTIONS_J2EE});
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getNetFlowEnabled()
     */
    public boolean getNetFlowEnabled() {
        return isCapabilityEnabled(new String[]{CAP_USE_SOLUTIONS, CAP_USE_SOLUTIONS_NETFLOW});
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getSnmpTrapEnabled()
     */
    public boolean getSnmpTrapEnabled() {
        return isCapabilityEnabled(new String[]{CAP_USE_SOLUTIONS, CAP_USE_SOLUTIONS_SNMPTRAP});
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getSyslogEnabled()
     */
    public boolean getSyslogEnabled() {
        return isCapabilityEnabled(new String[]{CAP_USE_SOLUTIONS, CAP_USE_SOLUTIONS_SYSLOG});
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getExpiration()
     */
    public Date getExpiration() {
        // The expiry comes from the root capability's getActualExpirationDate, not from any child
        // node.
        return rootCapability.getActualExpirationDate();
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getManagementStationDns()
     */
    public String getManagementStationDns() {
        String dnsName = null;
        // Any-station use takes precedence over a configured DNS name and yields the literal
        // marker UseAnywhere.
        if (getUseAnywhere()) {
            dnsName = "UseAnywhere";
        } else {
            Capability c = rootCapability.getDecendentCapability(CAP_MANAGEMENT_STATION);
            // This checks only that the node is unexpired, not isAvailable. The result is trimmed,
            // so " host " becomes "host", and it stays null when no node or property is found.
            if (c != null && !c.isExpired())
                dnsName = c.getProperty(PROP_MANAGEMENT_STATION_DNS);
        }
        if (dnsName != null)
            dnsName = dnsName.trim();
        return dnsName;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getUseAnywhere()
     */
    public boolean getUseAnywhere() {
        return isCapabilityEnabled(new String[]{CAP_ANY_MANAGEMENT_STATION});
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getNumAppDevices()
     */
    public int getNumAppDevices() {
        // Every count getter follows this pattern and returns 0 when the node is missing or
        // unavailable. Layered Applications supplies the application device count.
        Capability c = rootCapability.getDecendentCapability(new String[]{CAP_USE_SOLUTIONS, CAP_USE_SOLUTIONS_LAYERED});
        if (c != null && c.isAvailable()) {
            return c.getNumAllowed();
        }
       
        return 0;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getNumVMwareCpu()
     */
    public int getNumVMwareCpu() {
        Capability c = rootCapability.getDecendentCapability(new String[]{CAP_USE_SOLUTIONS, CAP_USE_SOLUTIONS_VMWARE_CPU});
        if (c != null && c.isAvailable()) {
            return c.getNumAllowed();
        }
       
        return 0;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getNumOsDevices()
     */
    public int getNumOsDevices() {
        Capability c = rootCapability.getDecendentCapability(new String[]{CAP_USE_SOLUTIONS, CAP_USE_SOLUTIONS_OS});
        if (c != null && c.isAvailable()) {
            return c.getNumAllowed();
        }
       
        return 0;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getNumNetworkDevices()
     */
    public int getNumNetworkDevices() {
        // Network device counts come from the Transaction Monitoring Applications node.
        Capability c = rootCapability.getDecendentCapability(new String[]{CAP_USE_SOLUTIONS, CAP_USE_SOLUTIONS_NETWORK});
        if (c != null && c.isAvailable()) {
            return c.getNumAllowed();
        }
       
        return 0;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getOsApplications()
     */
    public Set getOsApplications() {
        return makeAppsList(CAP_USE_SOLUTIONS_OS);
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getLayeredApplications()
     */
    public Set getLayeredApplications() {
        return makeAppsList(CAP_USE_SOLUTIONS_LAYERED);
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getJ2EEApplications()
     */
    public Set getJ2EEApplications() {
        return makeAppsList(CAP_USE_SOLUTIONS_J2EE);
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getNetFlowApplications()
     */
    public Set getNetFlowApplications() {
        return makeAppsList(CAP_USE_SOLUTIONS_NETFLOW);
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getSnmpTrapApplications()
     */
    public Set getSnmpTrapApplications() {
        return makeAppsList(CAP_USE_SOLUTIONS_SNMPTRAP);
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getSyslogApplications()
     */
    public Set getSyslogApplications() {
        return makeAppsList(CAP_USE_SOLUTIONS_SYSLOG);
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getNetworkApplications()
     */
    public Set getNetworkApplications() {
        return makeAppsList(CAP_USE_SOLUTIONS_NETWORK);
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getNumCustomDevices()
     */
    public int getNumCustomDevices() {
        final Capability c = rootCapability.getDecendentCapability(new String[] {
        	CAP_USE_SOLUTIONS, CAP_USE_SOLUTIONS_CUSTOM });
        if (c != null && c.isAvailable()) {
            return c.getNumAllowed();
        } else {
        	return 0;
        }
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#isCapabilityEnabled(java.lang.String[])
     */
    public boolean isCapabilityEnabled(final String[] name) {
        // The name array is a path from the root, for example {CAP_USE_SOLUTIONS,
        // CAP_USE_SOLUTIONS_J2EE}. Both a missing node and an unavailable node give false.
        final Capability c = rootCapability.getDecendentCapability(name);
        if (c != null && c.isAvailable()) {
        	return true;
        } else {
        	return false;
        }
        
    }

    
    /**
     * Unlike the count getters, this does not consult isAvailable, so the set reflects the
     * Applications property whenever the node exists under Use Solutions.
     */
    private Set makeAppsList(final String appCapability) {
        Capability c = rootCapability.getDecendentCapability(new String[]{CAP_USE_SOLUTIONS, appCapability});
        if (c != null) {
           	String appsString = c.getProperty(PROP_USE_SOLUTIONS_APPLICATIONS);
           	if (appsString != null) {
                // String.split drops trailing empty strings and keeps spaces, so "x,y," gives "x"
                // and "y", and "x, y" gives "x" and " y". Duplicate names collapse in the set.
                String[] appNames = appsString.split(PROP_USE_SOLUTIONS_APPLICATIONS_DELIMITER);
                HashSet apps = new HashSet(appNames.length);
                for (int i = 0; i < appNames.length ; i++) {
                    apps.add(appNames[i]);
                }
                // Both this wrapper and Collections.EMPTY_SET reject modification, so callers get
                // a read-only set in every case.
                return Collections.unmodifiableSet(apps);
            }
       }
       // return empty set
       return Collections.EMPTY_SET;
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getCompany()
     */
    public String getCompany() {
        return rootCapability.getProperty(PROP_ROOT_COMPANY);
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getGeneratedBy()
     */
    public String getGeneratedBy() {
        return rootCapability.getProperty(PROP_ROOT_GENERATED_BY);
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getGeneratedDate()
     */
    public Date getGeneratedDate() {
        // A ParseException is rethrown unchecked, so callers, toString included, see a
        // RuntimeException rather than a checked exception.
        String dateStr = rootCapability.getProperty(PROP_ROOT_GENERATED_DATE);
        try {
            return DateTime.parseDate(dateStr);
        } catch (ParseException e) {
            throw new RuntimeException("Unable to parse generated date from license", e);
        }
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getSiteKey()
     */
    public String getSiteKey() {
        return rootCapability.getProperty(PROP_ROOT_SITE_KEY);
    }
    
    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#getPackageType()
     */
    public String getPackageType() {
        // Enterprise is the result unless an unexpired Package Type node exists. In that case its
        // PackageType property replaces the default.
        String packageType = DEFAULT_PACKAGE_TYPE;
        final Capability c = rootCapability.getDecendentCapability(CAP_PACKAGE_TYPE);
        
        if (c != null && !c.isExpired()) {
            packageType = c.getProperty(PROP_PACKAGE_TYPE);
        }
        
        return packageType;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.license.ILicense#validate()
     */
    public void validate() throws ValidateException {
    }

    /**
     * Synchronized so that concurrent first calls build the text only once. The summary reflects
     * the capability state at the first successful call.
     */
    public synchronized String toString() {
        if (toString != null) {
            return toString;
        }
        
        final StringWriter w = new StringWriter();
        final PrintWriter out = new PrintWriter(w);
        out.println("[License ");
        
        // If getGeneratedDate throws here, nothing is cached and the exception escapes, so the
        // next call starts the build again.
        out.println("    Company=" + getCompany() + "   Generated by=" + getGeneratedBy() + "   Generated Date=" + getGeneratedDate());
        out.println("    Site key=" + getSiteKey());
        out.println("    Expires=" + getExpiration() + " Management Station DNS=" + getManagementStationDns());
        out.println("    Consolidator=" + getConsolidatorEnabled() + "    Engine=" + getEngineEnabled() + "    Web UI=" + getWebServerEnabled() + 
                "    Studio=" + getStudioEnabled());
        
        out.println("    OS Apps=" + StringUtils.join(getOsApplications(), ", ") + " count=" + getNumOsDevices());
        out.println("    Layered Apps=" + StringUtils.join(getLayeredApplications(), ", ") + " count=" + getNumAppDevices());
        out.println("    Network Apps=" + StringUtils.join(getNetworkApplications(), ", ") + " count=" + getNumNetworkDevices());

        out.println("    J2EE Enabled = " + getJ2EEEnabled() + " Apps=" + StringUtils.join(getJ2EEApplications(), ", "));
        out.println("    NetFlow Enabled = " + getNetFlowEnabled() + " Apps=" + StringUtils.join(getNetFlowApplications(), ", "));
        out.println("    SnmpTrap Enabled = " + getSnmpTrapEnabled() + " Apps=" + StringUtils.join(getSnmpTrapApplications(), ", "));
        out.println("    Syslog Enabled = " + getSyslogEnabled() + " Apps=" + StringUtils.join(getSyslogApplications(), ", "));

        out.println("    Custom Solutions =" + getNumCustomDevices());

        out.println("    SLA Enabled=" + getSlaEnabled());
        
        out.println("    Upgrade Enabled=" + getUpgradeEnabled());

        out.println("    Package Type=" + getPackageType() + "]");
        // flush and cleanup.
        out.close();
        // The cache is set only after the writer is closed, which happens only when every line was
        // built without an exception.
        toString = w.toString();
        return toString;
    }
}
