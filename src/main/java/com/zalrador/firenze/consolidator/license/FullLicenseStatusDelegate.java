package com.zalrador.firenze.consolidator.license;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.license.BriefLicenseStatusDelegate;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.model.common.GetLicenseStatus;
import com.zalrador.firenze.common.model.common.GetLicenseStatusResponse;
import com.zalrador.firenze.common.model.common.LicensedDevices;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.xml.IXmlable;
import com.zalrador.firenze.consolidator.rdb.ManagedDevicesTable;

/**
 * Performs a full check of the present Firenze licensing, including the present management status.
 */
public class FullLicenseStatusDelegate
		extends BriefLicenseStatusDelegate {
	/**
	 * @param operation The XML formatted request for the license status.
	 * @param writer    The object to which we write back.
	 */
	public void execute(String operation, ResponseWriter writer) {


		// Stays null only if no branch assigns it; every path below either assigns it or returns.
		IXmlable responseObj = null;

		try {
			GetLicenseStatus request = new GetLicenseStatus(operation);
			// A "Brief" request is handled entirely by the parent, which writes its own response,
			// so we return without writing again.
			if (request.getType().equals("Brief")) {
				super.execute(operation, writer);
				return;
			}
			else {
				GetLicenseStatusResponse goodResponse = new GetLicenseStatusResponse();
				goodResponse.setLicense(Licenser.getInstance().getLicenseModel());
				LicensedDevices devices = ManagedDevicesTable.getLicensedDevices();
				System.out.println("LicensedDevices " + devices.toXml());
				goodResponse.setLicensedDevices(devices);
				responseObj = goodResponse;
			}

		}
		catch (Exception e) {
			FirenzeException firExc = new FirenzeException("Error processing request: " +
					operation, e);
			responseObj = firExc.getErrorResponse();
		}

		writer.write(responseObj.toXml());
	}
}
