/*
 * Pairs a result string with a ResultSetTable object and converts them to and from XML using the
 * engine protocol binder. Callers either build it with the setters and then call one of the toXml
 * variants, or construct it from an XML string and read the fields back. The output methods wrap
 * binder failures in the unchecked XmlUtilError, while the String constructor lets
 * XmlUtilException through.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.ResultSetTable;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class PublishResultSetResponseImpl
    implements IXmlable2, Cloneable
{
    protected String result;
    /**
     * Held by reference: the setter stores the passed table and the getter returns that same
     * object, so changes made through either are shared.
     */
    protected ResultSetTable resultSetTable;

    public ResultSetTable getResultSetTable()
    {
        return resultSetTable;
    }

    public XmlElement toXmlElement()
    {
        try { XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
              return x.marshal( this );
        } catch ( XmlUtilException e ) { throw new XmlUtilError( e ); }
    }

    public String toXml()
    {
        try { XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
              return XmlPrint.printXml( x.marshal( this ));
        } catch ( XmlUtilException e ) { throw new XmlUtilError( e ); }
    }

    public void setResult( String val )
    {
        result = val;
    }

    public PublishResultSetResponseImpl()
    {
    }

    /**
     * Performs no checks, so a null result or a null table is accepted.
     */
    public void validate() throws ValidateException
    {
    }

    public void setResultSetTable( ResultSetTable val )
    {
        resultSetTable = val;
    }

    public String getResult()
    {
        return result;
    }

    public void toXml( Writer out )
    {
        try { XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
              x.marshal( out, this );
        } catch ( XmlUtilException e ) { throw new XmlUtilError( e ); }
    }

    public PublishResultSetResponseImpl clone() throws CloneNotSupportedException
    {
        // Object.clone copies field references only. The copy and the source are then handed to
        // CloneUtil.autoClone together with this class.
        Object newObj = super.clone();
        CloneUtil.autoClone( this, newObj, PublishResultSetResponseImpl.class );
        return (PublishResultSetResponseImpl) newObj;
    }

    public PublishResultSetResponseImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
        // Fills result and resultSetTable from the XML string; a binding failure propagates as the
        // checked XmlUtilException.
        x.unmarshal( this, xml );
    }

}
