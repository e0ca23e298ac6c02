package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.webui.model.SortInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Comparison class that compare two beans of the same type using a specified
 * property.
 */
public class BeanComparator implements Comparator
{
   /**
    * Compared with equals in compare. Any direction other than DESCENDING sorts ascending, and any
    * type other than NUMBER compares as strings.
    */
   public static final String ASCENDING = "asc";
   public static final String DESCENDING = "desc";
   public static final String STRING = "String";
   public static final String NUMBER = "Number";
   
   private SortInfo info;

   /**
    * Constructor
    * @param fieldname the name of the field to compare.
    * @param direction ASCENDING or DESCENDING
    * @param sortType STRING or NUMBER
    */
   public BeanComparator(String fieldname, String direction, String sortType)
   {
      info = new SortInfo();
      info.setSortColumn(fieldname);
      info.setSortDirection(direction);
      info.setSortType(sortType);
   }
   /**
    * Constructor
    * @param info sort parameters
    */
   public BeanComparator(SortInfo info)
   {
      this.info = info;
   }
   
   
   /**
    * implement the comparison
    */
   public int compare(Object o1,Object o2)
   {
      int value = 0;

      // apply comparison then reverse sign if descending
      // get the property from the specified bean
      // depending on type, use doubleValue() of the property
      // or toString() to compare
      if (info.getSortType().equals(NUMBER))
      {
         value = compareNumbers(getNumber(o1), getNumber(o2));
      } else {
         value = compareStrings(getString(o1), getString(o2));
      }
      if (info.getSortDirection().equals(DESCENDING)) value = -value;

      return value;
   }
      /**
       * get the value of the designated property as a number
       * if the property does not exist, or doesn't contain a number,
       * return the maximum possible value for a double, so
       * non-numeric values sort last in ascending order
       * @param obj object that contains the property.
       * @return the property value
       */
   private double getNumber(Object obj)
   {
      Object val = getBeanProperty(obj);
      // The default of MAX_VALUE puts a missing or unparsable value last in ascending order and
      // first in descending order, and two such values compare equal.
      double n = Double.MAX_VALUE;
      if (val != null) {
         if (obj instanceof Number) {
            n = ((Number)val).doubleValue();
         } else {
            try {
               // Example: the property value "12.5" gives 12.5, while "abc" keeps MAX_VALUE.
               n = Double.parseDouble(val.toString());
            } catch (Exception ex) {}
         }
      }
      return n;
   }
   /**
    * get the value of the designated property as a string
    * if the property does not exist, return  empty string
    * so empty values sort first in ascending order
    * @param obj object that contains the property.
    * @return the property value
    */
   private String getString(Object obj)
   {
      Object val = getBeanProperty(obj);
      return val==null? "":val.toString();
   }

    /**
     * With no sort column, the object itself is the value. A column may be a nested name such as
     * "a.b". A property that cannot be read counts as null. Subclasses override this to choose the
     * value another way.
     */
    protected Object getBeanProperty(Object obj)
	{
		Object val = null;
		if (info.getSortColumn() != null) {
			try {
				val = BeanUtils.getNestedProperty(obj, info.getSortColumn());
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		} else {
			val = obj;
		}
		return val;
	}
   /**
    * compare two strings, ignoring case
    * if either is null, treat it as empty string
    * @return negative, zero or positive
    */
   private int compareStrings(String s1, String s2)
   {
       if (s2 == null)
       {
           s2 = "";
       }
       if (s1 == null)
       {
           s1 = "";
       }
       // Case-insensitive, so "Bob" and "bob" compare equal and a stable sort such as
       // Collections.sort keeps their input order.
       return s1.toLowerCase().compareTo(s2.toLowerCase());
   }
   /**
    * represent the cases -1, 0 and +1
    * @return -1, 0 or +1.
    */
   private int compareNumbers(double d1, double d2)
   {
      // Returns only -1, 0 or 1, so negating the result for descending order cannot overflow.
      if (d1 < d2) {
         return -1;
      } else if (d1 == d2) {
         return 0;
      } else return 1;
   }
   /**
    * test case
    */
   public static void main(String[] arg)
   {
      ArrayList a = new ArrayList();
      a.add(new SampleBean(4, "four"));
      a.add(new SampleBean(2, "two"));
      a.add(new SampleBean(1, "one"));
      a.add(new SampleBean(5, "five"));
      a.add(new SampleBean(3, "three"));

      SortInfo nameInfo = new SortInfo();
      nameInfo.setSortColumn("name");
      nameInfo.setSortDirection(ASCENDING);
      nameInfo.setSortType(STRING);
      BeanComparator nameCompare = new BeanComparator(nameInfo);

      SortInfo valueInfo = new SortInfo();
      valueInfo.setSortColumn("value");
      valueInfo.setSortDirection(ASCENDING);
      valueInfo.setSortType(NUMBER);
      BeanComparator valueCompare = new BeanComparator(valueInfo);

      Collections.sort(a, nameCompare);
      for (Iterator iter = a.iterator(); iter.hasNext();) {
         Object item = iter.next();
         WebuiUtils.out.println(item);
      }

      Collections.sort(a, valueCompare);
      for (Iterator iter = a.iterator(); iter.hasNext();) {
         Object item = iter.next();
         WebuiUtils.out.println(item);
      }
   }

   private static class SampleBean
   {
      int     value;
      String  name;

      SampleBean(int val, String name)
      {
         value = val;
         this.name = name;
      }
      public String getName() { return this.name; }
      public int getValue() { return this.value; }
      public String toString() { return name + ", " + value; }
   }

}
