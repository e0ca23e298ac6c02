/*
 * Works out which help topic the help page should show, stores it in the request under "topic",
 * and forwards to the "default" page. An explicit topic parameter wins. Otherwise findTopicForUri
 * walks the uri parameter segment by segment through the hierarchy from
 * FunctionsManager.getSecurityDimensions(): group, then subgroup or function, then a function or
 * operation whose URL equals the whole uri. It returns the most specific help topic found,
 * prefixed with "/content", which is the prefix HelpContentAction strips again.
 */
package com.zalrador.firenze.webui.actions.help;

import com.zalrador.firenze.common.model.webui.Function;
import com.zalrador.firenze.common.model.webui.Group;
import com.zalrador.firenze.common.model.webui.Subgroup;
import com.zalrador.firenze.common.model.webui.UIOperation;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Puts the help topic to be displayed into the request, either taken directly from the request or resolved from a
 * URI, and forwards to the default page.
 */
public class HelpAction
    extends Action
{
    /**
     * Request attribute read by the page. It has the same name as PARAM_TOPIC but lives in the
     * attribute scope, not the parameter scope.
     */
    public static final String REQ_TOPIC = "topic";

    /** parameter for the help topic to be displayed */
    public static final String PARAM_TOPIC = "topic";

    /** parameter for a URI to be mapped to a help topic */
    public static final String PARAM_URI = "uri";

    /**
     * Process the specified HTTP request, and create the corresponding HTTP response. After doing the processing of this
     * controller, forward to the appropriate JSP
     * 
     * @param actionMapping The ActionMapping used to select this instance
     * @param form The ActionForm representing the form on this request
     * @param req The HTTP request we are processing
     * @param res The HTTP response we are producing
     */
    @Override
    public ActionForward execute(ActionMapping actionMapping, ActionForm form, HttpServletRequest req, HttpServletResponse res)
        throws Exception
    {
        String topic = req.getParameter(PARAM_TOPIC);
        String uri = req.getParameter(PARAM_URI);

        // An empty topic counts as absent, so the uri is only used when no topic is given. With
        // neither, no attribute is set and the page still gets the default forward.
        if (!StringUtils.isNullString(topic))
        {
            req.setAttribute(REQ_TOPIC, topic);
        }
        else if (!StringUtils.isNullString(uri))
        {
            req.setAttribute(REQ_TOPIC, findTopicForUri(uri));
        }

        return actionMapping.findForward("default");
    }

    /**
     * Builds two things at once: a path of segment names and the chain of matched model objects.
     * The result prefers the deepest object that has its own help topic and falls back to the name
     * path. Example: "/admin/users/list.do" appends "/admin" and "/users", then looks among the
     * operations of function "users" for one whose URL is the full uri. It returns "/content" plus
     * that operation's help topic, or "/content/admin/users/<operation name>" if the operation has
     * none.
     */
    private String findTopicForUri(String uri)
    {
        String[] location = uri.split("/");
        StringBuffer topic = new StringBuffer(uri.length());
        Group group = null;
        Subgroup subgroup = null;
        Function function = null;
        UIOperation operation = null;

        for (int i = 0; i < location.length; i++)
        {
            // A leading slash gives an empty first segment, and doubled slashes give empty ones in
            // between; all of them are skipped.
            if (StringUtils.isNullString(location[i]))
                continue;
            // A segment without a dot is a name in the hierarchy, and its text is added to the
            // topic path even when no model object matches it.
            if (location[i].indexOf('.') < 0)
            {
                topic.append('/');
                topic.append(location[i]);
                // The lookup depends on how deep the walk has got. After a subgroup, a name can
                // only be a function. After a group, it may be a subgroup or a function, so both
                // are tried. Before any group, it is looked up as a group; a miss leaves group
                // null, so the next name is tried as a group again.
                if (subgroup != null)
                {
                    function = subgroup.getFunction(location[i]);
                }
                else if (group != null)
                {
                    subgroup = group.getSubgroup(location[i]);
                    function = group.getFunction(location[i]);
                }
                else
                {
                    group = FunctionsManager.getSecurityDimensions().getGroup(location[i]);
                }
            }
            else
            {
                // A dotted segment is taken as the page itself. Each candidate's URL is compared
                // with the whole uri, not with the segment, and the matched name is appended to
                // the topic.
                if (function != null)
                {
                    for (Iterator it = function.getUIOperation().iterator(); it.hasNext();)
                    {
                        UIOperation item = (UIOperation) it.next();
                        if (item.getUrl().equals(uri))
                        {
                            operation = item;
                            topic.append('/');
                            topic.append(operation.getName());
                            break;
                        }
                    }
                }
                else if (subgroup != null)
                {
                    // Under a subgroup both its functions and its operations are searched, so two
                    // names can be appended if both match.
                    for (Iterator it = subgroup.getFunction().iterator(); it.hasNext();)
                    {
                        Function item = (Function) it.next();
                        if (item.getUrl().equals(uri))
                        {
                            function = item;
                            topic.append('/');
                            topic.append(function.getName());
                            break;
                        }
                    }
                    for (Iterator it = subgroup.getUIOperation().iterator(); it.hasNext();)
                    {
                        UIOperation item = (UIOperation) it.next();
                        if (item.getUrl().equals(uri))
                        {
                            operation = item;
                            topic.append('/');
                            topic.append(operation.getName());
                            break;
                        }
                    }
                }
                else if (group != null)
                {
                    // With only a group known, its functions are searched first and then its
                    // subgroups; a subgroup found here is not searched further for this segment.
                    for (Iterator it = group.getFunction().iterator(); it.hasNext();)
                    {
                        Function item = (Function) it.next();
                        if (item.getUrl().equals(uri))
                        {
                            function = item;
                            topic.append('/');
                            topic.append(function.getName());
                            break;
                        }
                    }
                    for (Iterator it = group.getSubgroup().iterator(); it.hasNext();)
                    {
                        Subgroup item = (Subgroup) it.next();
                        if (item.getUrl().equals(uri))
                        {
                            subgroup = item;
                            topic.append('/');
                            topic.append(subgroup.getName());
                            break;
                        }
                    }

                }
            }
        }

        // Checked from most to least specific, so an operation's own topic beats its function's,
        // and so on up to the group.
        if (operation != null && operation.getHelpTopic() != null)
            return "/content" + operation.getHelpTopic();
        if (function != null && function.getHelpTopic() != null)
            return "/content" + function.getHelpTopic();
        if (subgroup != null && subgroup.getHelpTopic() != null)
            return "/content" + subgroup.getHelpTopic();
        if (group != null && group.getHelpTopic() != null)
            return "/content" + group.getHelpTopic();
        // No matched object has a help topic, so the built name path is used, e.g.
        // "/content/admin/users".
        return "/content" + topic.toString();
    }

}
