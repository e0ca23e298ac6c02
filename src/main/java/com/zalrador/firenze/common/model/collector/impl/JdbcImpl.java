/*
 * Groups the database-specific collector settings, with one optional part each for SQL Server,
 * MySQL, Oracle and an SQL transaction. These are moved to and from XML through the binder for
 * Collector.dtd and the collector model package. Nothing here stops more than one part being set
 * at once, and each starts null.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.MySQL;
import com.zalrador.firenze.common.model.collector.Oracle;
import com.zalrador.firenze.common.model.collector.SQLServer;
import com.zalrador.firenze.common.model.collector.SQLTransaction;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class JdbcImpl implements IXmlable2, Cloneable
{
    protected SQLServer sQLServer;
    protected SQLTransaction sQLTransaction;
    protected MySQL mySQL;
    protected Oracle oracle;

    public SQLTransaction getSQLTransaction() {
        return this.sQLTransaction;
    }

    /**
     * Returns the tree from the binder. An XmlUtilException is rethrown inside XmlUtilError, which
     * is unchecked because the method declares no throws clause.
     */
    public XmlElement toXmlElement() {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return binder.marshal(this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(binder.marshal(this));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setSQLTransaction(final SQLTransaction sQLTransaction) {
        this.sQLTransaction = sQLTransaction;
    }

    public void toXml(final Writer out) {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            binder.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public JdbcImpl clone() throws CloneNotSupportedException {
        // Object.clone shares the four part references between copy and original, and any deeper
        // copying is left to CloneUtil.autoClone.
        final Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, JdbcImpl.class);
        return (JdbcImpl)newObj;
    }

    public void setOracle(final Oracle oracle) {
        this.oracle = oracle;
    }

    public MySQL getMySQL() {
        return this.mySQL;
    }

    /**
     * Parses xml into this instance and lets XmlUtilException escape as a checked exception,
     * unlike the marshalling methods.
     */
    public JdbcImpl(final String xml) throws XmlUtilException {
        final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        binder.unmarshal(this, xml);
    }

    public JdbcImpl() {
    }

    public void validate() throws ValidateException {
    }

    public Oracle getOracle() {
        return this.oracle;
    }

    public void setMySQL(final MySQL mySQL) {
        this.mySQL = mySQL;
    }

    public SQLServer getSQLServer() {
        return this.sQLServer;
    }

    /**
     * Stores the reference without copying, so null clears the SQL Server part.
     */
    public void setSQLServer(final SQLServer sQLServer) {
        this.sQLServer = sQLServer;
    }
}
