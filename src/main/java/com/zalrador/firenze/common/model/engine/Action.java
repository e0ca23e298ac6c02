/*
 * Models a rule action whose getters normalize blank text fields, to null or, for mode, to the
 * "Single" default the constructor also sets, and write that value back into the base.
 * getInnerAction serializes the action to XML and parses it twice to reach the tag of the element
 * nested inside.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ActionImpl;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;

public class Action extends ActionImpl implements RuleElement {

	/**
	 * New actions start in Single mode with cool-off set to yes.
	 */
	public Action() {
		
        this.setMode("Single");
        this.setCoolOff("yes");

	}
	
	
	public String getConciseForm(){
		
		return "Action: " + (getDescription() == null ? "" : getDescription());
		
	}
	
	/**
	 * 
	 * get the core action tag like "CommandAction" or "PythonAction", etc
	 * 
	 * @return the name of the element nested in this action, or "" if it cannot be parsed
	 */
	public String getInnerAction(){
		
		// The outer parse sits outside the try, so its failures reach the caller; only a failed
		// parse of the body returns "".
		ParserUtils.ElementInfo einfo = ParserUtils.parseElement(toXml());
		
		try{
			
			ParserUtils.ElementInfo einfo2 = ParserUtils.parseElement(einfo.body);
		
		    return einfo2.name;
		    
		}catch(Exception e){
			
			return "";
			
		}
		
		
	}
	
	
	public String getDescription() {
		
		// Writing null back through the setter keeps the blank value null for later reads of the
		// base field.
		if(StringUtils.isWhiteSpace(super.getDescription())) super.setDescription(null);
		return super.getDescription();
	}
	
	public String getIf() {
		if(StringUtils.isWhiteSpace(super.getIf())) super.setIf(null);
		return super.getIf();
	}
	
	public String getName() {
		if(StringUtils.isWhiteSpace(super.getName())) super.setName(null);
		return super.getName();
	}
	
	public String getResultSet() {
		if(StringUtils.isWhiteSpace(super.getResultSet())) super.setResultSet(null);
		return super.getResultSet();
	}
	
	public String getMode() {
		if(StringUtils.isWhiteSpace(super.getMode())) super.setMode("Single");
		return super.getMode();
	}
}
