package com.zalrador.firenze.webui.actions.admin.security.users;

import com.zalrador.firenze.webui.utils.WebuiConstants;

/**
 * Constants for strings and keys used by the Users screens.
 *
 */
public interface UsersConstants extends WebuiConstants
{
    /** the key for the sorted user collection. */
    String SORTED_USERS = "sortedUsers";

    /** the key for the sort information. The value is an instance of the SortInfo
     * class.*/
    String SORT_INFO = "sortInfo";


    /** key for next, previous user
     */
    String NEXT_USER = "nextUser",
                              PREVIOUS_USER = "previousUser",
                              CURRENT_USER = "currentUser",
                              PREVIOUS = "previous",
                              NEXT = "next",
                              CURRENT_INDEX = "currentIndex",
                              USER_COUNT = "userCount";

}
