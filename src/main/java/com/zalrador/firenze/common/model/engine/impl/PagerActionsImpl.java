/*
 * Holds a list of PagerAction entries plus a separate count, and converts the whole set to and
 * from XML with the engine protocol binder. The helper methods and getPagerAction act on the same
 * ArrayList. The count field is stored on its own: no list method reads or updates it, so it
 * matches the list size only if callers set it that way. Output failures surface as the unchecked
 * XmlUtilError, while the String constructor throws the checked XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.PagerAction;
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

public class PagerActionsImpl
    implements IXmlable2, Cloneable
{
    /**
     * The field initializer runs before any constructor body, so the list is never null when
     * unmarshalling fills it or when add and remove are called.
     */
    protected ArrayList< PagerAction > pagerActions = new ArrayList< PagerAction >();
    protected int count;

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

    public int getCount()
    {
        return count;
    }

    public void removePagerAction( PagerAction val )
    {
        // ArrayList.remove(Object) drops only the first element equal to val and does nothing if
        // none matches. Its boolean result is discarded, so callers cannot tell whether anything
        // was removed.
        pagerActions.remove( val );
    }

    public void toXml( Writer out )
    {
        try { XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
              x.marshal( out, this );
        } catch ( XmlUtilException e ) { throw new XmlUtilError( e ); }
    }

    /**
     * Obtain the value of the PagerAction element.
     * By using this "getter", you can obtain the List that backs this list.
     * Thus, to change the list, you simply make the changes directly to the returned list.
     *
     * @return List of PagerAction element values.
     */
    public ArrayList< PagerAction > getPagerAction()
    {
        return pagerActions;
    }

    public PagerActionsImpl clone() throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        CloneUtil.autoClone( this, newObj, PagerActionsImpl.class );
        return (PagerActionsImpl) newObj;
    }

    public void clearPagerActions()
    {
        // Leaves count unchanged, so after clearing a list of three entries, getCount still
        // returns whatever value was last set.
        pagerActions.clear();
    }

    public PagerActionsImpl()
    {
    }

    public void addPagerAction( PagerAction val )
    {
        pagerActions.add( val );
    }

    public void validate() throws ValidateException
    {
    }

    /**
     * Builds the object from an XML string; a binding failure propagates as the checked
     * XmlUtilException rather than being wrapped.
     */
    public PagerActionsImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
        x.unmarshal( this, xml );
    }

    public void setCount( int val )
    {
        count = val;
    }

}
