/*
 * Polls a directory tree for added or modified .jar, .class and .xml files and subdirectories, and
 * reports them to registered FileChangeListener objects. The constructor records each accepted
 * item's modification time in repository. run then loops until stop is called: it clears
 * changedFilesList, walks the tree with listChangedFiles (which updates repository and collects
 * each changed item), fires the listeners when anything changed, and sleeps for sleepInterval. The
 * class is its own FilenameFilter for both walks.
 */
package com.zalrador.firenze.ss.utils;

import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.utils.RB;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Monitor to check application for changes regarding collector files.
 * The collectors addin directory is monitored for changes. 
 */
public class CollectorMonitor implements Runnable, FilenameFilter {

	public static final String PROP_DETECT_COLLECTOR_CHANGES = "DetectCollectorChanges";
	public static final Boolean DEF_DETECT_COLLECTOR_CHANGES = Boolean.FALSE;
	/** Maps each monitored file or directory to its last known modification time. */
	private HashMap repository = new HashMap();
 	private ArrayList listeners = new ArrayList();
 	private ArrayList changedFilesList = new ArrayList();
	private volatile boolean stopThread = false;
	private int sleepInterval = 10000; // 10 seconds
	private File parentDir = null;
	private boolean isRunning;
	public void addFileChangeListener(FileChangeListener fc) {
		listeners.add(fc);
	}

	public void removeFileChangeListener(FileChangeListener fc) {
		listeners.remove(fc);
	}

	public boolean isRunning(){
		return isRunning;
	}

	public void stop(){
		stopThread = true;
	}
	
	public void setSleepInterval(int millisecs) {
		sleepInterval = millisecs;
	}

	public CollectorMonitor(String monitorDirectory) {
		this(new File(monitorDirectory));
	}

	public CollectorMonitor(File monitorDirectory) {
		parentDir = monitorDirectory;
		loadRepository(parentDir);
	}

	public void run() {
		// A second run call on the same monitor returns at once while isRunning is set. Resetting
		// stopThread here lets a monitor that was stopped earlier be started again.
		synchronized(CollectorMonitor.class){
			if (isRunning){
				return;
			}
			isRunning = true;
			stopThread = false;
		}
		StaticLogger.logInfo("Started collector monitor.");
		
		if(!parentDir.exists()) {
			ErrorLogger.logError(RB.getString("COLLECTORMONITOR_DIR_NOTEXISTS", parentDir));
			return;
		}

		// stopThread is checked only here, so after stop the loop ends once the current scan and
		// sleep finish. An exception in a pass is logged, and the loop continues.
		while(!stopThread) {
			try{
				changedFilesList.clear();
				listChangedFiles(parentDir, changedFilesList);
				if(changedFilesList.size()>0) {
					fireFileChangeListeners();
				}
				Thread.sleep(sleepInterval);
			}catch(Exception ex) {
				ErrorLogger.logError("CollectorMonitor error.",ex);
			}
		}
		isRunning = false;
		StaticLogger.logInfo("Stopped collector monitor.");
	}

	private void loadRepository(File dir) {
		repository.put(dir, new Long(dir.lastModified()));
		File[] files = dir.listFiles(this);
		if(files == null) {
			return;
		}
	
		for(int i=0; i < files.length; i++) {
			if(files[i].isDirectory()) {
				loadRepository(files[i]);
			}
			else {
				repository.put(files[i], new Long(files[i].lastModified()));
			}
		}
	}

	private void listChangedFiles(File dir, List changedFilesList) {
		if(isFileModified(dir)) {
			repository.put(dir, new Long(dir.lastModified()));
			changedFilesList.add(dir);
		}

		File[] files = dir.listFiles(this);
		if(files == null) {
			return;
		}
		for(int i=0; i < files.length; i++) {
			if(files[i].isDirectory()) {
				listChangedFiles(files[i], changedFilesList);
			}
			else {
				if(isFileModified(files[i])) {
					repository.put(files[i], new Long(files[i].lastModified()));
					changedFilesList.add(files[i]);
				}
			}

		}
	}



	/**
	 * A file absent from repository counts as modified, so a newly added file is reported once and
	 * then recorded by the caller. A stored time of 1000 against a current time of 2000 is also
	 * reported.
	 */
	private boolean isFileModified(File f) {
		if(repository.get(f) != null) {
			if(((Long)repository.get(f)).longValue() == f.lastModified()) {
				return false;
			}
		}
		return true;
	}

	private void fireFileChangeListeners() {
		Iterator i = listeners.iterator();
		while(i.hasNext()) {
			FileChangeListener listener = (FileChangeListener)i.next();
			listener.filesChanged(new FileChangeEvent(changedFilesList));
		}
	}

	/**
	 * Accepts names ending in .jar, .class or .xml, plus any directory whatever its name, so both
	 * walks descend into every subdirectory.
	 */
	public boolean accept(File dir, String name) {
		if(name.endsWith(".jar")||
		name.endsWith(".class") || 
		name.endsWith(".xml") ||
		new File(dir, name).isDirectory()) {
			return true;
		}
		return false;
	}


}
