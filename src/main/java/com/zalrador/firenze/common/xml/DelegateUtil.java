/*
 * Static helpers for request handlers. Request text goes through ParserUtils.parseElement to read
 * its first element's name or body. Replies are built as an XmlDocument whose root is the request
 * name plus "Response", with a Result attribute that is "Success" unless another is given. The
 * class also resolves loc against FirenzeUtils.getFirenzeHome() into a URL and renders an
 * undefined-operation error as XML.
 */
package com.zalrador.firenze.common.xml;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class DelegateUtil {
	public static final String RESULT_SUCCESS = "Success";
	public static final String RESPONSE = "Response";
	protected static FirenzeLogger LOG = FirenzeLogManager.getLogger(DelegateUtil.class);

	public static String printDocument(XmlDocument doc) {
		XmlPrint xpr = new XmlPrint();
		return xpr.print(doc);
	}

	public static ParserUtils.ElementInfo getElementInfo(String request) {
		return ParserUtils.parseElement(request);
	}

	public static String getOperation(String request) {
		ParserUtils.ElementInfo requestElement = ParserUtils.parseElement(request);
		if (requestElement != null)
			return requestElement.name;
		// Input with no element gives "" rather than null.
		return "";
	}

	public static String getBody(String request) {
		ParserUtils.ElementInfo requestElement = ParserUtils.parseElement(request);
		// A self-closing or whitespace-only element has no body group, so this returns null, not
		// "".
		if (requestElement != null)
			return requestElement.body;
		return "";
	}

	public static URL getUrl(String loc) {
		try {
			return new File(FirenzeUtils.getFirenzeHome(), loc).toURL();
		} catch (MalformedURLException ex) {
			// A malformed URL gives null, so callers must check for it.
			return null;
		}
	}

	public static XmlDocument getDocument(String requestName) {
		return getDocument(requestName, RESULT_SUCCESS);
	}

	public static XmlDocument getDocument(String requestName, String result) {
		XmlDocument doc = new XmlDocument();
		// For requestName "Login" this gives the root <LoginResponse Result="Success"/> when the
		// default result is used.
		XmlElement rootElem = new XmlElement(requestName + RESPONSE);
		doc.setRootElement(rootElem);
		rootElem.addAttribute("Result", result);
		return doc;
	}

	public static String operationNotDefined(String delegateMethod, String operation) {
		return new FirenzeException("Operation '" + operation + "' is not defined in method " + delegateMethod)
				.getError().toXml();
	}
}
