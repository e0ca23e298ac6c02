/*
 * Trace entry scoped either to a collection id or to a managed device, carrying a trace type and a
 * data string. The convenience constructors fill those through the inherited setters, and toXml
 * writes the element by hand instead of through a binder: optional CollectionId and ManagedDevice
 * attributes, a TraceType attribute that is always written, and the escaped data as the body. The
 * String form of toXml just collects the Writer form into a StringWriter.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.client.xml.StatisticsParser;
import com.zalrador.firenze.common.model.ss.impl.TraceImpl;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class Trace extends TraceImpl {
  public Trace() {
    super();
  }

  /**
   * Collection-scoped variant; the int id is boxed before storing, so toXml sees a non-null id and
   * writes the CollectionId attribute.
   */
  public Trace(int CollectionId, TraceType tt, String data) {
    this.setCollectionId(new Integer(CollectionId));
    this.setData(data);
    this.setTraceType(tt);
  }

  /**
   * Device-scoped variant; toXml writes ManagedDevice only when this name is not whitespace per
   * StringUtils.isWhiteSpace.
   */
  public Trace(String managedDevice, TraceType tt, String data) {
    this.setManagedDevice(managedDevice);
    this.setData(data);
    this.setTraceType(tt);
  }

  public Trace(String s) throws XmlUtilException {
    super(s);
  }

  public String toXml() {
    StringWriter sw = new StringWriter();
    toXml(sw);
    return sw.toString();
  }

  /**
   * Writes one Trace element to w. TraceType must be set before calling, since its toString is
   * called unconditionally; IOException from the writer is rethrown as an unchecked
   * RuntimeException.
   */
  public void toXml(Writer w) {
    try {
      w.write("<");
      w.write("Trace ");
      if (this.getCollectionId() != null)
        StatisticsParser.writeAttribute("CollectionId", this.getCollectionId().toString(), w);
      if (!StringUtils.isWhiteSpace(this.getManagedDevice()))
        StatisticsParser.writeAttribute("ManagedDevice", this.getManagedDevice(), w);
      StatisticsParser.writeAttribute("TraceType", this.getTraceType().toString(), w);
      w.write(">");
      // Data is passed through ParserUtils.escape before ArchivedRow.writeData emits it as the
      // element body.
      ArchivedRow.writeData(ParserUtils.escape(this.getData()), w);
      w.write("</");
      w.write("Trace");
      w.write(">");
    } catch (IOException e) {
      throw new RuntimeException("Error converting to xml.");
    }
  }

  /**
   * Manual check: prints a test string containing a control character and a non-ASCII character,
   * then the XML for a device-scoped ERROR trace holding it.
   */
  public static void main(String[] args) {
    Trace s = new Trace();
    String test = "asdfasdfasdfasdf\u0013\u0176x";
    System.out.println(test);
    s.setData(test);
    s.setTraceType(TraceType.ERROR);
    s.setManagedDevice("arm-1");
    System.out.println(s.toXml());
  }
}
