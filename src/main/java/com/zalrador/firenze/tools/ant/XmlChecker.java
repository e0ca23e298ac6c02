/*
 * Ant task that validates each XML file of a nested fileset against a DTD using
 * XmlValidationChecker. execute requires both the dtd attribute and the fileset, builds one
 * checker from the DTD's URL and uses it for every file. It logs each file's result: invalid files
 * at the default level, valid files only at the verbose level.
 */
package com.zalrador.firenze.tools.ant;

import com.zalrador.firenze.tools.xml.XmlValidationChecker;

import java.io.File;
import java.net.MalformedURLException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

public class XmlChecker extends Task {
    
    File dtd;
    FileSet set;
    
    
    public void execute() {
         // Missing configuration fails the build before any file is read.
         if (dtd == null)
             throw new BuildException("Attribute dtd required");
         if (set == null)
             throw new BuildException("Subelement fileset required");
        
        
         XmlValidationChecker checker = null;
         try {
             // The checker is created once here and reused for every file in the loop below.
             checker = new XmlValidationChecker(dtd.toURL());
         }
         catch (MalformedURLException ex) {
             
         }
        
         
         DirectoryScanner scanner = null;
         scanner = set.getDirectoryScanner(getProject());
         String[] filenames = scanner.getIncludedFiles();
         
         for (int i = 0; i < filenames.length; i++) {
             // Joins the relative path from the scanner with its base directory to get the file to
             // check.
             File file = new File(scanner.getBasedir(), filenames[i]);
             try {
                 // The result text is logged either way; level 3 keeps valid files' output hidden
                 // unless Ant runs with -verbose.
                 boolean valid = checker.parse(file.toURL());
                 if (!valid)
                     log( checker.getResult() );
                 else
                     log( checker.getResult(),3);
             }
             catch (MalformedURLException ex) {
                 
             }
             
         }
             
        
        
    }

    public void setDtd(File dtd) {
           this.dtd = dtd;
    }
    
    /**
     * Each nested fileset replaces the previous one.
     */
    public FileSet createFileset() {
        set = new FileSet();
        return set;
    }
    
}
