package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.IRequest;
import com.zalrador.firenze.common.model.IResponse;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.impl.TransactionImpl;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.IOException;
import java.io.Writer;

/**
 * Class Transaction which extends TransactionImpl 
 *	This class adds a level of laziness to the TransactionImpl class
 *	so request/response are instantiated lazily.
 */
public class Transaction extends TransactionImpl {

	private String protocolDtd;
	private String defaultModelPkg;
	private String xml;
	/**
	 * Set only by the no-arg constructor or after the first instantiate call; while false, the
	 * stored xml is the state.
	 */
	boolean instantiated = false;

	/**
	 * Constructor
	 */
	public Transaction() {
		this.instantiated = true;
	}
	
	public Transaction(String xml, String protocolDtd, String defaultModelPkg) throws XmlUtilException {
		this.protocolDtd = protocolDtd;
		this.defaultModelPkg = defaultModelPkg;
		this.xml = xml;
		
	}
	/**
	 * Unmarshals the stored xml into this object once; a parse failure still marks it
	 * instantiated, leaving fields unset rather than retrying.
	 */
	private void instantiate(){
		if (!this.instantiated) {
			// Marked first, so the setters that unmarshal calls do not parse again.
			this.instantiated = true;
			//unmarshall the stored xml on first access
			try {
				XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl(protocolDtd));
				binder.setDefaultPackage(this.defaultModelPkg);
				binder.unmarshal(this, this.xml);
			}
			catch(XmlUtilException ex) {
				// parse errors are ignored
			}
		}

	}
	
	/**
	 * Return an xml element for the object
	 */
	public XmlElement toXmlElement() {
		// Instantiates first, so a lazily built transaction yields an element from the parsed fields.
		this.instantiate();
		try {
			XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl(protocolDtd));
			binder.setDefaultPackage(this.defaultModelPkg);
			return binder.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Return a xml string representing the object
	 */
	public String toXml() {
		// Until some getter forces parsing, the stored text is returned as is, avoiding a parse
		// and reformat round trip.
		if (!this.instantiated) {
			return this.xml;
		}
		else {
			this.instantiate();
			//marshall the transaction back to a string
			try {
				XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl(protocolDtd));
				binder.setDefaultPackage(this.defaultModelPkg);
				return XmlPrint.printXml(binder.marshal(this));
			} catch (XmlUtilException e) {
				throw new XmlUtilError(e);
			}
		}
	}

	public void toXml(Writer out) {
		// Write failures are swallowed here, so a caller gets no sign of partial output.
		if (!this.instantiated) {
			//write the original xml unchanged
			try {
				out.write(this.xml);
			}
			catch (IOException ex) {
				
			}
		}
		else {
			this.instantiate();
			//marshall the transaction back to a writer
			try {
				XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl(protocolDtd));
				binder.setDefaultPackage(this.defaultModelPkg);
				binder.marshal(out, this);
			} catch (XmlUtilException e) {
				throw new XmlUtilError(e);
			}
		}
	}


	/**
	 * Setters instantiate first, so a later getter does not unmarshal the stored xml over values
	 * set here.
	 */
	public void setResponse(IResponse response) {
		this.instantiate();
		super.setResponse(response);
	}

	/**
	 * Each getter parses the stored xml on first use before reading the field.
	 */
	public IRequest getRequest() {
		this.instantiate();
		return super.getRequest();
	}

	public String getLatency() {
		this.instantiate();
		return super.getLatency();
	}

	public void validate() throws ValidateException {
		this.instantiate();
		super.validate();
	}

	public void setLatency(String latency) {
		this.instantiate();
		super.setLatency(latency);
	}

	public void setRequest(IRequest request) {
		this.instantiate();
		super.setRequest(request);
	}

	public IResponse getResponse() {
		this.instantiate();
		return super.getResponse();
	}

}
