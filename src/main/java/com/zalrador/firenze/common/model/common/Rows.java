package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.RowsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.ArrayList;

/**
 * This contains the rows of data within the dataset
 */
public class Rows extends RowsImpl
{

	/**
	 * Constructor that creates an empty object
	 */
	public Rows() { }

	/**
	 * Constructor that deserializes the object from a String
	 * @param xml The XML to deserialize the object from
	 * @throws XmlUtilException If there is an error during deserialization
	 */
	public Rows( String xml )
		throws XmlUtilException
	{
		super( xml );
	}

	/**
	 * Initialize a Rows object with one row
	 * @param row The one initial row
	 */
	public Rows( Row row )
	{
		// The row is added as given.
		addRow( row );
	}

	/**
	 * Does nothing; This means that the count will always be derived from the
	 * list of rows and not from the count parameter
	 * @param s The integer value to discard
	 */
	public void setCount( int s ) { }

	/**
	 * Used to get the count from the stored arraylist instead of the count parameter
	 * @return The number of rows in the stored list
	 */
	public int getCount()
	{
		// The size of the list, not the stored count field, is the source of truth.
		return rows.size();
	}

	/**
	 * An accessor method to override the base method of the same name
	 * @param v The new ArrayList value
	 */
	public void setRows(ArrayList v)
	{
		// The given list is stored as is, so later changes to it by the caller show through this
		// object.
		rows = v;
	}
}
