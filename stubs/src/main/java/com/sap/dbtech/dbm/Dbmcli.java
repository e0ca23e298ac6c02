/*
 * Stand-in for the SAP DB / MaxDB database manager command line (dbmcli), for the commands the
 * product runs: info data, db_addvolume, param_getvolsall, medium_put, backup_start, db_stop,
 * db_offline, db_drop, db_execute. Works on the H2 database that the stand-in driver keeps in
 * <DatabaseDirectory>/<DB>/: data volumes are a list of sizes in <DB>/volumes (the used space is the
 * size of the database file), backup media are names of files in <DB>/media, a backup copies the
 * database file. Started by the dbmcli script in <DatabaseDirectory>/sapdb/indep_prog/bin.
 * Usage: dbmcli -d DB -u user,password [-uUTL] [-c] command args...
 */
package com.sap.dbtech.dbm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Dbmcli {

	private static final int DEFAULT_VOLUME_KB = 1024 * 1024;

	public static void main(String[] args) throws IOException {
		String db = null;
		List cmd = new ArrayList();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-d") && i + 1 < args.length) {
				db = args[++i].toUpperCase();
			} else if (args[i].equals("-u") && i + 1 < args.length) {
				i++;
			} else if (!args[i].startsWith("-u") && !args[i].equals("-c")) {
				cmd.add(args[i]);
			}
		}
		String dir = System.getProperty("DatabaseDirectory", ".");
		if (db == null || cmd.isEmpty()) {
			fail("-24977", "usage: dbmcli -d DB -u user,password command");
		}
		File home = new File(dir, db);
		File data = new File(home, db + ".mv.db");
		String c = ((String) cmd.get(0)).toLowerCase();
		if (!home.isDirectory()) {
			fail("-24988", "database " + db + " not found");
		}
		Properties volumes = load(new File(home, "volumes"));
		if (volumes.isEmpty()) {
			volumes.setProperty("DATA0001", String.valueOf(DEFAULT_VOLUME_KB));
		}
		String[] names = volumes.keySet().toArray(new String[0]);
		java.util.Arrays.sort(names);
		StringBuffer out = new StringBuffer("OK\r\n");
		if (c.equals("info") && cmd.size() > 1 && ((String) cmd.get(1)).equalsIgnoreCase("data")) {
			long used = data.length() / 1024;
			for (int i = 0; i < names.length; i++) {
				long total = Long.parseLong(volumes.getProperty(names[i]));
				long inVolume = Math.min(used, total);
				used -= inVolume;
				out.append("Devspace Name    = " + names[i] + "\r\n");
				out.append("Total Space (KB) = " + total + "\r\n");
				out.append("Free Space (KB)  = " + (total - inVolume) + "\r\n");
			}
		} else if (c.equals("param_getvolsall")) {
			for (int i = 0; i < names.length; i++) {
				out.append(names[i] + " " + Long.parseLong(volumes.getProperty(names[i])) / 8 + " F\r\n");
			}
		} else if (c.equals("db_addvolume") && cmd.size() >= 5) {
			// db_addvolume DATA <name> F <pages of 8 KB>
			volumes.setProperty((String) cmd.get(2), String.valueOf(Long.parseLong((String) cmd.get(4)) * 8));
			store(volumes, new File(home, "volumes"));
		} else if (c.equals("medium_put") && cmd.size() >= 3) {
			Properties media = load(new File(home, "media"));
			media.setProperty((String) cmd.get(1), (String) cmd.get(2));
			store(media, new File(home, "media"));
		} else if (c.equals("backup_start") && cmd.size() >= 2) {
			String path = load(new File(home, "media")).getProperty((String) cmd.get(1));
			if (path == null) {
				fail("-24926", "medium " + cmd.get(1) + " not found");
			}
			copy(data, new File(path));
			out.append("Returncode 0\r\nPages Transferred " + data.length() / 8192 + "\r\n");
		} else if (c.equals("db_drop")) {
			File[] files = home.listFiles();
			for (int i = 0; i < files.length; i++) {
				Files.delete(files[i].toPath());
			}
			Files.delete(home.toPath());
		} else if (!c.equals("db_stop") && !c.equals("db_offline") && !c.equals("db_execute")) {
			// db_stop / db_offline: the embedded database closes with the last program using it;
			// db_execute: H2 keeps no redo log to set overwrite mode on
			fail("-24977", "unknown command " + c);
		}
		System.out.print(out);
	}

	private static void fail(String code, String text) {
		System.out.print("ERR\r\n" + code + ",ERR_COMMAND: " + text + "\r\n");
		System.exit(1);
	}

	private static Properties load(File f) throws IOException {
		Properties p = new Properties();
		if (f.exists()) {
			InputStream in = new FileInputStream(f);
			try {
				p.load(in);
			} finally {
				in.close();
			}
		}
		return p;
	}

	private static void store(Properties p, File f) throws IOException {
		OutputStream out = new FileOutputStream(f);
		try {
			p.store(out, null);
		} finally {
			out.close();
		}
	}

	private static void copy(File from, File to) throws IOException {
		if (to.getParentFile() != null) {
			to.getParentFile().mkdirs();
		}
		Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}
}
