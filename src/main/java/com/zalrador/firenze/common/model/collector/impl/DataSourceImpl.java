/*
 * Holds the parts of one data source definition as plain references and converts the whole object
 * to and from XML. It does this through the binder that XmlBindUtilFactory returns for the
 * collector DTD and the collector model package. Every getter and setter only reads or replaces
 * one field, and a setter stores the caller's object itself, so later changes to a passed-in part
 * are visible here. The String constructor fills a fresh instance from XML text and lets
 * XmlUtilException escape. The three output methods wrap that exception in the unchecked
 * XmlUtilError. Cloning copies the object with Object.clone, then passes both instances and this
 * class literal to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Delimiter;
import com.zalrador.firenze.common.model.collector.DesiredRows;
import com.zalrador.firenze.common.model.collector.EndMatch;
import com.zalrador.firenze.common.model.collector.HeaderDef;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.RowDef;
import com.zalrador.firenze.common.model.collector.StartMatch;
import com.zalrador.firenze.common.model.collector.Transverse;
import com.zalrador.firenze.common.model.common.Statistics;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class DataSourceImpl implements IXmlable2, Cloneable{

   /**
    * All eleven fields are null after the no-argument constructor and stay null until something
    * assigns them; no method here checks for null.
    */
   protected String name;
	protected String description;
	protected Statistics statistics;
	protected Input input;
	protected StartMatch startMatch;
	protected Delimiter delimiter;
	protected RowDef rowDef;
	protected HeaderDef headerDef;
	protected Transverse transverse;
	protected DesiredRows desiredRows;
	protected EndMatch endMatch;

	public DataSourceImpl(){
	   
	}

	public EndMatch getEndMatch() {
		return endMatch;
	}

	public DesiredRows getDesiredRows() {
		return desiredRows;
	}

	public void setStatistics(Statistics statistics) {
		this.statistics = statistics;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public HeaderDef getHeaderDef() {
		return headerDef;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * {@inheritDoc}
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXml(java.io.Writer)
	 */
	@Override
	public void toXml(Writer out){
      // The binder is looked up on every call, and a failure from the factory or from marshal is
      // rethrown as XmlUtilError wrapping the caught exception.
      try {
         XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         xbutil.marshal(out, this);
      } catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
	}
	
	@Override
	public DataSourceImpl clone() throws CloneNotSupportedException {
	  // Object.clone returns an instance of the runtime class with every field copied by
	  // reference, so the cast also holds for subclasses; autoClone then receives the fixed
	  // DataSourceImpl class rather than getClass().
	  DataSourceImpl clone = (DataSourceImpl)super.clone();
	  CloneUtil.autoClone(this, clone, DataSourceImpl.class);
	  return clone;
	}

	public DataSourceImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException{
      // Unmarshals into this instance while it is still being constructed; if XmlUtilException
      // propagates, the caller gets no object.
      XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      xbutil.unmarshal(this,xml);
   }

	public void validate() throws ValidateException{
		
	}

	public Delimiter getDelimiter() {
		return delimiter;
	}

	public void setInput(Input input) {
		this.input = input;
	}

	public void setEndMatch(EndMatch endMatch) {
		this.endMatch = endMatch;
	}

	public RowDef getRowDef() {
		return rowDef;
	}

	@Override
	public XmlElement toXmlElement() {
		try {
         XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         return xbutil.marshal(this);
      }
      catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
	}

	@Override
	public String toXml() {
		try {
         XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         XmlElement xel = xbutil.marshal(this);
         return XmlPrint.printXml(xel);
      }
      catch (XmlUtilException e) {
         throw new XmlUtilError(e);
	   }
	}

	public void setDelimiter(Delimiter delimiter) {
		this.delimiter = delimiter;
	}

	public void setRowDef(RowDef rowDef) {
		this.rowDef = rowDef;
	}

	public Statistics getStatistics() {
		return statistics;
	}

	public void setTransverse(Transverse transverse) {
		this.transverse = transverse;
	}

	public String getName() {
		return name;
	}

	public void setHeaderDef(HeaderDef headerDef) {
		this.headerDef = headerDef;
	}

	public String getDescription() {
		return description;
	}

	public void setDesiredRows(DesiredRows desiredRows) {
		this.desiredRows = desiredRows;
	}

	public StartMatch getStartMatch() {
		return startMatch;
	}

	public Input getInput() {
		return input;
	}

	public Transverse getTransverse() {
		return transverse;
	}

	public void setStartMatch(StartMatch startMatch) {
		this.startMatch = startMatch;
	}

}
