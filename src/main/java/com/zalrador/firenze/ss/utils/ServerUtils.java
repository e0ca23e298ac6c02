/*
 * Static helpers for the statistics server: they build uppercase identity keys, look them up in
 * maps, and lazily create one shared ErrorManager and one cleanup schedule.
 */
package com.zalrador.firenze.ss.utils;

import com.zalrador.firenze.common.error.ErrorManager;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.ISchedule;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Map;
import java.util.regex.Pattern;

public class ServerUtils implements SSConstants{

	static private ErrorManager errorManager;
	static private ISchedule cleanupSchedule;

	/**
	 * Looks up the device-specific key first and, failing that, the same key with the device
	 * replaced by LOCAL. For device host1, application web and component db, it tries
	 * HOST1.WEB.DB, then LOCAL.WEB.DB. Pattern.quote keeps characters in the device name, such as
	 * dots, from acting as regex syntax.
	 */
	public static Object getMapObject(Map map, 
										String device, 
										String application, 
										String component){

		String identity = getIdentity(device, application, component);

		// Case insensitive check first.
		if(map.containsKey(identity)) {
			return map.get(identity);
		}
		else {
			// Now check using "Local"
			return map.get(identity.replaceFirst(Pattern.quote(device.toUpperCase()), 
													DEFAULTDEVICE.toUpperCase()));
		}
	
	}
	public static String getDefaultIdentity(String application, String component){
		return getIdentity(DEFAULTDEVICE, application, component);
	}
	public static String getIdentity(String device, String application, String component){
		return device.toUpperCase() + IDENTITYSEP + application.toUpperCase() 
				+ IDENTITYSEP + component.toUpperCase();
	}
	/**
	 * Unlike getErrorManager, a load failure here ends the process with exit status 4 instead of
	 * falling back to the default manager.
	 */
	public static void startupErrorManager(){
		try {
			errorManager = ErrorManager.initActiveManager(FirenzeUtils.getUrl(SSSERVER_ERRORS));
		} catch (XmlUtilException e) {
			e.printStackTrace();
			System.exit(4);
		}

	}

	public static ErrorManager getErrorManager(){
		if(errorManager == null) {
			try {
				errorManager = ErrorManager.initActiveManager(
										FirenzeUtils.getUrl(SSSERVER_ERRORS));
			} catch (XmlUtilException e) {
				errorManager = ErrorManager.getDefaultManager();
				e.printStackTrace();
			}
		}

		return errorManager;			
	}

	/**
	 * Created on the first call with time of day 00:05 and a skew of 120, then reused on later
	 * calls.
	 */
	public static ISchedule getCleanupSchedule() {
		if(cleanupSchedule == null) {
			Schedule s = new Schedule();
			s.setTimeOfDay("00:05");
			s.setSkew(new Integer(120));
			cleanupSchedule = new FirenzeSchedule(s);
		}
		return cleanupSchedule;
	}
	public static void main(String[] args){
	}
}
