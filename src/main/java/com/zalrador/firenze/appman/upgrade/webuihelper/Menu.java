package com.zalrador.firenze.appman.upgrade.webuihelper;

import com.zalrador.firenze.appman.util.AppManagerConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to create menus and sub-menus.
 * @see MenuItem
 */
public class Menu extends MenuItem
{
   /**
    * Children are MenuItem objects, and a Menu is one of them, so this forms a tree.
    */
   private ArrayList children = new ArrayList();
   private MenuItemComparator comparator = new MenuItemComparator();
   /**
    * While sorted is true, every add or remove re-sorts the children case-insensitively by name.
    * Setting it to true does not sort children that are already there.
    */
   private boolean sorted = false;
   private boolean expanded = false;
   /**
    * Whether the menu items under this menu are dependent on each other; defaults to "no".
    */
   private String childrenAreDependent = "no";

   public Menu(){
      children = new ArrayList();
   }

   public Menu(String name, String title, Menu parent)
   {
      super(name, title, parent);
   }

   public Menu(String name, String title, String url, String image, String imageOver, String imageWidth , String imageHeight, String target, Menu parent)
   {
      super(name, title, url, image, imageOver, imageWidth, imageHeight, target, parent);
   }

   public Menu(String name, String title, String url, String image, String imageOver, String imageWidth , String imageHeight, String target,String childrenAreDependent, Menu parent)   {
      super(name, title, url, image, imageOver, imageWidth, imageHeight, target, parent);
      this.childrenAreDependent = childrenAreDependent;
   }
   /**
    * Get a list of child menu items that belong to this menu.
    * @return a list of child menu items.
    */
   public List getChildren()
   {
      // Returns the live list, so callers that change it bypass setParent and the sorting.
      return children;
   }

   /**
    * Replaces every child with the given items. Each item gets this menu as its parent. A null
    * array throws before anything is added, but only after the old children are cleared.
    */
   public void setChildren(MenuItem[] items)
   {
      children.clear();
      for (int i = 0; i < items.length; i++)
      {
         addChild(items[i]);
      }
      if (sorted){
         Collections.sort((List)children, comparator);
      }
   }

   /**
    * Add a child menu item to this menu.
    * @param item
    */
   public void addChild(MenuItem item)
   {
      children.add(item);
      item.setParent(this);
      if (sorted){
         Collections.sort((List)children, comparator);
      }
   }

   /**
    * Add a child menu item to this menu at an index.
    * @param index
    * @param item
    */
   public void addChild(int index, MenuItem item)
   {
      // When sorted is true, the index is lost once the list is re-sorted.
      children.add(index, item);
      item.setParent(this);
      if (sorted){
         Collections.sort((List)children, comparator);
      }
   }

   public void removeChild(MenuItem item)
   {
      children.remove(item);
      if (sorted){
         Collections.sort((List)children, comparator);
      }
   }

   /**
    * This property is used by the menu tree to track expand/collapse state.
    * @return true if this menu is expanded in the UI.
    */
   public boolean isExpanded()
   {
      return expanded;
   }

   /**
    * Set to true to indicate that this menu is expanded in the UI.
    * @param expanded
    */
   public void setExpanded(boolean expanded)
   {
      this.expanded = expanded;
   }

   /**
    * Get a sub-menu of this menu.
    * @param name
    * @return
    */
   public Menu getMenu(String name)
   {
      Iterator iter = children.iterator();
      while ( iter.hasNext() )
      {
         Object obj = iter.next();
         if (obj instanceof Menu)
         {
            Menu menu = (Menu)obj;
            // The child's name must not be null. A null name throws a NullPointerException here.
            if (menu.getName().equals(name))
            {
               return menu;
            }
         }
      }
      return null;
   }

   /**
    * Get a menu item that is a child of this menu.
    * @param name
    * @return
    */
   public MenuItem getMenuItem(String name)
   {
      Iterator iter = children.iterator();
      while ( iter.hasNext() )
      {
         Object obj = iter.next();
         if (obj instanceof MenuItem)
         {
            MenuItem item = (MenuItem)obj;
            // Menus are also MenuItems, so this can return a sub-menu.
            if (item.getName().equals(name))
            {
               return item;
            }
         }
      }
      return null;
   }

   /**
    * Walks the tree depth first and collects only items that are not Menus. An empty sub-menu adds
    * nothing.
    */
   public Collection getLeafItems() {
      ArrayList arr = new ArrayList();
      Iterator i = getChildren().iterator();
      while (i.hasNext()) {
         MenuItem item = (MenuItem)i.next();
         if (item instanceof Menu) {
            arr.addAll(((Menu)item).getLeafItems());
         } else {
            arr.add(item);
         }
      }
      return arr;
   }

   public Collection getLeafItemNames() {
      ArrayList arr = new ArrayList();
      Iterator i = getChildren().iterator();
      while (i.hasNext()) {
         MenuItem item = (MenuItem)i.next();
         if (item instanceof Menu) {
            arr.addAll(((Menu)item).getLeafItemNames());
         } else {
            arr.add(item.getName());
         }
      }
      return arr;
   }

   public String toString()
   {
      StringBuffer bfr = new StringBuffer();
      printMenu(0, this, bfr);
      return bfr.toString();
   }

   /**
    * Writes one line per node, indented two spaces per level. For example, a child at level 2 is
    * indented four spaces.
    */
   public static void printMenu(int level, Menu menu, StringBuffer bfr)
   {
      bfr.append(getLevel(level) + menu.getName() + AppManagerConstants.LINE_SEP);
      level++;
      Iterator iter = menu.getChildren().iterator();
      while (iter.hasNext())
      {
         MenuItem item = (MenuItem)iter.next();
         if (item instanceof Menu)
         {
            printMenu(level, (Menu)item, bfr);
         }
         else
         {
            bfr.append(getLevel(level) + item.getName() + AppManagerConstants.LINE_SEP);
         }
      }
   }

   private static String getLevel(int level)
   {
      String str = "";
      for (int i = 0; i < level; i++)
      {
         str += "  ";
      }
      return str;
   }

   public boolean isSorted()
   {
      return sorted;
   }

   public void setSorted(boolean sorted)
   {
      this.sorted = sorted;
   }

   public String getChildrenAreDependent() {
      return childrenAreDependent;
   }

   public void setChildrenAreDependent(String childrenAreDependent) {
      this.childrenAreDependent = childrenAreDependent;
   }

   private class MenuItemComparator implements Comparator, Serializable
   {
      public int compare(Object obj1, Object obj2)
      {
         // Items with a null name sort first. If the second item's name is null, toLowerCase
         // throws.
         if ((obj1 instanceof MenuItem) && (obj2 instanceof MenuItem) && (obj1 != null && obj2 != null))
         {
            MenuItem m1 = (MenuItem)obj1;
            MenuItem m2 = (MenuItem)obj2;
            if (m1.getName() == null)
               return -1;
            else
               return  (m1.getName().toLowerCase().compareTo(m2.getName().toLowerCase()));
         }
         return -1;
      }
      /**
       * Every comparator compares equal to this one.
       */
      public boolean equals(Object obj) {
         return true;
      }

   }
}
