/*
 * Holds one dashboard row, a name and an ordered list of widgets, and converts it to and from XML
 * through the dashboard DTD binding used by the rest of this package. Widgets are managed through
 * add, remove and clear or come from unmarshalling in the string constructor, and each output
 * method marshals the row as it stands at call time.
 */
package com.zalrador.firenze.webui.model.dashboard.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;
import com.zalrador.firenze.webui.model.dashboard.Widget;

import java.io.Writer;
import java.util.ArrayList;

public class WidgetRowImpl implements IXmlable2, Cloneable {
    protected String name;
    /**
     * Initialized empty so a new row accepts widgets at once; widgets keep insertion order and the
     * same widget can be added twice.
     */
    protected ArrayList<Widget> widgets = new ArrayList<Widget>();

    /**
     * Removes only the first widget equal to v by equals; if none matches, nothing changes.
     */
    public void removeWidget(Widget v) {
        widgets.remove(v);
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void validate() throws ValidateException {
    }

    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setName(String s) {
        this.name = s;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
            m.marshal(out, this);
            return;
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public WidgetRowImpl clone() throws CloneNotSupportedException {
        // super.clone leaves the copy pointing at this row's widgets list until autoClone is
        // applied.
        WidgetRowImpl that = (WidgetRowImpl) super.clone();
        CloneUtil.autoClone(this, that, WidgetRowImpl.class);
        return that;
    }

    public WidgetRowImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
        m.unmarshal(this, xml);
    }

    public void clearWidgets() {
        widgets.clear();
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the backing list, so changes made through it alter this row and its next XML output.
     */
    public ArrayList<Widget> getWidget() {
        return widgets;
    }

    public WidgetRowImpl() {
    }

    public void addWidget(Widget v) {
        widgets.add(v);
    }
}
