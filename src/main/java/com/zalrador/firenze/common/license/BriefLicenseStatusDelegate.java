/*
 * Answers getLicenseStatus requests of type Brief. It parses the request string, wraps the
 * Licenser singleton's license model in a GetLicenseStatusResponse, and writes its XML through the
 * given writer. Any failure, including a request of another type, becomes an error response built
 * from a FirenzeException. The finally block writes whichever response was set.
 */
package com.zalrador.firenze.common.license;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.GetLicenseStatus;
import com.zalrador.firenze.common.model.common.GetLicenseStatusResponse;
import com.zalrador.firenze.common.rd.delegate.AbstractDelegate;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.xml.IXmlable;

/**
 * A delegate class to retrieve the license data.
 */
public class BriefLicenseStatusDelegate extends AbstractDelegate {
    /**
     * The single operation name and version this delegate advertises; getOperations returns this
     * same array instance on every call.
     */
    private static final OperationInfo[] operations = {
            new OperationInfo("getLicenseStatus", "1.0.0"),
    };

    public void execute(final String requestStr,
            final ResponseWriter writer) {
        IXmlable response = null;

        try {
            GetLicenseStatus request = new GetLicenseStatus(requestStr);

            // A null type would also throw here, as a NullPointerException, and take the same
            // error path as a non-Brief type.
            if (!request.getType().equals("Brief")) {
            	throw new FirenzeException("Delegate handles requests of type Brief only.");
            }

            GetLicenseStatusResponse goodResponse = new GetLicenseStatusResponse();
            goodResponse.setLicense(Licenser.getInstance().getLicenseModel());

            response = goodResponse;

        } catch (Exception e) {
            // The raw request text goes into the message so the error response shows which request
            // failed.
            final String msg = "Error processing request: " + requestStr;
            FirenzeException firExc = new FirenzeException(msg, e);
            response = firExc.getErrorResponse();
        } finally {
            // Writing in finally sends either the success response or the error response through
            // the writer.
            writer.write(response.toXml());
        }
    }

    /**
     * Method shutdown.
     */
    public void shutdown() {
    }

    /**
     * Method getOperations.
     * @return OperationInfo[]
     */
    public OperationInfo[] getOperations() {
        return operations;
    }
}
