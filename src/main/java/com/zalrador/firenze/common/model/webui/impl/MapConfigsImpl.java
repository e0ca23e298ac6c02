/*
 * Holds a list of map configurations together with a separate count. The whole collection is
 * converted to and from XML through a binder built for the webui DTD and the model.webui package.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.MapConfig;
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

public class MapConfigsImpl implements IXmlable2, Cloneable {
    protected ArrayList<MapConfig> mapConfigs = new ArrayList<MapConfig>();
    /**
     * Stored apart from the list. addMapConfig, removeMapConfig and clearMapConfigs leave it
     * unchanged, so it matches mapConfigs.size() only if callers keep it in step through setCount.
     */
    protected int count;

    @Override
	public XmlElement toXmlElement() {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return _binder.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
	public String toXml() {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return XmlPrint.printXml(_binder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void clearMapConfigs() {
        this.mapConfigs.clear();
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public void toXml(Writer out) {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            _binder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Returns the live list, not a copy, so edits by the caller change what this object marshals.
     */
    public ArrayList<MapConfig> getMapConfig() {
        return this.mapConfigs;
    }

    /**
     * super.clone leaves the copy sharing this object's list. Any deeper copying is left to
     * CloneUtil.autoClone.
     */
    @Override
	public MapConfigsImpl clone() throws CloneNotSupportedException {
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj, MapConfigsImpl.class);
        return (MapConfigsImpl)obj;
    }

    public MapConfigsImpl() {
    }

    @Override
	public void validate() throws ValidateException {
    }

    /**
     * Removes only the first entry equal to item. An item that is not in the list is ignored.
     */
    public void removeMapConfig(MapConfig item) {
        this.mapConfigs.remove(item);
    }

    /**
     * The list initializer has already run when unmarshal is called, so the binder finds a
     * non-null empty list and count starting at 0.
     */
    public MapConfigsImpl(String xml) throws XmlUtilException {
        XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        _binder.unmarshal(this, xml);
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void addMapConfig(MapConfig item) {
        this.mapConfigs.add(item);
    }
}
