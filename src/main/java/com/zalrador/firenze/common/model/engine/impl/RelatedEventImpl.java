/*
 * Holds a name, a description and a list of where strings, and converts them to and from XML with
 * the engine protocol binder. addWhere, removeWhere, clearWheres and getWhere all act on one
 * ArrayList. The output methods rethrow binder failures as the unchecked XmlUtilError. The String
 * constructor fills the fields from XML and throws the checked XmlUtilException.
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
import java.util.ArrayList;

public class RelatedEventImpl
    implements IXmlable2, Cloneable
{
    /**
     * Initialized at declaration, before any constructor body runs, so it is non-null both for
     * unmarshalling and for the mutators. Duplicates are kept because ArrayList stores every added
     * string.
     */
    protected ArrayList< String > wheres = new ArrayList< String >();
    protected String description;
    protected String name;

    public RelatedEventImpl()
    {
    }

    public XmlElement toXmlElement()
    {
        try { XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
              return x.marshal( this );
        } catch ( XmlUtilException e ) { throw new XmlUtilError( e ); }
    }

    public void setDescription( String val )
    {
        description = val;
    }

    public void setName( String val )
    {
        name = val;
    }

    public String toXml()
    {
        try { XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
              // Builds the element tree and prints it with XmlPrint, whereas toXml(Writer)
              // marshals straight to the writer.
              return XmlPrint.printXml( x.marshal( this ));
        } catch ( XmlUtilException e ) { throw new XmlUtilError( e ); }
    }

    public void toXml( Writer out )
    {
        try { XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
              x.marshal( out, this );
        } catch ( XmlUtilException e ) { throw new XmlUtilError( e ); }
    }

    public void clearWheres()
    {
        wheres.clear();
    }

    public RelatedEventImpl clone() throws CloneNotSupportedException
    {
        // Starts from a field copy made by Object.clone, which is allowed because the class is
        // Cloneable, then passes it to CloneUtil.autoClone.
        Object newObj = super.clone();
        CloneUtil.autoClone( this, newObj, RelatedEventImpl.class );
        return (RelatedEventImpl) newObj;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public void removeWhere( String val )
    {
        // Removes only the first string equal to val: removing "a" from [a, b, a] leaves [b, a].
        // Nothing changes if no element matches.
        wheres.remove( val );
    }

    /**
     * Empty, so any name, description or where list passes, including nulls.
     */
    public void validate() throws ValidateException
    {
    }

    /**
     * Obtain the value of the Where element.
     * By using this "getter", you can obtain the List that backs this list.
     * Thus, to change the list, you simply make the changes directly to the returned list.
     *
     * @return List of Where element values.
     */
    public ArrayList< String > getWhere()
    {
        return wheres;
    }

    public void addWhere( String val )
    {
        wheres.add( val );
    }

    public RelatedEventImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil x = XmlBindUtilFactory.getXutil( "/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine" );
        x.unmarshal( this, xml );
    }

}
