/*
 * Holds a title and an array of names behind the IXmlable2 interface. Its XML is always the empty
 * string, validation does nothing, and it gives no XmlElement.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;

import java.io.IOException;
import java.io.Writer;

public class TitledXmlables implements IXmlable2 {
    private final String title;
    private final String[] xmlableNames;

    public TitledXmlables(String title, String[] xmlableNames) {
        this.title = title;
        this.xmlableNames = xmlableNames;
    }

    public String toXml() {
        return "";
    }

    public void toXml(Writer writer) {
        try {
            // Writes the empty XML, and an IOException is rethrown unchecked.
            writer.write(toXml());
        } catch (IOException e) {
            throw new RuntimeException("Error marshalling object.", e);
        }
    }

    public String getTitle() {
        return title;
    }

    public String[] getXmlableNames() {
        // Returns the stored array itself, so changes made by the caller show here.
        return xmlableNames;
    }

    public void validate() {
    }

    public XmlElement toXmlElement() {
        return null;
    }
}
