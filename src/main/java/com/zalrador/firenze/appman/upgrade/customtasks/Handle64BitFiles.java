package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

import java.io.File;
import java.util.Properties;

/**
 * Chooses between a 32-bit and a 64-bit copy of a file; the 32-bit name is the one that ends up in
 * place, holding whichever copy fits this machine.
 */
public class Handle64BitFiles extends AbstractCustomUpgradeTask {
	// Is this Windows OS?
	private static final boolean isWindows = 
		System.getProperty("os.name").indexOf("Windows") > -1;
	// Is this a 64-bit machine (assumes java vm name is 64-bit)?	
	private static final boolean is64Bit =
		System.getProperty("java.vm.name") != null && 
		System.getProperty("java.vm.name").indexOf("64-Bit") > 0;
	// Property = 32-bit file
	public static final String PROP_32_BIT_NAME = "32BitName";
	// Property = 64-bit file
	public static final String PROP_64_BIT_NAME = "64BitName";
	// 32-bit file
	File file32;
	// 64-bit file
	File file64;
	
	@Override
	public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException {
		// Get the properties
		String location32 = getRequiredProperty(PROP_32_BIT_NAME, props);
		String location64 = getRequiredProperty(PROP_64_BIT_NAME, props);
		// Both paths resolve against the local installation, so the rename in install stays inside
		// that tree.
		file32 = env.getLocalFile(location32);
		file64 = env.getLocalFile(location64);
	}
	public String getDescription() {
		return "Upgrades files that have both a 32-bit and 64-bit version: " + file32.getAbsolutePath();
	}
	public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
		// Handle 64-bit files
		try {
			// If on Windows 64-bit box
			if (isWindows && is64Bit) {
				// Delete 32-file
				file32.delete();
				// Rename 64-bit file to 32-bit name since this will get loaded by JVM
				boolean success = file64.renameTo(file32);
				// The result of delete above is not checked; if the 32-bit file is still there,
				// the rename can fail and this exception is raised.
				if (!success)
					throw new CustomUpgradeException("Error upgrading " + file32.getAbsoluteFile());
			}
			// Otherwise, just delete the 64-bit file
			else {
				// On any other platform the 32-bit file stays as is and the unused 64-bit copy is
				// removed; a failed delete is ignored.
				file64.delete();
			}
		} catch (Exception ex) {
			// Any failure, including the one thrown just above, is rewrapped so the message always
			// names the 32-bit file.
			throw new CustomUpgradeException("Error upgrading " + file32.getAbsoluteFile(), ex);
		}
	}
	
	/**
	 * The deleted or renamed files are not restored, so this step cannot be rolled back.
	 */
	public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {
		// Not supported.
	}
	
	/**
	 * Each init call overwrites file32 and file64, so one instance can handle several pairs in
	 * turn.
	 */
	public static void main(String[] args) {
		try {
			System.setProperty("ConfigFileLocation", "C:\\dev\\trunk\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
			Handle64BitFiles task = new Handle64BitFiles();
			Properties props = new Properties();
			UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
			props.setProperty("32BitName", "/lib/ntlmauth.dll");
			props.setProperty("64BitName", "/lib/ntlmauth.dll_64");
			task.init(env, props);
			task.install(env);
			props.setProperty("32BitName", "/lib/FzeWmi0.dll");
			props.setProperty("64BitName", "/lib/FzeWmi0.dll_64");
			task.init(env, props);
			task.install(env);
			props.setProperty("32BitName", "/lib/FzeWmi1.dll");
			props.setProperty("64BitName", "/lib/FzeWmi1.dll_64");
			task.init(env, props);
			task.install(env);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
