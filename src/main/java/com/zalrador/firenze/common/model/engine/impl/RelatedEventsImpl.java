/*
 * Holds a list of RelatedEvent objects and an independent count, and converts the whole set to and
 * from XML with the engine protocol binder. addRelatedEvent, removeRelatedEvent,
 * clearRelatedEvents and getRelatedEvent all act on one shared ArrayList, so a change made through
 * any of them is seen by the others. Output methods wrap binder failures in the unchecked
 * XmlUtilError, while the String constructor throws the checked XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.RelatedEvent;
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

public class RelatedEventsImpl
    implements IXmlable2, Cloneable
{
    /**
     * Changed here only by setCount, since the list methods never touch it. For example, adding
     * three events to a new object still leaves count at 0.
     */
    protected int count;
    protected ArrayList< RelatedEvent > relatedEvents = new ArrayList< RelatedEvent >();

    public void clearRelatedEvents()
    {
        relatedEvents.clear();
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

    public RelatedEventsImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
        // The list already exists before this call because field initializers run ahead of the
        // constructor body.
        x.unmarshal( this, xml );
    }

    public void removeRelatedEvent( RelatedEvent val )
    {
        // Uses equals to find the first matching event and removes only that one; if nothing
        // matches, the list is left as it is.
        relatedEvents.remove( val );
    }

    public int getCount()
    {
        return count;
    }

    public void toXml( Writer out )
    {
        try { XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
              x.marshal( out, this );
        } catch ( XmlUtilException e ) { throw new XmlUtilError( e ); }
    }

    public void addRelatedEvent( RelatedEvent val )
    {
        relatedEvents.add( val );
    }

    public RelatedEventsImpl clone() throws CloneNotSupportedException
    {
        // Makes a shallow Object.clone copy, then passes it to CloneUtil.autoClone with this class
        // as the type argument.
        Object newObj = super.clone();
        CloneUtil.autoClone( this, newObj, RelatedEventsImpl.class );
        return (RelatedEventsImpl) newObj;
    }

    /**
     * No checks, so an empty list or any count passes.
     */
    public void validate() throws ValidateException
    {
    }

    public RelatedEventsImpl()
    {
    }

    /**
     * Obtain the value of the RelatedEvent element.
     * By using this "getter", you can obtain the List that backs this list.
     * Thus, to change the list, you simply make the changes directly to the returned list.
     *
     * @return List of RelatedEvent element values.
     */
    public ArrayList< RelatedEvent > getRelatedEvent()
    {
        return relatedEvents;
    }

    public void setCount( int val )
    {
        count = val;
    }

}
