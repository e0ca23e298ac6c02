/*
 * Collector configuration identified by application and component. Its statistics are not stored
 * directly; every call merges them from all its data sources into one sorted Statistics. equals
 * compares the identifying fields, the nullable version, primary key and scalar name, and that
 * merged list. validate cascades to each DataSource and to any parameters.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.impl.CollectorPropertiesImpl;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.common.Statistics;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class CollectorProperties extends CollectorPropertiesImpl {

	/**
	 * Matches on application and component only, unlike equals, and throws if this object's
	 * application or component is null.
	 */
	public boolean equal(String application, String component) {
		return this.application.equals(application) && this.component.equals(component);
	}

	public CollectorProperties(String xml) throws XmlUtilException {
		super(xml);
	}

	public CollectorProperties() {
		super();
	}


	public boolean equals(Object o) {
		if (this==o) return true;
		if (o instanceof CollectorProperties) {
			CollectorProperties cps = (CollectorProperties)o;
			// application, component and collectionType are dereferenced directly, so they must be
			// non-null here; version, primaryKey and scalarName may be null on both sides.
			return application.equals(cps.application) &&
			component.equals(cps.component) &&
			collectionType.equals(cps.collectionType) &&
			(version!=null ? version.equals(cps.version) : cps.version==null) &&
			(primaryKey!=null ? primaryKey.equals(cps.primaryKey) : cps.primaryKey==null) &&
			(scalarName!=null ? scalarName.equals(cps.scalarName) : cps.scalarName==null) &&
			this.getStatistics().equals(cps.getStatistics());
		}
		else {
			return false;
		}
	}

	/**
	 * Builds a new container on every call, so adding to the result leaves the data sources
	 * unchanged.
	 */
	public Statistics getStatistics() {
		Statistics statistics = new Statistics();
		Vector v = new Vector();
		Iterator i = this.getDataSource().iterator();
		while(i.hasNext()) {
			DataSource item = (DataSource)i.next();
			Iterator j = item.getStatistics().getStatistic().iterator();
			while(j.hasNext()) v.add(j.next());
		}

		// Sorting by Statistic's natural ordering makes the merged list independent of data source
		// order, except for statistics that compare equal.
		Collections.sort(v);
		Iterator i1 = v.iterator();
		while(i1.hasNext()) {
			Statistic stat = (Statistic)i1.next();
			statistics.addStatistic(stat);
		}

		return statistics;
	}

	/**
	 * @see com.zalrador.firenze.common.model.collector.impl.CollectorPropertiesImpl#validate()
	 */
	public void validate() throws ValidateException {
		Iterator i = this.getDataSource().iterator();
		while(i.hasNext()) {
			DataSource item = (DataSource)i.next();
			item.validate();
		}
		// Parameters are optional, unlike the data source list, which is iterated without a null
		// check.
		if(getParameters()!=null) {
			Iterator i1 = this.getParameters().getParameter().iterator();
			while(i1.hasNext()) {
				Parameter item = (Parameter)i1.next();
				item.validate();
			}
		}
	}

	/**
	 * A collector counts as scalar when its primary key is blank by StringUtils.isWhiteSpace.
	 */
	public boolean isScalar() {
		return StringUtils.isWhiteSpace(this.getPrimaryKey());
	}


}
