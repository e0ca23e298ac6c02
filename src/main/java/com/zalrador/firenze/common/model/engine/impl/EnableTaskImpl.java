/*
 * Holds the user, value and comment strings of an enable-task message and converts them to and
 * from XML through a binder keyed by the engine protocol DTD and the engine model package. It has
 * the same three fields as DisableTaskImpl but no execution field. Callers either set fields and
 * marshal them with toXmlElement or a toXml method, or build an instance from XML text with the
 * String constructor. Output failures become XmlUtilError, and the constructor throws the checked
 * XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class EnableTaskImpl implements IXmlable2, Cloneable {
    /**
     * All three fields start null and are never checked, so a marshalled message may carry any mix
     * of set and unset values.
     */
    protected String user;
    protected String value;
    protected String comment;

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            // Each XML method asks the factory for a binder with the same DTD and package
            // arguments; these must stay in step across the class for round trips to match.
            return xmlUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public String toXml() {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return XmlPrint.printXml(xmlUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public EnableTaskImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        // Fields left out of the XML remain null after unmarshalling, and malformed input reaches
        // the caller as XmlUtilException.
        xmlUtil.unmarshal(this,xml);
    }


    public String getValue() {
        return value;
    }


    public void setValue(String value) {
        this.value = value;
    }


    public String getUser() {
        return user;
    }


    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            xmlUtil.marshal(out,this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    @Override
    public EnableTaskImpl clone() throws CloneNotSupportedException {
        // Object.clone copies the three String references, which Cloneable permits;
        // CloneUtil.autoClone then receives the original, the copy and this class before the cast.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, EnableTaskImpl.class);
        return (EnableTaskImpl)newObj;
    }


    public EnableTaskImpl() {
    }


    public void setUser(String value) {
        this.user = value;
    }


    /**
     * No rule is enforced, so even an instance with every field null passes.
     */
    public void validate() throws ValidateException {
    }


    public void setComment(String value) {
        this.comment = value;
    }


    public String getComment() {
        return comment;
    }

}
