/*
 * Response carrying collector properties with their statistics, plus a helper that splits the
 * comma-separated primary key into column names.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.ss.impl.GetCollectorPropertiesResponseImpl;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetCollectorPropertiesResponse extends GetCollectorPropertiesResponseImpl
{
	public static final String PRIMARY_KEY_DELIMITER = ",";

	public GetCollectorPropertiesResponse()
	{

	}

	public GetCollectorPropertiesResponse(CollectorProperties cp)
	{
		// Both fields come from cp, so cp must not be null.
		setCollectorProperties(cp);
		setStatistics(cp.getStatistics());
	}

	public GetCollectorPropertiesResponse(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public String[] getPrimaryKeyColumns()
	{
		String pk = getCollectorProperties().getPrimaryKey();
		// A whitespace-only key gives an empty array. Otherwise "id,host" gives {"id", "host"},
		// and spaces around names are kept because split does not trim.
		return StringUtils.isWhiteSpace(pk) ? new String[0] : pk.split(PRIMARY_KEY_DELIMITER);
	}
}
