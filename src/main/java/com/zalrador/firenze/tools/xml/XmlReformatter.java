/*
 * Rewrites XML files into one uniform layout by binding each document to objects with XmlBindUtil,
 * marshalling those objects back to an XmlElement and printing it with XmlPrint, with each
 * attribute on its own line. The original file is first renamed to a backup path, and the
 * reformatted text is then written under the original name. One instance is built per DTD and
 * reused for many files, as main does for every .xml file in the collectors config directory.
 */
package com.zalrador.firenze.tools.xml;

import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.net.URL;

public class XmlReformatter {
    URL dtd;
    String result;
    XmlBindUtil xutil;
    XmlPrint print = new XmlPrint();

    public XmlReformatter(URL dtd, String defaultPackage) throws XmlUtilException {
        this.dtd = dtd;
        xutil = new XmlBindUtil(dtd);
        xutil.setDefaultPackage(defaultPackage);
        xutil.setValidating(false);
        xutil.getCommon().setThrowExceptionOnError(false);
        print.setPrintAttributesOnNewLine(true);
    }

    /**
     * Unmarshalling comes before the rename, so a file that fails to load is left untouched; once
     * the rename is done, a failure while marshalling or writing leaves the content only at the
     * backup path.
     */
    public void parse(File input, File backup) throws Exception {
        Object obj = xutil.unmarshal(input.toURL());
        
        // create a backup
        if (!input.renameTo(backup)) {
            // Nothing is written when the rename fails, so the input stays as it was.
            throw new Exception("Could not rename " + input + " to " + backup);
        }
        
        XmlElement element = xutil.marshal(obj);
        FileWriter writer = new FileWriter(input);
        print.print(writer, element);
        writer.close();
    }

	public static void main(String[] args) throws Exception {
	    File dir = new File(new URL("file:/" + FirenzeUtils.getDevHome() + "/Collectors/config/").getFile());
	    URL dtd = FirenzeUtils.getDtdUrl("/collectors/Collector.dtd");
        XmlReformatter reformatter = new XmlReformatter(dtd, "com.zalrador.firenze.common.model.collector");
        
	    File[] files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".xml");
            }
	    });
	    
	    for (int i = 0; i < files.length; ++i) {
	        File backup = new File(files[i].getAbsolutePath() + ".bak");
	        reformatter.parse(files[i], backup);
	    }

	    
	}

	public static void doSingleFile() throws Exception {
	    File input = new File(new URL("file:/" + FirenzeUtils.getDevHome() + "/Collectors/config/Apache_ExtendedStatus.xml").getFile());
	    URL dtd = FirenzeUtils.getDtdUrl("/collectors/Collector.dtd");
        XmlReformatter reformatter = new XmlReformatter(dtd, "com.zalrador.firenze.common.model.collector");
        
        File backup = new File(input.getAbsolutePath() + ".bak");
        
	    reformatter.parse(input, backup); 
	}	

}
