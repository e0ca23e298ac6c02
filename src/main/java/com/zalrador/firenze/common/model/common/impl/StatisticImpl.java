/*
 * Describes one statistic column: name, display name and description, data type and subtype,
 * column number and size, truncation and derivative flags, a position, a statistics type, a
 * default value, and ordered lists of Transformation and RawColumns entries. Scalar fields use
 * plain getters and setters. The two lists change only through their add, remove and clear methods
 * or through the live list their getters return. All XML conversion goes through the binder for
 * the common-protocol DTD and this model package, either marshalling this object or unmarshalling
 * a string into a new one.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.RawColumns;
import com.zalrador.firenze.common.model.common.Transformation;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class StatisticImpl implements IXmlable2, Cloneable
{
	/**
	 * Both lists are created empty with each instance before any constructor body runs, so the
	 * string constructor's unmarshal starts from empty lists.
	 */
	protected java.util.ArrayList<Transformation> transformations = 
		new java.util.ArrayList<Transformation>();
	protected String dataSubType;
	/**
	 * Named with a double s as it stands; its accessors are getRawColumns, addRawColumns,
	 * removeRawColumns and clearRawColumnss.
	 */
	protected java.util.ArrayList<RawColumns> rawColumnss = new java.util.ArrayList<RawColumns>();
	protected String description;
	protected String dataType;
	/**
	 * The int fields default to 0 and the boolean fields to false, so a value never set or absent
	 * from the XML reads back as 0 or false rather than as missing.
	 */
	protected int columnSize;
	protected boolean truncate;
	protected String position;
	protected String name;
	protected boolean computeDerivative;
	protected String statisticsType;
	/**
	 * The trailing underscore is needed because default is a reserved word in Java; its accessors
	 * are getDefault and setDefault.
	 */
	protected String default_;
	protected String displayName;
	protected int columnNumber;
	public void setComputeDerivative(boolean computeDerivative)
	{
		this.computeDerivative = computeDerivative;
	}
	public String getDefault()
	{
		return this.default_;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public boolean getTruncate()
	{
		return this.truncate;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setTruncate(boolean truncate)
	{
		this.truncate = truncate;
	}
	public String getDisplayName()
	{
		return this.displayName;
	}
	public void clearRawColumnss()
	{
		rawColumnss.clear();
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
	public void setStatisticsType(String statisticsType)
	{
		this.statisticsType = statisticsType;
	}
	public StatisticImpl clone() throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		// super.clone leaves the copy pointing at the same two ArrayLists as the original;
		// CloneUtil.autoClone then runs on the copy with StatisticImpl.class as the type.
		CloneUtil.autoClone(this, newObj, StatisticImpl.class);
		return((StatisticImpl)newObj);
	}
	public void setDefault(String default_)
	{
		this.default_ = default_;
	}
	public void clearTransformations()
	{
		this.transformations.clear();
	}
	public String getDataSubType()
	{
		return this.dataSubType;
	}
	public void validate()
		throws ValidateException
	{
	}
	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}
	public int getColumnNumber()
	{
		return this.columnNumber;
	}
	public void addTransformation(Transformation transformation)
	{
		// Appends at the end, keeping insertion order; ArrayList accepts duplicates, so the same
		// transformation can appear twice.
		this.transformations.add(transformation);
	}
	public int getColumnSize()
	{
		return this.columnSize;
	}
	/**
	 * Returns the live list, not a copy; edits through it change what later marshalling writes.
	 */
	public java.util.ArrayList<Transformation> getTransformation()
	{return transformations;}
	/**
	 * ArrayList.remove(Object) removes only the first element equal by equals, so one call on a
	 * transformation added twice leaves one copy.
	 */
	public void removeTransformation(Transformation transformation)
	{this.transformations.remove(transformation);}
	public String getStatisticsType()
	{
		return this.statisticsType;
	}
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
	public StatisticImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
		// Fills scalar fields and lists from the XML in place; a binding failure propagates as
		// XmlUtilException.
		bindUtil.unmarshal(this, xml);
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
	public void addRawColumns(RawColumns rawColumns)
	{
		this.rawColumnss.add(rawColumns);
	}
	public StatisticImpl()
	{
	}
	public void setPosition(String position)
	{
		this.position = position;
	}
	public void setColumnNumber(int columnNumber)
	{
		this.columnNumber = columnNumber;
	}
	public String getPosition()
	{
		return this.position;
	}
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
	public String getName()
	{
		return this.name;
	}
	public String getDescription()
	{
		return this.description;
	}
	public boolean getComputeDerivative()
	{
		return this.computeDerivative;
	}
	public void setDataSubType(String dataSubType)
	{
		this.dataSubType = dataSubType;
	}
	/**
	 * Same rule as removeTransformation: only the first equal entry goes, and no match leaves the
	 * list unchanged.
	 */
	public void removeRawColumns(RawColumns rawColumns)
	{this.rawColumnss.remove(rawColumns);}
	public String getDataType()
	{
		return this.dataType;
	}
	public void setColumnSize(int columnSize)
	{
		this.columnSize = columnSize;
	}
	/**
	 * Returns the rawColumnss list itself, so callers share it with this object.
	 */
	public java.util.ArrayList<RawColumns> getRawColumns()
	{return rawColumnss;}
}
