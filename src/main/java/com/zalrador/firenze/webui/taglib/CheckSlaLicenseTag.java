/*
 * Decides in doStartTag, from the license that LicenseManager returns, whether the body is
 * included; a FirenzeException from the lookup is treated like a disabled license, so the body is
 * skipped.
 */
package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.LicenseManager;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Includes its body only when the license has SLA enabled.
 *
 * usage,  Example:: 
 * 		<hsinp:CheckSlaLicense>
 * 			...
 * 	    </hsinp:CheckSlaLicense>
 */
public class CheckSlaLicenseTag extends BodyTagSupport {

    public int doStartTag() throws JspException {
        try {
            if( !LicenseManager.getLicense().getSlaEnabled())
                return TagSupport.SKIP_BODY;
        } catch( FirenzeException ex) {
            return TagSupport.SKIP_BODY;
        }

        return TagSupport.EVAL_BODY_INCLUDE;
    }

    public int doAfterBody() throws JspException {
        // Ends after one pass, so the body is never evaluated a second time.
        return TagSupport.SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            // With EVAL_BODY_INCLUDE the body goes straight to the page and bodyContent stays
            // null, so this copy happens only if a buffered body was set up.
            if (bodyContent != null)
                bodyContent.writeOut(bodyContent.getEnclosingWriter());
            return TagSupport.EVAL_PAGE;
        } catch (IOException e) {
            throw new JspException("Error: " + e.getMessage());
        }
    }

}
