package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.Text;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

/**
 * A full text rule holds both a single value string and an ordered list of Text elements; nothing
 * here keeps the two in step.
 */
public class FullTextDefImpl implements IXmlable2, java.lang.Cloneable {

	/**
     *       Full text of the full text rule.
	 */
	protected java.lang.String value;

	/**  
     *         a bag of text elements compose to form full text. 
     *       
	 */
	protected java.util.ArrayList<Text> texts = new java.util.ArrayList<Text>();

	/**
	 *       Full text of the full text rule.
	 */
	public java.lang.String getValue() {
		return value;
	}

    /**
     * 
     *         a bag of text elements compose to form full text. 
     *       
     */
    public java.util.ArrayList<Text> getText() {
        // Returns the live list, not a copy, so callers' changes alter this object and what it
        // marshals.
        return texts;
    }

	/**
	 *       Full text of the full text rule.
	 */
	public void setValue(java.lang.String arg) {
		value = arg;
	}

    /**
     * 
     *      remove all text object from list 
     *       
     */
    public void clearTexts() {
        texts.clear();
    }

	public FullTextDefImpl() {
	}


	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			// Failures are rethrown unchecked as XmlUtilError.
			return m.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml()
	{
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}


	/**
	 * No checks are made, so an empty list or a null value passes.
	 */
	public void validate() throws ValidateException {

	}


	public void toXml(java.io.Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public FullTextDefImpl clone() throws java.lang.CloneNotSupportedException 
    {
        // The shallow super.clone would share the texts list with the original; autoClone is
        // applied over it for this class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, FullTextDefImpl.class);
        return (FullTextDefImpl) newObj;
        
    }

	public FullTextDefImpl(java.lang.String xml)
					throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");

		// Unmarshalling fills this instance, so texts already holds its empty list before parsed
		// elements are added.
		m.unmarshal(this, xml);
	}

    
    /**
     * 
     *      remove a text object from list 
     *       
     */
    public void removeText(Text v) 
    {
        // Removes only the first element equal to v; duplicates stay, and an absent element is
        // ignored.
        texts.remove(v);
    }



    /**
     * 
     *      add a text object to list 
     *       
     */
    public void addText(Text v) 
    {
        // Duplicates and null are accepted, and the order of addition is kept.
        texts.add(v);
    }

}
