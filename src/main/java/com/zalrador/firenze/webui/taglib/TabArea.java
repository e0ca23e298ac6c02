package com.zalrador.firenze.webui.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag must be used in TabTag.
 * 
 * Usage: <mpg:tabs default="tab1" > 
 *           <mpg:tabArea tabName="tab1"> 
 *                  tab content 
 *           </mpg:tabArea> 
 *        </mpg:tabs>
 */
public class TabArea extends TagSupport {

    protected String tabName = null;

    /**
     * get the tabName for this tab.
     * @return tab name.
     */
    public String getTabName() {
        return tabName;
    }

    /**
     * set the tabName for this tab.
     * @param name
     *            tab name.
     */
    public void setTabName(String name) {
        tabName = name;
    }

    /**
     * The first tab area rendered when no tab is selected becomes the current one; later areas
     * then compare against it.
     */
    public int doStartTag() throws JspException {
        if (tabName == null)
            throw new JspException("Tab Name cannot be null");

        StringBuffer strbuf = new StringBuffer();
        String classStr = "";
        String selectedTab = (String) pageContext
                .getAttribute(TabTag.CURRENT_TAB);
        // Any tab other than the selected one is skipped entirely, with no hidden field and no
        // body.
        if (!tabName.equals(selectedTab) && (selectedTab != null))
            return SKIP_BODY;

        if (selectedTab == null)
            pageContext.setAttribute(TabTag.CURRENT_TAB, tabName);

        // The hidden field carries the visible tab name back when the form is submitted.
        try {
            JspWriter out = pageContext.getOut();
            out.write("<input type=\"hidden\" name=\"" + TabTag.CURRENT_TAB
                    + "\" value=\"" + tabName + "\"></input>");
        } catch (Exception ex) {
        }

        return EVAL_BODY_INCLUDE;
    }

}
