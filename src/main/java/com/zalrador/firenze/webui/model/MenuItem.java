/*
 * Serializable bean for one entry of the menu tree. It holds a name used for lookups and sorting,
 * a display title, a URL and target, normal and rollover images with their sizes kept as strings,
 * and a link to the parent Menu. It also carries a selected flag, a sibling name, key properties
 * and context-level value fields; the class sets and reads these without any checks or logic of
 * its own. Menu subclasses it to add children.
 */
package com.zalrador.firenze.webui.model;

import java.io.Serializable;
import java.util.Properties;

public class MenuItem implements Serializable {

    /**
     * Menu matches this with exact equals for lookups and lowercases it for sorting; the
     * constructors accept null.
     */
    protected String name = null;
    protected String title = null;
    protected String url = null;
    protected String image = null;
    protected String imageOver = null;
    protected String imageWidth = null;
    protected String imageHeight = null;
    protected String target = null;

    /**
     * Defaults to false and changes only through setSelected.
     */
    protected boolean selected = false;

    /**
     * Assigned by the constructors and overwritten by Menu.addChild, so an item added to another
     * menu points at the latest one.
     */
    protected Menu parent = null;
    /**
     * Created per item and returned itself by getKeyProperties, so callers add entries directly to
     * it.
     */
    protected Properties keyProps = new Properties();

    /**
     * Set only by the ten-argument constructor or setSibling; otherwise null.
     */
    protected String sibling = null;

    /**
     * These four start null and are read and written only through their accessors.
     */
    protected String contextLevel = null;
    protected String defaultValue = null;
    protected String value = null;
    protected String altValue = null;

    
    /**
     * Leaves every field at its default, including a null name, until setters are called.
     */
    public MenuItem() {
    }

    public MenuItem(String name, String title, Menu parent) {
        this.name = name;
        this.title = title;
        this.parent = parent;
    }

    /**
     * Sets the display fields in one call; image width and height are kept as the given strings,
     * not parsed.
     */
    public MenuItem(String name, String title, String url, String image, String imageOver, String imageWidth, String imageHeight, String target, Menu parent) {
        this.name = name;
        this.title = title;
        this.url = url;
        this.image = image;
        this.imageOver = imageOver;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.target = target;
        this.parent = parent;
    }

    public MenuItem(String name, String title, String url, String image, String imageOver, String imageWidth, String imageHeight, String target, Menu parent, String sibling) {
        this.name = name;
        this.title = title;
        this.url = url;
        this.image = image;
        this.imageOver = imageOver;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.target = target;
        this.parent = parent;
        this.sibling = sibling;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSibling() {
        return sibling;
    }

    public void setSibling(String sibling) {
        this.sibling = sibling;
    }

    public Menu getParent() {
        return parent;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(Menu parent) {
        this.parent = parent;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public Properties getKeyProperties() {
        return keyProps;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getImageOver() {
        return imageOver;
    }

    public void setImageOver(String imageOver) {
        this.imageOver = imageOver;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getContextLevel() {
    	return contextLevel;
    }
    
    public void setContextLevel(String contextLevel) {
    	this.contextLevel = contextLevel;
    }
    
    public String getDefaultValue() {
    	return defaultValue;
    }
    
    public void setDefaultValue(String defaultValue) {
    	this.defaultValue = defaultValue;
    }
    
    public String getValue() {
    	return value;
    }
    
    public void setValue(String value) {
    	this.value = value;
    }
    
    public String getAltValue() {
    	return altValue;
    }
    
    public void setAltValue(String altValue) {
    	this.altValue = altValue;
    }
}
