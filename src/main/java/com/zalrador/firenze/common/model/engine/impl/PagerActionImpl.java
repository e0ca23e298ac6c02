/*
 * Holds one pager action's settings (name, host, port, pager number and maximum length) as plain
 * get/set fields, and converts them to and from XML. The conversion uses a binder that
 * XmlBindUtilFactory returns for the engine protocol DTD and model package. The String constructor
 * fills the fields by unmarshalling, and toXmlElement, toXml() and toXml(Writer) marshal the
 * current fields. On output, a checked XmlUtilException is rethrown wrapped in XmlUtilError, which
 * the methods need not declare, so it is unchecked.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class PagerActionImpl
    implements IXmlable2, Cloneable
{
    /**
     * Both int fields start at 0 until they are set or unmarshalled, and nothing here limits them
     * to a positive range.
     */
    protected int maxLength;
    protected String host;
    protected String pagerNumber;
    protected String name;
    protected int port;

    public void setMaxLength( int val )
    {
        maxLength = val;
    }

    public XmlElement toXmlElement()
    {
        try { XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
              return x.marshal( this );
        } catch ( XmlUtilException e ) { throw new XmlUtilError( e ); }
    }

    public void setName( String val )
    {
        name = val;
    }

    public String toXml()
    {
        try { XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
              // Marshals to an element tree first and then renders that tree as a string with
              // XmlPrint, whereas toXml(Writer) marshals straight to the writer.
              return XmlPrint.printXml( x.marshal( this ));
        } catch ( XmlUtilException e ) { throw new XmlUtilError( e ); }
    }

    public PagerActionImpl()
    {
    }

    public void toXml( Writer out )
    {
        try { XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
              x.marshal( out, this );
        } catch ( XmlUtilException e ) { throw new XmlUtilError( e ); }
    }

    public void setPagerNumber( String val )
    {
        pagerNumber = val;
    }

    public int getPort()
    {
        return port;
    }

    public int getMaxLength()
    {
        return maxLength;
    }

    public PagerActionImpl clone() throws CloneNotSupportedException
    {
        // Object.clone cannot throw here because the class implements Cloneable, and it returns a
        // shallow field copy. That copy is then passed to CloneUtil.autoClone along with the
        // source and this class.
        Object newObj = super.clone();
        CloneUtil.autoClone( this, newObj, PagerActionImpl.class );
        return (PagerActionImpl) newObj;
    }

    public String getName()
    {
        return name;
    }

    public void setHost( String val )
    {
        host = val;
    }

    public String getHost()
    {
        return host;
    }

    public PagerActionImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
        // Unlike the output methods, a binding failure here reaches the caller as the checked
        // XmlUtilException.
        x.unmarshal( this, xml );
    }

    /**
     * Empty, so any combination of values passes, including null strings and a port of 0.
     */
    public void validate() throws ValidateException
    {
    }

    public void setPort( int val )
    {
        port = val;
    }

    public String getPagerNumber()
    {
        return pagerNumber;
    }

}
