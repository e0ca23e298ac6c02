/*
 * Device license model that records use of layered applications as a named child of its root
 * Capability.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.LicensedDeviceImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class LicensedDevice extends LicensedDeviceImpl {
	public LicensedDevice(String xml) throws XmlUtilException {
		super(xml);
	}

	public LicensedDevice() {
		// Creates an empty root so that getUsesApp and setUsesApp can call getCapability on a new
		// instance.
		setCapability(new Capability());
	}

	public boolean getUsesApp() {
		Capability c = getCapability().getDecendentCapability("Layered Applications");
		if (c==null) return false;
		// True only when the count is present and positive; setUsesApp stores a count of 1, which
		// meets this test.
		return (c.getNumAllowed() != null) && (c.getNumAllowed().intValue() > 0);
	}

	public void setUsesApp(boolean b) {
		Capability c = new Capability();
		c.setName("Layered Applications");
		c.setNumAllowed(new Integer(1));

		getCapability().addCapability(c);
	}

}
