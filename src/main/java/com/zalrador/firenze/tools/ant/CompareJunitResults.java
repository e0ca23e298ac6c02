/*
 * Ant task that compares two JUnit result files and writes a plain-text comparison report. execute
 * checks that both inputs exist, runs a JunitResultsReporter (new file first, old second) that
 * fills a PlaintextCompareReporter, and then prints that reporter to the output file. execute
 * dereferences all three file attributes, so each must be set.
 */
package com.zalrador.firenze.tools.ant;

import com.zalrador.firenze.tools.junit.JunitResultsReporter;
import com.zalrador.firenze.tools.junit.PlaintextCompareReporter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class CompareJunitResults extends Task {
    private File oldResults;
    private File newResults;
    private File output;
    
    public CompareJunitResults() {
    }
    
    public void setOldResults(File f) {
        this.oldResults = f;
    }
    
    public void setNewResults(File f) {
        this.newResults = f;
    }
    
    public void setOutput(File f) {
        this.output = f;
    }
    
    public void execute() throws BuildException{
        // If either input file is absent, the task only logs and returns; the build does not fail.
        if (!newResults.exists() || !oldResults.exists()) {
                log("No junit output found to compare");
            return;
        }
        
        log("Comparing files: old: " + oldResults.getAbsolutePath()
                + " new: " + newResults.getAbsolutePath());

        log("Writing output: " + output.getAbsolutePath());
        PlaintextCompareReporter out = new PlaintextCompareReporter();
        // The argument order matters: the new results come before the old ones.
        JunitResultsReporter reporter = new JunitResultsReporter(newResults,oldResults,out);
        reporter.run();

        try {
            // The whole report is built in memory before the output file is opened.
            PrintWriter w = new PrintWriter(new FileWriter(output));
            out.print(w);
            w.close();
        } catch (IOException ex) {
        }
    }
    

}
