/*
 * Statistics request with two extra fields held only in this object, a collection id and a
 * registration flag, and a getProperties that creates its properties on demand.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.ss.impl.GetStatisticsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetStatistics extends GetStatisticsImpl
{
	private Integer collectionId;
	/**
	 * False until setIsRegistration is called.
	 */
	private boolean isRegistration = false;

	public GetStatistics()
	{
	}
	
	public GetStatistics(String xml) throws XmlUtilException
	{
		super(xml);
	}
	
	public FirenzeProperties getProperties()
	{
		// On first access an empty FirenzeProperties is created and stored, so callers can add to
		// it without a null check.
		if (super.getProperties() == null)
		{
			super.setProperties(new FirenzeProperties());
		}
		
		return super.getProperties();
	}
	
	public void setIsRegistration(boolean b)
	{
		isRegistration = b;
	}
	
	public boolean isRegistration()
	{
		return isRegistration;
	}
	
	public Integer getCollectionId()
	{
		return collectionId;
	}
	
	public void setCollectionId(Integer i)
	{
		collectionId = i;
	}
}
