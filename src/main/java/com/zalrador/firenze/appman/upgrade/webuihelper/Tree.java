package com.zalrador.firenze.appman.upgrade.webuihelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
* Convenience class.  Adds a hierarchical ordering and a convenience
* indexer for translating an html ID to a tree node value.
*/
public class Tree extends Menu {


      /**
       * A null outerIndex reads as 0 through getOuterIndex.
       */
      private Boolean checked;
      private Integer outerIndex;

      /**
       * @return the checked
       */
      public Boolean getChecked() {
         return checked;
      }

      /**
       * @param checked the checked to set
       */
      public void setChecked(Boolean checked) {
         this.checked = checked;
      }

      /**
       * @return the outerIndex
       */
      public Integer getOuterIndex() {
         return outerIndex != null ? outerIndex : new Integer( 0 );
      }

      /**
       * @param outerIndex the outerIndex to set
       */
      public void setOuterIndex(Integer outerIndex) {
         this.outerIndex = outerIndex;
      }

      public Tree() {
      checked = Boolean.FALSE;
      outerIndex = new Integer(0);
   }
   public Tree(String name, String title, Tree parent) {
      // checked is already set by the four-argument constructor, so this line sets the same value
      // again.
      this(name, title, parent, new Integer(0));
      this.checked = Boolean.FALSE;

   }

   public Tree(String name, String title, Tree parent, Integer outerIndex) {
      super(name, title, parent);
      this.outerIndex = outerIndex;
      this.checked = Boolean.FALSE;
   }

   public void sortNodesByTitle() {
      sortMenu(this);
   }

   /**
    * Sorts depth first, children before their parent, by title, ignoring case. A null title throws
    * a NullPointerException.
    */
   private void sortMenu(Menu menu) {
      for (Iterator it = menu.getChildren().iterator();it.hasNext();) {
         MenuItem
            item = (MenuItem) it.next();
          if ( item instanceof Menu) {
            sortMenu((Menu)item);
         }
      }
      Collections.sort(menu.getChildren(), comparator);
   }

   private static MenuItemComparator comparator = new MenuItemComparator();

   private static class MenuItemComparator implements Comparator {


      public int compare(Object o1, Object o2) {
         MenuItem
            m1 = (MenuItem) o1,
            m2 = (MenuItem) o2;
         return  (m1.getTitle().toLowerCase().compareTo(m2.getTitle().toLowerCase()));
      }
   }


   /*
   * NodeID's are strings of the form select_X_X_X_X
   * where select is the hardcoded prefix for selectable nodes
   * and X_X_X_X are the indexes to get to the tree node
   * Like this:
   * select_1
   *      -
   *       select_1_2
   *       select_1_2_1 (leaf)
   *       select_1_2_2 (leaf)
   * select_2
   *      -
   *      select_1_2
   *      select_1_3 (leaf)
   * Node
   */

   public MenuItem getChildByNodeId(String nodeId) {

      // Parts that are not numbers, such as "select", are skipped. The first number is also
      // dropped, because it indexes the top level that is this tree. For example, "select_1_2_0"
      // gives the indexes [2, 0].
      String[] a = nodeId.toString().split("_");
      ArrayList indexesList = new ArrayList();
      boolean
         first = true;

      for (int i = 0; i < a.length; i++) {
         try {
            int b = Integer.parseInt(a[i]);
            if (first) {
               first = false;
            } else {
               indexesList.add(Integer.valueOf(b));
            }
         } catch (NumberFormatException nfe) {
         }
      } // end for loops

      Integer[] indexes = (Integer[]) indexesList.toArray(new Integer[indexesList.size()]);
      ArrayList nodeNameList = new ArrayList();
      MenuItem item = getChildByIndexes(this, indexes, nodeNameList);
      
      return item;

   }

   /**
    * Follows the indexes one level at a time. It returns the node reached, or null when an index
    * is out of range. On reaching a leaf, any indexes left over are ignored. nodeNameList collects
    * the names along the path.
    */
   private MenuItem getChildByIndexes(MenuItem item, Integer[] indexes, ArrayList nodeNameList) {
      nodeNameList.add(item.getName());
      if (item instanceof Menu) {
         if (indexes.length == 0) {
            return item;
         } else {
            Menu menu = (Menu) item;
            Integer[] thisIndexes = new Integer[indexes.length - 1];
            System.arraycopy(indexes, 1, thisIndexes, 0, indexes.length - 1);
            try {
               MenuItem
                  i = (MenuItem) menu.getChildren().get(indexes[0]);
               return getChildByIndexes(i, thisIndexes, nodeNameList);
            } catch (IndexOutOfBoundsException ooe) {
               return null;
            }
         }
      } else {
         // this is a leaf node
         return item;

      }
   }

   /**
    * Collects an ID for each leaf of the tree into checkboxIdList.
    * Each ID is built from the child indexes along the path from the
    * root down to the leaf, each prefixed with '_' (for instance _0_3_2).
    */

   public static void getCheckboxIds(MenuItem item, boolean[] ancestorsMoreNodes, int[] indexes, ArrayList checkboxIdList) {
      if (item instanceof Menu) {
         // Arrays are copied for each level so that siblings do not see a deeper level's changes.
         // thisMoreNodes records whether later siblings exist, but the IDs do not use it.
         boolean[] thisMoreNodes = new boolean[ancestorsMoreNodes.length + 1];
         System.arraycopy(ancestorsMoreNodes, 0, thisMoreNodes, 0, ancestorsMoreNodes.length);
         int[] thisIndexes = new int[indexes.length + 1];
         System.arraycopy(indexes, 0, thisIndexes, 0, indexes.length);
         thisMoreNodes[thisMoreNodes.length - 1] = false;
         thisIndexes[thisIndexes.length - 1] = 0;
         Menu menu = (Menu) item;
         for (Iterator it = menu.getChildren().iterator(); it.hasNext();) {
            MenuItem
               i = (MenuItem) it.next();
            thisMoreNodes[thisMoreNodes.length - 1] = it.hasNext();
            getCheckboxIds(i, thisMoreNodes, thisIndexes, checkboxIdList);
            // The index counts children in list order, so the IDs match getChildByIndexes only
            // while the order does not change.
            thisIndexes[thisIndexes.length - 1] += 1;
         }
      } else {
         // this is a leaf node

         // loop through the hierarchical graph from root down to leaf
         // and collect the indexes
         StringBuffer
            buf = new StringBuffer("");
         // A leaf reached through the path 0, 3, 2 produces "_0_3_2". An empty index path produces
         // "".
         for (int i = 0; i < indexes.length; i++) {
            buf.append('_');
            buf.append(Integer.toString(indexes[i]));

         }

         checkboxIdList.add(buf.toString());
      }
   }


}
