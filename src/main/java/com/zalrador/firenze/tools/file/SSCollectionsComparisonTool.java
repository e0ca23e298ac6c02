/*
 * Compares two collection XML files and writes a text report of how their collections differ. Each
 * file is unmarshalled through an XmlBindUtil set up with the same DTD, default packages and
 * element mappings. The deep compare pairs each collection in the first file with collections in
 * the second that share application, component and managed device, and reports which content
 * fields differ. The shallow compare builds one key string per collection and prints the keys of
 * the second file that the first lacks. Both public compare methods set the config location before
 * reading and save the returned text to one file under the Firenze home.
 */
package com.zalrador.firenze.tools.file;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeCollections;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public class SSCollectionsComparisonTool {

  /**
   * Line separator used to end every report line.
   */
  String NL = System.getProperty("line.separator");
  
  /**
   * Parse and XML errors from getDifferences propagate as FirenzeException, while a failure to
   * save the report is only printed.
   */
  public void compareSSCollectionFiles(File computer1File, File computer2File)
  throws FirenzeException {
    // Names the config location, unless one is given, before anything reads it, since FirenzeUtils
    // lookups below run after this point.
    if (System.getProperty("ConfigFileLocation") == null) {
      System.setProperty("ConfigFileLocation",
          new File(FirenzeUtils.getFirenzeHome(), "appman/config/app_manager_properties.xml").getPath());
    }
    String output = "";
    output = getDifferences(computer1File, computer2File);
    try {
      // The leading slash becomes the platform separator before the name is resolved under the
      // Firenze home. The shallow compare writes the same file, so whichever compare runs last
      // replaces the report.
      String filePath = "/SSCollectionFileDifferences.txt";
      File outputFile = new File(FirenzeUtils.getFirenzeHome(),
                                    filePath.replace('/', File.separatorChar));
      FirenzeFileIO.saveToFile(outputFile, output);
    } catch (FirenzeException ex2) {
      ex2.printStackTrace();
    }    
    
  }
  
  
  /**
   * Builds the report as one string: a count header followed by one line per difference or
   * unmatched collection. Example: files with 3 and 2 collections start with "count 1 = 3", "count
   * 2 = 2" and a blank line.
   */
  private String getDifferences(File computer1File, File computer2File)
   throws FirenzeException {
    String output;
    XmlBindUtil xutil = null;
    try {
      // The element-to-class mappings make unmarshal return model objects, so the casts below hold
      // only when the root element is Collections.
      xutil = new XmlBindUtil(FirenzeUtils
                                   .getDtdUrl("/ss/ss-protocol.dtd"));
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.collectors");
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.common");
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.ss");
      xutil.addMapping("Properties", FirenzeProperties.class);
      xutil.addMapping("Collections", FirenzeCollections.class);
      xutil.addMapping("Collection", FirenzeCollection.class);
      xutil.addMapping("Error", FirenzeError.class);
    
      FirenzeCollections collections1 = (FirenzeCollections) xutil.unmarshal(computer1File
                                                     .toURL());
      FirenzeCollections collections2 = (FirenzeCollections) xutil.unmarshal(computer2File
          .toURL());
      output = "count 1 = " + collections1.getCollection().size() + NL + "count 2 = " + collections2.getCollection().size() + NL + NL;

      // for each entry in first file, find a corresponding entry in the second
      for (Iterator i = collections1.getCollection().iterator(); i.hasNext();) {
        FirenzeCollection collection1 = (FirenzeCollection)i.next();
        boolean foundMatch = false;
        for (Iterator iter = collections2.getCollection().iterator(); iter.hasNext();) {
          FirenzeCollection collection2 = (FirenzeCollection)iter.next();
          
          // Each content field counts as equal when both sides are null, or both are present and
          // equal. Parameters and properties use equals, while schedule, service condition and
          // state parameters compare their toXml text. These flags are computed for every pair,
          // but they are only reported for pairs that match on all four identity fields.
          boolean paramsEqual = collection1.getParameters() == null && collection2.getParameters() == null || 
          collection1.getParameters() != null && collection2.getParameters() != null && collection1.getParameters().equals(collection2.getParameters());
          
          boolean propsEqual = collection1.getProperties() == null && collection2.getProperties() == null || 
          collection1.getProperties() != null && collection2.getProperties() != null && collection1.getProperties().equals(collection2.getProperties());        
          
          boolean schedulesEqual = collection1.getSchedule() == null && collection2.getSchedule() == null || 
          collection1.getSchedule() != null && collection2.getSchedule() != null && collection1.getSchedule().toXml().equals(collection2.getSchedule().toXml());
          
          boolean serviceConditionsEqual = collection1.getServiceCondition() == null && collection2.getServiceCondition() == null || 
          collection1.getServiceCondition() != null && collection2.getServiceCondition() != null && collection1.getServiceCondition().toXml().equals(collection2.getServiceCondition().toXml());
          
          boolean stateParamsEqual = collection1.getStateParameters() == null && collection2.getStateParameters() == null || 
          collection1.getStateParameters() != null && collection2.getStateParameters() != null && collection1.getStateParameters().toXml().equals(collection2.getStateParameters().toXml());          
          
          // Field differences are reported only when application, component and instance match
          // exactly and managed device matches ignoring case.
          if (stringsEqual(collection1.getApplication(), collection2.getApplication()) &&
              stringsEqual(collection1.getManagedDevice(), collection2.getManagedDevice(), true) &&
              stringsEqual(collection1.getComponent(), collection2.getComponent()) &&
              stringsEqual(collection1.getInstance(), collection2.getInstance())) {
            if (!paramsEqual) {
              output += collection1.getCollectionId() + " parameters not equal" + NL;
            }
            
            // CollectionId is dropped only when both sides have it, and Processor_count is dropped
            // from each side that has it, so neither counts as a property difference. The removal
            // changes the unmarshalled objects themselves, so every later pairing of either
            // collection sees its properties without these entries.
            if (collection1.getProperties() != null && collection2.getProperties() != null) {
              Property collIDProp1 = collection1.getProperties().getPropertyByName("CollectionId");
              Property collIDProp2 = collection2.getProperties().getPropertyByName("CollectionId");
              if (collIDProp1 != null && collIDProp2 != null) {
                collection1.getProperties().removeProperty(collIDProp1);
                collection2.getProperties().removeProperty(collIDProp2);
              }
              
              Property processorCountProp1 = collection1.getProperties().getPropertyByName("Processor_count");
              Property processorCountProp2 = collection2.getProperties().getPropertyByName("Processor_count");
              if (processorCountProp1 != null) {
                collection1.getProperties().removeProperty(processorCountProp1);
              }
              if (processorCountProp2 != null) {
                collection2.getProperties().removeProperty(processorCountProp2);
              }
            }
            // Properties are compared again here, after the removals above.
            boolean thisPropsEqual = collection1.getProperties() == null && collection2.getProperties() == null || 
            collection1.getProperties() != null && collection2.getProperties() != null && collection1.getProperties().equals(collection2.getProperties());            
            if (!thisPropsEqual) {
              output += collection1.getCollectionId() + " properties not equal" + NL;
            }
            if (!schedulesEqual) {
              output += collection1.getCollectionId() + " schedules not equal" + NL;
            }
            if (!serviceConditionsEqual) {
              output += collection1.getCollectionId() + " service conditions not equal" + NL;
            }
            if (!stateParamsEqual) {
              output += collection1.getCollectionId() + " state parameters not equal" + NL;
            }
          }
          // The match test leaves out instance, so a pair that differs only in instance counts as
          // a match with no field report. The search stops only at a pair whose instance also
          // agrees, so later entries in the second file are still checked against this one.
          if (stringsEqual(collection1.getApplication(), collection2.getApplication()) &&
              stringsEqual(collection1.getManagedDevice(), collection2.getManagedDevice(), true) &&
              stringsEqual(collection1.getComponent(), collection2.getComponent())) {
            foundMatch = true;
            if (stringsEqual(collection1.getInstance(), collection2.getInstance())) {
              break;
            }
          }
        }
        // The no-match line is written only when no collection in the second file shares
        // application, component and managed device (case-insensitive).
        if (!foundMatch) {
          output += "Collection id " + collection1.getCollectionId() + " from first file has no match." + NL;
        }
      }
      
    } catch (XmlUtilException e) {
      // XML and URL failures are wrapped so callers handle only FirenzeException.
      throw new FirenzeException(e);
    } catch (MalformedURLException e) {
      throw new FirenzeException(e);
    }
    return output;
  }
  
  /**
   * Returns true only when application, component and instance are equal and managed device is
   * equal ignoring case. The content flags only decide which difference lines are appended to the
   * local output string.
   */
  private boolean collectionsAreEqual(FirenzeCollection coll1, FirenzeCollection coll2, String output)
  throws FirenzeException {
    // instanceof is false for null, so a null argument returns false instead of throwing.
    if (!(coll1 instanceof FirenzeCollection) || !(coll2 instanceof FirenzeCollection)) {
      return false;
    }
     
    try {

      if (coll1.getCollectionId().intValue() == 18) {
        int i = 0;
      }
      
      boolean paramsEqual = coll1.getParameters() == null && coll2.getParameters() == null || 
      coll1.getParameters() != null && coll2.getParameters() != null && coll1.getParameters().equals(coll2.getParameters());
      
      boolean propsEqual = coll1.getProperties() == null && coll2.getProperties() == null || 
      coll1.getProperties() != null && coll2.getProperties() != null && coll1.getProperties().equals(coll2.getProperties());        
      
      boolean schedulesEqual = coll1.getSchedule() == null && coll2.getSchedule() == null || 
      coll1.getSchedule() != null && coll2.getSchedule() != null && coll1.getSchedule().toXml().equals(coll2.getSchedule().toXml());
      
      boolean serviceConditionsEqual = coll1.getServiceCondition() == null && coll2.getServiceCondition() == null || 
      coll1.getServiceCondition() != null && coll2.getServiceCondition() != null && coll1.getServiceCondition().toXml().equals(coll2.getServiceCondition().toXml());
      
      boolean stateParamsEqual = coll1.getStateParameters() == null && coll2.getStateParameters() == null || 
      coll1.getStateParameters() != null && coll2.getStateParameters() != null && coll1.getStateParameters().toXml().equals(coll2.getStateParameters().toXml());          
      
      if (stringsEqual(coll1.getApplication(), coll2.getApplication()) &&
          stringsEqual(coll1.getManagedDevice(), coll2.getManagedDevice(), true) &&
          stringsEqual(coll1.getComponent(), coll2.getComponent()) &&
          stringsEqual(coll1.getInstance(), coll2.getInstance())) {
        if (!paramsEqual) {
          output += coll1.getCollectionId() + " parameters not equal" + NL;
        }
        if (!propsEqual) {
          output += coll1.getCollectionId() + " properties not equal" + NL;
        }
        if (!schedulesEqual) {
          output += coll1.getCollectionId() + " schedules not equal" + NL;
        }
        if (!serviceConditionsEqual) {
          output += coll1.getCollectionId() + " service conditions not equal" + NL;
        }
        if (!stateParamsEqual) {
          output += coll1.getCollectionId() + " state parameters not equal" + NL;
        }
      }
      return stringsEqual(coll1.getApplication(), coll2.getApplication()) &&
             stringsEqual(coll1.getManagedDevice(), coll2.getManagedDevice(), true) &&
             stringsEqual(coll1.getComponent(), coll2.getComponent()) &&
             stringsEqual(coll1.getInstance(), coll2.getInstance());
      
    } catch (Throwable t) {
      throw new FirenzeException("collection id " + coll1.getCollectionId(), t);
    }
  }
  
  private boolean stringsEqual(String s1, String s2) {
    return stringsEqual(s1, s2, false);
  }

  /**
   * A null string equals only null. A non-null string compared with null gives false, because
   * equals and equalsIgnoreCase return false for a null argument. Example: ("HostA", "hosta",
   * true) gives true, and with false gives false.
   */
  private boolean stringsEqual(String s1, String s2, boolean ignoreCase) {
    if (s1 == null) {
      return s2 == null;
    }
    if (ignoreCase) {
      return s1.equalsIgnoreCase(s2);
    }
    return s1.equals(s2);
  }
  
  /**
   * Keeps only the collections whose client is client01.customer.example, ignoring case, prints
   * every other client, and writes the kept collections back over the same file.
   */
  public void editCollectionsFile() throws Exception {
    File computerFile = new File("C:\\Documents and Settings\\jdoe\\Desktop\\ss_collections.xml");
    XmlBindUtil xutil = null;
    try {
      xutil = new XmlBindUtil(FirenzeUtils
                                   .getDtdUrl("/ss/ss-protocol.dtd"));
      
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.collectors");
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.common");
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.ss");
      
      xutil.addMapping("Properties", FirenzeProperties.class);
      xutil.addMapping("Collections", FirenzeCollections.class);
      xutil.addMapping("Collection", FirenzeCollection.class);
      xutil.addMapping("Error", FirenzeError.class);
      
      FirenzeCollections collections2 = new FirenzeCollections();
      FirenzeCollections collections1 = (FirenzeCollections)xutil.unmarshal(computerFile.toURL());
      for (Iterator i = collections1.getCollection().iterator(); i.hasNext();) {
        FirenzeCollection collection1 = (FirenzeCollection)i.next();
        // A collection with a null client makes equalsIgnoreCase throw. The last catch prints that
        // error, and the file is not rewritten.
        if (collection1.getClient().equalsIgnoreCase("client01.customer.example")) {
          collections2.addCollection(collection1);
        } else {
          System.out.println(collection1.getClient());
        }
      }
      // The kept set is marshalled, pretty-printed and saved in place of the input file.
      String xml = XmlPrint.printXml(xutil.marshal(collections2));
      FirenzeFileIO.saveToFile(computerFile, xml);
   } catch(XmlUtilException e) {
     throw new FirenzeException(e);
   } catch(MalformedURLException e) {
     throw new FirenzeException(e);
   } catch (Throwable t) {
     System.out.println(t);
   }
   
  }

  
  /**
   * Prints each distinct client once, in the order it is first met in the file.
   */
  public void listClientsInCollectionsFile() throws Exception {
    File computerFile = new File("C:\\Documents and Settings\\jdoe\\Desktop\\ss_collections.xml");
    XmlBindUtil xutil = null;
    try {
      xutil = new XmlBindUtil(FirenzeUtils
                                   .getDtdUrl("/ss/ss-protocol.dtd"));
    
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.collectors");
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.common");
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.ss");
      
      xutil.addMapping("Properties", FirenzeProperties.class);
      xutil.addMapping("Collections", FirenzeCollections.class);
      xutil.addMapping("Collection", FirenzeCollection.class);
      xutil.addMapping("Error", FirenzeError.class);
      
      HashSet clientList = new HashSet();
      FirenzeCollections collections1 = (FirenzeCollections)xutil.unmarshal(computerFile.toURL());
      for (Iterator i = collections1.getCollection().iterator(); i.hasNext();) {
        FirenzeCollection collection1 = (FirenzeCollection)i.next();
        if (!clientList.contains(collection1.getClient())) {
          System.out.println(collection1.getClient());
          clientList.add(collection1.getClient());
        }
      }
   } catch(XmlUtilException e) {
     throw new FirenzeException(e);
   } catch(MalformedURLException e) {
     throw new FirenzeException(e);
   } catch (Throwable t) {
     System.out.println(t);
   }
   
  }


  /**
   * Collects the distinct managed-device names and prints them sorted by case-sensitive natural
   * string order. A null name makes the sort throw, and the last catch prints that error.
   */
  public void listManagedDevicesInCollectionsFile() throws Exception {
    File computerFile = new File("C:\\Documents and Settings\\jdoe\\Desktop\\ss_collections.xml");
    XmlBindUtil xutil = null;
    try {
      xutil = new XmlBindUtil(FirenzeUtils
                                   .getDtdUrl("/ss/ss-protocol.dtd"));
      
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.collectors");
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.common");
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.ss");
      
      xutil.addMapping("Properties", FirenzeProperties.class);
      xutil.addMapping("Collections", FirenzeCollections.class);
      xutil.addMapping("Collection", FirenzeCollection.class);
      xutil.addMapping("Error", FirenzeError.class);
      
      HashSet mdList = new HashSet();
      FirenzeCollections collections1 = (FirenzeCollections)xutil.unmarshal(computerFile.toURL());
      for (Iterator i = collections1.getCollection().iterator(); i.hasNext();) {
        FirenzeCollection collection1 = (FirenzeCollection)i.next();
        if (!mdList.contains(collection1.getManagedDevice())) {
          mdList.add(collection1.getManagedDevice());
        }
      }
      String[] mdArray = (String[])mdList.toArray(new String[mdList.size()]);
      Arrays.sort(mdArray);
      for (int i = 0; i < mdArray.length; i++) {
        System.out.println(mdArray[i]);
      }
    } catch(XmlUtilException e) {
      throw new FirenzeException(e);
    } catch(MalformedURLException e) {
      throw new FirenzeException(e);
    } catch (Throwable t) {
      System.out.println(t);
    }
  }


  /**
   * The saved report holds only the count header, because getShallowDifferences prints its
   * difference keys to standard output and does not add them to the returned text.
   */
  public void shallowCompareSSCollectionFiles(File computer1File, File computer2File)
  throws FirenzeException {
    if (System.getProperty("ConfigFileLocation") == null) {
      System.setProperty("ConfigFileLocation",
          new File(FirenzeUtils.getFirenzeHome(), "appman/config/app_manager_properties.xml").getPath());
    }
    String output = "";
    output = getShallowDifferences(computer1File, computer2File);
    try {
      String filePath = "/SSCollectionFileDifferences.txt";
      File outputFile = new File(FirenzeUtils.getFirenzeHome(),
                                    filePath.replace('/', File.separatorChar));
      FirenzeFileIO.saveToFile(outputFile, output);
    } catch (FirenzeException ex2) {
      ex2.printStackTrace();
    }    
    
  }
  
  
  private String getShallowDifferences(File computer1File, File computer2File)
   throws FirenzeException {
    String output;
    XmlBindUtil xutil = null;
    try {
      xutil = new XmlBindUtil(FirenzeUtils
                                   .getDtdUrl("/ss/ss-protocol.dtd"));
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.collectors");
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.common");
      xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.ss");
      xutil.addMapping("Properties", FirenzeProperties.class);
      xutil.addMapping("Collections", FirenzeCollections.class);
      xutil.addMapping("Collection", FirenzeCollection.class);
      xutil.addMapping("Error", FirenzeError.class);
    
      FirenzeCollections collections1 = (FirenzeCollections) xutil.unmarshal(computer1File
                                                     .toURL());
      FirenzeCollections collections2 = (FirenzeCollections) xutil.unmarshal(computer2File
          .toURL());
      output = "count 1 = " + collections1.getCollection().size() + NL + "count 2 = " + collections2.getCollection().size() + NL + NL;

      HashSet set = new HashSet();
      for (Iterator i = collections1.getCollection().iterator(); i.hasNext();) {
        FirenzeCollection collection1 = (FirenzeCollection)i.next();
        String app = collection1.getApplication();
        String comp = collection1.getComponent();
        String md = collection1.getManagedDevice();
        String inst = collection1.getInstance();
        // The key joins managed device, instance, application and component with semicolons, e.g.
        // "dev1;inst1;App;Comp". A null field appears as the text null, and all parts compare
        // case-sensitively.
        String key = md + ";" + inst + ";" + app + ";" + comp;
        set.add(key);
      }
      HashSet diffSet = new HashSet();
      // The whole text file is read once, and a missing key is left out when its
      // device;instance;application prefix appears anywhere in that text.
      String webuiDiff = FirenzeFileIO.fileToString(new File("C:\\Documents and Settings\\jdoe\\Desktop\\diff.txt"));
      for (Iterator iter = collections2.getCollection().iterator(); iter.hasNext();) {
        FirenzeCollection collection2 = (FirenzeCollection)iter.next();
        String app = collection2.getApplication();
        String comp = collection2.getComponent();
        String md = collection2.getManagedDevice();
        String inst = collection2.getInstance();
        String key = md + ";" + inst + ";" + app + ";" + comp;
        // Only keys present in the second file and absent from the first are reported. Collections
        // that exist only in the first file are never listed.
        if (!set.contains(key)) {
          String keyWOComp = md + ";" + inst + ";" + app; 
          if (!webuiDiff.contains(keyWOComp)) {
            diffSet.add(key); 
          }         
        }
      }
      // The differences are sorted and printed to standard output only.
      String[] diffArray = (String[])diffSet.toArray(new String[diffSet.size()]);
      Arrays.sort(diffArray);
      for (int i = 0; i < diffArray.length; i++) {
        System.out.println(diffArray[i]);
      }
    
      
    } catch (XmlUtilException e) {
      throw new FirenzeException(e);
    } catch (MalformedURLException e) {
      throw new FirenzeException(e);
    }
    return output;
  }
  
  
  public static void main(String[] args) {
    SSCollectionsComparisonTool ssct = new SSCollectionsComparisonTool();
    
    String computer1 = "host-a.example";
    String computer2 = "host-b.example";
    new File("\\\\" + computer1 + "\\Longitude\\ss\\config\\ss_collections.xml");
    new File("\\\\" + computer2 + "\\Longitude\\ss\\config\\ss_collections.xml");
    
    try {
      File oldFile = new File("C:\\Documents and Settings\\jdoe\\Desktop\\ss_collections_old.xml");
      File newFile = new File("C:\\Documents and Settings\\jdoe\\Desktop\\ss_collections.xml");
      // The new file is passed first, so the printed keys are collections in the old file that the
      // new file lacks.
      ssct.shallowCompareSSCollectionFiles(newFile, oldFile);
    } catch (Throwable t) {
      // Any failure is printed, and DONE is printed whether or not the compare succeeded.
      System.out.println(t);
    }
    System.out.println("DONE");
    
  }
  

}
