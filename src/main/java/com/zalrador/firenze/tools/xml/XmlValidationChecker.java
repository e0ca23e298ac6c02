/*
 * Checks one XML document against a DTD with a validating SaxBuilder, whose default DTD URL is the
 * one passed to the constructor. parse returns whether the build succeeded and stores a one-line
 * VALID or INVALID report in result, which getResult reads back; before the first parse, result is
 * null.
 */
package com.zalrador.firenze.tools.xml;

import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.SaxBuilder;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.net.URL;

public class XmlValidationChecker {
    URL dtd;
    String result;

    public XmlValidationChecker(URL dtd) {
        this.dtd = dtd;
    }

    public boolean parse(URL input) {
        SaxBuilder builder = new SaxBuilder();
        builder.setValidating(true);
        builder.setDefaultDtdUrl(dtd);
        
        boolean valid = false;
        // Only XmlUtilException becomes an INVALID report; any other exception passes out of parse
        // and leaves result unchanged.
        try {
            builder.build(input);
            result = "VALID: " + input.toExternalForm() + "  dtd: " + dtd.toExternalForm();
            valid = true;
        }
        catch (XmlUtilException ex) {
            result = "INVALID: " + input.toExternalForm() + "  dtd: " + dtd.toExternalForm()
                    + "\n         " + ex.getMessage();
        }
        return valid;
    }

    public String getResult() {
        return result;
    }

	public static void main(String[] args) throws Exception {
	    URL input = new URL("file:/" + FirenzeUtils.getDevHome() + "/Collectors/config/Apache_ExtendedStatus.xml");
	    URL dtd = FirenzeUtils.getDtdUrl("/collectors/Collector.dtd");
        
        XmlValidationChecker checker = new XmlValidationChecker(dtd);
        checker.parse(input);
        System.out.println(checker.getResult());
    }
}
