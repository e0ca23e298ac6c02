/*
 * Plain Struts form bean for the macro management page: it carries an uploaded macro file, the
 * requested action, a macro name and row number, and the list of InternetMacro entries shown.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.datacollection;

import com.zalrador.firenze.common.model.ss.InternetMacro;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class ManageMacrosForm extends ActionForm
{
	/**
	 * Struts upload handle bound from the multipart macroFile field.
	 */
	private FormFile macroFile;
	private String action;
	private String macroName;
	/**
	 * Primitive, so it is 0 until a value is set.
	 */
	private int macroRow;
	
	/**
	 * Has no default list, so it stays null until setMacros is called.
	 */
	private ArrayList<InternetMacro> macros;
	
	public void setMacroFile(FormFile macroFile)
	{
		this.macroFile = macroFile;
	}
	
	public FormFile getMacroFile()
	{
		return macroFile;
	}
	
	public void setAction(String action)
	{
		this.action = action;
	}
	
	public String getAction()
	{
		return action;
	}
	
	public String getMacroName()
	{
		return macroName;
	}

	public void setMacroName(String macroName)
	{
		this.macroName = macroName;
	}
	
	public void setMacroRow(int macroRow)
	{
		this.macroRow = macroRow;
	}

	public int getMacroRow()
	{
		return macroRow;
	}
	
	public ArrayList<InternetMacro> getMacros() 
	{
		return macros;
	}

	public void setMacros(ArrayList<InternetMacro> macros) 
	{
		this.macros = macros;
	}
}
