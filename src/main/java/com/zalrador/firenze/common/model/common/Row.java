package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.RowImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

/**
 * This contains the information associated one row of data within the dataset
 */
public class Row extends RowImpl
{

	/**
	 * Constructor that creates an empty object
	 */
	public Row() { }

	/**
	 * Constructor that deserializes the object from XML
	 * @param xml The XML to deserialize the object from
	 * @throws XmlUtilException If there is an error during deserialization
	 */
	public Row( String xml )
		throws XmlUtilException
	{
		super( xml );
	}

	/**
	 * Constructor that creates the row from an array of Strings
	 * @param data The data for the row
	 */
	public Row( String[] data )
	{
		// Entries are added in array order, and a null array throws.
		for(int i = 0; i < data.length; i++ )
		{
			super.addData( data[i] );
		}
	}

}
