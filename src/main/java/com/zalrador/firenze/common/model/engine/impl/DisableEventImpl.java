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

/**
 * Request message for disabling an event. It carries id, comments, user, insertAt and duration,
 * and all of them are optional. Duration is a boxed Integer, so it can be null when it is not
 * given.
 */
public class DisableEventImpl implements IXmlable2, Cloneable {
	 protected String id;
	 protected String comments;
	 protected String user;
	 protected String insertAt;
	 protected Integer duration;
	   @Override
     public XmlElement toXmlElement() {
	      try {
	         XmlBindUtil m = XmlBindUtilFactory.getXutil(
	               "/engine/engine-protocol.dtd",
	               "com.zalrador.firenze.common.model.engine");
	         // The binder uses the engine protocol DTD and model package. A checked
	         // XmlUtilException comes out as XmlUtilError.
	         return m.marshal(this);
	      } catch (XmlUtilException e) {
	         throw new XmlUtilError(e);
	      }
	   }

	public String getId() {
		return id;
	}

	@Override
	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public DisableEventImpl() {
	}

	@Override
	public void toXml(Writer out) {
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
	    public DisableEventImpl clone() throws CloneNotSupportedException {
		   // After the shallow super.clone, autoClone copies the five fields declared on this
		   // class.
		   DisableEventImpl newObj = ((DisableEventImpl)super.clone());
		   CloneUtil.autoClone(this, newObj, DisableEventImpl.class);
		   return newObj;
	    }

	public void setId(String s) {
		this.id = s;
	}

	   /**
	    * Gets the value of the duration property.
	    * 
	    * @return
	    */
	   public Integer getDuration() {
	      return duration;
	   }

	   /**
	    * Sets the value of the duration property.
	    * 
	    * @param s
	    */
	   public void setDuration(Integer s) {
	      this.duration = s;
	   }

	   /**
	    * Gets the value of the comments property.
	    * 
	    * @return
	    */
	   public String getComments() {
	      return comments;
	   }

	   /**
	    * Sets the value of the comments property.
	    * 
	    * @param s
	    */
	   public void setComments(String s) {
	      this.comments = s;
	   }
	   
	   /**
	    * Gets the value of the user property.
	    * 
	    * @return
	    */
	   public String getUser() {
	      return user;
	   }

	   /**
	    * Sets the value of the user property.
	    * 
	    * @param s
	    */
	   public void setUser(String s) {
	      this.user = s;
	   }
	   
	   /**
	    * Gets the value of the insertAt property.
	    * 
	    * @return
	    */
	   public String getInsertAt() {
	      return insertAt;
	   }

	   /**
	    * Sets the value of the insertAt property.
	    * 
	    * @param s
	    */
	   public void setInsertAt(String s) {
	      this.insertAt = s;
	   }

		/**
		 * No checks are made, so a message with a null id still passes validation.
		 */
		@Override
		public void validate() throws ValidateException {
		}
		/**
		 * Populates the fields from XML. Any element that is missing leaves its field null.
		 */
		public DisableEventImpl(String xml) throws XmlUtilException {
		      XmlBindUtil m = XmlBindUtilFactory.getXutil(
		            "/engine/engine-protocol.dtd",
		            "com.zalrador.firenze.common.model.engine");
		      m.unmarshal(this, xml);
		   }

}
