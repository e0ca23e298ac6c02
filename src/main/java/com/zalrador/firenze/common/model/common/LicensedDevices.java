/*
 * Keeps usage counts for operating systems, layered applications and VMware CPU sockets, each as a
 * child Capability of the root under a fixed name. Each getter looks its name up among the
 * descendants, and each setter adds a new child with that name. The root is created empty in the
 * no-argument constructor.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.LicensedDevicesImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class LicensedDevices extends LicensedDevicesImpl {
	public LicensedDevices(String xml) throws XmlUtilException {
		super(xml);
	}

	public LicensedDevices() {
		// An empty root lets the getters and setters work on a new instance before any capability
		// is set.
		setCapability(new Capability());
	}

	public int getNumOsDevicesUsed() {
		Capability c = getCapability().getDecendentCapability("Operating Systems");
		// An absent entry counts as 0.
		return (c == null)? 0 : c.getNumAllowed().intValue();
	}

	public int getNumAppDevicesUsed() {
		Capability c = getCapability().getDecendentCapability("Layered Applications");
		return (c==null)? 0: c.getNumAllowed().intValue();
	}

	public int getNumVMwareCpuUsed() {
		Capability c = getCapability().getDecendentCapability("VMware CPU Sockets");
		return (c==null)? 0 : c.getNumAllowed().intValue();
	}

	public void setNumAppDevicesUsed(int num) {
		// The name must match the getter's lookup string exactly, or the stored count is not read
		// back.
		Capability c = new Capability();
		c.setName("Layered Applications");
		c.setNumAllowed(new Integer(num));

		getCapability().addCapability(c);
	}
	
	public void setNumVMwareCpuUsed(int num) {
		Capability c = new Capability();
		c.setName("VMware CPU Sockets");
		c.setNumAllowed(new Integer(num));

		getCapability().addCapability(c);
	}

	public void setNumOsDevicesUsed(int num) {
		Capability c = new Capability();
		c.setName("Operating Systems");
		c.setNumAllowed(new Integer(num));

		getCapability().addCapability(c);
	}
}
