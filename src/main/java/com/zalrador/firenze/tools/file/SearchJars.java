/*
 * Searches a directory tree for jar files that hold an entry whose name contains a given text,
 * ignoring case. findJarEntry checks that the start path is a directory, search recurses through
 * subdirectories and tests every .jar file, and jarContainsClass opens each jar and scans its
 * entries. The matching jar paths are returned joined into one string.
 */
package com.zalrador.firenze.tools.file;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SearchJars {

  /**
   * Returns an error message instead of search results when the path is not a directory.
   */
  public static String findJarEntry(String dirAbsPath, String className) {
    String output = "";
    File dir = new File(dirAbsPath);
    if (dir.isDirectory()) {
      output = search(dir, className);
    } else {
      output = "Path does not denote a directory: " + dirAbsPath;
    }
    return output;
  }
  
  public static String search(File dir, String className) {
    String output = "";
    // listFiles returns null for an unreadable directory, which is then skipped.
    File[] files = dir.listFiles();
    if (files == null) {
      return output;
    }
    for (int i = 0; i < files.length; i++) {
      File file = files[i];
      if (file.isDirectory()) {
        output += search(file, className);
      } else if (file.getName().endsWith(".jar")) {
        if (jarContainsClass(file.getAbsolutePath(), className)) {
          output += files[i].getAbsolutePath();
        }
      }
    }
    return output;
  }

  /**
   * Matches any entry name containing the text, so "WSStats" also matches longer names and
   * directory entries. The first matching entry is printed and ends the scan. Errors give false,
   * and the finally block closes the jar on every path.
   */
  public static boolean jarContainsClass(String jarFileAbsPath, String className) {
    JarFile upgradeJar = null;
    try {
      upgradeJar = new JarFile(jarFileAbsPath);
      Enumeration entries = upgradeJar.entries();
      while (entries.hasMoreElements()) {
            JarEntry entry = (JarEntry)entries.nextElement();
            if (entry.getName().toLowerCase().contains(className.toLowerCase())) {
              System.out.println(jarFileAbsPath + ": " + entry.getName());
              return true;
            }
      }
      
    } catch (Throwable t) {
      System.out.println(t.getStackTrace());
    } finally {
      if (upgradeJar != null) {
        try {
          upgradeJar.close();
        } catch (IOException e) {
          // Ignore errors on close.
        }
      }
    }
    return false;
  }
  
  public static void main(String[] args)
  {
    String path = "\\\\host-c.example\\C$\\Documents and Settings\\jdoe\\Desktop\\WS5.1";
    String wsInstallPath = "\\\\dev-host.example\\C$\\WebSphere";
    String ws51ThirdParty = "C:\\dev\\trunk\\Firenze\\ThirdParty\\WebSphere";
    String trialClient = "\\\\dev-host.example\\C$\\was_install\\trial_client";
    String entry =  "com/ibm/security/cert/IBMCertPath";
    String entry2 = "com/ibm/crypto/provider/IBMJCE";
    PrintStream out = System.out;
    new SearchJars();
    
    // Prints the jars under the install share that hold an entry containing WSStats.
    out.println(findJarEntry(wsInstallPath, "WSStats"));
    
    System.out.println("Done");
    
  }

}
