package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.impl.StatisticsImpl;
import com.zalrador.firenze.common.rdb.ColumnInfo;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Statistics extends StatisticsImpl {
	/** Comma-separated names of the statistics that form the primary key; not part of the XML. */
	private String primaryKeys;

	public Statistics() {
	}

	public Statistics(String xml) throws XmlUtilException {
		super(xml);
	}

	public String getPrimaryKeys() {
		return primaryKeys;
	}

	public void setPrimaryKeys(String primaryKeys) {
		this.primaryKeys = primaryKeys;
	}

	/**
	 * @return the statistic with the given name, or null if there is none
	 */
	public Statistic getStatistic(String name) {
		for (int i = 0; i < statistics.size(); i++) {
			if (name.equals(statistics.get(i).getName())) {
				return statistics.get(i);
			}
		}
		return null;
	}

	public ColumnInfo[] toColumns() throws FirenzeException {
		ColumnInfo[] columns = new ColumnInfo[statistics.size()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = statistics.get(i).toColumn();
		}
		return columns;
	}
}
