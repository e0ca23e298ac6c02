/*
 * Walks a folder tree, picks out report XML files, and writes each one's path followed by its
 * query parameters as XML into a text file named after a version label under the Firenze home
 * directory. outputReportParametersToFile drives the recursive listReportParameters, which returns
 * the accumulated text, and then saves it in one call. Fragments and templates are told apart by
 * the first characters of the file content, and each kind yields its parameters from a different
 * element.
 */
package com.zalrador.firenze.tools.file;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.reports.Queries;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.model.reports.ReportFragment;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.net.MalformedURLException;

public class ReportParametersComparisonTool
{
   /**
    * Line separator appended after every path and parameter block.
    */
   String NL = System.getProperty("line.separator");
   
   /**
    * With version "v3" the output is "v3ReportParameters.txt" in the home directory, the leading
    * slash swapped for the platform separator. A save failure is printed, not thrown, while
    * listing failures propagate to the caller.
    */
   public void outputReportParametersToFile(File path, String version) throws Exception
   {
      String output = "";
      output = listReportParameters(path, output);
      try 
      {
         String filePath = "/" + version + "ReportParameters.txt";
         File outputFile = new File(FirenzeUtils.getFirenzeHome(), filePath.replace('/', File.separatorChar));
         FirenzeFileIO.saveToFile(outputFile, output);   
      } 
      catch (FirenzeException ex2)
      {
         ex2.printStackTrace();
      }
   }
   
   
   /**
    * Recurses depth first and carries the accumulated text through each call; listFiles gives null
    * on an unreadable folder, which is then skipped.
    */
   private String listReportParameters(File path, String output) throws Exception
   {
      File[] files = path.listFiles();
      if (files == null)
      {
         return output;
      }
      for (int i=0; i<files.length; i++)
      {
         if (files[i].isDirectory())
         {
            output = listReportParameters(files[i], output);
         }
         else
         {
            // A file is read only when its absolute path contains both "reports" and "templates"
            // somewhere and ends in ".xml"; for example a path ending in reports\templates\Cpu.xml
            // passes, while one ending in reports\Cpu.xml does not.
            if (!files[i].getAbsolutePath().contains("reports") || 
                !files[i].getAbsolutePath().contains("templates") || 
                !files[i].getAbsolutePath().endsWith(".xml"))
            {
               continue;
            }
            else
            {
               String fileContent = FirenzeFileIO.fileToString(files[i]);
               try
               {
                  // A fresh binder is made per file with throw-on-error turned on, so a malformed
                  // report raises XmlUtilException, which is rewrapped with the file path and
                  // stops the whole walk.
                  XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
                  xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.reports");
                  xutil.getCommon().setThrowExceptionOnError(true);
                  boolean isReport = false;
                  QueryParameters queryParams = null;
                  // The content prefix decides the root type; a file starting with neither prefix
                  // produces no output.
                  if (fileContent.startsWith("<ReportFrag") )
                  {
                     // A fragment whose path contains "WindowsNewDetail" or whose name is
                     // "Disk.xml" is not parsed but still listed, so it prints "Report params are
                     // null".
                     if (!files[i].getAbsolutePath().contains("WindowsNewDetail") && !files[i].getName().equals("Disk.xml"))
                     {
                        ReportFragment reportFrag = (ReportFragment)xutil.unmarshal(files[i].toURL());
                        Queries queries = reportFrag.getQueries();
                        if (queries != null)
                        {
                           queryParams = queries.getQueryParameters();
                        }
                     }
                     isReport = true;
                  }
                  else
                  {
                     if (fileContent.startsWith("<ReportTemp"))
                     {
                        ReportTemplate reportTemplate = (ReportTemplate)xutil.unmarshal(files[i].toURL());
                        ReportInstance reportInstance = reportTemplate.getReportInstance();
                        if (reportInstance != null)
                        {
                           queryParams = reportInstance.getQueryParameters();
                        }
                        isReport = true;
                     }
                  }
                  if (isReport)
                  {
                     // Every "v3" and "v4" is removed from the path, so a folder named
                     // v3applications prints as applications and the same report gets the same
                     // path line in either version's listing.
                     String absPath = files[i].getAbsolutePath().replace("v3", "");
                     absPath = absPath.replace("v4", "");
                     output += absPath + NL;
                     if (queryParams != null)
                     {
                        output += queryParams.toXml() + NL;
                     }
                     else
                     {
                        output += "Report params are null" + NL;
                     }
                  }
               }
               catch (XmlUtilException e)
               {
                  throw new Exception ("Error listing report parameters in file " + files[i].getAbsolutePath(), e);
               }
               catch (MalformedURLException e)
               {
                  throw new Exception ("Error listing report parameters in file " + files[i].getAbsolutePath(), e); 
               }
            
            }
         }
      }
      return output;
   }
   
   /**
    * Sets the ConfigFileLocation system property, then lists one tree labelled "v3"; any error is
    * only printed, and "DONE" is printed either way.
    */
   public static void main(String[] args) 
   {
      System.setProperty("ConfigFileLocation", "C:\\dev\\trunk\\dist\\appman\\config\\app_manager_properties.xml");
      ReportParametersComparisonTool rpct = new ReportParametersComparisonTool();
      File path = new File("C:\\Documents and Settings\\jdoe\\Desktop\\v3applications");
      String version = "v3";
      try
      {            
         rpct.outputReportParametersToFile(path, version);
      }
      catch (Throwable t)
      {
         System.out.println(t);
      }
      System.out.println("DONE");
   }
}
