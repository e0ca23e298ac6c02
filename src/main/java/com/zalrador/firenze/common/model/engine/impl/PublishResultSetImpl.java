/*
 * Carries two strings, a value and a session id, with plain accessors and conversion to and from
 * XML through the engine protocol binder. The String constructor fills both fields by
 * unmarshalling, and the three output methods marshal them. Output failures are rethrown as the
 * unchecked XmlUtilError.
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

public class PublishResultSetImpl
    implements IXmlable2, Cloneable
{
    protected String value;
    protected String sessionId;

    /**
     * Both fields start null, and unmarshalling sets them from the given XML. A binding failure
     * escapes as the checked XmlUtilException.
     */
    public PublishResultSetImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
        x.unmarshal( this, xml );
    }
    public PublishResultSetImpl()
    {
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
              // Renders the marshalled element tree through XmlPrint, whereas toXml(Writer)
              // marshals directly to the stream without building a string.
              return XmlPrint.printXml( x.marshal( this ));
        } catch ( XmlUtilException e ) { throw new XmlUtilError( e ); }
    }

    public void setSessionId( String val )
    {
        sessionId = val;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue( String val )
    {
        value = val;
    }

    /**
     * Checks nothing, so a null value or a null session id passes.
     */
    public void validate() throws ValidateException
    {
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void toXml( Writer out )
    {
        try { XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
              x.marshal( out, this );
        } catch ( XmlUtilException e ) { throw new XmlUtilError( e ); }
    }

    public PublishResultSetImpl clone() throws CloneNotSupportedException
    {
        // Takes a shallow copy through Object.clone, which the Cloneable marker permits, then
        // passes it to CloneUtil.autoClone with this class as the type argument.
        Object newObj = super.clone();
        CloneUtil.autoClone( this, newObj, PublishResultSetImpl.class );
        return (PublishResultSetImpl) newObj;
    }

}
