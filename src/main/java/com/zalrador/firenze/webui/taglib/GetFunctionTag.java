package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.common.model.webui.Function;
import com.zalrador.firenze.common.model.webui.Lowergroup;
import com.zalrador.firenze.common.model.webui.Subgroup;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Retrieve the Function triplet from the security dimensions and store it in a
 * variable.
 * <pre>
 * <common:getFunction var="itemFunction" group="ConPlatformLinux" subgroup="ConServerPlatformLinux" function="LocationRestrictionItem"></common:getFunction>
 * <logic:notEmpty  name="itemFunction">
 * 	<bean:write name="itemFunction" property="title"/>
 * </logic:notEmpty>
 * or
 * <common:getFunction var="itemFunction" group="ConPlatformLinux" subgroup="ConServerPlatformLinux" function="LocationRestrictionItem"></common:getFunction>
 * ${itemFunction.title}
 * </pre>
 *
 */
public class GetFunctionTag extends TagSupport {

	String var;
	String group;
	String subgroup;
	String lowergroup;
	String function;
	

	/**
	 * Which attributes are blank picks the lookup: group only; group plus function; group plus
	 * subgroup; group, subgroup and lowergroup; or all four. A lowergroup with no subgroup is
	 * ignored.
	 */
	public int doEndTag() throws JspException {

		if(StringUtils.isNullString(subgroup)){
			if(StringUtils.isNullString(function)){
			/* Retrieve Group and save it. */
				pageContext.setAttribute(var, FunctionsManager.getSecurityDimensions().getGroup(group));
			}else{
			/* Retrieve Function and save it. */
				Function func = FunctionsManager.getSecurityDimensions().getFunction(group,function);
				pageContext.setAttribute(var, func);
			}

		}else if(StringUtils.isNullString(function)) {
			if(StringUtils.isNullString(lowergroup)){
			/* Retrieve Subgroup and save it. */
				Subgroup subgrp = FunctionsManager.getSecurityDimensions().getSubgroup(group,subgroup);
				pageContext.setAttribute(var, subgrp);
			}else{
			/* Retrieve Lowergroup and save it. */
				Lowergroup lowergrp = FunctionsManager.getSecurityDimensions().getLowergroup(group,subgroup,lowergroup);
				// Special handling for EventRunGroup url
				if ( lowergrp.getName().equalsIgnoreCase("EventRunGroup")) {
					User user = (User) pageContext.getSession().getAttribute("webuiUser" );
					// A user with an event monitor restriction gets a script link that opens that
					// monitor. Others get the chooser page.
					if ( user != null && user.getEventMonitorRestriction() != null) {
						lowergrp.setUrl( "javascript: void openEventMonitor('" + user.getEventMonitorRestriction() + "')" );
					} else {
						lowergrp.setUrl( "/Dashboards/EventRunGroup/chooseEventMonitor.do" );
					}
				}
				pageContext.setAttribute(var, lowergrp);
			}

		}else {
			/* Retrieve Function and save it. */
			Function func = FunctionsManager.getSecurityDimensions().getFunction(group,subgroup,lowergroup, function);
			pageContext.setAttribute(var, func);
		}
		

		return super.doEndTag();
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
