/*
 * Holds the settings of one web UI map, including its parent, its level and a list of icon
 * configurations, and converts them to and from XML. Each conversion builds a binder for the
 * /webui/webui.dtd schema and the model.webui package and passes it this instance, so reading and
 * writing use the same mapping. The String constructor fills a new object from XML, and toXml,
 * toXml(Writer) and toXmlElement write it back out, rethrowing any XmlUtilException as
 * XmlUtilError.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.IconConfig;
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

public class MapConfigImpl implements IXmlable2, Cloneable {
    // The binder leaves an empty Level out of the file, so a top map reads back with this value.
    protected String level = "";
    protected boolean addTitle;
    protected String iconFile;
    /**
     * Width and height are kept as text and are never parsed here, so any string, including null,
     * is stored as given.
     */
    protected String fileWidth;
    protected String description;
    protected String fileHeight;
    protected String iconType;
    protected String viewName;
    protected String name;
    /**
     * Created along with the object, so add, clear and remove never meet null. Field initializers
     * run before a constructor body, so the XML constructor's unmarshal also starts from this
     * empty list.
     */
    protected ArrayList<IconConfig> iconConfigs = new ArrayList<IconConfig>();
    protected String parent;

    public void setIconFile(String value) {
        this.iconFile = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getIconType() {
        return this.iconType;
    }

    public boolean getAddTitle() {
        return this.addTitle;
    }

    /**
     * Streams the XML to the caller's writer. The checked XmlUtilException is wrapped in
     * XmlUtilError, which has to be unchecked because this method declares no throws clause.
     */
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
     * super.clone copies every field shallowly, so the copy starts out pointing at this object's
     * icon list. Any further copying is left to CloneUtil.autoClone. Because the class implements
     * Cloneable, super.clone itself does not throw.
     */
    @Override
	public MapConfigImpl clone() throws CloneNotSupportedException {
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj, MapConfigImpl.class);
        return (MapConfigImpl)obj;
    }

    public void setLevel(String value) {
        this.level = value;
    }

    public String getParent() {
        return this.parent;
    }

    public void setParent(String value) {
        this.parent = value;
    }

    public void setFileHeight(String value) {
        this.fileHeight = value;
    }

    /**
     * Checks nothing, so every state passes and it never throws.
     */
    @Override
	public void validate() throws ValidateException {
    }

    public void setFileWidth(String value) {
        this.fileWidth = value;
    }

    public void setViewName(String value) {
        this.viewName = value;
    }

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

    public String getFileHeight() {
        return this.fileHeight;
    }

    public void clearIconConfigs() {
        this.iconConfigs.clear();
    }

    public MapConfigImpl(String xml) throws XmlUtilException {
        XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        _binder.unmarshal(this, xml);
    }

    public void setAddTitle(boolean value) {
        this.addTitle = value;
    }

    public void addIconConfig(IconConfig item) {
        this.iconConfigs.add(item);
    }

    public MapConfigImpl() {
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in this object and in
     * its XML.
     */
    public ArrayList<IconConfig> getIconConfig() {
        return this.iconConfigs;
    }

    public String getFileWidth() {
        return this.fileWidth;
    }

    /**
     * ArrayList.remove drops only the first element equal to item and does nothing when none
     * matches.
     */
    public void removeIconConfig(IconConfig item) {
        this.iconConfigs.remove(item);
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public String getViewName() {
        return this.viewName;
    }

    public void setIconType(String value) {
        this.iconType = value;
    }

    public String getIconFile() {
        return this.iconFile;
    }

    public String getLevel() {
        return this.level;
    }
}
