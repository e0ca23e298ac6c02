/*
 * Holds an ordered list of column name strings plus a separate count, and converts itself to and
 * from XML described by the common protocol DTD. Each XML path asks XmlBindUtilFactory for a
 * binder keyed by that DTD path and the model package, then marshals or unmarshals this object.
 * Binding errors in the writers are rethrown as unchecked XmlUtilError, while the parsing
 * constructor lets XmlUtilException through. The count is never derived from the list, so callers
 * that change the columns must set it themselves if they rely on it.
 */
package com.zalrador.firenze.common.model.common.impl;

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

public class ColumnsImpl implements IXmlable2, Cloneable {
   /**
    * Duplicates and nulls are accepted and insertion order is kept; getColumn hands out this same
    * list, so edits made through it change this object.
    */
   protected ArrayList<String> columns = new ArrayList<String>();

   /**
    * Independent of columns.size(): adding three columns to a new instance still leaves count at 0
    * until setCount is called.
    */
   protected int count;

   public void addColumn(String v) { this.columns.add(v); }


   public XmlElement toXmlElement() {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       return m.marshal(this);
     } catch (XmlUtilException e) {
       // XmlUtilError needs no throws clause here, so callers get no checked exception from
       // serialisation.
       throw new XmlUtilError(e);
     }
   }



   public String toXml() {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       return XmlPrint.printXml(m.marshal(this));
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }



   public void clearColumns() {
     this.columns.clear();
   }
   /**
    * Field initialisers run before this body, so the columns list already exists, empty, when
    * unmarshal fills the object.
    */
   public ColumnsImpl(String xml) throws XmlUtilException { XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");m.unmarshal(this, xml); }


   public ColumnsImpl() {}


   public int getCount() {
     return this.count;
   }



   public void toXml(Writer out) {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       m.marshal(out, this);
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }


   @Override
   public ColumnsImpl clone() throws CloneNotSupportedException {
     // Object.clone makes a shallow copy, so newObj first refers to the same columns list as this;
     // CloneUtil.autoClone then receives source, copy and class.
     Object newObj = super.clone();
     CloneUtil.autoClone(this, newObj, ColumnsImpl.class);
     return (ColumnsImpl)newObj;
   }
   public ArrayList<String> getColumn() { return this.columns; }


   /**
    * Because the parameter is a String, this calls ArrayList.remove(Object): only the first equal
    * entry is removed, and an absent value leaves the list unchanged.
    */
   public void removeColumn(String v) { this.columns.remove(v); }


   public void validate() throws ValidateException {}

   public void setCount(int s) { this.count = s; }
}
