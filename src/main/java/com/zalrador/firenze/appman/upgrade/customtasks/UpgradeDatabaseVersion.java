/*
 * Moves an existing database onto a new engine install by backing up its data, uninstalling,
 * reinstalling, recreating the database and restoring the backup. install drives the sequence: it
 * reads the database directory and credentials, totals the current data volume size with
 * getVolumes, and writes a backup through dbmcli. It then runs six platform scripts in a fixed
 * order through execScript. getScript picks each script's .bat or .sh form, and that choice also
 * decides the argument layout. Order matters: the size query and the backup must happen while the
 * old database still exists, and the restore must follow table creation.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.io.StreamGobbler;
import com.zalrador.firenze.common.model.appman.BackupDefinition;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.Arrays;

public class UpgradeDatabaseVersion extends AbstractCustomUpgradeTask {

    public UpgradeDatabaseVersion() {}

    public void install(IUpgradeEnvironment env)
            throws  CustomUpgradeException {
        // Every script path, package path and log path below is built from this property, and each
        // child process runs in this directory.
        String installDir = System.getProperty("FIRENZE_HOME");
        String dbDir;
        try {
            dbDir = FirenzeConfig.getStringPropNonNull("DatabaseDirectory","");
        } catch (ConfigException ex) {
            throw new CustomUpgradeException("Failed to get database directory.", ex);
        }

        String user, password;
        try {
            user = RdbControl.getUser();
            password = RdbControl.getPassword();
        } catch (RdbException ex) {
            throw new CustomUpgradeException("Failed to get database password.", ex);
        }

        // These package directories are only passed as script arguments: the maxdb ones go to
        // sapdbInst and the sapdb ones to sapWebInst, chosen by platform.
        String maxdbWindowsPackage = installDir+ File.separator +"maxdb-all-win-32bit-i386-7_6_03_15";
        String maxdbLinuxPackage = installDir+File.separator+"maxdb-all-linux-32bit-i386-7_6_00_37";
        String sapdbWindowsPackage = installDir+File.separator+"sapdb-all-win-32bit-i386-7_4_3_32";
        String sapdbLinuxPackage = installDir+File.separator+"sapdb-all-linux-32bit-i386-7_4_3_32";


        // Must run before the uninstall, because it queries the running database. The total is
        // later passed to sapdbCreate_production as an argument.
        int dbSpace = getVolumes(dbDir, password);

        File backupDefinitionFile = new File(installDir,"appman/config/backupDefinition.xml");
        BackupDefinition backupDefinition;
        try {
            String backupXml = FirenzeFileIO.fileToString(backupDefinitionFile);
            backupDefinition = new BackupDefinition(backupXml);
        } catch (FirenzeException ex) {
            throw new CustomUpgradeException("Failed to get backup definition.", ex);
        }
        // The backup target comes from the destination element of the backup definition XML in the
        // install directory.
        File destination = new File(backupDefinition.getDestination());
        // With the Windows (.bat) scripts only a drive-letter path passes this check.
        if (new File(installDir, "sapUninstall.bat").exists() && !destination.toString().contains(":\\")) {
            throw new CustomUpgradeException("Invalid backup definition, failed to backup database.");
        }
        // mkdir creates only the last path component, so the parent of the destination must
        // already exist.
        if (!destination.exists()) {
            destination.mkdir();
        }
        // For example, a destination of C:\backup gives C:\backup\database.bak. The restore step
        // later reads this same path.
        String destinationPath = destination+File.separator+"database.bak";

        // Registers a backup medium named completeF that points at the backup file. The next
        // command starts the backup by that medium name, so this one has to come first.
        execDbmcliCmd(dbDir, password, "medium_put completeF "+destinationPath+" FILE DATA 0 8 YES");
        execDbmcliCmd(dbDir, password, "-uUTL -c backup_start completeF");

        //uninstall
        File cmd = getScript(installDir,"sapUninstall");
        // A missing script stops the upgrade here. Because of the earlier backup, the data file
        // already exists at this point.
        if (cmd==null) throw new CustomUpgradeException("Failed to execute "+"sapUninstall"+", script could not be found.");
        
        // The .bat form gets the database directory wrapped in double quotes; the shell form gets
        // it bare. The same pattern repeats for each script below.
        if (cmd.getAbsolutePath().contains(".bat")) {
        	String[] fullCmd = {cmd.getAbsolutePath(),"\""+dbDir+"\"", password};
        	execScript(fullCmd, installDir);
        } else {
        	String[] fullCmd = {cmd.getAbsolutePath(),dbDir, password};
        	execScript(fullCmd, installDir);
        }
		
        
      cmd = getScript(installDir,"sapdbInst");
      if (cmd==null) throw new CustomUpgradeException("Failed to execute "+"sapdbInst"+", script could not be found.");
      
      // The shell form of sapdbInst also needs the install directory and the database user, which
      // the Windows form does not take.
      if (cmd.getAbsolutePath().contains(".bat")) {
      	String[] fullCmd = {cmd.getAbsolutePath(),"\""+dbDir+"\"", maxdbWindowsPackage};
      	execScript(fullCmd, installDir);
      	
      } else {
      	String[] fullCmd = {cmd.getAbsolutePath(),installDir,dbDir, maxdbLinuxPackage, user};
      	execScript(fullCmd, installDir);
      }
            
      
      cmd = getScript(installDir,"sapWebInst");
      if (cmd==null) throw new CustomUpgradeException("Failed to execute "+"sapWebInst"+", script could not be found.");
      
      // Recorded from sapWebInst's script type and used only after the restore, to decide whether
      // the Windows web service is restarted.
      boolean isWIndows;
      if (cmd.getAbsolutePath().contains(".bat")) {
      	isWIndows = true;
      	String[] fullCmd = {cmd.getAbsolutePath(),"\""+dbDir+"\"", sapdbWindowsPackage};
      	execScript(fullCmd, installDir);
      	
      } else {
      	isWIndows = false;
      	String[] fullCmd = {cmd.getAbsolutePath(),dbDir,sapdbLinuxPackage, user};
      	execScript(fullCmd, installDir);
      }
      
      
      
      cmd = getScript(installDir,"sapdbCreate_production");
      if (cmd==null) throw new CustomUpgradeException("Failed to execute "+"sapdbCreate_production"+", script could not be found.");
      
      if (cmd.getAbsolutePath().contains(".bat")) {
      	// The data size summed from the old volumes and the fixed value 51200 are passed last in
      	// both forms.
      	String[] fullCmd = {cmd.getAbsolutePath(),"\""+dbDir+"\"", password, Integer.toString(dbSpace), "51200"};
      	execScript(fullCmd, installDir);
      	
      } else {
      	String[] fullCmd = {cmd.getAbsolutePath(),dbDir, installDir, user, password, Integer.toString(dbSpace), "51200"};
      	execScript(fullCmd, installDir);
      }
           
      
      cmd = getScript(installDir,"sapTableCreate");
      if (cmd==null) throw new CustomUpgradeException("Failed to execute "+"sapTableCreate"+", script could not be found.");
      
      if (cmd.getAbsolutePath().contains(".bat")) {
      	String[] fullCmd = {cmd.getAbsolutePath(),"\""+dbDir+"\"", "\""+installDir+"\"", user, password};
      	execScript(fullCmd, installDir);
      	
      } else {
      	String[] fullCmd = {cmd.getAbsolutePath(),dbDir, installDir, user, password};
      	execScript(fullCmd, installDir);
      }
	
      
	cmd = getScript(installDir,"sapdbRestore");
	if (cmd==null) throw new CustomUpgradeException("Failed to execute "+"sapdbRestore"+", script could not be found.");
	
	// Restores from the file written by the backup commands above into the database just created
	// and given tables.
	if (cmd.getAbsolutePath().contains(".bat")) {
		String[] fullCmd = {cmd.getAbsolutePath(),"\""+dbDir+"\"", password, destinationPath};
		execScript(fullCmd, installDir);
		
	} else {
		String[] fullCmd = {cmd.getAbsolutePath(),dbDir,password, destinationPath};
		execScript(fullCmd, installDir);
	}
       
    // Stops the service, silently imports sapdbwww.reg from the install directory, then starts the
    // service again. Each step goes through execCmd, so a nonzero exit aborts the remaining ones.
    if(isWIndows){
    	execCmd("NET STOP SAPDBWWW");
    	execCmd("REGEDIT /S \""+installDir+File.separator+"sapdbwww.reg"+"\"");
    	execCmd("NET START SAPDBWWW");               
    }

        
        // Issued against the restored database as the final step of the upgrade.
        execDbmcliCmd(dbDir, password, "db_execute set log auto overwrite on");
    }

    /**
     * Does nothing, so a failed install is not rolled back by this task.
     */
    public void undo(IUpgradeEnvironment env)
            throws CustomUpgradeException {
    }

    public String getDescription() {
        return "Upgrades the database to the new version.";
    }
    
    /**
     * Checks the Windows executable location first, then the Unix one, and returns null if neither
     * exists. Callers turn null into a CustomUpgradeException.
     */
    static File getDbmcli(String dbDir) throws CustomUpgradeException {
        File windowsLocation = new File(dbDir, "sapdb/indep_prog/pgm/dbmcli.exe");
        if (windowsLocation.exists()) return windowsLocation;
        File linuxLocation = new File(dbDir, "sapdb/indep_prog/bin/dbmcli");
        if (linuxLocation.exists()) return linuxLocation;
        return null;
    }
    
    /**
     * Runs one dbmcli command against database FZEDB1 as user dbm and returns the captured stdout.
     * A nonzero exit throws with the stderr lines.
     */
    private static String[] execDbmcliCmd(String dbDir, String password, String cmd) throws CustomUpgradeException {
    	
        File dbmCli = getDbmcli(dbDir);
        if (dbmCli==null)
            throw new CustomUpgradeException("Failed to execute cmd "+cmd+", dbmcli could not be found.");
        try {
            // This single string is split on whitespace by Runtime.exec. For example, "db_execute
            // set log auto overwrite on" becomes six separate arguments after the credentials.
            String fullCmd = getDbmcli(dbDir).getAbsolutePath() + " -d " + "FZEDB1" + " -u dbm," + password + " " + cmd;
            Process p = Runtime.getRuntime().exec(fullCmd);
            // Both streams are drained on their own threads so the child cannot block on a full
            // pipe while waitFor waits.
            StreamGobbler stdout = new StreamGobbler(p.getInputStream());
            StreamGobbler stderr = new StreamGobbler(p.getErrorStream());
            stdout.start();
            stderr.start();
            try {
                int result = p.waitFor();
                if (result!=0)
                    throw new CustomUpgradeException("Failed cmd '"+cmd+"', the process returned "+result+ " and error text: " +Arrays.asList(stderr.getResult()));  
            } catch (InterruptedException ie) {}
            return stdout.getResult();
        } catch (IOException e) {
            throw new CustomUpgradeException("Failed to upgrade database version.", e);
        }               
    }
    
    /**
     * Same exec, drain and exit-code handling as execDbmcliCmd, but the command string runs as
     * given, with no dbmcli prefix.
     */
    private static String[] execCmd(String cmd) throws CustomUpgradeException {

        try {
            Process p = Runtime.getRuntime().exec(cmd);
            StreamGobbler stdout = new StreamGobbler(p.getInputStream());
            StreamGobbler stderr = new StreamGobbler(p.getErrorStream());
            stdout.start();
            stderr.start();
            try {
                int result = p.waitFor();
                if (result!=0)
                    throw new CustomUpgradeException("Failed cmd '"+cmd+"', the process returned "+result+ " and error text: " +Arrays.asList(stderr.getResult()));  
            } catch (InterruptedException ie) {}
            return stdout.getResult();
        } catch (IOException e) {
            throw new CustomUpgradeException("Failed to upgrade database version.", e);
        }               
    }
    
    /**
     * Prefers name.bat over name.sh in the install directory and returns null if neither exists.
     * Callers detect Windows from whether the returned path contains ".bat".
     */
    static File getScript(String installDir, String script) throws CustomUpgradeException{
    	
        File windowsLocation = new File(installDir, script+".bat");
        if (windowsLocation.exists()) return windowsLocation;
        File linuxLocation = new File(installDir, script+".sh");
        if (linuxLocation.exists()) return linuxLocation;
        return null;
    }
    
    /**
     * Uses the array form of exec, so each element reaches the script as exactly one argument.
     * Stderr and stdout are collected and appended to sapdbInstallLog.txt before the exit code is
     * checked.
     */
    private void execScript(final String[] fullCmd, String installDir) throws CustomUpgradeException {
    	
        try {
        	final Process p = Runtime.getRuntime().exec(fullCmd);
        	final StringWriter errWriter = new StringWriter();
        	final StringWriter outWriter = new StringWriter();
            try {
            	// Opened in append mode, so each script run adds its three lines after those of
            	// earlier runs.
            	PrintStream ps = new PrintStream(new FileOutputStream(installDir+File.separator+"sapdbInstallLog.txt",true));

            	// The two threads copy stderr and stdout one char at a time into the
            	// StringWriters. A read error just ends the copy.
            	Thread thread = new Thread() {
            		public void run() {
            			InputStream err = p.getErrorStream();
            			int c;
            			try {
            				while ((c = err.read()) >= 0) {
            					errWriter.write(c);
            				}
            			} catch (IOException ioe) {
            				return;
            			}
            		}
            	};

            	Thread thread2 = new Thread() {
            		public void run() {
            			InputStream err = p.getInputStream();
            			int c;
            			try {
            				while ((c = err.read()) >= 0) {
            					outWriter.write(c);
            				}
            			} catch (IOException ioe) {
            				return;
            			}
            		}
            	};
            	thread.start();
            	thread2.start();
            	int result = p.waitFor();
            	// The reader threads are not joined; after the process exits, the code waits a
            	// fixed 2000 ms and then takes whatever the writers hold.
            	Thread.sleep(2000);
            	String stdErr = errWriter.toString();
            	String stdOut = outWriter.toString();
            	String exitCode = new Integer(p.exitValue()).toString();

            	ps.println("ExecuteCommand "+fullCmd[0]+": StdErr Output: " + stdErr);
            	ps.println("ExecuteCommand "+fullCmd[0]+": StdOut Output: " + stdOut);
            	ps.println("ExecuteCommand "+fullCmd[0]+": exitCode Output: " + exitCode);
            	ps.flush();
            	ps.close();
            	
            	// The exit code is checked only after logging, so a failing script's output is
            	// still in the log when the exception is thrown.
            	if (result!=0)
            		throw new CustomUpgradeException("Failed script '"+fullCmd[0]+"', the process returned "+result);
            } catch (InterruptedException ie) {}
        } catch (IOException e) {
            throw new CustomUpgradeException("Failed to upgrade database version.", e);
        }               
    }
    
    /**
     * Runs "param_getvolsall data" through dbmcli, reading stdout only, and returns the summed
     * size column. It returns 0 when no line follows a CRLF with DATA.
     */
    private static int getVolumes(String dbDir, String password) throws CustomUpgradeException {

    	int space = 0;

    	File dbmCli = getDbmcli(dbDir);
    	if (dbmCli==null)
    		throw new CustomUpgradeException("Failed to get database volumes, dbmcli could not be found.");
    	try {
    		String fullCmd = getDbmcli(dbDir).getAbsolutePath() + " -d " + "FZEDB1" + " -u dbm," + password + " " + "param_getvolsall data";

    		final Process p = Runtime.getRuntime().exec(fullCmd);
    		final StringWriter outWriter = new StringWriter();
    		try {

    			Thread thread = new Thread() {
    				public void run() {
    					InputStream err = p.getInputStream();
    					int c;
    					try {
    						while ((c = err.read()) >= 0) {
    							outWriter.write(c);
    						}
    					} catch (IOException ioe) {
    						return;
    					}
    				}
    			};
    			thread.start();
    			int result = p.waitFor();
    			Thread.sleep(2000);
    			String stdOut = outWriter.toString();
    			if (result!=0)
    				throw new CustomUpgradeException("Failed to get database volumes, the process returned "+result);

    			String work = stdOut;	

    			// sum the size column of every DATA volume line
    			int index = work.indexOf("\r\nDATA");
    			while (index>=0) {
    				// Skips the two-char CRLF, so work now starts at "DATA" and the next search
    				// finds the following volume line.
    				work = work.substring(index+2);
    				index = work.indexOf("\r\nDATA");					
    				String line;
    				if (index<0) {
    					line = work;						
    				} else {
    					// index is the position of the next CR. The end index index-1 also leaves
    					// off the char just before it. The last DATA line keeps all remaining
    					// text.
    					line = work.substring(0, index-1);
    				}
    				// Splits on runs of spaces only, and tokens[1] is the second field. For
    				// example, lines "DATA_0001 5000 F" and "DATA_0002 3000 F" give 5000 + 3000 =
    				// 8000. A non-numeric field throws NumberFormatException, which is not caught
    				// here.
    				String[] tokens = line.split("[ ]+");
    				space = space+Integer.parseInt(tokens[1]);
    			}
    		} catch (InterruptedException ie) {}
    	} catch (IOException e) {
    		throw new CustomUpgradeException("Failed to upgrade database version.", e);
    	}               
    	return space;
    }
    
    public static void main(String[] args) {
    }
}
