/*
 * Embeds the report stylesheet in the output. It locates the CSS resource through WebuiUtils,
 * reads the whole file into a string and writes it as CDATA inside a Stylesheet element.
 */
package com.zalrador.firenze.webui.controller.reports.jelly;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.net.URL;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

public class StylesheetTag extends TagSupport
{
    public static final String XHTML_SHEET = "/styles/reportstyles.css";

    public void doTag(XMLOutput output) throws MissingAttributeException, JellyTagException 
    {
        URL url = WebuiUtils.getUrl(XHTML_SHEET);
        try
        {            
            output.startElement("Stylesheet");
            // url.getFile() yields only the path part of the URL, so the read works when the
            // resource resolves to a file on disk. A null URL or an unreadable file surfaces as
            // the JellyTagException below.
            String file = FirenzeFileIO.fileToString(new File(url.getFile()));
            output.writeCDATA(file);
            output.endElement("Stylesheet");
        }
        catch (Exception e)
        {
            throw new JellyTagException("Unable to write stylesheet", e);
        }
    }
}
