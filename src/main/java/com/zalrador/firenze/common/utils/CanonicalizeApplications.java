/*
 * Development tool that rewrites each listed application's XML definitions under the dev home's
 * applications directory in normalized form. For every application it loads the XML files in the
 * collectors, collections, rules and tasks subdirectories, plus the config files. It parses each
 * file into its model class and saves that object's toXml output over the original. Any exception
 * ends the run from main, leaving the files processed before it already rewritten.
 */
package com.zalrador.firenze.common.utils;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.application.Application;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.engine.Task;

import java.io.File;
import java.io.FileFilter;

public class CanonicalizeApplications
{
    public static void main(String[] args) throws Exception
    {        
        // Accepts names containing ".xml" anywhere, so "a.xml.bak" also qualifies, and skips
        // hidden files whose names start with a dot.
        FileFilter filter = new FileFilter() {
            public boolean accept(File f)
            {
                return f.getName().indexOf(".xml") >= 0 && !f.getName().startsWith(".");
            }};
        
        File appsDir = new File(FirenzeUtils.getDevHome(), "applications");
        // Only these application directories are processed; one not named here is left untouched
        // even if it exists.
        String[] applications = new String[] {
                "ActiveDirectory",
                "Apache",
                "DHCP",
                "Exchange",
                "EventLog",
                "IIS",
                "InsightManager",
                "J2EE",
                "MySQL",
                "OpenManage",
                "Oracle",
                "SQLServer",
                "Transaction",
                "Unix",
                "WebLogic",
                "WebSphere",
                "Windows",
        };
        
        for(int i=0; i<applications.length; i++)
        {
            File appDir = new File(appsDir, applications[i]);
            // Printing the path before any work shows which application was being processed if a
            // later file fails.
            System.out.println("Canonicalizing files in " + appDir.getCanonicalPath());
            
            //collectors
            File collectorDir = new File(appDir, "collectors");
            // The subdirectory must exist: listFiles returns null for a missing one, and reading
            // its length then throws a NullPointerException that stops the whole run.
            File[] collectors = collectorDir.listFiles(filter);
            for(int j=0; j<collectors.length; j++)
            {
                String xml = FirenzeFileIO.fileToString(collectors[j]);
                // Parsing and reserializing is what normalizes the file; the same read, rebuild
                // and save pattern repeats for each directory below with the matching model class.
                xml = new CollectorProperties(xml).toXml();
                FirenzeFileIO.saveToFile(collectors[j], xml);
            }
            
            //collections
            File collectionDir = new File(appDir, "collections");
            File[] collections = collectionDir.listFiles(filter);
            for(int j=0; j<collections.length; j++)
            {
                String xml = FirenzeFileIO.fileToString(collections[j]);
                xml = new ConsolidatorCollections(xml).toXml();
                FirenzeFileIO.saveToFile(collections[j], xml);
            }
            
            //rules
            File ruleDir = new File(appDir, "rules");
            File[] rules = ruleDir.listFiles(filter);
            for(int j=0; j<rules.length; j++)
            {
                String xml = FirenzeFileIO.fileToString(rules[j]);
                xml = new Rule(xml).toXml();
                FirenzeFileIO.saveToFile(rules[j], xml);
            }
            
            //tasks
            File taskDir = new File(appDir, "tasks");
            File[] tasks = taskDir.listFiles(filter);
            for(int j=0; j<tasks.length; j++)
            {
                String xml = FirenzeFileIO.fileToString(tasks[j]);
                xml = new Task(xml).toXml();
                FirenzeFileIO.saveToFile(tasks[j], xml);
            }

            //Application Properties
            File appProps = new File(appDir, "config/ApplicationProperties.xml");
            // The two config files are optional and are skipped when absent.
            if(appProps.exists())
            {
                String xml = FirenzeFileIO.fileToString(appProps);
                xml = new FirenzeProperties(xml).toXml();
                FirenzeFileIO.saveToFile(appProps, xml);
            }
            
            //parameters
            File params = new File(appDir, "config/Parameters.xml");
            if(params.exists())
            {
                String xml = FirenzeFileIO.fileToString(params);
                xml = new RuleParameters(xml).toXml();
                FirenzeFileIO.saveToFile(params, xml);
            }
            
            //Solution
            File solution = new File(appDir, "config/Solution.xml");
            // Solution.xml is read without an existence check, unlike the config files above, so
            // every listed application is expected to have one.
            String xml = FirenzeFileIO.fileToString(solution);
            xml = new Application(xml).toXml();
            FirenzeFileIO.saveToFile(solution, xml);
        }
    }
}
