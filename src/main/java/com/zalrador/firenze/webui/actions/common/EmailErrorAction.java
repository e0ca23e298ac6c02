/*
 * Emails an error report to an address the user enters. The body is the user's message, followed
 * by three line breaks and then the unescaped error XML. Whatever the outcome, the page is
 * redisplayed through the default forward, with a message stored as ActionErrors and a status
 * text.
 */
package com.zalrador.firenze.webui.actions.common;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EmailErrorAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
    {
        String xml = request.getParameter("errorXml");
        String msgTo = request.getParameter("to");
        request.getParameter("from");
        String msgMessage = request.getParameter("message");
        String msgSubject = request.getParameter("subject");
        
        ActionErrors errors;
        

        // The address is checked first; a bad address stores an error under the to key and nothing
        // is sent.
        if (!ValidationUtils.isEmail(msgTo))
        {
            errors = new ActionErrors();
            errors.add("to", new ActionError("AddUserForm.email.bad"));
            saveErrors(request, errors);
            ActionUtils.setStatus(request, "Email address is wrong");
        } else
        {
            try
            {
            	// The error XML arrives escaped in the errorXml parameter and is unescaped before
            	// it is appended to the body.
            	msgMessage += "\n\n\n" + ParserUtils.unescape(xml);
                // The single recipient is wrapped in an array, and the empty File array means the
                // mail has no attachments.
                EmailUtils.sendTextMail(new String[]{msgTo}, msgSubject, msgMessage, new File[0]);
                errors = new ActionErrors();
                // Success is also reported through saveErrors, under the general key, so it
                // appears where the page shows its messages.
                errors.add("general", new ActionError("SendErrorMail.sent"));
                saveErrors(request, errors);
                ActionUtils.setStatus(request, "Email sent successfully");
            } catch (FirenzeException ex)
            {
                errors = new ActionErrors();
                // The exception's message becomes the argument of the unableToSend message.
                errors.add("general", new ActionError("SendErrorMail.unableToSend", 
                		ex.getMessage()));
                saveErrors(request, errors);
                ActionUtils.setStatus(request, "Sending email failed");
            } 
        }
        return mapping.findForward("default");
    }
}
