/*
 * Groups the row-selection parts of a collector, five object references and one boolean flag, and
 * converts them to and from XML. It uses the binder XmlBindUtilFactory returns for the collector
 * DTD and the collector model package. Each accessor reads or replaces one field, and a setter
 * keeps the caller's object itself. Every output method fetches the binder anew and wraps
 * XmlUtilException in the unchecked XmlUtilError, whereas the String constructor lets it escape.
 * Cloning takes Object.clone's field-by-field copy and then calls CloneUtil.autoClone with both
 * instances.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.AcceptMatch;
import com.zalrador.firenze.common.model.collector.Blocks;
import com.zalrador.firenze.common.model.collector.Duplicates;
import com.zalrador.firenze.common.model.collector.RowRange;
import com.zalrador.firenze.common.model.common.RejectMatch;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class DesiredRowsImpl implements IXmlable2, Cloneable{

   /**
    * RejectMatch is imported from the common model package, unlike the other part types here,
    * which come from the collector package.
    */
   protected RejectMatch rejectMatch;
	protected AcceptMatch acceptMatch;
	protected RowRange rowRange;
	/**
	 * This primitive flag is false after the no-argument constructor. Its accessor is named
	 * getAcceptMatchBeforeRowRange rather than isAcceptMatchBeforeRowRange, and callers must use
	 * that name.
	 */
	protected boolean acceptMatchBeforeRowRange;
	protected Duplicates duplicates;
	protected Blocks blocks;

	public DesiredRowsImpl(){
	}

	public void setRejectMatch(RejectMatch rejectMatch) {
		this.rejectMatch = rejectMatch;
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

	public void setDuplicates(Duplicates duplicates) {
		this.duplicates = duplicates;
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

	/**
	 * {@inheritDoc}
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXml(java.io.Writer)
	 */
	@Override
	public void toXml(Writer out) {
		try {
         XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         xbutil.marshal(out, this);
      }
      catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }

	}
	
	@Override
	public DesiredRowsImpl clone() throws CloneNotSupportedException {
	  // The cast holds because Object.clone keeps the runtime class, and autoClone receives the
	  // fixed DesiredRowsImpl class literal even for a subclass.
	  DesiredRowsImpl clone = (DesiredRowsImpl)super.clone();
	  CloneUtil.autoClone(this, clone, DesiredRowsImpl.class);
	  return clone;
	}

	public void setBlocks(Blocks blocks) {
		this.blocks = blocks;
	}

	public void setRowRange(RowRange rowRange) {
		this.rowRange = rowRange;
	}

	public boolean getAcceptMatchBeforeRowRange() {
		return acceptMatchBeforeRowRange;
	}

	public DesiredRowsImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException{
      // An XmlUtilException from the factory or from unmarshal leaves this constructor, so bad XML
      // never yields an instance.
      XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      xbutil.unmarshal(this,xml);
   }

	public void validate() throws ValidateException{
		
	}

	public RejectMatch getRejectMatch() {
		return rejectMatch;
	}

	public void setAcceptMatchBeforeRowRange(boolean acceptMatchBeforeRowRange) {
		this.acceptMatchBeforeRowRange = acceptMatchBeforeRowRange;
	}

	public RowRange getRowRange() {
		return rowRange;
	}

	public Blocks getBlocks() {
		return blocks;
	}

	public AcceptMatch getAcceptMatch() {
		return acceptMatch;
	}

	public void setAcceptMatch(AcceptMatch acceptMatch) {
		this.acceptMatch = acceptMatch;
	}

	public Duplicates getDuplicates() {
		return duplicates;
	}

}
