/*
 * Edits launcher .lax text files in place as an upgrade step. Each helper reads one whole file
 * with FirenzeFileIO.fileToString and checks for a marker string that shows its edit is already
 * there. If the marker is absent, it rewrites lines with String.replaceAll, or splices in text,
 * and saves the full text back with FirenzeFileIO.saveToFile. install runs upgradeSSFile, and the
 * other helpers follow the same read, check, rewrite and save pattern for their own files. Read
 * and write errors caught by the helpers are logged through env.logNormal rather than thrown, and
 * the marker check means a second run leaves an already edited file unchanged.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;
import java.util.Properties;

public class UpgradeLaxFiles extends AbstractCustomUpgradeTask
{
	/**
	 * Property key that init requires; its value fills isMgmtStation.
	 */
	public static final String PROP_ISMGMTSTATION = "IsMgmtStation";

	/**
	 * Holds true until init overwrites it from the IsMgmtStation property.
	 */
	private boolean isMgmtStation = true;
	
	public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException
	{
		String isMgmtStationVal = getRequiredProperty(PROP_ISMGMTSTATION, props);
		// new Boolean(String) yields true only for "true" in any letter case; any other text, such
		// as "yes" or "1", yields false.
		isMgmtStation = new Boolean(isMgmtStationVal);
	}

	public String getDescription()
	{
		return "Upgrades the lax files.";
	}

	public void install(IUpgradeEnvironment env) throws CustomUpgradeException
	{
		// upgradeSSFile returns at once on a VM whose name lacks "64-Bit", so install may change
		// nothing.
		upgradeSSFile(env);
	}

	private void upgradeAppManMemory(IUpgradeEnvironment env)
	{
		// The file is located by resolving the name through FirenzeUtils.getUrl and taking the
		// URL's path part.
		File laxFile = new File(FirenzeUtils.getUrl("ApplicationManagerMain.lax").getFile());
		String laxFileContent = "";
		
		try
		{
			laxFileContent = FirenzeFileIO.fileToString(laxFile);
		}
		catch(Throwable t)
		{
			env.logNormal("Error reading from appman lax file.", t);
			return;
		}
		
		// The option key appearing anywhere counts as done, whatever value it already has.
		if(!laxFileContent.contains("lax.nl.java.option.additional"))
		{
			// The new option line goes just before this marker; if the marker is missing, ind is
			// -1 and nothing is written.
			int ind = laxFileContent.indexOf("#   LAX.NL.VALID.VM.LIST");
			
			try
			{
				if(ind!=-1)
				{
					String firstHalf = laxFileContent.substring(0, ind);
					String secondHalf = laxFileContent.substring(ind);
					String newLine = System.getProperty("line.separator");

					// Example: "A" followed by the marker becomes "A", a separator,
					// "lax.nl.java.option.additional=-Xms75m -Xmx150m", three separators, then the
					// marker and the rest, using the platform line separator.
					FirenzeFileIO.saveToFile(laxFile, firstHalf+newLine +
							"lax.nl.java.option.additional=-Xms75m -Xmx150m" +
							newLine+newLine+newLine +
							secondHalf);
				}
				
			}
			catch(Throwable t)
			{
				env.logNormal("Error writing to appman lax file.", t);
			}
		}
	}

	private void upgradeAppManFile(IUpgradeEnvironment env)
	{
		File laxFile = new File(FirenzeUtils.getUrl("ApplicationManagerMain.lax").getFile());
		File startupFile = new File(FirenzeUtils.getUrl("/appman/log/appman_startup.txt").getFile());
		String newStdErrLine = "lax.stderr.redirect="+ startupFile.getAbsolutePath();
		
		boolean isWindows = System.getProperty("os.name").indexOf("Windows") > -1;
        if (isWindows) {
            // Each backslash becomes four, because "\\\\" is a regex for one backslash and the
            // replacement holds eight backslash characters that replaceAll reads as four.
            // newStdErrLine is later used as a replaceAll replacement itself, so those four
            // collapse to two. For example, C:\a\b is written to the file as C:\\a\\b.
            newStdErrLine = newStdErrLine.replaceAll("\\\\", "\\\\\\\\\\\\\\\\");
        }
		String laxFileContent = "";
		
		try
		{
			laxFileContent = FirenzeFileIO.fileToString(laxFile);
		}
		catch(FirenzeException ex)
		{
			env.logNormal("Error reading from appman lax file.", ex);
			return;
		}
		
		// Guard: if the file already names appman_startup.txt, it is neither rewritten nor saved.
		if(!laxFileContent.contains("appman_startup.txt"))
		{
			// Dots in the pattern match any character, and .*? stops at the first "appman", any
			// one character, then "startup" on that line. Any text after "startup" on the line
			// stays after the new path. If no line matches, the content is unchanged but is still
			// saved.
			laxFileContent = laxFileContent.replaceAll(
				"lax.stderr.redirect=.*?appman.startup",
				newStdErrLine);
			
			try
			{
				FirenzeFileIO.saveToFile(laxFile, laxFileContent);
			}
			catch(FirenzeException ex)
			{
				env.logNormal("Error writing to appman lax file.");
			}
		}
	}

	private void upgradeSSFile(IUpgradeEnvironment env)
	{
		// A null java.vm.name counts as not 64-bit, and "64-Bit" must appear after the first
		// character of the name to count.
		boolean is64Bit = (System.getProperty("java.vm.name") != null && System.getProperty("java.vm.name").indexOf("64-Bit") > 0);
		if (!is64Bit) return;
		File laxFile = new File(FirenzeUtils.getUrl("StatisticsServerMain.lax").getFile());
		String stringToAdd = "-XX:+UseSerialGC ";
		String laxFileContent = "";
		
		try
		{
			laxFileContent = FirenzeFileIO.fileToString(laxFile);
		}
		catch(FirenzeException ex)
		{
			env.logNormal("Error reading from ss lax file.", ex);
			return;
		}
		
		// Once the flag text exists anywhere in the file, the file is left untouched.
		if(!laxFileContent.contains(stringToAdd))
		{
			// Every occurrence of the key gets the flag put in front of its value. For example,
			// "lax.nl.java.option.additional=-Xmx150m" becomes
			// "lax.nl.java.option.additional=-XX:+UseSerialGC -Xmx150m".
			laxFileContent = laxFileContent.replaceAll(
					"lax.nl.java.option.additional=", 
					"lax.nl.java.option.additional="+stringToAdd);
			
			try
			{
				FirenzeFileIO.saveToFile(laxFile, laxFileContent);
			}
			catch(FirenzeException ex)
			{
				env.logNormal("Error writing to ss lax file.");
			}
		}
	}
	
	private void upgradeConsolidatorFile(IUpgradeEnvironment env)
	{
		File laxFile = new File(FirenzeUtils.getUrl("CoreConsolidator.lax").getFile());
		File startupFile = new File(FirenzeUtils.getUrl("/consolidator/log/consolidator_startup.txt").getFile());
		String newStdErrLine = "lax.stderr.redirect="+ startupFile.getAbsolutePath();
		
		boolean isWindows = System.getProperty("os.name").indexOf("Windows") > -1;
        if (isWindows) {
            newStdErrLine = newStdErrLine.replaceAll("\\\\", "\\\\\\\\\\\\\\\\");
        }
		String laxFileContent = "";
		
		try
		{
			laxFileContent = FirenzeFileIO.fileToString(laxFile);
		}
		catch(FirenzeException ex)
		{
			env.logNormal("Error reading from consolidator lax file.", ex);
			return;
		}
		
		// One guard covers both edits below, so if the startup file name is already present, the
		// heap change is skipped too.
		if(!laxFileContent.contains("consolidator_startup.txt"))
		{
			// Only this exact heap pair is raised; any other -Xms or -Xmx values are left as they
			// are.
			laxFileContent = laxFileContent.replaceAll(
				"lax.nl.java.option.additional=-Xms75m -Xmx150m", 
				"lax.nl.java.option.additional=-Xms75m -Xmx300m");
			
			laxFileContent = laxFileContent.replaceAll(
				"lax.stderr.redirect=.*?consolidator.startup",
				newStdErrLine);
			
			try
			{
				FirenzeFileIO.saveToFile(laxFile, laxFileContent);
			}
			catch(FirenzeException ex)
			{
				env.logNormal("Error writing to consolidator lax file.");
			}
		}
	}
	
	private void upgradeEngineFile(IUpgradeEnvironment env)
	{
		File laxFile = new File(FirenzeUtils.getUrl("EngineMain.lax").getFile());
		File startupFile = new File(FirenzeUtils.getUrl("/engine/log/engine_startup.txt").getFile());
		String newStdErrLine = "lax.stderr.redirect="+ startupFile.getAbsolutePath();
		
		boolean isWindows = System.getProperty("os.name").indexOf("Windows") > -1;
        if (isWindows) {
            newStdErrLine = newStdErrLine.replaceAll("\\\\", "\\\\\\\\\\\\\\\\");
        }
		String laxFileContent = "";
		
		try
		{
			laxFileContent = FirenzeFileIO.fileToString(laxFile);
		}
		catch(FirenzeException ex)
		{
			env.logNormal("Error reading from engine lax file.", ex);
			return;
		}
		
		// Same single guard as the consolidator file: both the heap and the redirect edits depend
		// on engine_startup.txt being absent.
		if(!laxFileContent.contains("engine_startup.txt"))
		{
			laxFileContent = laxFileContent.replaceAll(
				"lax.nl.java.option.additional=-Xms75m -Xmx150m", 
				"lax.nl.java.option.additional=-Xms75m -Xmx300m");
			
			laxFileContent = laxFileContent.replaceAll(
				"lax.stderr.redirect=.*?engine.startup",
				newStdErrLine);
			
			try
			{
				FirenzeFileIO.saveToFile(laxFile, laxFileContent);
			}
			catch(FirenzeException ex)
			{
				env.logNormal("Error writing to engine lax file.");
			}
		}
	}	
	
	private void upgradeBootstrapFile(IUpgradeEnvironment env)
	{
		File laxFile = new File(FirenzeUtils.getUrl("Bootstrap.lax").getFile());
		File webuiStartupFile = new File(FirenzeUtils.getUrl("/tomcat/webapps/webui/log/webui_startup.txt").getFile());
		String newStdErrLine = "lax.stderr.redirect="+ webuiStartupFile.getAbsolutePath();
		// Standard output and standard error are both redirected to the same webui_startup.txt
		// path.
		String newStdOutLine = "lax.stdout.redirect="+ webuiStartupFile.getAbsolutePath();

		boolean isWindows = System.getProperty("os.name").indexOf("Windows") > -1;
        if (isWindows) {
            newStdErrLine = newStdErrLine.replaceAll("\\\\", "\\\\\\\\\\\\\\\\");
            newStdOutLine = newStdOutLine.replaceAll("\\\\", "\\\\\\\\\\\\\\\\");
        }
		String laxFileContent = "";
		
		try
		{
			laxFileContent = FirenzeFileIO.fileToString(laxFile);
		}
		catch(FirenzeException ex)
		{
			env.logNormal("Error reading from webui lax file.", ex);
			return;
		}
		
		if(!laxFileContent.contains("webui_startup.txt"))
		{
			laxFileContent = laxFileContent.replaceAll(
				"lax.stderr.redirect=.*?webui.startup",
				newStdErrLine);
			// The stdout pattern ends at "webui", any one character, then "stdout", unlike the
			// stderr pattern, which ends at "startup".
			laxFileContent = laxFileContent.replaceAll(
					"lax.stdout.redirect=.*?webui.stdout",
					newStdOutLine);
			try
			{
				FirenzeFileIO.saveToFile(laxFile, laxFileContent);
			}
			catch(FirenzeException ex)
			{
				env.logNormal("Error writing to webui lax file.");
			}
		}
	}	
	
	/**
	 * Nothing is reverted; the edited lax files keep their new contents.
	 */
	public void undo(IUpgradeEnvironment env) throws CustomUpgradeException
	{
	}
	
	/**
	 * Manual driver: it sets the ConfigFileLocation system property before any config is read,
	 * builds an environment from four nulls, then runs init and install.
	 */
	public static void main(String[] args)
	{
		try
		{
			System.setProperty("ConfigFileLocation", "C:\\dev\\trunk\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
			UpgradeLaxFiles ulf = new UpgradeLaxFiles();
			Properties props = new Properties();
			UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
			props.setProperty(PROP_ISMGMTSTATION, "true");
			ulf.init(env, props);
			ulf.install(env);
			System.out.println("Done");
		}
		catch(CustomUpgradeException ex)
		{
			ex.printStackTrace();
		}
	}
}
