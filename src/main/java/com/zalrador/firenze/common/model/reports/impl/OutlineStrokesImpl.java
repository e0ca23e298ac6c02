/*
 * Keeps an ordered, editable list of ChartStroke entries and reads and writes it as XML under the
 * Reports DTD. Every conversion obtains its binder from XmlBindUtilFactory with the same DTD path
 * and reports model package. The String constructor unmarshals into this object, and the three
 * output methods marshal it and turn binder failures into XmlUtilError. The add, remove and clear
 * methods and the getter all work on the one list the field holds, so edits made through the
 * getter are marshalled too.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.ChartStroke;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class OutlineStrokesImpl implements IXmlable2, Cloneable {

    /**
     * Initialised at declaration, before the XML constructor's body runs, so unmarshal has a
     * non-null, empty list to fill.
     */
    protected ArrayList<ChartStroke> chartStrokes = new ArrayList<ChartStroke>();

    public OutlineStrokesImpl() {
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            return bindUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Builds an instance straight from an XML string; binder failures propagate as the checked
     * XmlUtilException.
     */
    public OutlineStrokesImpl(String xml) throws XmlUtilException {
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
        bindUtil.unmarshal(this, xml);
    }

    /**
     * Hands out the live list rather than a copy; clearing it here empties this object too.
     */
    public ArrayList<ChartStroke> getChartStroke() {
        return chartStrokes;
    }

    public void clearChartStrokes() {
        chartStrokes.clear();
    }

    /**
     * No duplicate or null check; the same stroke added twice appears twice in the XML.
     */
    public void addChartStroke(ChartStroke chartStroke) {
        chartStrokes.add(chartStroke);
    }

    public String toXml() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            return XmlPrint.printXml(bindUtil.marshal(this));
        } catch (XmlUtilException e) {
            // XmlUtilException is checked and toXml declares nothing, so it is rethrown inside
            // XmlUtilError.
            throw new XmlUtilError(e);
        }
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            bindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Object.clone leaves chartStrokes pointing at the original's list; autoClone receives the
     * source, the copy and this class before the copy is returned.
     */
    @Override
    public OutlineStrokesImpl clone() throws java.lang.CloneNotSupportedException {
        OutlineStrokesImpl clone;
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, OutlineStrokesImpl.class);
        clone = (OutlineStrokesImpl) newObj;
        return clone;
    }

    public void removeChartStroke(ChartStroke chartStroke) {
        // Removes only the first equal element; absent or repeated strokes leave the rest of the
        // list as it was.
        chartStrokes.remove(chartStroke);
    }

    /**
     * Has an empty body: every state is accepted.
     */
    public void validate() throws ValidateException {
    }

}
