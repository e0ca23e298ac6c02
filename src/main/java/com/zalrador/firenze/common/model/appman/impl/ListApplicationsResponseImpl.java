/*
 * Carries a result string, a version string and an ordered list of FirenzeApp entries, and
 * converts to and from XML under the appman protocol DTD. Callers build the list with add, remove
 * and clear, or fill everything at once through the parsing constructor. Every XML method obtains
 * its XmlBindUtil with the same DTD path and package. Marshal errors are wrapped in XmlUtilError.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.FirenzeApp;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class ListApplicationsResponseImpl implements IXmlable2,Cloneable {
    protected String result;
    protected String version;
    /**
     * Initialised at declaration, so it exists before any constructor body runs. Unmarshalling
     * therefore starts from an empty list, and add, remove and clear never see null.
     */
    protected ArrayList<FirenzeApp> firenzeApps = new ArrayList<FirenzeApp>();

			public XmlElement toXmlElement() {
				try {
					XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
					return xutil.marshal(this);
				} catch (XmlUtilException e) {
					throw new XmlUtilError(e);
				}
			}

			public String toXml() {
				try {
					XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
					return XmlPrint.printXml(xutil.marshal(this));
				} catch (XmlUtilException e) {
					throw new XmlUtilError(e);
				}
			}

			/**
			 * ArrayList.remove drops only the first element equal to the argument by equals, and
			 * does nothing if none matches.
			 */
			public void removeFirenzeApp(FirenzeApp aFirenzeApp) {
				firenzeApps.remove(aFirenzeApp);
			}

			/**
			 * Appends to the end, keeping insertion order; duplicates and null are accepted
			 * unchecked.
			 */
			public void addFirenzeApp(FirenzeApp aFirenzeApp) {
				firenzeApps.add(aFirenzeApp);
			}

			public void toXml(Writer aWriter) {
				try {
					XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
					xutil.marshal(aWriter, this);
				} catch (XmlUtilException e) {
					throw new XmlUtilError(e);
				}
			}

    /**
     * Object.clone alone would leave the copy sharing the firenzeApps list with this object; the
     * copy is passed to CloneUtil.autoClone before being returned.
     */
    public ListApplicationsResponseImpl clone() throws CloneNotSupportedException {
		Object o = super.clone();
		CloneUtil.autoClone(this, o, ListApplicationsResponseImpl.class);
		return (ListApplicationsResponseImpl) o;
    }

			public void setResult(String result) {
				this.result = result;
			}

			public String getVersion() {
				return version;
			}

			public void clearFirenzeApps() {
				firenzeApps.clear();
			}

			public void validate() throws ValidateException {
			}

			/**
			 * Returns the live internal list, not a copy, so changes made through it change this
			 * object and its next marshal.
			 */
			public ArrayList<FirenzeApp> getFirenzeApp() {
				return firenzeApps;
			}

			public void setVersion(String version) {
				this.version = version;
			}

			public String getResult() {
				return result;
			}

			/**
			 * Unmarshals into fields that already hold the empty list, so parsed entries fill that
			 * list; failures throw XmlUtilException.
			 */
			public ListApplicationsResponseImpl (String aXmlString) throws XmlUtilException {
				XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
				xutil.unmarshal(this, aXmlString);
			}

			public ListApplicationsResponseImpl() {

			}
}
