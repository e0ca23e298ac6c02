/*
 * Backs up configured paths under the firenze home, plus the database, into a destination read
 * from an XML backup definition, then emails the outcome. The constructor loads the definition,
 * registers a veto listener that validates new ad hoc times, and starts a five-minute poll of the
 * inner ad hoc task. Each poll reads the ad hoc time property; when that time has just passed, it
 * resets the property to the HH:mm placeholder and calls run. run holds both this object's monitor
 * and the lock supplied by the caller, so it never overlaps other work guarding that lock.
 */
package com.zalrador.firenze.appman.app;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeManager;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.appman.BackupDefinition;
import com.zalrador.firenze.common.rdb.SAPUtil;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.SimpleSchedule;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * Backup task launches every INTERVAL milliseconds, and determines whether or
 * not to perform a backup of the firenze home directory
 */
public class BackupTask implements ITask {

	/**
	 * Resolved once, when the class loads, against the firenze home directory.
	 */
	public static final File BACKUP_DEFINITION_FILE = new File(
			FirenzeUtils.getFirenzeHome(), "appman/config/backupDefinition.xml");
	/**
	 * The literal ADHOC_TIME_FORMAT value doubles as this property's idle placeholder, which
	 * checkAdHocTime treats as no backup requested.
	 */
	public static final String PROP_ADHOC_BACKUP_TIME = "AdHocBackupTime";
	public static final String ADHOC_TIME_FORMAT = "HH:mm";

	private static final long INTERVAL = 300000; // 5 minutes

	private final ITask adHocTest;
	/**
	 * Static and shared by every instance; checkAdHocTime sets it non-lenient before each parse,
	 * so an impossible time such as 25:00 is rejected rather than rolled over.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private final BackupDefinition backupDefinition;
	private final UpgradeManager upgradeManager;
	private IScheduledTask adHocScheduledTask;
	/**
	 * Supplied by the caller and synchronized on inside run, so anyone else holding it blocks
	 * backups until they release it.
	 */
	private Object lock;

	public BackupTask(UpgradeManager upgradeManager, Object lock)
			throws FirenzeException {
		this.upgradeManager = upgradeManager;
		this.lock = lock;
		// Validation runs before the change takes effect: a value checkAdHocTime cannot parse, or
		// a null value, raises an exception that becomes a veto. Accepted values are also copied
		// into the JVM system properties.
		FirenzeConfig.getPropMan().addVetoableListener(PROP_ADHOC_BACKUP_TIME, new VetoableChangeListener() {

			@Override
			public void vetoableChange(PropertyChangeEvent propertyChangeEvent)
					throws PropertyVetoException {
				String newVal = (String)propertyChangeEvent.getNewValue();
				try {
					checkAdHocTime(newVal);
					System.setProperty(PROP_ADHOC_BACKUP_TIME, newVal);
				} catch (Exception e) {
					throw new PropertyVetoException("Time format should match HH:mm", propertyChangeEvent);
				}
			}
		});
		String backupXml = FirenzeFileIO.fileToString(BACKUP_DEFINITION_FILE);
		backupDefinition = new BackupDefinition(backupXml);
		adHocTest = new AdHocTask();
		// Only the ad hoc poller is scheduled here; run executes when the poller finds the time
		// due, or when called directly.
		adHocScheduledTask = TaskScheduler.getInstance().schedule(adHocTest, new SimpleSchedule(INTERVAL));
		adHocScheduledTask.start();
	}

	public BackupDefinition getBackupDefinition() {
		return backupDefinition;
	}

	/**
	 * Stops the five-minute poll, so later ad hoc times are not acted on; run can still be called
	 * directly.
	 */
	public void cancelAdHocBackup() {
		adHocScheduledTask.cancel();
	}

	@Override
	public void interrupt() {

	}

	@Override
	public boolean isRunAgain() {
		return true;
	}

	@Override
	public void taskCanceled() {
	}

	@Override
	public long getMaximumDuration() {
		return 0L;
	}

	/**
	 * Copies the backup paths and the database to the backup destination and
	 * sends a notification e-mail with the result
	 */
	@Override
	public synchronized void run() {
		StaticLogger.log("Starting backup");
		synchronized (lock) {
			StaticLogger.log("Backup Task acquired lock.");
			try {
				// The destination must contain a drive-letter separator such as C:\ and no spaces.
				// Either violation throws, and the catch below turns it into an error email before
				// anything is copied.
				File destination = new File(backupDefinition.getDestination()); 
				if(!(destination.toString().contains(":\\"))){
					throw new FirenzeException("Invalid backup definition.");
				}
				if(destination.toString().contains(" ")){
					throw new FirenzeException("Invalid backup definition.");
				}
				
				// Each entry is relative to the firenze home and is mirrored at the same relative
				// path under the destination; missing entries are logged and skipped, not treated
				// as failures.
				for(String pathStr: backupDefinition.getPath()) {
					File file = new File(FirenzeUtils.getFirenzeHome(), pathStr);
					if(!file.exists()) {
						StaticLogger.logError("Backup path " + pathStr + " does not exist");
						continue;
					}
					File newFile = new File(destination, pathStr);
					StaticLogger.log("Starting copy of file " + file.getAbsolutePath() + " to " + newFile.getAbsolutePath());
					if (file.isDirectory())
						FirenzeFileIO.copyLargeDir(file, newFile);
					else
						FirenzeFileIO.copyLargeFile(file, newFile);
					StaticLogger.log("Finished file copy");
				}
				
				StaticLogger.log("Starting database backup");
				// The database is backed up only after every path copy returns; an exception from
				// any copy skips it and goes straight to the failure email.
				SAPUtil.backupDb(destination);
				StaticLogger.log("Finished database backup");
				
				upgradeManager.sendEmail("Longitude Backup Succeeded",
						"The Longitude backup process on " + getComputerName() + " completed successfully.",
						upgradeManager.getToAddressForLongitudeProblems());
				
				StaticLogger.log("Finished backup");
			} catch (Exception e) {
				StaticLogger.logError("Aborting backup", e);
				upgradeManager.sendEmail(
						"The Longitude backup process encountered an error",
						"The backup process on " + getComputerName() + " may not have completed: " + FirenzeUtils.allMessages(e),
						upgradeManager.getToAddressForLongitudeProblems());
			}
		}
	}

	/**
	 * Returns true only for a valid time that is due now. Example: for 14:00, a check at 14:03 is
	 * 180000 ms past and returns true; at 14:08 it is 480000 ms past, outside the 450000 ms
	 * window, and returns false. The 7.5-minute window is wider than the 5-minute poll, so a
	 * timely poll lands inside it.
	 */
	private static boolean checkAdHocTime(String time) throws Exception {
		if (time.equalsIgnoreCase(ADHOC_TIME_FORMAT)) {
			return false;
		}
		// Today's date is prepended, so a time later than now is not due yet, and an earlier time
		// counts only within the window; it is never carried to the next day.
		String date = DateTime.formatDate(new Date(), DateTime.DATE_ONLY);
		timeFormat.setLenient(false);
		long when = timeFormat.parse(date + " " + time).getTime();
		// due if the scheduled time passed within the last 7.5 minutes
		return System.currentTimeMillis() > when
				&& System.currentTimeMillis() - 450000.0 < when;
	}

	private class AdHocTask implements ITask {

		public void run() {
			String prop = null;
			try {
				// Defaults to the placeholder when unset, which checkAdHocTime reports as not due.
				prop = FirenzeConfig.getStringProp(PROP_ADHOC_BACKUP_TIME, ADHOC_TIME_FORMAT);
				if (checkAdHocTime(prop)) {
					StaticLogger.log("Starting adhoc backup");
					// The property is reset before the backup starts, so a later poll inside the
					// same window does not run it again.
					FirenzeConfig.setProperty(PROP_ADHOC_BACKUP_TIME, ADHOC_TIME_FORMAT);
					BackupTask.this.run();
					StaticLogger.log("Finished adhoc backup");
				}
			} catch (Exception ex) {
				StaticLogger.logError("Adhoc backup schedule error", ex);
			}
		}

		public void interrupt() {
		}

		public boolean isRunAgain() {
			return true;
		}

		public void taskCanceled() {
		}

		public long getMaximumDuration() {
			return 0L;
		}
	}

	/**
	 * Falls back to localhost when the local host cannot be resolved; either name is then passed
	 * through TcpUtils before it appears in the email text.
	 */
	private String getComputerName() {
        String canonicalHostName = null;
		try {
			InetAddress addr = InetAddress.getLocalHost();
			canonicalHostName = addr.getCanonicalHostName(); 
		} catch (UnknownHostException ex) {
            canonicalHostName = "localhost"; 
        }
		canonicalHostName = TcpUtils.getCannonicalHostName(canonicalHostName);
		return canonicalHostName;
	}
}
