/*
 * Serializable node of a navigation menu tree that holds a name, display title, link, image
 * settings, target, selection flag and several free-form value fields, plus a reference to its
 * parent Menu. Menu extends it to hold child items, and Tree extends Menu. No constructor or
 * setter validates its input.
 */
package com.zalrador.firenze.appman.upgrade.webuihelper;

import java.io.Serializable;
import java.util.Properties;

/**
 * This is the base object within the nav menu tree.
 */
public class MenuItem implements Serializable
{
   /**
    * Menu.getMenu and getMenuItem compare this with equals and return the first matching child;
    * Menu's sort comparator orders children by this value lower-cased.
    */
   protected String name = null;
   /**
    * Tree.sortNodesByTitle orders children by this value, lower-cased.
    */
   protected String title = null;
   protected String url = null;
   protected String image = null;
   protected String imageOver = null;
   /**
    * Width and height are kept as strings and passed through unparsed.
    */
   protected String imageWidth = null;
   protected String imageHeight = null;
   protected String target = null;
   protected boolean selected = false;
   /**
    * Menu.addChild overwrites this with the menu the item is added to, so a parent passed to a
    * constructor is replaced once the item is attached.
    */
   protected Menu parent = null;
   /**
    * Created per instance and returned directly by getKeyProperties, so callers add entries to
    * this object in place.
    */
   protected Properties keyProps = new Properties();
   protected String sibling = null;
   protected String contextLevel = null;
   protected String defaultValue = null;
   protected String value = null;
   protected String altValue = null;

   public MenuItem()
   {
   }

   /**
    * Leaves url, the image fields and target null.
    */
   public MenuItem(String name, String title, Menu parent)
   {
      this.name = name;
      this.title = title;
      this.parent = parent;
   }
   
   public MenuItem(String name, String title, String url, String image, String imageOver, String imageWidth , String imageHeight, String target, Menu parent)
   {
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

   /**
    * Same as the nine-argument constructor, plus the sibling field.
    */
   public MenuItem(String name, String title, String url, String image, String imageOver, String imageWidth , String imageHeight, String target, Menu parent,String sibling)
   {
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

   /**
    * Get the name. It must be unique within the immediate children of it's parent menu.
    * @return
    */
   public String getName()
   {
      return name;
   }

   public String getTitle()
   {
      return title;
   }

   public void setTitle(String t)
   {
      this.title = t;
   }

   public String getSibling() {
      return sibling;
   }

   public void setSibling(String sibling) {
      this.sibling = sibling;
   }

   /**
    * Get the parent menu.
    * @return
    */
   public Menu getParent()
   {
      return parent;
   }

   /**
    * The link to the page that is shown when this menu item is clicked.
    * @return the link
    */
   public String getUrl()
   {
      return url;
   }

   /**
    * Renaming does not re-sort a parent Menu that keeps its children sorted; their order changes
    * only on its next add or remove.
    */
   public void setName(String name)
   {
      this.name = name;
   }

   public void setParent(Menu parent)
   {
      this.parent = parent;
   }

   public void setUrl(String url)
   {
      this.url = url;
   }

   /**
    * This property is used by the menu tree to track selection state.
    * @return true if this this menu item is currently selected.
    */
   public boolean isSelected()
   {
      return selected;
   }

   /**
    * Use to indicate that this menu is currently selected in the UI.
    * @param selected
    */
   public void setSelected(boolean selected)
   {
      // Only this item's flag changes; parents and siblings are not touched.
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
