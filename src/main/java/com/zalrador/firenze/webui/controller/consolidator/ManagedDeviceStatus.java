package com.zalrador.firenze.webui.controller.consolidator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class remembers the ApplicationStatus objects that belong to a managed
 * device. It is used in the At A Glance page to indicate the status of the
 * managed device, based on color.
 */
public class ManagedDeviceStatus {

	/**
	 * Ranks run from best to worst, so a larger number is a worse color.
	 */
	private static int GREEN = 0;
	private static int YELLOW = 1;
	private static int RED = 2;
	private static volatile HashMap colorToIntMap;
	private static volatile HashMap intToColorMap;

	/**
	 * Runs on every construction and rebuilds the shared static maps each time.
	 */
	private void initMaps() {
		HashMap newColorToIntMap = new HashMap();
		newColorToIntMap.put(ApplicationStatus.GREEN, GREEN);
		newColorToIntMap.put(ApplicationStatus.YELLOW, YELLOW);
		newColorToIntMap.put(ApplicationStatus.RED, RED);
		colorToIntMap = newColorToIntMap;

		HashMap newIntToColorMap = new HashMap();
		newIntToColorMap.put(GREEN, ApplicationStatus.GREEN);
		newIntToColorMap.put(YELLOW, ApplicationStatus.YELLOW);
		newIntToColorMap.put(RED, ApplicationStatus.RED);
		intToColorMap = newIntToColorMap;
	}

	Map <String, HashMap>statusMap = new HashMap<String, HashMap> ();

	String md;

	String color;

	/**
	 * Produce a managed device status object.
	 * 
	 * @param md
	 *            Name of the managed device.
	 * @param statusMap
	 *            Map of ApplicationStatus objects.
	 */
	public ManagedDeviceStatus(String md, Map statusMap) {
		initMaps();
		this.statusMap = statusMap;
		this.md = md;
		setColor();
	}

	/**
	 * @return the statusMap
	 */
	public Map getStatusMap() {
		return statusMap;
	}

	/**
	 * @return the md
	 */
	public String getMd() {
		return md;
	}

	/**
	 * Determine managed device color based on worse situation found in its
	 * applications.
	 * 
	 * @return String color of the managed device, as green, red, or yellow.
	 */
	public String getColor() {
		return color;
	}	

	/**
	 * Determine managed device color based on worse situation found in its
	 * applications.
	 * 
	 */
	public void setColor() {
		// Starts green, so a null or empty status map gives green.
		String color = ApplicationStatus.GREEN;
		int mdColor = GREEN;
		if (statusMap != null) {
			Iterator iter = statusMap.values().iterator();
			while (iter.hasNext()) {
				ApplicationStatus appSt = (ApplicationStatus) iter.next();
				// Every value in statusMap must be an ApplicationStatus whose color is one of the
				// three constants, or this throws.
				int appColor = ((Integer) colorToIntMap.get(appSt.getColor())).intValue();
				if (appColor > mdColor) {
					mdColor = appColor;
				}
			}
		}
		// Example: applications green, yellow and green give rank 1, yellow.
		color = (String) intToColorMap.get(mdColor);
		this.color = color;
	}
}
