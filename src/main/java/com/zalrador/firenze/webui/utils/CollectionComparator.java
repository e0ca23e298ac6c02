package com.zalrador.firenze.webui.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class CollectionComparator extends BeanComparator
{

   private int collectionIndex = 0;

   /**
    * Constructor
    * @param sortType STRING or NUMBER
    * @param direction ASCENDING or DESCENDING
    * @param collectionIndex the index of the element to compare.
    */
   public CollectionComparator(String sortType, String direction, int collectionIndex)
   {
      // The empty column name is never used, because this class replaces the property lookup
      // completely.
      super("", direction, sortType);
      this.collectionIndex = collectionIndex;
   }
   /**
    * Get the value at the collectionIndex element.
    * This iterates the collection up to that element.
    * 
    * @param obj collection to compare.
    * @return the field value.
    */
	protected Object getBeanProperty(Object obj)
	{
		// Non-collections and collections too short for the index give null, which sorts as an
		// empty string or as MAX_VALUE.
		if (!(obj instanceof Collection))
		{
			return null;
		}
		Collection coll = (Collection) obj;
		if (coll.size() < collectionIndex)
		{
			return null;
		}
		int i = 0;

		// Iteration order decides which element sits at the index. For a List this is the
		// position, so index 1 of ["hello", 10.0] is 10.0.
		Iterator iter = coll.iterator();
		while (iter.hasNext())
		{
			Object item = iter.next();
			if (i == collectionIndex)
				return item;
			i++;
		}
		return null;
	}
   /**
    * test case
    */
   public static void main(String[] args)
   {
      ArrayList a1 = new ArrayList();
      a1.add("hello");
      a1.add(new Double(10));
      ArrayList a2 = new ArrayList();
      a2.add("world");
      a2.add(new Double(5));

      ArrayList l = new ArrayList();
      l.add(a1);
      l.add(a2);

      Comparator c = new CollectionComparator(CollectionComparator.NUMBER, CollectionComparator.ASCENDING, 1);
      Collections.sort(l, c);

      for (Iterator i=l.iterator(); i.hasNext();) {
         ArrayList item = (ArrayList)i.next();
         WebuiUtils.out.println("");
         for (Iterator iter = item.iterator(); iter.hasNext();) {
            Object o = iter.next();
            WebuiUtils.out.print(o + " ");            
         }
      }
   }


}
