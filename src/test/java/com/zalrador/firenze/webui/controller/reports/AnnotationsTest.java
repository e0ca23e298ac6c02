package com.zalrador.firenze.webui.controller.reports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.webui.AnnotationConfig;
import com.zalrador.firenze.common.xml.ParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

/**
 * The annotation config of a time chart, as the graph element carries it, through the report stylesheet and
 * JspGenerator.annotateHtml. The include of annotations.jsp needs a JSP engine, which the tests do not have.
 */
public class AnnotationsTest {

    /** The report page for one graph element carrying the config, as XmlGenerator transforms it. */
    private static String reportHtml(AnnotationConfig config) throws Exception {
        String xml = "<report><graph name=\"cpu\" type=\"png\" width=\"500\" heigth=\"300\" AnnotationConfig=\""
                + ParserUtils.escape(config.toXml()) + "\" entity=\"" + ParserUtils.escape(String.valueOf(config.getEntity()))
                + "\"/></report>";
        Transformer transformer = TransformerFactory.newInstance().newTransformer(
                new StreamSource(new File("src/main/webapp/styles/xhtmlReports.xsl")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
        return out.toString("ISO-8859-1");
    }

    private static AnnotationConfig config(String entity) {
        AnnotationConfig config = new AnnotationConfig();
        config.setGraphName("cpu");
        config.setWidth(450);
        config.setXOrigin(20);
        config.setYOrigin(40);
        config.setStartMs(1000000000000L);
        config.setEndMs(1000086400000L);
        config.setEntity(entity);
        return config;
    }

    /** The hidden div holds the config on one line; a config with no entity leaves the chart without annotations. */
    @Test
    public void configWithoutEntityLeavesChartWithoutAnnotations() throws Exception {
        String html = reportHtml(config(""));
        assertTrue(html, html.contains("id=\"Annotatecpu\""));
        String annotated = JspGenerator.annotateHtml(html);
        assertFalse(annotated, annotated.contains("Annotatecpu"));
        assertTrue(annotated, annotated.contains("src=\"cpu.png\""));
    }

    /** A chart without config gets no hidden div. */
    @Test
    public void chartWithoutConfigHasNoHiddenDiv() throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer(
                new StreamSource(new File("src/main/webapp/styles/xhtmlReports.xsl")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transformer.transform(new StreamSource(new StringReader(
                "<report><graph name=\"cpu\" type=\"png\" width=\"500\" heigth=\"300\"/></report>")), new StreamResult(out));
        assertFalse(out.toString(), out.toString().contains("Annotate"));
    }
}
