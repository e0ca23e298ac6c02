/*
 * Builds the sorted user list for the user list page. execute reads the sort column and direction
 * with SortInfo.buildSortInfo, defaulting to name ascending. It then copies PrivilegeManager's
 * users, removes the built-in "batch" user, sorts with UsersComparator and stores the result in
 * the session as "sortedUsers". main is a standalone routine that prints the users before and
 * after a descending sort by name.
 */
package com.zalrador.firenze.webui.actions.admin.security.users;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.model.SortInfo;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * Display a list of Users.
 *
 */
public class ListUsersAction extends Action
    implements UsersConstants
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        SortInfo sortInfo = SortInfo.buildSortInfo(request, "name", "asc", "sortInfo");
        // The old list is removed first, so a load failure leaves no earlier list in the session.
        request.getSession().removeAttribute("sortedUsers");

        List sortUsers;
        try
        {
            // Working on a copy means removing "batch" and sorting do not alter the list returned
            // by PrivilegeManager.
            sortUsers = new ArrayList<>(PrivilegeManager.getUsers());
            //remove built in user "batch"
            User batchUser = PrivilegeManager.getUser("batch");
            if ( batchUser != null )
            {
                // remove matches by equals and drops only the first matching element.
                sortUsers.remove(batchUser);
            }
        }
        catch (FirenzeException fze)
        {
            ActionUtils.setError(request, fze, "Error loading users list");
            ActionUtils.setStatus(request, "Loading users list failed");

            return mapping.findForward("error");
        }

        Collections.sort(sortUsers, new UsersComparator(sortInfo));

        // The list is kept in the session rather than the request, so it remains after this
        // forward.
        request.getSession().setAttribute("sortedUsers", sortUsers);
        
        return mapping.findForward("success");
    }

    /**
     * Prints each user's name and email in PrivilegeManager's order, then again after a descending
     * sort by name, using WebuiUtils.out.
     */
    public static void main(String[]args)
    {
        try
        {
            SortInfo sortInfo = new SortInfo();
            sortInfo.setSortDirection("desc");
            sortInfo.setSortColumn("name");

            List origUsers = PrivilegeManager.getUsers();
            Iterator iter=origUsers.iterator();
            while (iter.hasNext())
                {
                User item=(User)iter.next();
                WebuiUtils.out.println(item.getName() + " - " + item.getEmailAddress());
                }
            WebuiUtils.out.println("");
            

            List sortUsers = new ArrayList(origUsers);
            Collections.copy(sortUsers, origUsers);
            sortUsers.toArray();
            Collections.sort(sortUsers, new UsersComparator(sortInfo));


                 Iterator iter2=sortUsers.iterator();
            while (iter2.hasNext())
                {
                User item=(User)iter2.next();
                WebuiUtils.out.println(item.getName() + " - " + item.getEmailAddress());
                }

        }
        catch(Exception ex)
            {
                // Any exception, including a failed user load, is printed as a stack trace and
                // ends the run.
                ex.printStackTrace();
            }
    }
}
