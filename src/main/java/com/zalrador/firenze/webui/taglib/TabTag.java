package com.zalrador.firenze.webui.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Holds the TabArea tags of a page and selects the one shown: the tab named by the request
 * parameter CURRENT_TAB (the hidden field TabArea writes), else the default attribute, else the
 * first tab area.
 * 
 * Usage: <mpg:tabs default="tab1" > 
 *           <mpg:tabArea tabName="tab1"> 
 *                  tab content 
 *           </mpg:tabArea> 
 *        </mpg:tabs>
 */
public class TabTag extends TagSupport {
    /** page attribute and request parameter holding the selected tab's name */
    public static final String CURRENT_TAB = "currentTab";

    private String defaultTab = null;

    public String getDefault() {
        return defaultTab;
    }

    public void setDefault(String defaultTab) {
        this.defaultTab = defaultTab;
    }

    public int doStartTag() throws JspException {
        String selected = pageContext.getRequest().getParameter(CURRENT_TAB);
        if (selected == null || selected.length() == 0)
            selected = defaultTab;
        if (selected != null && selected.length() > 0)
            pageContext.setAttribute(CURRENT_TAB, selected);
        else
            pageContext.removeAttribute(CURRENT_TAB);
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        pageContext.removeAttribute(CURRENT_TAB);
        return EVAL_PAGE;
    }

    public void release() {
        super.release();
        defaultTab = null;
    }
}
