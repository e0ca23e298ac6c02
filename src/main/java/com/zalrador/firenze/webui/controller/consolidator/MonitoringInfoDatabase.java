package com.zalrador.firenze.webui.controller.consolidator;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.model.webui.MonitoredApplications;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The database that tracks what applications are being monitored.
 * 
 * Supports multiple components per server.
 */
class MonitoringInfoDatabase {

	/**
	 * Every save request waits for the next run of this 60 second task.
	 */
	private static FirenzeSchedule ONE_MINUTE_SCHEDULE;
	public static final String MONITORING_XML_FILE = "/config/webui_monitoring.xml";
	private File file = null;
	private boolean saveMe = false;
	private MonitoredApplications apps = null;

	static {
		Schedule schedule = new Schedule();
		schedule.setInterval(new Integer(60));
		ONE_MINUTE_SCHEDULE = new FirenzeSchedule(schedule);
	}

	/**
	 * Create a new monitoring database, stored in /config/webui_monitoring.xml
	 * @throws FirenzeException
	 */
	MonitoringInfoDatabase() throws FirenzeException {

		URL url = WebuiUtils.getUrl(MONITORING_XML_FILE);
		file = new File(url.getFile());

		// The save task is scheduled before the file is read, so it runs even if loading below
		// fails.
		TaskScheduler.getInstance().schedule(new SaveTask(), ONE_MINUTE_SCHEDULE).start();

		// Also attempt to save file on shutdown.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				saveHelper();
			}
		});

		// A missing or empty file starts an empty collection instead of parsing.
		if (!file.exists() || file.length() <= 0) {
			// Do nothing but create a collection object
			apps = new MonitoredApplications();
		} else {
			try {
				apps = new MonitoredApplications(FirenzeFileIO.inputStreamToString(url.openStream()));
			} catch (Exception ex) {
				throw new FirenzeException("Error loading " + MONITORING_XML_FILE, ex);
			}
		}
	}

	/**
	 * Returns true if there are no managed devices registered for
	 * monitoring, false otherwise.
	 * 
	 * @return true if no devices found, false otherwise
	 */
	boolean isNew() {
		// Any file shorter than twice the element name length is treated as holding no devices.
		return (!file.exists() || file.length() < ("MonitoredApplication".length() * 2));	
	}

	/**
	 * Update or add the list of managed devices, applications that are monitored and collections and times that
	 * collections should be executed.
	 * @param app Monitored application
	 * @throws FirenzeException
	 */
	public synchronized void update(MonitoredApplication app) throws FirenzeException {
		apps.addMonitoredApplication(app);
		save();
	}
	
	/**
	 * Set the list of required component collections (agents) for a particular application in a particular managed device.  
	 * @param app Monitored application collections settings.
	 * @throws FirenzeException
	 */
	public synchronized void updateComponents(MonitoredApplication app)
	throws FirenzeException
	{
		apps.updateMonitoredApplication(app);
		save();
	}	

	/**
	 * Returns all monitored applications from monitoring db as
	 * Collection of MonitoredApplications objects.
	 * @return
	 */
	public synchronized Collection getMonitoredApps() {
		// Returns the underlying collection, not a copy, so callers iterate outside this lock.
		return apps.getMonitoredApplication();
	}
	
	/**
	 * Returns all monitored applications for a given managed device from monitoring db as
	 * Collection of MonitoredApplications objects.
	 * @return Collection of Monitored Application objects
	 * 			Empty collection if provided MD is not found
	 */
	public synchronized Collection getMonitoredAppsOnMd(String md) {
		ArrayList list = new ArrayList();			
			for (Iterator iter = apps.getMonitoredApplication().iterator(); iter.hasNext();) {
				MonitoredApplication app = (MonitoredApplication) iter.next();
				// Match is case-insensitive; a null managed device name on a stored entry throws
				// here.
				if (app.getManagedDevice().equalsIgnoreCase(md)) {
					list.add(app);
				}
			}		
		return list;		
	}
	
	/**
	 * Return a set of computers that are monitored for specified application.
	 * 
	 * @param application
	 *            Name of an application.
	 */
	public synchronized Set getMonitoredComputers(String application) {
		Set retVal=new HashSet();
		for(Iterator it=getMonitoredApps(application).iterator();it.hasNext();){
			retVal.add(((MonitoredApplication)it.next()).getManagedDevice());
		}
		return retVal;
	}	
	
		
	/**
	 * Returns all monitored applications with a specified name from monitoring db as
	 * Collection of MonitoredApplications objects.
	 * @param application Monitored application name
	 * @return Collection of Monitored Application objects
	 */
	public synchronized Collection<MonitoredApplication> getMonitoredApps(String application) {
		ArrayList<MonitoredApplication> list = new ArrayList<MonitoredApplication>();			
		for (Iterator iter = apps.getMonitoredApplication().iterator(); iter.hasNext();) {
			MonitoredApplication app = (MonitoredApplication) iter.next();
			if (app.getApplication().equalsIgnoreCase(application)) {
				list.add(app);
			}
		}		
		return list;		
	}	
	
	/**
	 * Returns all monitored applications on specific managed device
	 * as collection of MonitoredApplications objects.
	 * 
	 * @param application
	 *            the name of the application.
	 * @param md
	 *            the managed device.
	 * 
	 * @return collection of MonitoredApplication objects
	 */
	public synchronized Collection getMonitoredApps(String application, String md) {
		ArrayList list = new ArrayList();			
		for (Iterator iter = apps.getMonitoredApplication().iterator(); iter.hasNext();) {
			MonitoredApplication app = (MonitoredApplication) iter.next();
			if (app.getApplication().equalsIgnoreCase(application) &&
					app.getManagedDevice().equalsIgnoreCase(md)) {
				list.add(app);
			}
		}		
		return list;		
	}
	
	/**
	 * Returns first monitored application on specific managed device
	 * as collection of MonitoredApplications objects.
	 * 
	 * @param application
	 *            the name of the application.
	 * @param md
	 *            the managed device.
	 * 
	 * @return collection of MonitoredApplication objects
	 */
	public synchronized Collection getFirstMonitoredApp(String application, String md) {
		ArrayList list = new ArrayList();			
		for (Iterator iter = apps.getMonitoredApplication().iterator(); iter.hasNext();) {
			MonitoredApplication app = (MonitoredApplication) iter.next();
			if (app.getApplication().equalsIgnoreCase(application) &&
					app.getManagedDevice().equalsIgnoreCase(md)) {
				list.add(app);
				// Stops at the first match, so the list holds at most one entry.
				break;
			}
		}		
		return list;		
	}	

	/**
	 * Returns a monitored application with a specified name running on a specified machine
	 * from database. Returns null if not found.
	 * @param application Monitored application name
	 * @param md Managed device name
	 * @return Monitored Application object
	 */
	public synchronized MonitoredApplication getMonitoredApps(String application, String md, String instance) {
		return apps.getApplication(application, md, instance);
	}
	
	/**
	 * Handles actually saving the files.
	 * 
	 * Saves the monitoring file via the helper if saveMe == true.
	 */
	private class SaveTask implements ITask {

		/**
		 * Save file, if needed.
		 */
		public void run() {
			// Locks the outer database, the same lock as the update and remove methods, so a write
			// never sees a half-changed set.
			synchronized (MonitoringInfoDatabase.this) {
				if (saveMe) {
					saveHelper();
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.zalrador.firenze.common.scheduler.ITask#interrupt()
		 */
		public void interrupt() {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.zalrador.firenze.common.scheduler.ITask#isRunAgain()
		 */
		public boolean isRunAgain() {
			// Keeps the task repeating on every interval.
			return true;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.zalrador.firenze.common.scheduler.ITask#taskCanceled()
		 */
		public void taskCanceled() {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.zalrador.firenze.common.scheduler.ITask#getMaximumDuration()
		 */
		public long getMaximumDuration() {
			return 0;
		}

	}

	/**
	 * Mark the file to be written by the next scheduled save.
	 * 
	 * @throws FirenzeException
	 */
	synchronized void save() throws FirenzeException {
		// Only sets the flag; the file is written by the scheduled task or at shutdown.
		saveMe = true;
	}
	
	/**
	 * Removes a specific application/instance combination from a managed device or
	 * all instances of an application from a managed device if no specific instance is given 
	 * from database.
	 * @param application Monitored application name // NULL is not allowed
	 * @param md Managed device name // NULL is not allowed
	 * @param instance Instance name // null means to remove all instances of an application
	 * @throws FirenzeException
	 */
	public synchronized void remove(String application, String md, String instance) throws FirenzeException {
		// A given instance removes one exact entry; null removes every instance of the application
		// on that device.
		if (instance != null) {
			//Remove exact match
			MonitoredApplication app = getMonitoredApps(application, md, instance);
			if (app != null) {
				apps.removeMonitoredApplication(app);
			}
		} else {
			//Remove all matching
			Collection collection = getMonitoredApps(application, md);
			for (Iterator iter = collection.iterator(); iter.hasNext(); ) {
				MonitoredApplication app = (MonitoredApplication) iter.next();
				apps.removeMonitoredApplication(app);
			}
		}
		save();
	}
	
	/**
	 * Removes all instances running on a specified managed device
	 * from database.
	 * @param md Managed device name // NULL is not allowed
	 * @throws FirenzeException
	 */
	public synchronized void remove(String md) throws FirenzeException {
		Collection collection = getMonitoredAppsOnMd(md);
		for (Iterator iter = collection.iterator(); iter.hasNext(); ) {
			MonitoredApplication app = (MonitoredApplication) iter.next();
			apps.removeMonitoredApplication(app);
		}
		save();
	}

	
	
	/**
	 * Writes the monitoring file, keeping a backup of the previous one.
	 */
	private synchronized void saveHelper() {
		if ( apps == null )
			return;
		try
		{
			// Any old backup is deleted, then the current file is renamed to become the new
			// backup.
			File backup = new File(file.getParentFile(), "webui_monitoring.xml.bak");
			backup.delete();
			if ( file.exists() )
				if ( ! file.renameTo(backup) )
					throw new FirenzeException("Unable to create backup of monitoring files.");
			try
			{
				FileWriter writer = new FileWriter(file);
				
				apps.toXml(writer);
				
				writer.close();
			}
			catch (IOException e)
			{
				// On a write failure the backup is renamed back so the last good file stays in
				// place.
				if ( backup.exists() )
					backup.renameTo(file);
				throw new FirenzeException("Unable to write monitoring settings.", e);
			}
		}
		catch (Exception e)
		{
			// Errors are only printed, since callers are the scheduler and the shutdown hook.
			e.printStackTrace();
		}
		finally
		{
			// The flag is cleared even after a failed write, so a failed save is not retried until
			// the next change.
			saveMe = false;
		}
	}
}
