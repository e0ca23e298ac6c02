/*
 * Stores the request URI, without the context path, in the request attribute firenzeDebugJspUri.
 */
package com.zalrador.firenze.webui.taglib;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class SetCurrentUriTag extends TagSupport{



    public SetCurrentUriTag() {
    }

    public int doEndTag() throws JspException {

        HttpServletRequest req = (HttpServletRequest) super.pageContext.getRequest();
        String contextUri = req.getRequestURI();
        // Example: URI "/app/pages/x.jsp" with context "/app" becomes "/pages/x.jsp".
        if (contextUri.startsWith(req.getContextPath())){
            contextUri = contextUri.substring(req.getContextPath().length());
        }
        req.setAttribute("firenzeDebugJspUri", contextUri);
        return super.doEndTag();
    }
}
