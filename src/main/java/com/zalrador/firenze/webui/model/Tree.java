/*
 * Extends Menu with a per-node checked flag and an outer index, and adds three tree operations: a
 * recursive, case-insensitive sort by title, lookup of a descendant from an underscore-separated
 * node id, and collection of checkbox ids for every leaf. The lookup and the id builder both
 * address a node by its chain of positions in each parent's getChildren() list, starting at the
 * root. Sorting reorders those lists in place, so positions taken before a sort no longer point at
 * the same nodes afterwards.
 */
package com.zalrador.firenze.webui.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class Tree extends Menu 
{
	/**
	 * Every constructor starts this at FALSE, but the setter accepts null, so getChecked can
	 * return null.
	 */
	private Boolean	checked;
	private	Integer outerIndex;
    
    public Tree()
    {
    	super();
    	
    	checked = Boolean.FALSE;
    	outerIndex = new Integer(0);
    }
    	
    
    public Boolean getChecked() { return checked; }
    public void setChecked(Boolean chk) { checked = chk; }
    /**
     * A null outerIndex, which the setter or the four-argument constructor can store, is reported
     * as 0.
     */
    public Integer getOuterIndex() { return (outerIndex != null) ? outerIndex : new Integer(0); }
    public void setOuterIndex(Integer n) { outerIndex = n; }
    
    public Tree(String name, String title, Tree parent)
    {
        this(name, title, parent, new Integer(0));
        checked = Boolean.FALSE;
    }

    public Tree(String name, String title, Tree parent, Integer outerIndex)
    {
        super(name, title, parent);
        this.outerIndex = outerIndex;
        checked = Boolean.FALSE;
    }
    
    
    /**
     * Sort nodes and their children by title
     */
    public void sortNodesByTitle()
    {
    	sortMenu(this);
    }


    /**
     * Sorts depth-first: each child Menu's own children are ordered before this menu's list, so
     * the whole subtree ends up sorted. Items that are not Menu instances are treated as leaves
     * and are not descended into. Collections.sort reorders the list returned by getChildren() in
     * place.
     */
    private void sortMenu(Menu menu)
    {
    	Iterator it = menu.getChildren().iterator();
        while (it.hasNext())
        {
        	MenuItem item = (MenuItem)it.next();
        	if (item instanceof Menu)
        		sortMenu((Menu)item);
        }
        
        Collections.sort(menu.getChildren(), comparator);
    }
    /**
     * A single shared instance is enough because the comparator holds no state.
     */
    private static MenuItemComparator comparator = new MenuItemComparator();
    
    
    private static class MenuItemComparator implements Comparator
    {
		public int compare(Object o1, Object o2)
		{
			MenuItem m1 = (MenuItem)o1;
			MenuItem m2 = (MenuItem)o2;
			
			// Lowercasing both titles gives a case-insensitive order, so "apple" sorts before
			// "Banana". A null title throws NullPointerException.
			return m1.getTitle().toLowerCase().compareTo(m2.getTitle().toLowerCase());
		}
    };


    
    
    /**
     * Parse the parent_indexes string out of the nodeId and use it to "search" the menu
     * and find the corresponding child.
     * The first numeric part of the nodeId is skipped.
     */
    public MenuItem getChildByNodeId(String nodeId)
    {
    	// Parts that are not numbers are dropped without counting as the first one. For "7_2_0"
    	// the 7 is skipped and the indexes are [2, 0]. For "node_3_1" the "node" part is ignored,
    	// 3 is the first number and is skipped, and the indexes are [1].
    	String[] parts = nodeId.toString().split("_");
    	
    	    	
    	ArrayList<Integer> indexesList = new ArrayList<Integer>();
    	
    	boolean first = true;
    	for (int i = 0; i < parts.length; i++)
    	{
	        try
    		{
	            int index = Integer.parseInt(parts[i]);
	            if (first)
	            	first = false;
	            else
	            	indexesList.add(index);
    		}
    		catch (NumberFormatException nfe)
    		{
    		}
    	}
    	
    	Integer[] indexes = indexesList.toArray(new Integer[indexesList.size()]);
    	
        ArrayList nodeNameList = new ArrayList();
        return getChildByIndexes(this, indexes, nodeNameList);    	
    }
    /**
     * Recursively search into the menu hierarchy to find the leaf specified by indexes
     */
    private MenuItem getChildByIndexes(MenuItem item, Integer[] indexes, ArrayList nodeNameList)
    {
        // Records the name of each node on the path, the root first.
        nodeNameList.add(item.getName());
        if (item instanceof Menu)
        {
            // When the indexes run out on a menu, that menu itself is the result.
            if (indexes.length == 0)
            {
                return item;
            }
            Menu menu = (Menu)item;
            Integer[] thisIndexes = new Integer[indexes.length - 1];
            System.arraycopy(indexes, 1, thisIndexes, 0, indexes.length - 1);
            
            try
            {
                // An index outside the children list, negative included, ends the search with null
                // instead of an exception.
                MenuItem child = (MenuItem)menu.getChildren().get(indexes[0]);
                return getChildByIndexes(child, thisIndexes, nodeNameList);
            }
            catch (IndexOutOfBoundsException ooe)
            {
                return null;
            }
        }
        else
        {
            // A leaf reached before the indexes run out is returned as it is, and the remaining
            // indexes are ignored.
            return item;
        }
    }


    
	
    
	
	/**
	 * Recursively collects the checkbox IDs of all leaves below item into checkboxIdList.
	 * Each ID is built from the child indexes along the path to the leaf, e.g. _0_1.
	 * @param item
	 * @param ancestorsMoreNodes
	 * @param indexes
	 * @param checkboxIdList
	 */
	public static void getCheckboxIds(MenuItem item, boolean[] ancestorsMoreNodes, int[] indexes,
			ArrayList checkboxIdList)
	{
		// Called with empty arrays on a root whose children are [leaf, menu[leaf, leaf]], this
		// adds "_0", "_1_0" and "_1_1". Each level copies the arrays one slot longer, so a
		// recursive call never changes the caller's copy.
		if (item instanceof Menu) {
            //Menu. Recursively
            boolean[] thisMoreNodes = new boolean[ancestorsMoreNodes.length + 1]; 
            System.arraycopy(ancestorsMoreNodes, 0, thisMoreNodes, 0, ancestorsMoreNodes.length);
            int[] thisIndexes = new int[indexes.length + 1];
            System.arraycopy(indexes, 0, thisIndexes, 0, indexes.length);
               
            thisMoreNodes[thisMoreNodes.length - 1] = false;
            thisIndexes[thisIndexes.length - 1] = 0;
	    	Menu menu = (Menu)item;
            Iterator it = menu.getChildren().iterator();
            
            while (it.hasNext())
            {
                MenuItem i = (MenuItem)it.next();
                // Set before the recursive call, so each child can see whether more siblings
                // follow it at this level.
                thisMoreNodes[thisMoreNodes.length - 1] = it.hasNext();
                getCheckboxIds(i, thisMoreNodes, thisIndexes, checkboxIdList);
                // Incremented after the recursive call, so the next sibling gets the next
                // position. Ids that are already built are strings and do not change.
                thisIndexes[thisIndexes.length - 1]++;
            }
	    } else {
			//Leaf
			StringBuffer buf = new StringBuffer("");
			// A leaf passed in directly with an empty indexes array adds an empty string.
			for (int i = 0; i < indexes.length; i++) {
				buf.append('_');
				buf.append(Integer.toString(indexes[i]));
			}
			checkboxIdList.add(buf.toString());
	    }
	}
	
}
