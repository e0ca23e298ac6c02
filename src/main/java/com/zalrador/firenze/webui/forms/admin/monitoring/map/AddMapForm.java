/*
 * Struts form bean for adding a map: uploaded map and icon files, name, description, level, parent
 * name and a title flag. It also carries a list of string entries exposed three ways: as an array
 * property, as an indexed property, and as a raw collection. A separate list collects extra
 * MapConfig objects alongside the single config.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.map;

import com.zalrador.firenze.common.model.webui.MapConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class AddMapForm extends ActionForm {
	private FormFile mapFile;
	private FormFile iconFile;
	private String mapFileName;
	private String iconType;
	/**
	 * Holds strings only. getMdObjs copies into a String[], so any other element type would make
	 * that copy throw ArrayStoreException.
	 */
	private ArrayList mdObjs = new ArrayList();
	private String name = "";
	private boolean addTitle;
	private String description = "";	
	private MapConfig config;
	private String level;
	private String parentName;
	private String selectedMd = null;
	
	// Holds additional MapConfig
	private ArrayList<MapConfig> configsList = new ArrayList<MapConfig>();
		
	public AddMapForm() {
	}

	public void setMapFile(FormFile f) {
		this.mapFile = f;
	}

	public FormFile getMapFile() {
		return mapFile;
	}

	public void setIconFile(FormFile f) {
		this.iconFile = f;
	}

	public FormFile getIconFile() {
		return iconFile;
	}	
	
	public String getMapFileName() {
		return mapFileName;
	}

	public void setMapFileName(String s) {
		mapFileName = s;
	}

	public void setConfig(MapConfig c) {
		this.config = c;
	}

	public MapConfig getConfig() {
		return config;
	}
	
	/**
	 * Returns the live list, not a copy, so callers' changes show up in the form.
	 */
	public ArrayList<MapConfig> getConfigsList() {
		return configsList;		
	}
	
	public void clearConfigsList() {
		configsList.clear();
	}
	
	public void addConfigsList(MapConfig cfg) {
		configsList.add(cfg);
	}
	
	public Collection getMdObjsCollection() {		
		return mdObjs;
	}
	
	public String[] getMdObjs() {
		return (String[])mdObjs.toArray(new String[0]);
	}
	
	public void setMdObjs(String[] c) {
		// Replaces the whole contents. A null array makes Arrays.asList throw NullPointerException
		// after the list has already been cleared.
		mdObjs.clear();
		mdObjs.addAll(Arrays.asList(c));
	}
	
	public void clearMdObjs() {
		mdObjs.clear();
	}
	
	public void addMdObj(String c) {
		mdObjs.add(c);
	}
	
	public String getMdObj(int idx) {
		// Unlike setMdObj, this throws IndexOutOfBoundsException for an index outside 0 to size-1.
		return (String)mdObjs.get(idx);
	}
	
	public void setMdObj(int idx, String c) {
		// An out-of-range index appends instead of failing. For example, with two entries,
		// setMdObj(5, "x") puts "x" at index 2, not at 5.
		if (idx < mdObjs.size() && idx >= 0)
				mdObjs.set(idx, c);
		else
			mdObjs.add(c);
	}
	
	public void setName(String name) {
		this.name = name; 
	}
	
	public String getName() {
		return name;
	}

	public void setDescription(String s) {
		this.description = s;
	}

	public String getDescription() {
		return description;
	}	
	
	public void setIconType(String s) {
		this.iconType = s;
	}
	
	public String getIconType() {
		return iconType;
	}
	public String getLevel(){
		return level;
	}
	
	public void setLevel(String s){
		level = s;
	}
	public String getParentName(){
		return parentName;
	}
	
	public void setParentName(String s){
		parentName = s;
	}
	public String getSelectedMd() {
		return selectedMd;
	}
	public void setSelectedMd(String selectedMd) {
		this.selectedMd = selectedMd;
	}
	public void setAddTitle(boolean b) {
		this.addTitle = b;
	}
	
	public boolean getAddTitle() {
		return this.addTitle;
	}
}
