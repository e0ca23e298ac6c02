/*
 * Renders a JFreeChart into a Batik SVG DOM and streams it to a file as UTF-8 with CSS style
 * attributes, then logs the elapsed milliseconds to the activity log. A static initializer looks
 * up the Batik version class once and caches the SVG DOM implementation, which every later render
 * uses to create its document.
 */
package com.zalrador.firenze.webui.controller.reports.charts;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashMap;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.jfree.chart.JFreeChart;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

public class SvgOutputUtil implements ISvgOutputGenerator {
    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();


    /**
     * Shared by all instances; it stays null when Batik's version class is not on the classpath.
     */
    private static DOMImplementation domImpl;

    static {
        // Get a DOMImplementation
        try {

            // Class.forName never returns null, so this test passes whenever the class loads; a
            // missing class lands in the catch block instead.
            if (Class.forName("org.apache.batik.Version") != null) {
                domImpl = SVGDOMImplementation.getDOMImplementation();
            }
        } catch (ClassNotFoundException e) {
            domImpl = null;
        }

    }

    @Override
    public void saveChartAsSvg(File outputFile, String filename, HashMap reportParams, JFreeChart ch, Double width, Double height) throws FirenzeException {
        long startTime = System.currentTimeMillis();

        boolean useCSS = true; // we want to use CSS style attributes

        SVGGraphics2D svgGenerator = generateSvg(ch, width, height);

        // Finally, stream out SVG to the output file
        Writer out = null;
        try {
            // The writer is closed inside the try block and again in finally; a second close of
            // this writer has no effect, and the close in finally covers the paths where streaming
            // throws.
            out = new OutputStreamWriter(new FileOutputStream(outputFile), "UTF-8");
            svgGenerator.stream(out, useCSS);
            out.close();
        } catch (UnsupportedEncodingException e) {
            throw new FirenzeException("Unable to generate SVG", e);
        } catch (FileNotFoundException e) {
            throw new FirenzeException("Unable to generate SVG", e);
        } catch (SVGGraphics2DIOException e) {
            throw new FirenzeException("Unable to generate SVG", e);
        } catch (IOException e) {
            throw new FirenzeException("Unable to generate SVG", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // A close failure is only logged, so it does not replace an exception already
                    // being thrown.
                    logErr.log("Unable to close SVG output: " + e);
                }
            }
        }

        long endTime = System.currentTimeMillis();
        logActivity.log("Generate SVG time: " + (endTime - startTime));
    }

    private SVGGraphics2D generateSvg(JFreeChart ch, double width, double height) {
        // Create an instance of org.w3c.dom.Document
        Document document = domImpl.createDocument("http://www.w3.org/2000/svg", "svg", null);

        // Create an instance of the SVG Generator
        SVGGraphics2D svgGenerator = new SVGGraphics2D(document);

        // The chart is drawn from the origin at the requested size, which becomes the SVG drawing
        // area.
        ch.draw(svgGenerator, new Rectangle2D.Double(0, 0, width, height));
        return svgGenerator;
    }


}
