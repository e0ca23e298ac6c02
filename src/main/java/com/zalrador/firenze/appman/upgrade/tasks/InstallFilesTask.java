package com.zalrador.firenze.appman.upgrade.tasks;

import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.patch.LocationComparator;
import com.zalrador.firenze.appman.upgrade.patch.VersionedFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Builds one child task per file that needs removing or replacing. Removals run first in location
 * order, then replacements in location order, then a final marker task.
 */
public class InstallFilesTask
	extends AbstractUpgradeTask
{
	public static final String STATE_EXISTS = "exists";
	public static final String STATE_MISSING = "missing";
	public static final String STATE_MODIFIED = "modified";

	public static final String ACT_NOTHING = "nothing";
	public static final String ACT_REMOVE = "remove";
	public static final String ACT_REPLACE = "replace";

	private static final boolean isWindows;
	static
	{
		// Any os.name containing "Windows" skips the chmod step after a file is replaced.
		isWindows = (System.getProperty("os.name").indexOf("Windows") > -1);
	}

	private boolean removeFiles = true;

	private Map existingFiles;
	private Map newFiles;
	private Set allFiles;
	private ArrayList childTasks;

	/**
	 * Compare file objects based on their path location.
	 */
	private static class UpgradeTaskComparator
		extends LocationComparator
	{
		public int compare(Object o1, Object o2)
		{
			UpgradeIndividualFile f1 = (UpgradeIndividualFile)o1;
			UpgradeIndividualFile f2 = (UpgradeIndividualFile)o2;

			return super.compare(f1.location, f2.location);
		}
	}

	public InstallFilesTask(Map existingFiles, Map newFiles, Map excludeFiles)
	{
		this(existingFiles, newFiles, excludeFiles, true);
	}

	public InstallFilesTask(Map existingFiles, Map newFiles, Map excludeFiles,
		boolean removeFiles)
	{
		this.existingFiles = existingFiles;
		this.newFiles = newFiles;
		this.allFiles = new HashSet();
		this.removeFiles = removeFiles;

		// The set of locations is the union of both maps' keys minus any excluded keys, so each
		// path gets at most one task even if it is in both maps.
		allFiles.addAll(existingFiles.keySet());
		allFiles.addAll(newFiles.keySet());
		if(excludeFiles != null)
		{
			allFiles.removeAll(excludeFiles.keySet());
		}

		// Sized for one task per file plus the trailing InstallFilesComplete.
		childTasks = new ArrayList(allFiles.size()+1);

		// Iterate over all files to copy/delete and create an upgrade task for each.
		ArrayList replaceFileTasks = new ArrayList();
		for(Iterator it = allFiles.iterator(); it.hasNext(); )
		{
			String location = (String)it.next();

			VersionedFile oldFile = (VersionedFile)existingFiles.get(location);
			VersionedFile newFile = (VersionedFile)newFiles.get(location);

			// A null action, which arises only from an unknown state, is not ACT_NOTHING, so that
			// file would still get a task.
			String action = calculateAction(oldFile, newFile);
			if(!ACT_NOTHING.equals(action))
			{
				if(ACT_REPLACE.equals(action))
				{
					// Put off replacing files until after all others are done.
					replaceFileTasks.add(new UpgradeIndividualFile(location,
						oldFile, newFile));
				}
				else
				{
					childTasks.add(new UpgradeIndividualFile(location,
						oldFile, newFile));
				}
			}
		}

		// Replacements are sorted and appended after the others, so every removal has been done
		// before any file is moved or copied into place.
		Collections.sort(replaceFileTasks, new UpgradeTaskComparator());

		Collections.sort(childTasks, new UpgradeTaskComparator());
		childTasks.addAll(replaceFileTasks);
		// Always added last, so getChildTasks never returns an empty list, even when no file
		// changes.
		childTasks.add(new InstallFilesComplete());
	}

	/**
	 * @see IUpgradeTask#getDescription()
	 */
	public String getDescription()
	{
		return "Install files from the patch over the old files.";
	}

	/**
	 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#getChildTasks()
	 */
	public Collection getChildTasks()
	{
		return childTasks;
	}

	/**
	 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#install
	 * @param env 
	 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
	 */
	public void install(IUpgradeEnvironment env)
		throws UpgradeException
	{
	}

	/**
	 * Does nothing.
	 * 
	 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#undo
	 * @param env 
	 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
	 */
	public void undo(IUpgradeEnvironment env)
		throws UpgradeException
	{
	}

	protected String getDoubleModifyAction()
	{
		return ACT_REPLACE;
	}

	protected String getModifyAction()
	{
		return ACT_REPLACE;
	}

	private String calculateAction(VersionedFile oldFile, VersionedFile newFile)
	{
		// The old file is judged on its own, while the new file is compared against the old one's
		// size and checksum.
		String oldState = calculateFileState(oldFile, null);
		String newState = calculateFileState(newFile, oldFile);
		return calculateAction(oldState, newState);
	}

	private static String calculateFileState(VersionedFile file, VersionedFile oldFile)
	{
		String state = null;

		// A null entry, meaning the path is absent from that map, counts the same as a file that
		// does not exist on disk.
		if(file == null || !file.exists())
		{
			state = STATE_MISSING;
		}
		else
		{
			if(file.isModified())
			{
				state = STATE_MODIFIED;
			}
			else if(oldFile == null)
			{
				// Not modified and not on the old system.
				state = STATE_EXISTS;
			}
			else
			{
				// Check the size & checksum.
				if(oldFile.getUpgradeFile().getSize() == file.getUpgradeFile().getSize()
					&& oldFile.getUpgradeFile().getChecksum() == file.getUpgradeFile().getChecksum())
				{
					state = STATE_EXISTS;
				}
				else
				{
					// If the size and/or checksum are different, assume modified.
					state = STATE_MODIFIED;
				}
			}
		}

		return state;
	}

	private String calculateAction(String oldState, String newState)
	{
		String action = null;

		// Summary of the rules, old/new to action: exists/exists nothing, exists/missing remove,
		// exists/modified getModifyAction; missing/exists replace, missing/missing nothing,
		// missing/modified replace; modified/exists nothing, modified/missing remove,
		// modified/modified getDoubleModifyAction.
		if(STATE_EXISTS.equals(oldState))
		{
			action = actionFromNewState(newState, ACT_NOTHING, ACT_REMOVE, getModifyAction());
		}
		else if(STATE_MISSING.equals(oldState))
		{
			action = actionFromNewState(newState, ACT_REPLACE, ACT_NOTHING, ACT_REPLACE);
		}
		else if(STATE_MODIFIED.equals(oldState))
		{
			action = actionFromNewState(newState, ACT_NOTHING, ACT_REMOVE, getDoubleModifyAction());
		}

		return action;
	}

	private String actionFromNewState(String newState, String existsState,
		String missingState, String modifiedState)
	{
		if(STATE_EXISTS.equals(newState))
		{
			return existsState;
		}
		else if(STATE_MISSING.equals(newState))
		{
			return missingState;
		}
		else if(STATE_MODIFIED.equals(newState))
		{
			return modifiedState;
		}

		// Reached only for a state outside the three constants.
		return null;
	}

	private class InstallFilesComplete
		extends AbstractUpgradeTask
	{
		/**
		 * @see IUpgradeTask#getDescription()
		 */
		public String getDescription()
		{
			return "Install files from the patch over the old files Complete.";
		}

		/**
		 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#install
		 * @param env 
		 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
		 */
		public void install(IUpgradeEnvironment env)
			throws UpgradeException
		{
		}

		/**
		 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#undo
		 * @param env 
		 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
		 */
		public void undo(IUpgradeEnvironment env)
			throws UpgradeException
		{
		}
	}

	/**
	 * Recomputes the states and action for its own file so that the description and install agree
	 * with the decision made in the outer constructor.
	 */
	private class UpgradeIndividualFile
		extends AbstractUpgradeTask
	{
		String location;
		VersionedFile oldFile;
		VersionedFile newFile;
		String oldState;
		String newState;
		String action;	// What we should do with the file

		File localFile;

		/**
		 * Constructor that takes the location of the file along with
		 * references to the existing and the new files.
		 *
		 * @param location Location of the file relative to the root of the application.
		 * @param oldFile Information about the existing file in the installation.
		 * @param newFile Information about the file in the patch.
		 */
		public UpgradeIndividualFile(String location, VersionedFile oldFile, VersionedFile newFile)
		{
			this.location = location;
			this.oldFile = oldFile;
			this.newFile = newFile;
			this.oldState = InstallFilesTask.calculateFileState(oldFile, null);
			this.newState = InstallFilesTask.calculateFileState(newFile, oldFile);
			this.action = calculateAction(oldState, newState);
		}

		/**
		 * @see IUpgradeTask#getDescription()
		 */
		public String getDescription()
		{
			return location+" ("+oldState+","+newState+") "+action;
		}

		/**
		 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#init
		 */
		public void init(IUpgradeEnvironment env)
			throws UpgradeException
		{
			// The target is resolved at init time, so install depends on init having run first.
			localFile = env.getLocalFile(location);

			// Only logs here; whether install later fails depends on removeFiles, because the move
			// path skips a missing source while the copy path throws.
			if(ACT_REPLACE.equals(action) && !newFile.exists())
			{
				env.logNormal("Unable to replace file "+location+". The new file does not exist.");
			}
		}

		/**
		 * Moves, copies or deletes the file.
		 *
		 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#install
		 * @param env 
		 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
		 */
		public void install(IUpgradeEnvironment env)
			throws UpgradeException
		{
			boolean ok = true;

			if(ACT_REMOVE.equals(action))
			{
				if(localFile.exists())
				{
					ok = localFile.delete();
					if(!ok)
					{
						throw new UpgradeException("Unable to delete file "
							+localFile);
					}
				}

				// Remove this from the list of existing files.
				existingFiles.remove(location);
			}
			else if(ACT_REPLACE.equals(action))
			{
				// When removeFiles is true the patch file is moved rather than copied, so it no
				// longer exists in the patch afterward.
				if(removeFiles)
				{
					if(newFile.exists())
					{
						moveFile(newFile, localFile, env);
					}
				}
				else
				{
					copyFile(newFile, localFile, env);
				}

				// Runs after every replacement on non-Windows systems, whatever the file type. A
				// chmod failure is only logged.
				if(!isWindows) makeExecutable(localFile.getAbsolutePath(), env);

				// Add the new file to the list of existing files.
				existingFiles.put(location, newFile);
			}
		}

		/**
		 * Does nothing.
		 *
		 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#undo
		 * @param env 
		 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
		 */
		public void undo(IUpgradeEnvironment env)
			throws UpgradeException
		{
		}

		/**
		 * On *ix systems, make the file executable.
		 *
		 * @param path
		 * @param env 
		 */
		public void makeExecutable(String path, IUpgradeEnvironment env)
		{
			String chgModeCmd = "chmod a+x "+path;
			try
			{
				executeCommand(chgModeCmd, env);
			}
			catch(IOException ex)
			{
				env.logNormal("Exception caught while executing command "+chgModeCmd, ex);
			}
			catch( SecurityException ex )
			{
				env.logNormal("Exception caught while executing command "+chgModeCmd, ex);
			}
		}

		/**
		 * Executes a system command and waits for the result.
		 *
		 * @param executeString 
		 * @throws IOException 
		 * @throws SecurityException 
		 */
		private void executeCommand(String executeString, IUpgradeEnvironment env)
			throws IOException, SecurityException
		{
			// The whole string is split on whitespace by Runtime.exec, so a path that contains
			// spaces becomes several arguments.
			final Process p = Runtime.getRuntime().exec(executeString);
			final StringWriter errWriter = new StringWriter();

			try
			{
				// The error stream is drained on a separate thread so the child process cannot
				// block on a full pipe while waitFor is waiting.
				Thread thread
					= new Thread()
					{
						public void run()
						{
							InputStream err = p.getErrorStream();

							try
							{
								int c;
								while((c = err.read()) >= 0)
								{
									errWriter.write(c);
								}
							}
							catch(IOException ioe)
							{
							}
						}
					};
				thread.start();

				//Wait for the program to be done.
				try
				{
					p.waitFor();
				}
				catch (InterruptedException ex)
				{
					env.logNormal("Process interrupted: "+executeString, ex);
				}

				// The reader thread is not joined, so error output that arrives after waitFor
				// returns can be missing from this buffer.
				StringBuffer buff = errWriter.getBuffer();
				if((buff != null) && (buff.length() > 0))
				{
					env.logNormal("Error changing permissions of file."  +
							"  Command " + executeString
						+" returned the following error message: "
						+buff.toString());
				}
			}
			catch(Exception e)
			{
				env.logNormal("Error capturing error stream output from command: "
						+executeString, e);
			}
		}

		private void moveFile(File from, File to, IUpgradeEnvironment env)
			throws UpgradeException
		{
			if(from.exists())
			{
				// Create the directory if necessary.
				if(!to.getParentFile().exists())
				{
					boolean ok = to.getParentFile().mkdirs();
					if(!ok)
					{
						throw new UpgradeException("Error while creating directories for file "+to);
					}
				}

				// The destination is deleted first because File.renameTo can fail when the target
				// already exists, notably on Windows.
				if(to.exists())
				{
					boolean ok = to.delete();
					if(!ok)
					{
						throw new UpgradeException("Unable to delete file "+to);
					}
				}

				// Move the file
				boolean ok = from.renameTo(to);
				if(!ok)
				{
					throw new UpgradeException("Error removing existing file "+from);
				}
			}
			else
			{
				throw new UpgradeException("File to move doesn't exist "+from);
			}
		}

		private void copyFile(File from, File to, IUpgradeEnvironment env)
			throws UpgradeException
		{
			FileInputStream fin = null;
			FileOutputStream fout = null;
			try
			{
				// Copies in 8 KB chunks. An existing destination is truncated, and its parent
				// directory is created if it does not exist.
				byte[] buf = new byte[8192];
				fin = new FileInputStream(from);
				if(!to.getParentFile().exists() && !to.getParentFile().mkdirs())
				{
					throw new UpgradeException("Error while creating directories for file "+to);
				}
				fout = new FileOutputStream(to);

				for(int readCount = fin.read(buf); readCount != -1;
					readCount = fin.read(buf))
				{
					fout.write(buf, 0, readCount);
				}
			}
			catch(IOException ex)
			{
				throw new UpgradeException("Error copying file from "+from+" to "+to, ex);
			}
			finally
			{
				try
				{
					if(fin != null)
					{
						fin.close();
					}
				}
				catch(IOException ex)
				{
					env.logNormal("Error closing input stream from file "+from, ex);
				}
				try
				{
					if(fout != null)
					{
						fout.close();
					}
				}
				catch(IOException ex)
				{
					env.logNormal("Error closing output stream to file "+to, ex);
				}
			}
		}
	}
}
