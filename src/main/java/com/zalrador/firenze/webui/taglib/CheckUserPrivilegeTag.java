package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.model.Menu;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.Menubar;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

/**
 *	<hrxlocal:privilegeCheck group="CfgDiscoverDeviceGroup" var="disabled">
 *		<a id="discoverDevice" href="itemWaitPopup('pageLoadPopup', document.frmLogin.username.value, '/Dashboards/Configuration/DiscoverDeviceGroup/discoverDevice.do'); return false;">
 *			<bean:message key="menu.configuration.discoverDevice"/>
 *		</a>
 *	</hrxlocal:privilegeCheck>
 */
public class CheckUserPrivilegeTag extends BodyTagSupport {

	private String group;
	private String subgroup;
	private String lowergroup;
	private String function;
	private String application;	
	private String md; // The Managed Device
	private String var; // The name of the variable to be set (boolean)

    public int doStartTag() throws JspException {
    	if ( isPrivilegeGranted())
    		return TagSupport.EVAL_BODY_INCLUDE;
    	else
    		return TagSupport.SKIP_BODY;
    }

    public int doAfterBody() throws JspException {
        return TagSupport.SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            if (bodyContent != null)
                bodyContent.writeOut(bodyContent.getEnclosingWriter());
            return TagSupport.EVAL_PAGE;
        } catch (IOException e) {
            throw new JspException("Error: " + e.getMessage());
        }
    }
    
    // We need to do a check for a group and subgroup
    private boolean isPrivilegeGranted() {
    	// Without a page context or session the check fails closed.
    	if( pageContext == null || pageContext.getSession() == null )
    		return false;

     	boolean granted = true;
    	Role role = (Role) pageContext.getSession().getAttribute("webuiRole");
    	Menubar menu = (Menubar) pageContext.getSession().getAttribute("webuiMainMenu");
		Menu mGroup = null;
		Menu mSubgroup = null;
		Menu mLowergroup = null;
		MenuItem mIFunction = null;

		if (!StringUtils.isNullString(group)) {
        	// Assumes the menubar is in the session; a missing one gives a NullPointerException
        	// here.
        	mGroup = menu.getMenu(group);
        	
        	if (!StringUtils.isNullString(subgroup)) {
        		if (mGroup != null)	
        			mSubgroup = mGroup.getMenu(subgroup);

        		if (!StringUtils.isNullString(lowergroup)) {

        			if (mSubgroup != null)
        				mLowergroup = mSubgroup.getMenu(lowergroup);

        			if (!StringUtils.isNullString(function)) {
        				if (mLowergroup != null)
        					mIFunction = mLowergroup.getMenuItem(function);

        				granted = granted && (mGroup != null && mSubgroup != null && mLowergroup != null
        						&& mIFunction != null);
        			} else {
        				granted = granted && (mGroup != null && mSubgroup != null && mLowergroup != null);
        			}
        		} else if (!StringUtils.isNullString(function)) {
        			if (mSubgroup != null)
        				mIFunction = mSubgroup.getMenuItem(function);

        			granted = granted && (mGroup != null && mSubgroup != null && mIFunction != null);
        		} else {
        			granted = granted && (mGroup != null && mSubgroup != null);
        		}
        	} else if (!StringUtils.isNullString(function)) {
        		if (mGroup != null)
        			mIFunction = mGroup.getMenuItem(function);

        		granted = granted && (mGroup != null && mIFunction != null);
        	} else {
            	granted = granted && (mGroup != null);
            }
        }

    	// The result is also exposed as a page Boolean, so a page can test it after a skipped
    	// body.
    	if ( var != null) {
    		super.pageContext.setAttribute(var, new Boolean(granted));
    	}

    	return granted;
    }
	/**
	 * @return the application
	 */
	public String getApplication() {
		return application;
	}

	/**
	 * @param application the application to set
	 */
	public void setApplication(String application) {
		this.application = application;
	}

	/**
	 * @return the function
	 */
	public String getFunction() {
		return function;
	}

	/**
	 * @param function the function to set
	 */
	public void setFunction(String function) {
		this.function = function;
	}

	/**
	 * @return the group
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * @param group the group to set
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * @return the md
	 */
	public String getMd() {
		return md;
	}

	/**
	 * @param md the md to set
	 */
	public void setMd(String md) {
		this.md = md;
	}

	/**
	 * @return the subgroup
	 */
	public String getSubgroup() {
		return subgroup;
	}

	/**
	 * @param subgroup the subgroup to set
	 */
	public void setSubgroup(String subgroup) {
		this.subgroup = subgroup;
	}

	/**
	 * @return the lowergroup
	 */
	public String getLowergroup() {
		return lowergroup;
	}

	/**
	 * @param lowergroup the lowergroup to set
	 */
	public void setLowergroup(String lowergroup) {
		this.lowergroup = lowergroup;
	}

	/**
	 * @return the var
	 */
	public String getVar() {
		return var;
	}

	/**
	 * @param var the var to set
	 */
	public void setVar(String var) {
		this.var = var;
	}

}
