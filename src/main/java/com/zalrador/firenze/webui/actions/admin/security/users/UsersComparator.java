package com.zalrador.firenze.webui.actions.admin.security.users;

import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.webui.model.SortInfo;

import java.util.Comparator;

/**
 * Orders User objects by the column named in SortInfo, case-insensitively, ascending unless the
 * direction is "desc".
 */
public class UsersComparator implements Comparator
{
    /**
     * Holds the SortInfo that describes how to sort.
     */
    private SortInfo sortInfo = null;

    /**
     * Simple Constructor that stores the sortInfo
     *
     * @param info how and what to sort
     */
    public UsersComparator(SortInfo info) {
       this.sortInfo = info;
    }

    /**
     * Compare two users. Similar to the Comparable.compare function.
     *
     * @param obj1 object to compare with obj2
     * @param obj2 object to compare with obj1
     * @return < 0 if obj1 is less than obj2
     *           = 0 if obj1 is equal to obj2
     *           > 0 if obj1 is greater than obj2
     */
    public int compare(Object obj1, Object obj2) {

       // With no SortInfo, or any argument that is not a User, every pair compares equal.
       if ((sortInfo != null) &&
           ((obj1 instanceof User) && (obj2 instanceof User))) {
           User u1 = (User) obj1;
           User u2 = (User) obj2;

           String sortCol = this.sortInfo.getSortColumn();
           int res = 0;

           // A null column defaults to name. An unrecognised column leaves res at 0 for every
           // pair.
           if (sortCol == null) {
              sortCol = "name";
           }

           if (sortCol.equals("name")) {
        	   res = compareStrings(u1.getName(), u2.getName()); 
           }
           if (sortCol.equals("fullName")) {
        	   res = compareStrings(u1.getFullName(), u2.getFullName()); 
           }
           if (sortCol.equals("email")) {
        	   res = compareStrings(u1.getEmailAddress(), u2.getEmailAddress()); 
           }
           if (sortCol.equals("department")) {
        	   res = compareStrings(u1.getDepartment(), u2.getDepartment()); 
           }
           if (sortCol.equals("role")) {
        	   res = compareStrings(u1.getRole(), u2.getRole()); 
           }
           
           // Only the exact string "desc" reverses the order; null or any other value sorts
           // ascending.
           if ("desc".equals(this.sortInfo.getSortDirection())) {
               res = -res;
           }
           
           return res;
       }
       return 0;
    }

    /**
     * Nulls become empty strings, so they sort first when ascending. Lowercasing makes "Bob" and
     * "bob" equal.
     */
    private int compareStrings(String s1, String s2) {
    	if (s2 == null) s2 = "";
    	if (s1 == null) s1 = "";
     	  s1 = s1.toLowerCase();
         s2 = s2.toLowerCase();
     	return s1.compareTo(s2);
    }

	public boolean equals(Object obj) {
		return false;
	}
}
