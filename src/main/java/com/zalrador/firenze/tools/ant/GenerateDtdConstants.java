/*
 * Ant task that writes a Java interface of constants built from a DTD, by passing the dtd, srcdir
 * and classname attributes to DtdConstantsGenerator and running it.
 */
package com.zalrador.firenze.tools.ant;

import com.zalrador.firenze.tools.xml.DtdConstantsGenerator;

import java.io.File;
import java.io.IOException;

import org.apache.tools.ant.Task;

/**
 * Generate dtd constants in a java interface
 */

public class GenerateDtdConstants extends Task{
    private String classname;
    private File srcDir;
    private File dtd;
    
    private DtdConstantsGenerator gen;
    
    
    public GenerateDtdConstants() {
    }
    
    
    public void setClassname(String classname) {
        this.classname = classname;
    }
    
    public void setSrcdir(File srcDir) {
        this.srcDir = srcDir;
    }
    
    public void setDtd(File dtd) {
        this.dtd = dtd;
    }
    
    
    public void execute() {
        
        // A new generator is built on each execute call, from whatever attributes are set at that
        // moment.
        gen = new DtdConstantsGenerator(dtd, srcDir, classname);
        
        try {
            gen.run();
        } catch (IOException ex) {
            // The IOException is logged rather than thrown, so the build goes on, and the line
            // below still logs the output file.
            log("Unable to generate constants for dtd: " + dtd +  " " + ex );
        }
        
        log("Created java interface: " + gen.getOutputFile());
        
        
    }
    
}
