package com.zalrador.firenze.common.rd.delegate;

import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlDocument;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;

public abstract class AbstractDelegate implements IDelegate {


	/**
	 * Appended to the request name to form the root element name, so "listOperations" yields
	 * "listOperationsResponse".
	 */
	private static final String RESPONSE = "Response";

	protected AbstractDelegate() {
	}

	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.rd.delegate.IDelegate#getOperations()
	 */
	public abstract OperationInfo[] getOperations();


	/**
	 * Returns whether the specified operation can be handled by this delegate.
	 * @param operation
	 * @return True if the operation can be handled
	 */
	public boolean isValidOperation(String operation) {
		// Linear scan over the delegate's operations; an empty array means no operation is valid.
		// Matching is case-sensitive.
		OperationInfo operInfo[] = getOperations();
		for (int i = 0; i < operInfo.length; i++) {
			if (operInfo[i].getOperationName().equals(operation)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Prints the given document and returns it as a string
	 * @param doc The document
	 * @return The String representation of the document
	 */
	public static String printDocument(XmlDocument doc) {
		XmlPrint xpr = new XmlPrint();
		return xpr.print(doc);
	}

	/**
	 * Returns the name of the specified request
	 * @param request The RDP message
	 * @return The operation name
	 */
	public static String getOperation(String request) {
		// An unparseable request gives an empty string rather than null, so callers must treat ""
		// as "no operation".
		ParserUtils.ElementInfo requestElement = ParserUtils.parseElement(request);
		if (requestElement != null) {
			return requestElement.name;
		}
		return "";
	}

	/**
	 * Returns the body of the specified request
	 * @param request The request
	 * @return The body of the request
	 */
	public static String getBody(String request) {
		// As with getOperation, an unparseable request yields "" instead of null.
		ParserUtils.ElementInfo requestElement = ParserUtils.parseElement(request);
		if (requestElement != null) {
			return requestElement.body;
		}
		return "";
	}

	/**
	 * Returns a document having the name appended by RESPONSE and having an
	 * attribute of RESULT=SUCCESS.
	 * @param requestName The name of the request
	 * @return The default response
	 */
	public static XmlDocument getDocument(String requestName) {
		return getDocument(requestName, "Success");
	}

	/**
	 * Returns a document having the name appended by RESPONSE and having an
	 * attribute of RESULT=result
	 * @param requestName The name of the request
	 * @param result The appropriate result (i.e. "Success")
	 * @return The default response
	 */
	public static XmlDocument getDocument(String requestName, String result) {
		XmlDocument doc = new XmlDocument();
		// Root name is the request name plus RESPONSE, e.g. "shutdown" becomes "shutdownResponse".
		XmlElement rootElem = new XmlElement(requestName + RESPONSE);
		doc.setRootElement(rootElem);
		rootElem.addAttribute("Result", result);

		return doc;
	}

}
