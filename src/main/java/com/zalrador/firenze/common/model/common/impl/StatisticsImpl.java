/*
 * Groups Statistic entries in an ordered list next to a separately stored count, and converts the
 * whole group to and from XML through the binder for the common-protocol DTD and this model
 * package. Entries are added, removed and cleared through dedicated methods or through the live
 * list from getStatistic. The count moves only through setCount or unmarshalling; none of the list
 * methods touch it.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class StatisticsImpl implements IXmlable2, Cloneable
{
	/**
	 * Stored independently of the list: addStatistic, removeStatistic and clearStatistics leave it
	 * unchanged, so a caller that wants it to match the list size must call setCount. Example:
	 * after three addStatistic calls on a new instance, getCount still returns 0.
	 */
	protected int count;
	/**
	 * Created empty with each instance before any constructor body, so unmarshalling starts from
	 * an empty list.
	 */
	protected java.util.ArrayList<Statistic> statistics = new java.util.ArrayList<Statistic>();
	public XmlElement toXmlElement()
	{
		try
		{
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return(bindUtil.marshal(this));
		}
		catch(XmlUtilException e)
		{
			throw(new XmlUtilError(e));
		}
	}
	public String toXml()
	{
		try
		{
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return(XmlPrint.printXml(bindUtil.marshal(this)));
		}
		catch(XmlUtilException e)
		{
			throw(new XmlUtilError(e));
		}
	}
	/**
	 * Removes only the first element equal to the argument by equals; no match leaves the list
	 * unchanged.
	 */
	public void removeStatistic(Statistic statistic)
	{this.statistics.remove(statistic);}
	public int getCount()
	{
		return this.count;
	}
	public StatisticsImpl()
	{
	}
	public void toXml(Writer out)
	{
		try
		{
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			bindUtil.marshal(out, this);
		}
		catch(XmlUtilException e)
		{
			throw(new XmlUtilError(e));
		}
	}
	public StatisticsImpl clone() throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		// super.clone copies count by value and the statistics reference as is, so both objects
		// first share one ArrayList; CloneUtil.autoClone then processes the copy.
		CloneUtil.autoClone(this, newObj, StatisticsImpl.class);
		return((StatisticsImpl)newObj);
	}
	/**
	 * Returns the live list, not a copy, so changes through it reach later marshalling.
	 */
	public java.util.ArrayList<Statistic> getStatistic()
	{return statistics;}
	public void validate()
		throws ValidateException
	{
	}
	public void clearStatistics()
	{
		statistics.clear();
	}
	public StatisticsImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
		// Unmarshals the XML into this fresh object, setting count and the list from it; errors
		// propagate as XmlUtilException.
		bindUtil.unmarshal(this, xml);
	}
	public void setCount(int count)
	{
		this.count = count;
	}
	public void addStatistic(Statistic statistic)
	{
		this.statistics.add(statistic);
	}
}
