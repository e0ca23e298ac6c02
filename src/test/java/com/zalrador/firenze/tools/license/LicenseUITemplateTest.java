package com.zalrador.firenze.tools.license;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.license.LicenseAdapter;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.model.common.License;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;

import org.junit.Test;

/**
 * LicenseUI's New and Load start from the licence template (defaultLicense.xml) and Load then hands
 * the chosen file to the licence check, which refuses it: there is no key.
 */
public class LicenseUITemplateTest {
	@Test
	public void loadOpensTheTemplateAndStopsAtTheRefusal() throws Exception {
		// as the LicenseUI constructor loads the template
		XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
		LicenseAdapter template = new LicenseAdapter((License) xutil.unmarshal(LicenseUI.class.getResourceAsStream("defaultLicense.xml")));
		assertNotNull(template.getExpiration());
		// the capabilities the form writes back on Save, as TestCaseLicenseGenerator sets them
		ModifiableLicenseAdapter licence = new ModifiableLicenseAdapter((License) template.getLicense().clone());
		licence.setNumVMwareCpu(2);
		licence.setNumNetworkDevices(10);
		File file = new File("target/license-test/plain.fze");
		FirenzeFileIO.saveToFile(file, licence.getLicense().toXml(), true);
		try {
			Licenser.verifyLicense(file);
			fail("a licence file was accepted");
		} catch (LicenseException expected) {
		}
	}
}
