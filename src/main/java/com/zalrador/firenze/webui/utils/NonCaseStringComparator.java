package com.zalrador.firenze.webui.utils;

import java.util.Comparator;

/**
 * Compares values by their toString(), ignoring case. Null values sort as "".
 */
public class NonCaseStringComparator implements Comparator
{
    public static final String ASCENDING = "asc";
    public static final String DESCENDING = "desc";

    /**
     * Any direction other than "desc", including null, sorts ascending. A null direction passed to
     * the constructor throws when comparing.
     */
    private String sortDirection = ASCENDING;

    public NonCaseStringComparator(String direction) {
      this.sortDirection = direction;
    }

    public NonCaseStringComparator() { }

    /**
     * This is used to sort data elements that are String. It sorts with
     * no case sensitivity.
     *
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     */
    public int compare(Object o1, Object o2) {
      int value = 0;
      String s1 = (o1 == null) ? "" : o1.toString();
      String s2 = (o2 == null) ? "" : o2.toString();

      value = compareStrings(s1, s2);
      // Negating reverses the order; compareTo does not return Integer.MIN_VALUE, so this cannot
      // overflow.
      if ( sortDirection.equals(DESCENDING) )
        value = -value;
      return value;
    }

    private int compareStrings(String s1, String s2) {
      if (s2 == null) {
        s2 = "";
      }
      if (s1 == null) {
        s1 = "";
      }
      return s1.toLowerCase().compareTo( s2.toLowerCase() );
    }

}
