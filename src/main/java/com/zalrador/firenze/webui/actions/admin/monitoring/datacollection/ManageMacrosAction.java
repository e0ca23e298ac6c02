/*
 * Handles the macro management page. The chosen computers are remembered in the session, a macro's
 * export text can be written straight into the response, and an uploaded macro file is stored. The
 * form is then filled with the macro list and the action forwards to "done" or "default".
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.InternetMacroManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.datacollection.ManageMacrosForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageMacrosAction extends AbstractAction {
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        // Store computer name for future use
        if(httpServletRequest.getParameter("macroComputers")!=null) {
            // Stored in the session so the choice survives later requests; it is copied back into
            // the request near the end of every call.
            httpServletRequest.getSession().setAttribute("macroComputers", httpServletRequest.getParameter("macroComputers"));
        }

        if(httpServletRequest.getParameter("exportMacro")!=null) {
            String macroName = httpServletRequest.getParameter("exportMacro")+"";
            try {
                // The export text is written raw to the response and null is returned, which tells
                // Struts the response is already complete. On any exception an error is recorded
                // and the normal page is built instead.
                String html = InternetMacroManager.getMacro(macroName).getExportValue(true);
                httpServletResponse.getWriter().print(html);
                // No forward, so that we don't mess up the content
                return null;
            } catch(Exception ex) {
                ActionUtils.setError(httpServletRequest, new FirenzeException(ex), "Error while displaying macro file " + macroName);
                ActionUtils.setStatus(httpServletRequest, "Displaying macro file " + macroName + " failed");
            }
        }

        ManageMacrosForm form = (ManageMacrosForm) actionForm;

        // An upload runs only when a file is attached with a non-blank name; the name returned by
        // setMacro is passed to the page as "macroName".
        if(form.getMacroFile()!=null && !StringUtils.isWhiteSpace(form.getMacroFile().getFileName())) {
            try {
                String newMacro = InternetMacroManager.setMacro(form.getMacroFile(), "");
                httpServletRequest.setAttribute("macroName", newMacro);
            } catch(Exception ex) {
                ActionUtils.setError(httpServletRequest, new FirenzeException(ex), "Error while loading macro file " + form.getMacroFile());
                ActionUtils.setStatus(httpServletRequest, "Loading macro file " + form.getMacroFile().getFileName() + " failed");
            }

            // Clear the value, so that on next request the same file doesn't get uploaded again
            form.setMacroFile(null);
        }

        // Loaded after the upload so the list already contains the new macro.
        form.setMacros(InternetMacroManager.getMacros());

        // Retrieve computer name for saved computers
        httpServletRequest.setAttribute("macroComputers", httpServletRequest.getSession().getAttribute("macroComputers"));

        // The forward depends on whether ActionUtils treats the request as a submit.
        if(ActionUtils.isSubmit(httpServletRequest)) {
            return actionMapping.findForward("done");
        } else {
            return actionMapping.findForward("default");
        }
    }
}
