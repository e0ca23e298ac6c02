package com.zalrador.firenze.common.license;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.License;

import java.util.Date;
import java.util.Set;

/**
 * The <code>License</code> interface provides an API to retrieve license
 * related information.
 *
 */
public interface ILicense {
    
    /**
     * Validates the underlying license.
     * 
     * @throws ValidateException
     */
    void validate() throws ValidateException;
    
    /**
     * Returns whether the Longitude Consolidator is enabled.
     * @return boolean
     */
    boolean getConsolidatorEnabled();
    
    /**
     * Returns whether the Longitude Engine is enabled.
     * @return boolean
     */
    boolean getEngineEnabled();

    /**
     * Returns whether the Longitude Studio is enabled.
     * @return boolean
     */
    boolean getStudioEnabled();

    /**
     * Returns whether the Longitude Web Server is enabled.
     * @return boolean
     */
    boolean getWebServerEnabled();

    /**
     * Get the expiration date.
     * @return Date
     */
    Date getExpiration();
    
    /**
     * Get the DNS name of the management station.
     * @return String
     */
    String getManagementStationDns();

    /**
     * Determines whether an engine can connect to any management station.
     * @return boolean
     */
    boolean getUseAnywhere();

    /**
     * Determines whether SLA functionality is Enabled.
     * @return boolean
     */
    boolean getSlaEnabled();
    
    /**
     * Gets the SLA Functions Enabled.
     * @return String[]
     */
    String[] getSlaFunctions();
    
    /**
     * Determines whether Upgrade functionality is Enabled.
     * @return boolean
     */
    boolean getUpgradeEnabled();

    /**
     * Gets the Upgrade Functions Enabled.
     * @return String[]
     */
    String[] getUpgradeFunctions();

    /**
     * Get the number of application devices allowed.
     * @return int
     */
    int getNumAppDevices();

    /**
     * Get the number of VMware CPUs allowed.
     * @return int
     */
    int getNumVMwareCpu();

    /**
     * Get the number of OS devices allowed.
     * @return int
     */
    int getNumOsDevices();

    /**
     * Get the number of Network devices allowed.
     * @return int
     */
    int getNumNetworkDevices();

    /**
     * Get the list of Os applications allowed.
     * @return Set
     */
    Set getOsApplications();

    /**
     * Get the list of layered applications allowed.
     * @return Set
     */
    Set getLayeredApplications();

    /**
     * Get the list of J2ee applications allowed.
     * @return Set
     */
    Set getJ2EEApplications();

    /**
     * Get the list of NetFlow applications allowed.
     * @return Set
     */
    Set getNetFlowApplications();
    
    /**
     * Get the list of SnmpTrap applications allowed.
     * @return Set
     */
    Set getSnmpTrapApplications();

    /**
     * Get the list of Syslog applications allowed.
     * @return Set
     */
    Set getSyslogApplications();

    /**
     * Get the list of Transaction Monitoring applications allowed.
     * @return Set
     */
    Set getNetworkApplications();

    /**
     * Returns whether the J2EE Solution is enabled.
     * @return boolean
     */
    boolean getJ2EEEnabled();

    /**
     * Returns whether the NetFlow Solution is enabled.
     * @return boolean
     */
    boolean getNetFlowEnabled();

    /**
     * Returns whether the SnmpTrap Solution is enabled.
     * @return boolean
     */
    boolean getSnmpTrapEnabled();

    /**
     * Returns whether the Syslog Solution is enabled.
     * @return boolean
     */
    boolean getSyslogEnabled();

    /**
     * Get the number of custom solutions allowed.
     * @return int
     */
    int getNumCustomDevices();

    /**
     * Checks whether the specified capability is enabled.
     * @param name
     * 		The hierarchical capability name.
     * @return boolean
     */
    boolean isCapabilityEnabled(String[] name);

    /**
     * Gets the full license.
     * @return License
     */
    License getLicense();

    /**
     * Get the company for whom a customized license was generated.
     * @return String
     */
    String getCompany();

    /**
     * Get who generated the license.
     * @return String
     */
    String getGeneratedBy();

    /**
     * Get the date this license was generated.
     * @return Date
     */
    Date getGeneratedDate();

    /**
     * Get the site key of the license.
     * @return String
     */
    String getSiteKey();

    /**
     * Get the package type of the license.
     * 
     * @return String
     */
    String getPackageType();

}
