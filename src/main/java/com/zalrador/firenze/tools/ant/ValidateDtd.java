/*
 * Ant task that checks whether DTD files parse. It runs DTDParser on the single dtd attribute if
 * set, then on every file of a nested fileset. IOExceptions and null parse results are logged, not
 * thrown, so the build continues.
 */
package com.zalrador.firenze.tools.ant;

import com.wutka.dtd.DTD;
import com.wutka.dtd.DTDParser;

import java.io.File;
import java.io.IOException;

import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

public class ValidateDtd extends Task{
    File dtd;
    FileSet set;
    
    

    public void execute() {
        
        // The two sources are optional and independent: with neither set the task does nothing,
        // and with both the single DTD is parsed first.
        if (dtd != null) {
            parse(dtd);
        }
            
        
        if (set != null) {
            DirectoryScanner scanner = null;
            scanner = set.getDirectoryScanner(getProject());
            // Paths are relative to the scanner's base directory, which is why the loop below
            // joins them with getBasedir.
            String[] filenames = scanner.getIncludedFiles();
            
            for (int i = 0; i < filenames.length; i++) {
                log("Validating: " + filenames[i],3);
                File file = new File(scanner.getBasedir(), filenames[i]);
                parse(file);
            }
        }
    }
    
    private void parse(File f) {
        try {
            DTDParser parser = new DTDParser(f);
            DTD parsedDtd = parser.parse();
            // A null result is reported as its own failure, with a message distinct from the
            // exception case.
            if (parsedDtd == null) {
                log("Unable to parse DTD, parser returned null: " + f.getAbsolutePath());
            }
        }
        catch (IOException ex) {
            log("Unable to parse DTD: " + f.getAbsolutePath()  + " " + ex);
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
