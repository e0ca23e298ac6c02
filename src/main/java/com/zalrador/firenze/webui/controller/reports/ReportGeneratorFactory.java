package com.zalrador.firenze.webui.controller.reports;

/**
 *
 * Provides a factory for generators to create reports both in JSP and XML format
 *
 */
public class ReportGeneratorFactory {

    public static String XML_TYPE = "Xml";
    public static String JSP_TYPE = "Jsp";

    /**
     * Generators are created lazily and reused, so each instance is shared by every caller.
     */
    private static JspGenerator jspGenerator = null;
    private static XmlGenerator xmlGenerator = null;

    private ReportGeneratorFactory() {
    }

    /**
     * Return an IReportGenerator object according to the type parameter
     * @param type the type of generator to return
     */
    public static IReportGenerator getReportGenerator(String type) {
        // Types match case-sensitively, e.g. "Xml" and "Jsp"; any other value, including null,
        // throws IllegalArgumentException.
        if (XML_TYPE.equals(type)) {
            if (xmlGenerator == null) {
                xmlGenerator = new XmlGenerator();
            }
            return xmlGenerator;
        } else if (JSP_TYPE.equals(type)) {
            if (jspGenerator == null) {
                // The JSP type is always served by LiveJspGenerator.
                jspGenerator =  new LiveJspGenerator();
            }
            return jspGenerator;
        } else {
            throw new IllegalArgumentException("Type not recognized: " + type);
        }
    }

}
