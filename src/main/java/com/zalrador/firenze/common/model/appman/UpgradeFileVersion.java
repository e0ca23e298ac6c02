/*
 * Carries one file's version, byte size and checksum, and converts itself to and from XML under
 * the appman protocol DTD. The version is held as a parsed UpgradeVersion rather than as text, so
 * setVersion and getVersion go through that parser and ordering uses only the version. Each XML
 * method and the XML constructor builds its own binder with the DTD and default package.
 */
package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Serializable;
import java.io.Writer;

/**
 Represents file version information.
 */
public class UpgradeFileVersion implements Comparable, Serializable {
	
    /**
     * Set to 0.0.0 by the no-argument constructor; getVersion and compareTo use it without a null
     * check.
     */
    private UpgradeVersion version;

    /**
     In bytes.
     */
    protected long size;
		
    protected long checksum;
	
    /**
     * Orders by version alone, so two objects with equal versions but different size or checksum
     * compare as 0.
     */
    public int compareTo(Object obj) {
        UpgradeFileVersion other = (UpgradeFileVersion)obj;
        return version.compareTo(other.version);
    }
		
    public void setVersionObj(UpgradeVersion versionObj){
        this.version = versionObj;
    }
    public UpgradeVersion getVersionObj(){
        return version;
    }		
    /**
     * Text goes through UpgradeVersion's tolerant parser, so "1.4.2" is kept as 1, 4, 2 while
     * "1.4" or "beta" becomes 0.0.0.
     */
    public void setVersion(String versionText) {
        this.version = new UpgradeVersion(versionText);
    }
    /**
     * Returns the normalized form: "01.4.2" set earlier reads back as "1.4.2".
     */
    public String getVersion() {
        return version.toString();
    }		
    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
            xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
            return xmlUtil.marshal(this);
        } catch (XmlUtilException ex) {
            // Wraps the checked binding failure so callers need not handle a checked exception.
            throw new XmlUtilError(ex);
        }
    }
    public String toXml() {
        try {
            XmlBindUtil xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
            xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
            return XmlPrint.printXml(xmlUtil.marshal(this));
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }
    /**
     * @return the size in bytes.
     */
    public long getSize(){
        return size;
    }

    public void validate() throws ValidateException {

    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
            xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
            xmlUtil.marshal(out, this);
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    /**
     * Starts at version 0.0.0, size 0 and checksum 0, so the getters work before anything is set.
     */
    public UpgradeFileVersion() {
        version = new UpgradeVersion(0,0,0);
    }
    public UpgradeFileVersion(String xml) throws XmlUtilException {
        XmlBindUtil xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
        xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
        // A binding failure here propagates as the checked XmlUtilException instead of being
        // wrapped.
        xmlUtil.unmarshal(this, xml);
    }

    public long getChecksum() {
        return checksum;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
