/*
 * Lists archived report groups for admin pages and builds the data that the other actions reuse.
 * buildSortedArchivedReportGroups sorts the groups by the request's sort settings, name ascending
 * by default. It stores them as a request attribute, together with a map from each user's group
 * key to those users sorted by name. execute only checks the permission and calls it;
 * DisplayArchivedReportGroupAction and ModifyArchivedReportGroupAction call it as well.
 */
package com.zalrador.firenze.webui.actions.admin.security.archivedReportGroups;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.util.MultiMap;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.model.SortInfo;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.BeanComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * ListArchivedReportGroupsAction: List archived report groups for the admin user.
 */
public class ListArchivedReportGroupsAction extends Action {

    //-- Shared Variables --------------------------------------------------------------------------

    public static final String SORT_INFO = "archivedReportGroupSortInfo";
    /**
     * Request attribute holding the sorted group list; ARCHIVED_REPORT_GROUP_USER_MAP holds the
     * group-to-users map.
     */
    public static final String SORTED_ARCHIVED_REPORT_GROUPS = "sortedArchivedReportGroups";
    public static final String ARCHIVED_REPORT_GROUP_USER_MAP = "archivedReportGroupUserMap";

    //-- Action Methods ----------------------------------------------------------------------------

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm actionForm,
                                 HttpServletRequest req,
                                 HttpServletResponse res) {
        // Without the package permission the request is redirected to the illegal access page.
        if (FunctionsManager.isAllowedForPackage(getClass())) {

            // Try to obtain the sorted archived report groups
            try {
                buildSortedArchivedReportGroups(req);
            } catch (FirenzeException e) {
                ActionUtils.setError(req, e, "Error loading archived report groups list");
                ActionUtils.setStatus(req, "Loading archived report groups list failed");
                return mapping.findForward("error");
            }

            return mapping.findForward("success");
        }

        return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
    }

    public static List buildSortedArchivedReportGroups(HttpServletRequest req)
            throws FirenzeException {
        // Process the request for sorting information
        SortInfo info = SortInfo.buildSortInfo(req, "name", "asc", SORT_INFO);

        // Any list left by an earlier call in the same request is dropped before the list is
        // rebuilt.
        req.removeAttribute(SORTED_ARCHIVED_REPORT_GROUPS);

        // Collect and sort the list of archived report groups
        List sortArchivedReportGroups = new ArrayList(PrivilegeManager.getArchivedReportGroups());
        // Sorts a copy, so PrivilegeManager's collection keeps its order; the comparator follows
        // the property and direction taken from SortInfo.
        Collections.sort(sortArchivedReportGroups, new BeanComparator(info));

        req.setAttribute(SORTED_ARCHIVED_REPORT_GROUPS, sortArchivedReportGroups);

        //collect list of users and map to archived report groups
        List users = PrivilegeManager.getUsers();
        // Users are keyed by the value of getArchivedReportGroup(); the loop below treats each
        // key's value as a List of users.
        MultiMap map = new MultiMap();
        for(Iterator it = users.iterator(); it.hasNext(); ) {
            User item = (User)it.next();
            map.put(item.getArchivedReportGroup(), item);
        }

        // The map is stored before its lists are sorted, but it is the same object, so the page
        // sees the sorted lists.
        req.setAttribute(ARCHIVED_REPORT_GROUP_USER_MAP, map);

        //sort users by name
        Comparator userNameComparator = new BeanComparator("name", "asc", "String");
        Iterator entryIt = map.entrySet().iterator();
        while(entryIt.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIt.next();
            List userList = (List) entry.getValue();
            // Sorts each group's users by name, ascending, compared as strings.
            Collections.sort(userList, userNameComparator);
        }

        // Returned so callers can walk groups in the same order the page shows them.
        return sortArchivedReportGroups;
    }

}
