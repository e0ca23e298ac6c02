package com.zalrador.firenze.webui.actions.help;

import com.zalrador.firenze.common.utils.StringUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Maps a help topic to the index page of its help content directory and forwards there.
 */
public class HelpContentAction
    extends Action
{
    /**
     * Directory prefixes for the two topic kinds; the topic remainder is appended and "/index.jsp"
     * is added to form the forward path.
     */
    public static final String FUNCTION_PATH_PREFIX = "/help/content";
    public static final String OTHER_PATH_PREFIX = "/help/other";
    
    public static final String REQ_BREADCRUMBS = "breadcrumbs";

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
        String topic = req.getParameter(HelpAction.PARAM_TOPIC);

        String groupName = null;
        String subgroupName = null;
        String functionName = null;
        String operationName = null;

        String path = null;

        // Topics containing a ".." segment are rejected, so the forward path cannot climb out of
        // the help directories.
        if (!StringUtils.isNullString(topic) && !hasParentSegment(topic))
        {
            // Both checks run in sequence; after "/content" is stripped, the rest is tested
            // against "/other" too. "/content/other/x" therefore ends up under the other prefix.
            if (topic.startsWith("/content"))
            {
                topic = topic.substring(8); //length of /content
                path = FUNCTION_PATH_PREFIX + topic + "/index.jsp";
            }
            if (topic.startsWith("/other"))
            {
                topic = topic.substring(6); //length of /other
                path = OTHER_PATH_PREFIX + topic + "/index.jsp";
            }
        }

        if (path != null)
            return new ActionForward(path);
        // Used when the topic is missing, rejected, or has neither prefix.
        return actionMapping.findForward("default");
    }

    /**
     * Splits on both forward and back slashes and drops any ";" path parameter, so forms like
     * "..;x" or "a\\..\\b" are also detected.
     */
    private static boolean hasParentSegment(String topic)
    {
        String[] segments = topic.split("[/\\\\]");
        for (int i = 0; i < segments.length; i++)
        {
            String segment = segments[i];
            int paramStart = segment.indexOf(';');
            if (paramStart >= 0)
                segment = segment.substring(0, paramStart);
            if (segment.equals(".."))
                return true;
        }
        return false;
    }

}
