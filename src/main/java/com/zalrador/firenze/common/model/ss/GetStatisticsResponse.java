/*
 * Statistics response that can copy its rows into a two-dimensional string array.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.common.Row;
import com.zalrador.firenze.common.model.ss.impl.GetStatisticsResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Iterator;

public class GetStatisticsResponse extends GetStatisticsResponseImpl
{
	public GetStatisticsResponse()
	{
		
	}
	
	public GetStatisticsResponse(String xml) throws XmlUtilException
	{
		super(xml);
	}

	public String[][] toMatrix()
	{
		// The array is sized rows by columns. A row with fewer data than columns leaves nulls in
		// its trailing cells.
		String[][] result = new String[getRows().getRow().size()][getColumns().getColumn().size()];

		int i = 0;
		for(Iterator iter = getRows().getRow().iterator(); iter.hasNext(); ++i)
		{
			Row row = (Row) iter.next();
			int j = 0;
			// A row with more data than there are columns runs past the array and throws
			// ArrayIndexOutOfBoundsException.
			for(Iterator jiter = row.getData().iterator(); jiter.hasNext(); ++j)
			{
				String datum = (String)jiter.next();
				result[i][j] = datum;
			}
		}
		
		return result;
	}
}
