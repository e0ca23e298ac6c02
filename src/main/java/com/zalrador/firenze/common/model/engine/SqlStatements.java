/*
 * Collection of SQL statements. It derives its count from the list, validates every member, and
 * prints as its own XML.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.impl.SqlStatementsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Iterator;

public class SqlStatements extends SqlStatementsImpl {

    public SqlStatements() {
        super();
    }

    public SqlStatements(String xml) throws XmlUtilException {
        super(xml);
    }

    /**
     * Ignores its argument, because getCount always reports the size of the list and a value
     * passed here has no effect.
     */
    public void setCount(int c) {
    }

    public int getCount() {
        return sqlStatements.size();
    }

    /**
     * Validates the statements in list order and stops at the first one that throws. The cast
     * requires every entry to be a SqlStatement.
     */
    public void validate() throws ValidateException {
        Iterator i = getSqlStatement().iterator();
        while(i.hasNext()) {
            ((SqlStatement )i.next()).validate();
        }
    }

    public String toString() {
        return toXml();
    }
}
