package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.ss.InternetMacro;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.security.Crypt;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.struts.upload.FormFile;

/**
 * This class manages internet macros.
 */
public class InternetMacroManager
{
	private static final String MACRO_SUFFIX = ".html";
	private static final String MACRO_DESC_SUFFIX = ".txt";
	/**
	 * Macros live as .html files in this directory, each with an optional .txt description file of
	 * the same base name beside it.
	 */
	private static final File   MACRO_DIR    = new File(SolutionsManager.getApplicationDir("Internet"), "macros");

	private static SortedMap<String, InternetMacro> macros = null;
	
	/**
	 * Loads the directory once, on first use; the map is built before loading and loading runs
	 * under this lock, so concurrent callers wait for the full set.
	 */
	private static synchronized void init(){
		if(macros==null){
			macros = new ConcurrentSkipListMap<String, InternetMacro>();
			loadMacros();
		}
	}

	/**
	 * Get the macros
	 * @return all the currently loaded macros
	 */
	public static ArrayList<InternetMacro> getMacros(){
		init();
		return new ArrayList<InternetMacro>(macros.values());
	}
	
	/**
	 * Get the macro from the name
	 * @param nameNoSuffix the macro name without the .html suffix
	 * @return the macro when found
	 */
	public static InternetMacro getMacro(String nameNoSuffix){
		init();
		return macros.get(nameNoSuffix);
	}

	/**
	 * Get the list of internet macro names in string format
	 * @return the list of internet macros as a comma delimited list of macro names
	 */
	public static String getInternetMacroEnumeratedValues()
	{
		init();
		ArrayList<String> names = new ArrayList<String>();
		
		for (InternetMacro elem : macros.values())
		{
			names.add(elem.getNameNoSuffix());
		}
		
		return StringUtils.join(names, ",");
	}

	private static void loadMacros(){
		// The suffix match ignores case, so "A.HTML" is also loaded as a macro.
		File[] macroFiles = MACRO_DIR.listFiles(new FileFilter(){
			public boolean accept(File pathname) {
				return pathname.getName().toLowerCase().endsWith(MACRO_SUFFIX);
			}
		});
		
		if(macroFiles!=null){
			for(int i=0;i<macroFiles.length;i++){
				File        f  = macroFiles[i];
				InternetMacro im = new InternetMacro();
				im.setLastModified(new Date(f.lastModified()));
				im.setName(f.getName());
				try {
					im.setValue(FirenzeFileIO.fileToString(f));
					File descF = new File(MACRO_DIR,im.getNameNoSuffix()+MACRO_DESC_SUFFIX);
					if(descF.exists()){
						im.setDescription(FirenzeFileIO.fileToString(descF));
					}
				} catch (FirenzeException ex){
					StaticLogger.logError("Error loading internet macro "+f.getAbsolutePath(), ex);
				}
				// Keys are names without the suffix; a later file with the same base name replaces
				// an earlier one.
				macros.put(im.getNameNoSuffix(), im);
			}
		}	
	}

	/**
	 * Update the internet macro
	 * @param name the macro name
	 * @param description the new description
	 * @param rows the modifed data
	 * @throws FirenzeException when the macro cannot be updated
	 */
	public static void updateMacroDWR(String name,String description,String[][] rows) throws FirenzeException{
		init();
		InternetMacro current = macros.get(name);
		if(current==null){
			throw new FirenzeException("Macro "+name+" could not be found.");
		}
		current.setDescription(description);
		StringBuffer sb = new StringBuffer();
		sb.append("<tbody>");
		for(String[] row:rows){
			sb.append(FirenzeConstants.NEWLINE);
			sb.append("<tr>");
			
			// Only four-column rows hold a value in the third column that must be stored
			// encrypted; if decrypting leaves it unchanged it is taken as plain text and
			// encrypted. Any crypto failure leaves the cell as entered.
			if(row.length==4){
				try {
					Crypt crypt = new Crypt();
					if(row[2].equals(crypt.decrypt(row[2]))){
						// The value is not encrypted yet
						row[2] = crypt.encrypt(row[2]);
					}
				} catch (Exception ex){}
			}
			for(String td:row){
				sb.append(FirenzeConstants.NEWLINE);
				sb.append("\t");
				sb.append("<td>");
				// Cell text is written as given, without escaping.
				sb.append(td);
				sb.append("</td>");
			}
			sb.append(FirenzeConstants.NEWLINE);
			sb.append("</tr>");
		}
		sb.append("</tbody>");
		
		current.setTableBody(sb.toString());
		current.setLastModified(new Date());
		
		// Now after modifying the data, send it to the agent.
		try {
			// The agent is updated first; the description file is written locally only once that
			// succeeds.
			updateInternetMacro(ComponentsManager.getDefaultStatisticsServer(), name);
			if(!StringUtils.isWhiteSpace(description)){
				// Store locally after storing on the agent.
				File descFile = new File(MACRO_DIR+"/"+current.getNameNoSuffix()+MACRO_DESC_SUFFIX);
				FirenzeFileIO.saveToFile(descFile, current.getDescription());
			}
		} catch (FirenzeException e){
			// Could not store on the agent, will store locally.
			StaticLogger.logWarn("Failed to update agent with internet macro "+name, e);
			// When the agent cannot be reached, the macro body and description are kept on disk so
			// the change survives a restart.
			File file = new File(MACRO_DIR+"/"+current.getName());
			FirenzeFileIO.saveToFile(file, current.getValue());
			if(!StringUtils.isWhiteSpace(description)){
				File descFile = new File(MACRO_DIR+"/"+current.getNameNoSuffix()+MACRO_DESC_SUFFIX);
				FirenzeFileIO.saveToFile(descFile, current.getDescription());
			}
		}

	}

	/**
	 * Delete the front end macro
	 * @param name the macro name to delete
	 */
	public static void deleteMacroDWR(String name){
		
		// Loads the macros first, so a delete works even when it is the first call.
		init();
		InternetMacro macro = macros.remove(name);
		if(macro!=null){
			String fileName = macro.getName();
			File file = new File(MACRO_DIR+"/"+fileName);
			file.delete();
			// replace swaps every ".html" in the name, not only the final suffix.
			String descFileName = fileName.replace(MACRO_SUFFIX, MACRO_DESC_SUFFIX);
			File descFile = new File(MACRO_DIR+"/"+descFileName);
			if(descFile.exists()){
				descFile.delete();
			}
		}
	}

	/**
	 * Set the macro
	 * @param formFile the multipart form upload
	 * @param description the description
	 * @return the assigned macro name
	 * @throws FirenzeException when the macro cannot be added.
	 */
	public static String setMacro(FormFile formFile,String description) throws FirenzeException
	{
		// Keep only the plain file name so the upload stays inside the macro directory
		String fileName = new File(formFile.getFileName()).getName();
		
		String suffixedFileName = fileName;
		if(!fileName.toLowerCase().endsWith(MACRO_SUFFIX)){
			if(fileName.contains(".")){
				// Everything from the first dot on is dropped, e.g. "a.b.txt" becomes "a.html".
				suffixedFileName = fileName.substring(0,fileName.indexOf("."));
			}
			suffixedFileName+=MACRO_SUFFIX;
		}
		String descFileName = suffixedFileName.replace(MACRO_SUFFIX, MACRO_DESC_SUFFIX);
		String s            = null;
		
		try
		{	
			s = FirenzeFileIO.inputStreamToString(formFile.getInputStream());
			
			try {
				// A failed save is ignored, so the macro is still added to the map and kept in
				// memory only.
				FirenzeFileIO.saveToFile(new File(MACRO_DIR+"/"+suffixedFileName), s);
				if(!StringUtils.isWhiteSpace(description)){
					FirenzeFileIO.saveToFile(new File(MACRO_DIR+"/"+descFileName), description);
				}
			} catch (FirenzeException ex){
				// Ignore for now.
			}
		}
		catch (Exception ex)
		{
			throw new FirenzeException("Error storing macro "+fileName, ex);
		} 
		
		init();
		InternetMacro newMacro = new InternetMacro();
		newMacro.setLastModified(new Date());
		newMacro.setName(suffixedFileName);
		newMacro.setValue(s);
		newMacro.setDescription(description);
		// A macro already loaded under the same name is replaced.
		macros.put(newMacro.getNameNoSuffix(), newMacro);
		
		return newMacro.getNameNoSuffix();
	}

	/**
	 * Update the internet macro to the specified agent
	 * @param ss the statistics server
	 * @param macroNameNoSuffix the macro name without the .html suffix
	 * @throws FirenzeException when the macro cannot be updated on the remote agent
	 */
	public static void updateInternetMacro(StatisticsServer ss,String macroNameNoSuffix) throws FirenzeException{
		init();
		InternetMacro macro = macros.get(macroNameNoSuffix);
		if(macro==null){
			throw new FirenzeException("Macro '"+macroNameNoSuffix+"' does not exist.");
		}
		
		SSManager.updateInternetMacro(ss, macro);
	}
}
