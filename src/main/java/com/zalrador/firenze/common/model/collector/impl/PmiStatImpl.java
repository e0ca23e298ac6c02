package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.PmiTypeBoundedRange;
import com.zalrador.firenze.common.model.collector.PmiTypeCount;
import com.zalrador.firenze.common.model.collector.PmiTypeRange;
import com.zalrador.firenze.common.model.collector.PmiTypeTime;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

/**
 * Collector model element for one stat: id, name, default, a fail flag and four optional type
 * children.
 */
public class PmiStatImpl implements IXmlable2, Cloneable  {
    
 
/**
 * The strings stay null until set or unmarshalled.
 */
protected String statId;
protected String statName;
protected String defaultValue;
/**
 * A primitive, so it reads false unless set.
 */
protected boolean failIfNotFound;


/**
 * Four separate type slots; nothing here enforces that only one of them is set.
 */
protected PmiTypeTime pmiTypeTime;

protected PmiTypeCount pmiTypeCount;

protected PmiTypeRange pmiTypeRange;

protected PmiTypeBoundedRange pmiTypeBoundedRange;

    public String getStatId() {
		return statId;
	}



	/**
	 * The binder is looked up per call; marshalling errors become the unchecked XmlUtilError.
	 */
	public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }



    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


	    

	   
    public PmiStatImpl() {

    }



  
	    
    public void setPmiTypeBoundedRange(PmiTypeBoundedRange pmiTypeBoundedRange) {
        this.pmiTypeBoundedRange = pmiTypeBoundedRange;
    }




   /**
     * Gets the pmiTypeBoundedRange attribute of this element.  
     */
    public PmiTypeBoundedRange getPmiTypeBoundedRange() {
      
        return pmiTypeBoundedRange;
    }


	    
    
	
    /**
     * Sets the statName attribute of this element.
     *
     * @param   statName the new statName.
     */
    public void setStatName(String statName) {
        this.statName = statName;
    }




    public void toXml(final Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }



    /**
     * Fills every field from XML; binding failures throw the checked XmlUtilException.
     */
    public PmiStatImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        xutil.unmarshal(this, xml);
    }


    @Override
    public PmiStatImpl clone() throws CloneNotSupportedException {
        // super.clone copies the child references; autoClone then runs with both objects, so the
        // order must stay.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, PmiStatImpl.class);

        return (PmiStatImpl) newObj;
    }

	
	/**
	 * Gets the failIfNotFound attribute of this element.
	 */
    public boolean getFailIfNotFound() {
		return failIfNotFound;
	}

	
    /**
     * Sets the statId attribute of this element.
     *
     * @param   statId the new statId.
     */
    public void setStatId(String statId) {
        this.statId = statId;
    }


		
    
    /**
     * Sets the pmiTypeTime attribute of this element.
     *
     * @param   pmiTypeTime the new pmiTypeTime.
     */
    public void setPmiTypeTime(PmiTypeTime pmiTypeTime) {
        this.pmiTypeTime = pmiTypeTime;
    }




	
    /**
     * Sets the defaultValue attribute of this element.
     *
     * @param   defaultValue the new defaultValue.
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }


	
	/**
	 * Gets the statName attribute of this element.
	 */
    public String getStatName() {
		return statName;
	}



    /**
     * Gets the pmiTypeTime attribute of this element.  
     */
    public PmiTypeTime getPmiTypeTime() {
      
        return pmiTypeTime;
    }


    /**
     * Gets the pmiTypeCount attribute of this element.  
     */
    public PmiTypeCount getPmiTypeCount() {
      
        return pmiTypeCount;
    }


    /**
     * Gets the pmiTypeRange attribute of this element.  
     */
    public PmiTypeRange getPmiTypeRange() {
      
        return pmiTypeRange;
    }




    /**
     * Accepts every state, including all four type children null or several set.
     */
    public void validate() throws ValidateException {

    }



    /**
     * Sets the failIfNotFound attribute of this element.
     *
     * @param   failIfNotFound the new failIfNotFound.
     */
    public void setFailIfNotFound(boolean failIfNotFound) {
        this.failIfNotFound = failIfNotFound;
    }


	
	/**
	 * Gets the defaultValue attribute of this element.
	 */
    public String getDefaultValue() {
		return defaultValue;
	}


    /**
     * Sets the pmiTypeRange attribute of this element.
     *
     * @param   pmiTypeRange the new pmiTypeRange.
     */
    public void setPmiTypeRange(PmiTypeRange pmiTypeRange) {
        this.pmiTypeRange = pmiTypeRange;
    }


    /**
     * Sets the pmiTypeCount attribute of this element.
     *
     * @param   pmiTypeCount the new pmiTypeCount.
     */
    public void setPmiTypeCount(PmiTypeCount pmiTypeCount) {
        this.pmiTypeCount = pmiTypeCount;
    }

}
