/*
 * Wraps a License and edits its capability tree through named setters. Each setter walks from the
 * root capability by capability names, then sets the enabled flag, the allowed count, an expiry or
 * a named property. LicenseGenerator and the generator tools use it to fill in a license before it
 * is encrypted.
 */
package com.zalrador.firenze.tools.license;

import com.zalrador.firenze.common.license.LicenseAdapter;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.License;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.DateTime;

import java.util.Date;
import java.util.Iterator;

/**
 * This class is a convenience class to make modifications to the license.
 */
public class ModifiableLicenseAdapter extends LicenseAdapter {

	private License license;
	/**
	 * The license's top capability; every setter starts its lookup here, and properties such as
	 * Company and SiteKey are stored directly on it.
	 */
	private Capability root;

	public ModifiableLicenseAdapter() {
		// Starts from a license holding a single empty capability.
		this(new License(new Capability()));
	}

	public ModifiableLicenseAdapter(License license) {
		super(license);
		this.license = license;
		this.root = license.getCapability();
	}

	public License getLicense() {
		return super.getLicense();
	}

	public void setConsolidatorEnabled(boolean value) {
		root.getChildCapability("Run Consolidator").setEnabled(value);
	}

	public void setEngineEnabled(boolean value) {
		root.getChildCapability("Run Engine").setEnabled(value);
	}

	public void setExpiration(Date value) {
		root.setExpirationDate(value);
	}

    /**
     * Sets the allowed count under Use Solutions > Layered Applications. A positive count also
     * enables the capability, but zero or a negative count leaves the enabled flag as it was
     * rather than disabling it. The same rule holds for the VMware, custom and OS device setters.
     */
    public void setNumAppDevices (int value) {
        Capability appCapabilities = root.getDecendentCapability(new String [] {"Use Solutions","Layered Applications"});
        appCapabilities.setNumAllowed(new Integer(value));
        if (value > 0) {
            appCapabilities.setEnabled(true);
        }
    }

    public void setNumVMwareCpu (int value) {
        Capability osCapability = root.getDecendentCapability(new String [] {"Use Solutions","VMware CPU Sockets"});
        osCapability.setNumAllowed(new Integer(value));
        if (value > 0) {
            osCapability.setEnabled(true);
        }

    }

    public void setNumCustomDevices (int value) {
        Capability osCapability = root.getDecendentCapability(new String [] {"Use Solutions","Custom Solutions"});
        // When no Custom Solutions capability exists yet, one is created and attached under Use
        // Solutions before the count is applied.
        if (osCapability == null) {
            osCapability = new Capability ();
            osCapability.setName("Custom Solutions");
            root.getDecendentCapability("Use Solutions").addCapability(osCapability);
        }
        osCapability.setNumAllowed(new Integer(value));
        if (value > 0) {
            osCapability.setEnabled(true);
        }

    }

	public void setStudioEnabled(boolean value) {
		root.getChildCapability("Run Solution Studio").setEnabled(value);
	}

	public void setWebServerEnabled(boolean value) {
		root.getChildCapability("Run Webui").setEnabled(value);
	}

	public void setManagementStationDns(String value) {
		// Setting a DNS name always enables the Management Station capability, whatever its
		// earlier state.
		Capability capability = root.getDecendentCapability(new String []{"Management Station"});
		capability.setEnabled(true);
		capability.setProperty("ManagementStationDNS", value);
	}

    public void setPackageType(String value) {
        Capability capability = root.getDecendentCapability(new String []{"Package Type"});
        capability.setEnabled(true);
        capability.setProperty("PackageType", value);
    }

    public void setNumOsDevices (int value) {
        Capability osCapability = root.getDecendentCapability(new String [] {"Use Solutions","Operating Systems"});
        osCapability.setNumAllowed(new Integer(value));
        if (value > 0) {
            osCapability.setEnabled(true);
        }
    }

	public void setCompany(String value) {
		root.setProperty("Company", value);
	}

	public void setSiteKey(String value) {
		root.setProperty("SiteKey", value);
	}

	public void setGeneratedBy(String value) {
		root.setProperty("GeneratedBy", value);
	}

	public void setGeneratedDate(Date value) {
		// Stored as formatted text, because properties hold strings.
		root.setProperty("GeneratedDate", DateTime.formatDate(value));
	}
	
	public void setUseAnywhere(boolean value) {
		// The flag is enabled or disabled directly; makeSiteKey reads getUseAnywhere to choose
		// between the UseAnywhere and DNS forms of the site key.
		Capability capability = root.getDecendentCapability("Any Management Station");
		capability.setEnabled(value);
	}

	public void setNumNetworkDevices(int value) {
		Capability networkCapability = root.getDecendentCapability(new String [] { 
        		"Use Solutions", "Transaction Monitoring Applications" });
		// Unlike the other device setters, this sets only the count and never changes the enabled
		// flag.
		networkCapability.setNumAllowed(new Integer(value));
	}

	public void clearRequiredProperty(){
		}

	/**
	 * Recurses depth-first, clearing required on this capability's properties and then on each
	 * child capability's.
	 */
	private void clearProperty (Capability capability)
	{
		clearProperty(capability.getProperties());
		Iterator iter = capability.getCapability().iterator();
		while(iter.hasNext())
		{
			Capability subCap = (Capability)iter.next();
			clearProperty(subCap);
		}
	}
	private void clearProperty (FirenzeProperties props)
	{
		Iterator iter = props.getProperty().iterator();
		while (iter.hasNext())
		{
			Property prop = (Property)iter.next();
			// Setting required to null drops the flag instead of setting it to false.
			prop.setRequired(null);
		}

	}
	


}
