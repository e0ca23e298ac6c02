/*
 * Groups a QueryParameters reference, a list of QueryHandler objects, a list of Query objects and
 * an int count, and converts the group to and from XML under the Reports DTD. The binder comes
 * from XmlBindUtilFactory. Both lists are edited in place through add, remove and clear methods
 * and handed out live by their getters. The count is an independent field: adding or removing
 * queries or handlers never changes it, and setCount never compares it with either list's size.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.Query;
import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class QueriesImpl implements IXmlable2, Cloneable {

    /**
     * Not initialised; stays null until setQueryParameters or unmarshalling sets it.
     */
    protected QueryParameters queryParameters;

    /**
     * Both lists are created at declaration, before the XML constructor's body, so unmarshal
     * always has empty lists to append to.
     */
    protected ArrayList<QueryHandler> queryHandlers = new ArrayList<QueryHandler>();

    protected ArrayList<Query> querys = new ArrayList<Query>();

    /**
     * Defaults to 0 and is kept apart from querys.size(): after three addQuery calls getCount
     * still returns 0 unless setCount is called.
     */
    protected int count;

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            return bindUtil.marshal(this);
        } catch (XmlUtilException e) {
            // The checked XmlUtilException is rethrown as XmlUtilError here and in both toXml
            // methods.
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            return XmlPrint.printXml(bindUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public int getCount() {
        return count;
    }

    public void setQueryParameters(QueryParameters value) {
        queryParameters = value;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            bindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * After super.clone the copy shares both ArrayLists and the queryParameters object with the
     * original; autoClone is then given the source, the copy and this class.
     */
    @Override
    public QueriesImpl clone() throws java.lang.CloneNotSupportedException {
        QueriesImpl clone;
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, QueriesImpl.class);
        clone = (QueriesImpl) newObj;
        return clone;
    }

    /**
     * Appends without checking for null or duplicates.
     */
    public void addQueryHandler(QueryHandler queryHandler) {
        queryHandlers.add(queryHandler);
    }

    public void clearQuerys() {
        querys.clear();
    }

    /**
     * Fills parameters, handlers, queries and count from the XML string; failures propagate as
     * XmlUtilException.
     */
    public QueriesImpl(String xml) throws XmlUtilException {
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
        bindUtil.unmarshal(this, xml);
    }

    public QueryParameters getQueryParameters() {
        return queryParameters;
    }

    /**
     * Returns the live list of queries, not a copy; edits through it are marshalled later.
     */
    public ArrayList<Query> getQuery() {
        return querys;
    }

    public QueriesImpl() {
    }

    /**
     * Removes only the first equal Query and leaves count unchanged.
     */
    public void removeQuery(Query query) {
        querys.remove(query);
    }

    public void addQuery(Query query) {
        querys.add(query);
    }

    /**
     * No range check, so negative values are stored as given.
     */
    public void setCount(int value) {
        count = value;
    }

    public ArrayList<QueryHandler> getQueryHandler() {
        return queryHandlers;
    }

    public void clearQueryHandlers() {
        queryHandlers.clear();
    }

    /**
     * Removes only the first handler equal to the argument; does nothing when none matches.
     */
    public void removeQueryHandler(QueryHandler queryHandler) {
        queryHandlers.remove(queryHandler);
    }

    /**
     * Empty body, so a count that disagrees with the list sizes is not reported.
     */
    public void validate() throws ValidateException {
    }

}
