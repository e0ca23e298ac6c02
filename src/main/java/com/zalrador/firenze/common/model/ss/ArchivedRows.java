/*
 * Writes a list of archived rows as one ArchivedRows element whose Count attribute is the list
 * size. Each row then writes its own element followed by a newline.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.client.xml.StatisticsParser;
import com.zalrador.firenze.common.utils.FirenzeConstants;

import java.io.IOException;
import java.io.StringWriter;

public class ArchivedRows
	extends com.zalrador.firenze.common.model.ss.impl.ArchivedRowsImpl {

    public String toXml() {
        StringWriter writer = new StringWriter();
        toXml(writer);
        return writer.toString();
    }
    
	/**
	 * An IOException from the writer is replaced by a RuntimeException with a fixed message.
	 */
	public void toXml(java.io.Writer writer) {
	   	try{
	  		writer.write("<");
	  		writer.write("ArchivedRows ");
	  		// Count comes from the same list that is iterated below, so it matches the number of
	  		// rows written.
	  		StatisticsParser.writeAttribute("Count", getArchivedRow().size()+"", writer);		
	  		// The opening tag is left open for the rows and the closing tag that follow.
	  		writer.write(">" + FirenzeConstants.NEWLINE);	  		
	  		java.util.Iterator iterator = getArchivedRow().iterator();
	  		while(iterator.hasNext()){
	  			ArchivedRow item = (ArchivedRow)iterator.next();
	  			item.toXml(writer);
	  		}
	  		writer.write("</ArchivedRows>" + FirenzeConstants.NEWLINE);
	  	} catch (IOException e) {
            throw new RuntimeException("Error converting to xml.");
        }   
	}
}
