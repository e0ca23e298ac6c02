/*
 * Shows one user with previous/next navigation. It loads the user named by the "name" parameter
 * and the user list, sorted with UsersComparator when the session holds sort settings and
 * otherwise in PrivilegeManager's order. An optional "direction" moves one place along that list.
 * It then puts the previous, current and next user, the 1-based position and the total on the
 * request. An unknown user redisplays the default page with an error.
 */
package com.zalrador.firenze.webui.actions.admin.security.users;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.model.SortInfo;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * Display a single User
 *
 */
public class DisplayUserAction extends Action
    implements UsersConstants
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String userName = request.getParameter("name");
        String direction = request.getParameter("direction");
        // When no sort settings are in the session, the list keeps the order PrivilegeManager
        // returns.
        SortInfo sortInfo = (SortInfo) request.getSession().getAttribute("sortInfo");

        User user;
        List users;
        try
        {
            user = PrivilegeManager.getUser(userName);

            users = null;
            if (sortInfo != null)
            {
                // Sorting a copy leaves the list returned by PrivilegeManager in its own order.
                users = new ArrayList(PrivilegeManager.getUsers());
                Collections.sort(users, new UsersComparator(sortInfo));
            }
            else
            {
                users = PrivilegeManager.getUsers();
            }
        }
        catch (FirenzeException fze)
        {
            ActionUtils.setError(request, fze, "Error displaying the user");
            ActionUtils.setStatus(request, "Displaying the user failed");

            return mapping.findForward("error");
        }

        // With a direction, the shown user becomes its neighbour; at either end getUser returns
        // null, which leads to the not-found error below.
        if (direction != null)
        {
            user = getUser(users, user, direction);
        }

        if ( user == null )
        {
            ActionErrors errors = new ActionErrors();
            if (user == null)
            {
                errors.add("name", new ActionError("DisplayUserAction.name.noUserExists"));
            }

            if (errors.size() > 0)
            {
                saveErrors(request, errors);
                ActionUtils.setStatus(request, "Displaying the user failed");
                return mapping.findForward("default");
            }
        }

        request.setAttribute("previousUser",  getUser(users, user, "previous"));
        request.setAttribute("currentUser", user);
        request.setAttribute("nextUser", getUser(users, user, "next"));
        // indexOf plus one gives a 1-based position, so the first user in the list shows as 1 of
        // userCount.
        request.setAttribute("currentIndex", new Integer(users.indexOf(user) + 1) );
        request.setAttribute("userCount", new Integer(users.size()));

        return mapping.findForward("success");
    }

    /**
     * Finds the neighbour by the user's indexOf position, which relies on User.equals. Example
     * with 5 users: index 0 and "previous" gives null, index 4 and "next" gives null, index 2 and
     * "next" gives the user at 3. Any direction other than "previous" or "next" gives null.
     */
    private User getUser(final List users, final User user, final String direction)
    {
        int idx = users.indexOf(user);

        if (direction.equals("previous") && idx > 0)
        {
            return (User) users.get(idx - 1);
        }

        if (direction.equals("next") && idx < users.size() - 1)
        {
            return (User) users.get(idx + 1);
        }

        return null;
    }

}
