/*
 * Carries four strings, a current and a new version, a location and a URL location, and converts
 * itself to and from XML of the common protocol DTD. Unlike the factory-based classes beside it,
 * each XML method and the parsing constructor build a fresh XmlBindUtil from
 * FirenzeUtils.getDtdUrl. Each then sets the model package as default before marshalling or
 * unmarshalling. Binding failures in the writers surface as unchecked XmlUtilError, while the
 * constructor lets XmlUtilException through to its caller. The class does not implement Cloneable.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class ComponentFileImpl
   implements IXmlable2 {
   protected String currentVersion;
   protected String newVersion;
   protected String location;
   protected String urlLocation;

   public String getCurrentVersion() {
     return this.currentVersion;
   }
   /**
    * The default package is set between creating the binder and unmarshalling, in the same order
    * used by every writer below, so reading and writing use the same settings.
    */
   public ComponentFileImpl(String xml) throws XmlUtilException { XmlBindUtil m = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
     m.setDefaultPackage("com.zalrador.firenze.common.model.common");
     m.unmarshal(this, xml); }


   public String getNewVersion() {
     return this.newVersion;
   }


   /**
    * A new binder is built on every call rather than reused, so each serialisation repeats the DTD
    * lookup.
    */
   public XmlElement toXmlElement() {
     try {
       XmlBindUtil m = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
       m.setDefaultPackage("com.zalrador.firenze.common.model.common");
       return m.marshal(this);
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }



   public String toXml() {
     try {
       XmlBindUtil m = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
       m.setDefaultPackage("com.zalrador.firenze.common.model.common");
       return XmlPrint.printXml(m.marshal(this));
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }


   public String getUrlLocation() {
     return this.urlLocation;
   }


   /**
    * No checks are made, so this never throws and every field may still be null.
    */
   public void validate() throws ValidateException {}


   public void setNewVersion(String s) { this.newVersion = s; }


   public String getLocation() {
     return this.location;
   }


   /**
    * Streams the marshalled form to out instead of building a string as toXml() does.
    */
   public void toXml(Writer out) {
     try {
       XmlBindUtil m = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
       m.setDefaultPackage("com.zalrador.firenze.common.model.common");
       m.marshal(out, this);
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }


   public ComponentFileImpl() {}


   public void setLocation(String s) { this.location = s; }


   public void setCurrentVersion(String s) { this.currentVersion = s; }

   public void setUrlLocation(String s) { this.urlLocation = s; }
}
