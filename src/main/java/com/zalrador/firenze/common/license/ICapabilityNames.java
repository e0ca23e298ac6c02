/*
 * Defines the string keys used to walk a license's capability tree. CAP_ constants name capability
 * nodes and are combined into path arrays for descendant lookups. PROP_ constants name string
 * properties read from a particular node. The indentation follows the nesting the adapter looks
 * up, for example solution capabilities beneath CAP_USE_SOLUTIONS and the SLA and upgrade
 * capabilities beneath CAP_WEBUI_FUNCTIONS. The package type values at the end give the default
 * and the alternative package names.
 */
package com.zalrador.firenze.common.license;

public interface ICapabilityNames {
    static final String CAP_ROOT                	= "Longitude";
    /**
     * The root properties are read straight from the root capability by the adapter's company,
     * site key and generated-by/date getters. The generated date must parse with
     * DateTime.parseDate, or that getter throws.
     */
    static final String PROP_ROOT_COMPANY			= "Company";
    static final String PROP_ROOT_SITE_KEY			= "SiteKey";
    static final String PROP_ROOT_GENERATED_BY		= "GeneratedBy";
    static final String PROP_ROOT_GENERATED_DATE	= "GeneratedDate";

    static final String CAP_MANAGEMENT_STATION          = "Management Station";
                /**
                 * Read from the Management Station node only when any-station use is not enabled
                 * and the node is unexpired; the value is trimmed before it is returned.
                 */
                static final String PROP_MANAGEMENT_STATION_DNS     = "ManagementStationDNS";

    /**
     * When this capability is available, getManagementStationDns returns the fixed marker
     * UseAnywhere instead of the DNS property.
     */
    static final String CAP_ANY_MANAGEMENT_STATION      = "Any Management Station";

    /** The <code>RUN_CONSOLIDATOR</code> capability. */
    static final String CAP_RUN_CONSOLIDATOR            = "Run Consolidator";
    /** The <code>RUN_ENGINE</code> capability. */
    static final String CAP_RUN_ENGINE                  = "Run Engine";

    /** The <code>RUN_WEBUI</code> capability. */
    static final String CAP_RUN_WEBUI                   = "Run Webui";
    /** The <code>RUN_STUDIO</code> capability. */
    static final String CAP_RUN_SOLUTION_STUDIO         = "Run Solution Studio";

    /** The <code>USE_SOLUTIONS</code> capability. */
    static final String CAP_USE_SOLUTIONS               = "Use Solutions";
                /**
                 * Each solution node can hold an application list in this property. The list is
                 * split on the delimiter below and the entries are not trimmed, so "a, b" yields
                 * "a" and " b".
                 */
                static final String PROP_USE_SOLUTIONS_APPLICATIONS = "Applications";
                static final String PROP_USE_SOLUTIONS_APPLICATIONS_DELIMITER = ",";

                /** OS capability. */
                static final String CAP_USE_SOLUTIONS_OS = "Operating Systems";
                /** Layered capability. */
                static final String CAP_USE_SOLUTIONS_LAYERED = "Layered Applications";
                /** VMware Cpus capability. */
                static final String CAP_USE_SOLUTIONS_VMWARE_CPU = "VMware CPU Sockets";
                /** JEE capability. */
                static final String CAP_USE_SOLUTIONS_J2EE = "J2EE Applications";
                /** NetFlow capability. */
                static final String CAP_USE_SOLUTIONS_NETFLOW = "NetFlow Applications";
                /** SnmpTrap capability. */
                static final String CAP_USE_SOLUTIONS_SNMPTRAP = "SnmpTrap Applications";
                /** Syslog capability. */
                static final String CAP_USE_SOLUTIONS_SYSLOG = "Syslog Applications";
                /** Transaction Monitoring capability. */
                static final String CAP_USE_SOLUTIONS_NETWORK = "Transaction Monitoring Applications";

                /** Custom capability. */
                static final String CAP_USE_SOLUTIONS_CUSTOM = "Custom Solutions";


    /** *  The <code>WEBUI_FUNCTIONS</code> capability. **/
    static final String CAP_WEBUI_FUNCTIONS             = "Web UI Functions";

                /** *  The <code>SLA</code> capability. **/
                static final String CAP_WEBUI_FUNCTIONS_SLA             = "Service Level Agreements";
                /**
                 * Same key as the upgrade property; the two do not clash because each is read from
                 * its own node.
                 */
                static final String PROP_WEBUI_FUNCTIONS_SLA_FUNCTIONS = "Functions";

                /** *  The <code>UPGRADE</code> capability. **/
                                    static final String CAP_WEBUI_FUNCTIONS_UPGRADE         = "Upgrade";
                static final String PROP_WEBUI_FUNCTIONS_UPGRADE_FUNCTIONS = "Functions";


    /** *  The <code>PACKAGE_TYPE</code> capability. **/
    static final String CAP_PACKAGE_TYPE                = "Package Type";

				/**
				 * Read from the Package Type node only when that node is unexpired; otherwise
				 * DEFAULT_PACKAGE_TYPE is used.
				 */
				static final String PROP_PACKAGE_TYPE			= "PackageType";

    /** Valid Packages **/
    	static final String DEFAULT_PACKAGE_TYPE        = "Enterprise";
    	static final String STANDARD_PACKAGE_TYPE       = "Standard";
    	static final String PROFESSIONAL_PACKAGE_TYPE   = "Professional";
    	static final String VMWARE_PACKAGE_TYPE = "VMware";

}
