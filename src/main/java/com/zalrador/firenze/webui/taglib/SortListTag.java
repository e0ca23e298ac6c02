package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.webui.utils.BeanComparator;
import com.zalrador.firenze.webui.utils.ChainComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag does the sort.
 * usage: &lt;sortlist var="sortedItems" items="itemsToBeSorted" numeric="true" sortKey="age" ascending="true"/&gt;
 * <ul>
 * <li> var="exportedSortedListName"
 * <li> items="currentList"
 * <li> numeric="true": compare the sort keys as numbers instead of strings
 * <li> sortKey="age": comma-separated field names for a list of Java Beans; omit it for a list of scalars
 * <li> ascending="true": sort order, false for descending order.
 * </ul>
 *
 */
public class SortListTag extends TagSupport
{


   private Collection items;
   private String var;
   private String sortKey;
   private Boolean numeric=Boolean.FALSE;
   private Boolean ascending=Boolean.TRUE;

   /**
    * Exports the sorted copy under var at page scope; the source collection itself is never
    * reordered.
    */
   public int doEndTag() throws JspException
	{
		// Null or empty input is exported as is, so var may end up holding null rather than an
		// empty list.
		if ((items == null)||(items.isEmpty())) {
			pageContext.setAttribute(var, items);
			return super.doEndTag();
		}

		// Sort a copy so a fixed-size list from setItems, or the caller's own collection, is left
		// untouched.
		ArrayList<Object> result = new ArrayList<Object> (items);

		String sorttype = numeric ? "Number" : "String";
		String dir =ascending? "asc" : "desc";
		Comparator comparator=null;
		if(null!=sortKey){
			Pattern pat=Pattern.compile(",");
			// Keys are split on bare commas with no trimming, so "name, age" yields " age" with a
			// leading space.
			String[] keys = pat.split(sortKey);
			if (keys.length == 1) {
				comparator = new BeanComparator(keys[0], dir, sorttype);
			} else {
				Comparator[] beanComparators = new Comparator[keys.length];
				for (int i = 0; i < keys.length; i++) {
					beanComparators[i] = new BeanComparator(keys[i], dir,
							sorttype);
				}
				// Earlier keys take precedence; later keys only break ties. Every key shares the
				// same direction and type.
				comparator = new ChainComparator(beanComparators);
			}
		}else {
			// A null sortKey makes BeanComparator compare the list elements themselves, for lists
			// of scalars.
			comparator=new BeanComparator(null, dir, sorttype);
		}

		Collections.sort(result, comparator);

		pageContext.setAttribute(var, result);
		return super.doEndTag();
	}

   public Boolean getAscending() {
		return ascending;
	}

   public void setAscending(Boolean ascending) {
		this.ascending = ascending;
	}

   public Object getItems() {
		return items;
	}

   /**
    * Arrays are wrapped as a list view; any other non-Collection value fails here with a
    * ClassCastException.
    */
   public void setItems(Object items)
	{
		if(items instanceof Object[]){
			this.items = Arrays.asList((Object[])items);
		} else {
			this.items = (Collection)items;
		}
	}

   public Boolean getNumeric() {
		return numeric;
	}

   public void setNumeric(Boolean numeric) {
		this.numeric = numeric;
	}

   public String getSortKey() {
		return sortKey;
	}

   public void setSortKey(String key) {
		this.sortKey = key;
	}

   public String getVar() {
		return var;
	}

   public void setVar(String var) {
		this.var = var;
	}

}
