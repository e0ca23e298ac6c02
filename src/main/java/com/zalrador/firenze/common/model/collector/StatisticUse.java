/*
 * Statistic usage model built from XML, empty, or directly from its event uses, optional report
 * use, name, display name, data type and count flag.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.StatisticUseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.ArrayList;

/**
 * The Class StatisticUse.
 */
public class StatisticUse extends StatisticUseImpl
{

    public StatisticUse(ArrayList eventUses, ReportUse reportUseOrNull, String unsafeName,
                        String displayName, String dataType, boolean isCount) {
        super();
        // Stores the caller's list itself, so later changes to that list show through here.
        this.eventUses = eventUses;
        this.reportUse = reportUseOrNull;
        this.name = unsafeName;
        this.displayName = displayName;
        this.dataType = dataType;
        this.isCount = isCount;
    }

	public StatisticUse(String xml) throws XmlUtilException {
		super(xml);
	}

    public StatisticUse() {
    }
}
