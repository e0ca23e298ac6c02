/*
 * Registers a default CPU-performance service level agreement for Windows devices and another for
 * Unix devices when the license enables SLAs, then writes a matching user-facing SLA store file.
 * install checks the license first, then calls registerSLA once per application with an XML
 * consolidator-collection template. registerSLA queries the database for managed devices that have
 * undeleted collections of that application, clones the template once per device, sends one
 * registration request to the Consolidator if any device was found, and returns the device names.
 * install then builds a UserServiceLevelAgreement element for each application whose device list
 * is non-empty and saves the printed document. init must run before install because it sets the
 * request timeout that registerSLA passes on.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.license.ILicense;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.consolidator.RegisterServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.ServiceConditionNames;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.xml.XmlDocument;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.fp.MalformedProtocolException;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * Its only state is the request timeout, so one init is enough for install to register both
 * applications.
 */
public class RegisterDefaultSLAs extends AbstractCustomUpgradeTask
{
    /**
     * Property key whose value init parses as the request timeout in milliseconds; main sets it to
     * 30000.
     */
    public static final String PROP_REQUEST_TIMEOUT_MILLIS = "RequestTimeoutMillis";

    //Values derived when the task is initialized.
    int requestTimeout;



    /**
     * The required property is parsed with new Integer, so a non-numeric value throws
     * NumberFormatException, which is not a CustomUpgradeException and is not caught here.
     */
    public void init(IUpgradeEnvironment env, Properties props)
        throws CustomUpgradeException
    {
        //Get and test values of required properties.
        requestTimeout = new Integer(getRequiredProperty(
                    PROP_REQUEST_TIMEOUT_MILLIS, props)).intValue();



    }



    /**
     * Returns fixed text that does not depend on license or database state.
     */
    public String getDescription()
    {
        return "Sends request to Consolidator to create default SLA's.";



    }



    /**
     * Order matters: registerSLA must run for both applications before the store document is
     * built, because the device lists it returns decide which user SLA elements are written.
     */
    public void install(IUpgradeEnvironment env)
        throws CustomUpgradeException
    {
        // licensedForSLAs also returns false when the license cannot be read, so in that case no
        // database query, Consolidator request or file write happens.
        if (!licensedForSLAs(env))
        {
            return;



        }



        // registerSLA overwrites ManagedDevice, Instance and the ServiceCondition Name in each
        // clone and replaces Properties with the device's stored properties. The schedule, the
        // CPU_TIME_PCT column and both thresholds carry over to every device: degraded at >= 80
        // and unacceptable at >= 90.
        String consCollTemplateXml = "<ConsolidatorCollection Agent=\"127.0.0.1\""
                                     + "  ScheduleName=\"EveryFive\""
                                     + "  Active=\"no\""
                                     + "  Required=\"no\""
                                     + "  Optional=\"no\"" 
                                     + " LastCollectionSuccess=\"no\""
                                     + "  Tolerance=\"1.0\" >"
                        + "<Collection ManagedDevice=\"winhost.example\"" 
                        + "  Instance=\"DWindowsSLA/1,0,0,0\""
                        + "  Component=\"CPU\""
                        + "  Application=\"Windows\""
                        + " Client=\"none\""
                        + "  LastRetrieval=\"2005-09-07 14:59:17 -0400\" >"
                        + "<Parameters Count=\"2\" >"
                        + "<Parameter "
                        + "Name=\"DegradedValue\"" 
                        + "  Operator=\">=\""
                        + "  Description=\"degraded param\" >80</Parameter>"
                        + "<Parameter "
                        + "Name=\"UnacceptableValue\""
                        + "  Operator=\">=\""
                        + "  Description=\"Unacceptable param\" >90</Parameter>"
                        + "</Parameters>"
                        + "<Schedule Name=\"EveryFive\"" 
                        + "  Description=\"Every 5 minutes\" >"
                        + "<Interval>300</Interval></Schedule>"
                        + "<Properties Count=\"0\" />"
                        + "<ServiceCondition Name=\"DWindowsSLA/1,0,0,0\""
                        + "  Column=\"CPU_TIME_PCT\""
                        + "  ServiceLevelAgreement=\"DWindowsSLA\" /></Collection></ConsolidatorCollection>";

        // Returns the Windows device names in query order, or an empty list if there are none; a
        // failure throws, so the Unix step never runs.
        ArrayList windowsMDs = registerSLA(env, "Windows", consCollTemplateXml);



        // The Unix template differs from the Windows one in its CPU_SYSTEM_PCT column and its four
        // login properties; registerSLA replaces those properties with each device's own stored
        // properties.
        consCollTemplateXml = "<ConsolidatorCollection Agent=\"127.0.0.1\""
                   + "  ScheduleName=\"EveryFive\""
                   + "  Active=\"no\""
                   + "  Required=\"no\""
                   + "  Optional=\"no\"" 
                   + " LastCollectionSuccess=\"no\""
                   + "  Tolerance=\"1.0\" >"
                   +"<Collection ManagedDevice=\"unixhost.example\" " 
                   +" Instance=\"DUnixSLA/1,0,0,0\""
                   +" Component=\"CPU\"" 
                   +" Application=\"Unix\""
                   + "  Client=\"none\""
                   +"  LastRetrieval=\"2005-09-09 13:13:34 -0400\" >"
                   +"<Parameters Count=\"2\" >"
                   +"<Parameter "
                   +"Name=\"DegradedValue\""
                   +"  Operator=\">=\""
                   +"  Description=\"degraded param\" >80</Parameter>"
                   +"<Parameter "
                   +"Name=\"UnacceptableValue\""
                   +"  Operator=\">=\""
                   +"  Description=\"Unacceptable param\" >90</Parameter>"
                   +"</Parameters>"
                   +"<Schedule Name=\"EveryFive\""
                   +"  Description=\"Every 5 minutes\" >"
                   +"<Interval>300</Interval></Schedule>"
                   +"<Properties Count=\"4\" >"
                   +"<Property Type=\"String\""
                   +"  Description=\"Login username\""
                   +"  Delimiter=\",\""
                   +"  Required=\"yes\""
                   +" Name=\"Username\""
                   +" Encrypted=\"no\""
                   +"  SetOnReboot=\"no\""
                   +"  Modifiable=\"yes\""
                   +"  Visibility=\"User\" >root</Property>"
                   +"<Property Type=\"String\""
                   +"  Description=\"Login password\""
                   +"  Delimiter=\",\""
                   +"  Required=\"no\""
                   +"  Name=\"Password\""
                   +" Encrypted=\"yes\""
                   +"  SetOnReboot=\"no\""
                   +"  Modifiable=\"yes\""
                   +"  Visibility=\"User\" >ec/Zaq2q38wwPKRdGN9p0A==</Property><Property Type=\"Integer\""
                   +"  Description=\"Ssh port\""
                   +"  Delimiter=\",\""
                   +"  Required=\"no\""
                   +"  Name=\"SshPort\""
                   +" Encrypted=\"no\""
                   +"  SetOnReboot=\"no\""
                   +"  Modifiable=\"yes\""
                   +"  Visibility=\"User\" >22</Property><Property Type=\"String\""
                   +"  Description=\"When public-key authentication is required this private key is matched against a public key on the server\""
                   +" Delimiter=\",\""
                   +"  Required=\"no\""
                   +"  Name=\"SshPrivateKey\""
                   +"  EnumeratedValues=\"openSshDsa1024,openSshRsa1024,ssh1Rsa1024,sshToolsDsa1024\""
                   +" Encrypted=\"no\""
                   +"  SetOnReboot=\"no\""
                   +"  Modifiable=\"yes\""
                   +"  Visibility=\"User\" >openSshDsa1024</Property></Properties>"
                   +"<ServiceCondition Name=\"DUnixSLA/1,0,0,0\""
                   +"  Column=\"CPU_SYSTEM_PCT\""
                   +"  ServiceLevelAgreement=\"DUnixSLA\" /></Collection></ConsolidatorCollection>";

        // Unix device names in query order, empty if no Unix device has an undeleted collection.
        ArrayList unixMDs = registerSLA(env, "Unix", consCollTemplateXml);



        // Root of the SLA store document; children are added only for applications that returned
        // at least one device.
        XmlElement userServiceLevelAgreements = 
            new XmlElement("UserServiceLevelAgreements");
        userServiceLevelAgreements.addAttribute("Count", "0");



        // The document wraps the root now, and the children added later still appear in the
        // printed output because they are attached to this same element.
        XmlDocument doc = new XmlDocument(userServiceLevelAgreements);



        XmlElement windowsUserServiceLevelAgreement = null;
        // Skipping an empty list keeps the store free of a user SLA that was never registered with
        // the Consolidator, since registerSLA sends nothing when it finds no device.
        if (windowsMDs.size() > 0)
        {
            windowsUserServiceLevelAgreement = generateWindowsUserServiceLevelAgreement(windowsMDs);
            userServiceLevelAgreements.addChild(windowsUserServiceLevelAgreement);



        }



        XmlElement unixUserServiceLevelAgreement = null;
        if (unixMDs.size() > 0)
        {
            unixUserServiceLevelAgreement = 
                generateUnixUserServiceLevelAgreement(unixMDs);
            userServiceLevelAgreements.addChild(unixUserServiceLevelAgreement);



        }



        // With no devices for either application nothing is written, so any existing store file
        // keeps its contents.
        if (windowsUserServiceLevelAgreement == null && unixUserServiceLevelAgreement == null)
        {
            return;



        }

        // The document is printed into memory first, so a print failure is reported before the
        // store file is touched.
        XmlPrint printer = new XmlPrint();
        StringWriter output = new StringWriter();
        try
        {
            printer.print(output, doc);
            // Closing a StringWriter has no effect, but the close and the print both declare
            // IOException, which is wrapped as an upgrade error.
            output.close();



        }
        catch (IOException IOe)
        {
            throw (new CustomUpgradeException("Error creating XML for default SLA", IOe));



        }



        // Declared before the try so the catch can include the file in its message.
        File slaStoreFile = null;
        try
        {
            //Create a File that points to the SLA store file.
            slaStoreFile = env.getLocalFile("/tomcat/webapps/webui/config/webui_slaStore.xml");
            // Writes the whole printed document as the file's content; a FirenzeException from the
            // path lookup or the save is wrapped.
            FirenzeFileIO.saveToFile(slaStoreFile, output.toString());



        }
        catch (FirenzeException ex)
        {
        	throw (new CustomUpgradeException("Error saving to file " + slaStoreFile, ex));



        }



    }



    /**
     * Builds one ServiceLevelAgreement named "D" + application + "SLA" containing a parent
     * clustered condition and one child condition and one consolidator collection per matching
     * device. It registers that agreement only if at least one device matched and returns the
     * device names for install. Any failure is wrapped in CustomUpgradeException.
     */
    public ArrayList registerSLA(IUpgradeEnvironment env, String application, String consCollTemplateXml)
        throws CustomUpgradeException
    {

        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try
        {
            // The shared connection is not closed here; only the statements and the result set are
            // closed, in the finally block.
            Connection conn = RdbControl.getSharedConnection();
            // Joins devices to their collections and consolidations; DISTINCT applies to the
            // (device DNS, properties) pair, so a device listed with two different property
            // strings yields two rows and two entries.
            prepStmt = conn.prepareStatement("select distinct manageddevicedns, properties from "
                                             + "manageddevices md, collections c, consolidations cons "
                                             + "where md.manageddeviceid = c.manageddeviceid "
                                             + "and c.consolidationid = cons.consolidationid "
                                             + "and application=? and c.deleted = 0");
            prepStmt.setString(1, application);

            rs = prepStmt.executeQuery();



            // For application "Windows" this produces the name DWindowsSLA; the collection
            // schedule EveryFive matches the templates' ScheduleName.
            ServiceLevelAgreement sla = new ServiceLevelAgreement();
            sla.setName("D" + application + "SLA");

            sla.setMaintenanceSchedule("");
            sla.setDescription("Default " + application + " CPU Performance");
            sla.setCollectionSchedule("EveryFive");

            // Parent condition, for example DWindowsSLA/1, set to 100 percent good and degraded;
            // it receives the names of all child conditions after the loop.
            ClusteredServiceCondition csc = new ClusteredServiceCondition();

            csc.setGoodLevelPct(new Integer(100));
            csc.setName("D" + application + "SLA/1");
            csc.setDegradedLevelPct(new Integer(100));

            ServiceConditionNames scn = new ServiceConditionNames();
            // Counts the rows read and numbers each device's names; after the loop it also decides
            // whether the SLA is registered.
            int index = 0;

            ArrayList clusteredServiceConditions = new ArrayList();

            ArrayList consolidatorCollections = new ArrayList();

            // The template is parsed once, before the loop, and a malformed template throws
            // XmlUtilException; each row then edits its own clone.
            ConsolidatorCollection templateConsColl = new ConsolidatorCollection(consCollTemplateXml);
            ArrayList mds = new ArrayList();

            while (rs.next())
            {
                String md = rs.getString(1);
                String properties = rs.getString(2);

                // The properties column is parsed per row and later replaces the template's
                // Properties on that device's collection.
                FirenzeProperties firProps = new FirenzeProperties(properties);



                // Worked example for "Windows", row 0: the parent lists DWindowsSLA/1,0, and the
                // child condition of that name lists DWindowsSLA/1,0,0,0, which is also the
                // collection instance and its service condition name.
                scn.addServiceConditionName("D" + application + "SLA/1," + index);

                ClusteredServiceCondition newCSC = new ClusteredServiceCondition();
                newCSC.setName("D" + application + "SLA/1," + index);
                // Each child covers a single service condition, so counts of 1 are used here
                // rather than the parent's percentages.
                newCSC.setDegradedLevelCount(new Integer(1));
                newCSC.setGoodLevelCount(new Integer(1));

                ServiceConditionNames newSCN = new ServiceConditionNames();
                newSCN.addServiceConditionName("D" + application + "SLA/1," + index + ",0,0");

                newCSC.setServiceConditionNames(newSCN);

                clusteredServiceConditions.add(newCSC);

                // CloneNotSupportedException from this call is caught below and reported as a
                // cloning error.
                ConsolidatorCollection consColl = (ConsolidatorCollection) templateConsColl.clone();

                FirenzeCollection coll = consColl.getCollection();
                coll.setManagedDevice(md);
                coll.setInstance("D" + application + "SLA/1," + index + ",0,0");
                coll.setProperties(firProps);


                // The service condition name must equal the instance and the name the child
                // condition lists, linking the collection to its child condition.
                coll.getServiceCondition().setName("D" + application + "SLA/1," + index + ",0,0");

                consolidatorCollections.add(consColl);

                //Used for custom upgrade task to create user SLAs.
                mds.add(md);

                // Incremented last so that row n uses index n in all four names built above.
                index++;



            }

            // Names are set after the loop because they accumulate row by row; the parent is then
            // added before its children, which follow in row order.
            csc.setServiceConditionNames(scn);

            sla.addClusteredServiceCondition(csc);

            //Add all of the generated clusteredServiceConditions.
            Iterator i = clusteredServiceConditions.iterator();
            while (i.hasNext())
            {
                sla.addClusteredServiceCondition((ClusteredServiceCondition) i.next());



            }



            //Add all of the generated consolidator collections.
            ConsolidatorCollections cc = new ConsolidatorCollections();
            // Count equals the number of rows read, so it is 0 when no device matched.
            cc.setCount(consolidatorCollections.size());

            Iterator i1 = consolidatorCollections.iterator();
            while (i1.hasNext())
            {
                cc.addConsolidatorCollection((ConsolidatorCollection) i1.next());



            }

            sla.setConsolidatorCollections(cc);



            //Only if there are managed devices of the correct application type, 
            //should this SLA be created and registered.
            if (index > 0)
            {



                RegisterServiceLevelAgreement req = new RegisterServiceLevelAgreement();
                req.setServiceLevelAgreement(sla);

                String requestXml = req.toXml();

                // The timeout comes from init, so init must have run; IOException and
                // MalformedProtocolException from sending are caught below.
                env.sendRequestToConsolidator(requestXml, requestTimeout, 5);

                //Determine if the new SLA exists in the database.
                stmt = conn.prepareStatement("select name from services where name=?");
                stmt.setString(1, "D" + application + "SLA");
                rs = stmt.executeQuery();

                if (!rs.next())
                {
                	env.logNormal("The default service level agreement 'D" + application 
                                     + "SLA' does not " + "exist.  The user may need to create this SLA manually if desired.");

                }



            }
            // Returned on both paths; install uses an empty list to skip the matching user SLA.
            return mds;

        }
        catch (RdbException ex)
        {
            // A failure to obtain the shared connection is wrapped with its own message.
            throw (new CustomUpgradeException(
                        "Unable to get shared connection to the database.",
                        ex));



        }
        catch (SQLException ex)
        {
            // Any SQL failure, in either query, is wrapped the same way.
            throw (new CustomUpgradeException(
                        "Error querying database.", 
                        ex));



        }
        catch (CloneNotSupportedException ex)
        {
            throw (new CustomUpgradeException(
                        "Error cloning Consolidator Collection.",
                        ex));



        }
        catch (XmlUtilException ex)
        {
            // Raised when the template XML cannot be parsed into a ConsolidatorCollection.
            throw (new CustomUpgradeException(
                        "Error creating object from XML.",
                        ex));



        }
        catch (IOException ex)
        {
            // The IOException and MalformedProtocolException catches report the same message, so
            // the cause is needed to tell them apart.
            throw (new CustomUpgradeException(
                        "Error sending request.",
                        ex));



        }
        catch (MalformedProtocolException ex)
        {
            throw (new CustomUpgradeException(
                        "Error sending request.",
                        ex));



        }
        catch (Throwable t)
        {
            // Any remaining Throwable, including runtime exceptions and errors, is wrapped, so
            // callers receive only CustomUpgradeException from this method.
            throw (new CustomUpgradeException(
                        "Error installing RegisterDefaultSLAs task.", 
                        t));



        }
        finally
        {
            // Each close has its own try so a failure closing one resource does not skip the
            // others; close errors are ignored so they cannot replace the exception being thrown.
            if (rs != null)
            {
                try { rs.close(); } catch (SQLException ex) { /* ignore */ }



            }
            if (prepStmt != null)
            {
                try { prepStmt.close(); } catch (SQLException ex) { /* ignore */ }



            }
            if (stmt != null)
            {
                try { stmt.close(); } catch (SQLException ex) { /* ignore */ }



            }



        }
    }



    /**
     * Builds the user-facing description of the Windows SLA: the same name, DWindowsSLA, the same
     * EveryFive schedule, and the same thresholds on CPU_TIME_PCT as the registered agreement. It
     * adds one ManagedDeviceInstance per name in mds, in list order, so duplicate names give
     * duplicate entries.
     */
    private XmlElement generateWindowsUserServiceLevelAgreement(ArrayList mds)
    {
        XmlElement userServiceLevelAgreement = 
            new XmlElement("UserServiceLevelAgreement");

        // Fixed targets for the user SLA, given as decimal strings.
        userServiceLevelAgreement.addAttribute("MinGoodTime", "95.0");
        userServiceLevelAgreement.addAttribute("Description", "Default Windows CPU Performance");
        userServiceLevelAgreement.addAttribute("DisplayName", "Default Windows CPU Performance");
        userServiceLevelAgreement.addAttribute("MaxConsecutiveDownTime", "10.0");
        userServiceLevelAgreement.addAttribute("SuspendSchedule", "");
        userServiceLevelAgreement.addAttribute("MinGoodDegradedTime", "98.0");
        userServiceLevelAgreement.addAttribute("Name", "DWindowsSLA");
        userServiceLevelAgreement.addAttribute("ServiceConditionSequenceNext", "2");
        userServiceLevelAgreement.addAttribute("CollectionSchedule", "EveryFive");
        userServiceLevelAgreement.addAttribute("Category", "Default");
        userServiceLevelAgreement.addAttribute("SuspendReason", "");
        userServiceLevelAgreement.addAttribute("MaintenanceSchedule", "");



        XmlElement userServiceCondition = new XmlElement("UserServiceCondition");
        userServiceCondition.addAttribute("ScNumber", "1");
        userServiceCondition.addAttribute("Name", "CPU Performance");
        userServiceCondition.addAttribute("TemplateName", "W_CPUTimePct");
        userServiceCondition.addAttribute("AllTestsMustFail", "yes");
        userServiceCondition.addAttribute("CosSequenceNext", "2");
        userServiceCondition.addAttribute("Application", "Windows");
        userServiceCondition.addAttribute("Description", "");
        userServiceCondition.addAttribute("MdSequenceNext", "2");



        // Condition-level controller: 100 percent good and 100 percent degraded with clustering,
        // matching the parent condition registerSLA sends.
        XmlElement cscController = new XmlElement("CscController");
        cscController.addAttribute("Degraded", "100");
        cscController.addAttribute("Type", "Percent");
        cscController.addAttribute("Good", "100");
        cscController.addAttribute("Cluster", "yes");

        userServiceCondition.addChild(cscController);



        // Mirrors the template parameters: degraded at >= 80 and unacceptable at >= 90 on
        // CPU_TIME_PCT.
        XmlElement conditionOfService = new XmlElement("ConditionOfService");
        conditionOfService.addAttribute("DegradedValue1", "80");
        conditionOfService.addAttribute("Statistic", "CPU_TIME_PCT");
        conditionOfService.addAttribute("UnacceptableValue1", "90");
        conditionOfService.addAttribute("UnacceptableOperator", ">=");
        conditionOfService.addAttribute("DegradedOperator", ">=");
        conditionOfService.addAttribute("Component", "CPU");
        conditionOfService.addAttribute("CosNumber", "0");

        userServiceCondition.addChild(conditionOfService);

        // MdNumber follows list order from 0; for ["a", "b"], device a gets 0 and b gets 1.
        int index = 0;
        Iterator i = mds.iterator();
        while (i.hasNext())
        {
            String mdName = (String)i.next();
            XmlElement managedDeviceInstance = new XmlElement("ManagedDeviceInstance");
            managedDeviceInstance.addAttribute("Instance", "defaultInstance");
            managedDeviceInstance.addAttribute("MdNumber", index);
            managedDeviceInstance.addAttribute("ManagedDeviceDns", mdName);

            XmlElement measuredObjectsList = new XmlElement("MeasuredObjectsList");
            measuredObjectsList.addAttribute("Enumerated", "no");
            measuredObjectsList.addAttribute("MoSequenceNextIndex", "2");
            measuredObjectsList.addAttribute("Component", "CPU");
            measuredObjectsList.addAttribute("Application", "Windows");



            // Each device's own controller uses type none with zero levels, unlike the
            // condition-level percent controller.
            XmlElement cscControllerLocal = new XmlElement("CscController");
            cscControllerLocal.addAttribute("Degraded", "0");
            cscControllerLocal.addAttribute("Type", "none");
            cscControllerLocal.addAttribute("Good", "0");
            cscControllerLocal.addAttribute("Cluster", "yes");

            measuredObjectsList.addChild(cscControllerLocal);



            // Each device gets one unselected measured object whose PrimaryKey element has no
            // content.
            XmlElement measuredObject = new XmlElement("MeasuredObject");
            measuredObject.addAttribute("MoNumber", "1");
            measuredObject.addAttribute("Selected", "no");



            XmlElement primaryKey = new XmlElement("PrimaryKey");



            measuredObject.addChild(primaryKey);
            measuredObjectsList.addChild(measuredObject);
            managedDeviceInstance.addChild(measuredObjectsList);
            // The device entry is attached only after its nested list and object are complete.
            userServiceCondition.addChild(managedDeviceInstance);

            index++;



        }



        // The condition is attached after all device entries, so they appear in the same order as
        // mds.
        userServiceLevelAgreement.addChild(userServiceCondition);



        return userServiceLevelAgreement;



    }



    /**
     * Same structure as the Windows builder. It differs in the names DUnixSLA and "Default Unix
     * CPU Performance", the template U_CPUSystemPct, the statistic CPU_SYSTEM_PCT, the application
     * Unix, and CosSequenceNext and MdSequenceNext values of "1" instead of "2".
     */
    private XmlElement generateUnixUserServiceLevelAgreement(ArrayList mds)
    {
        XmlElement userServiceLevelAgreement = 
            new XmlElement("UserServiceLevelAgreement");

        userServiceLevelAgreement.addAttribute("MinGoodTime", "95.0");
        userServiceLevelAgreement.addAttribute("Description", "Default Unix CPU Performance");
        userServiceLevelAgreement.addAttribute("DisplayName", "Default Unix CPU Performance");
        userServiceLevelAgreement.addAttribute("MaxConsecutiveDownTime", "10.0");
        userServiceLevelAgreement.addAttribute("SuspendSchedule", "");
        userServiceLevelAgreement.addAttribute("MinGoodDegradedTime", "98.0");
        userServiceLevelAgreement.addAttribute("Name", "DUnixSLA");
        userServiceLevelAgreement.addAttribute("ServiceConditionSequenceNext", "2");
        userServiceLevelAgreement.addAttribute("CollectionSchedule", "EveryFive");
        userServiceLevelAgreement.addAttribute("Category", "Default");
        userServiceLevelAgreement.addAttribute("SuspendReason", "");
        userServiceLevelAgreement.addAttribute("MaintenanceSchedule", "");



        XmlElement userServiceCondition = new XmlElement("UserServiceCondition");
        userServiceCondition.addAttribute("ScNumber", "1");
        userServiceCondition.addAttribute("Name", "CPU Performance");
        userServiceCondition.addAttribute("TemplateName", "U_CPUSystemPct");
        userServiceCondition.addAttribute("AllTestsMustFail", "yes");
        userServiceCondition.addAttribute("CosSequenceNext", "1");
        userServiceCondition.addAttribute("Application", "Unix");
        userServiceCondition.addAttribute("Description", "");
        userServiceCondition.addAttribute("MdSequenceNext", "1");



        XmlElement cscController = new XmlElement("CscController");
        cscController.addAttribute("Degraded", "100");
        cscController.addAttribute("Type", "Percent");
        cscController.addAttribute("Good", "100");
        cscController.addAttribute("Cluster", "yes");

        userServiceCondition.addChild(cscController);



        XmlElement conditionOfService = new XmlElement("ConditionOfService");
        conditionOfService.addAttribute("DegradedValue1", "80");
        // Matches the CPU_SYSTEM_PCT column of the Unix template, so the user SLA and the
        // registered collections read the same statistic.
        conditionOfService.addAttribute("Statistic", "CPU_SYSTEM_PCT");
        conditionOfService.addAttribute("UnacceptableValue1", "90");
        conditionOfService.addAttribute("UnacceptableOperator", ">=");
        conditionOfService.addAttribute("DegradedOperator", ">=");
        conditionOfService.addAttribute("Component", "CPU");
        conditionOfService.addAttribute("CosNumber", "0");

        userServiceCondition.addChild(conditionOfService);

        int index = 0;
        Iterator i = mds.iterator();
        while (i.hasNext())
        {
            String mdName = (String)i.next();
            XmlElement managedDeviceInstance = new XmlElement("ManagedDeviceInstance");
            managedDeviceInstance.addAttribute("Instance", "defaultInstance");
            // MdNumber counts from 0 in list order, matching the Windows builder.
            managedDeviceInstance.addAttribute("MdNumber", index);
            managedDeviceInstance.addAttribute("ManagedDeviceDns", mdName);

            XmlElement measuredObjectsList = new XmlElement("MeasuredObjectsList");
            measuredObjectsList.addAttribute("Enumerated", "no");
            measuredObjectsList.addAttribute("MoSequenceNextIndex", "2");
            measuredObjectsList.addAttribute("Component", "CPU");
            measuredObjectsList.addAttribute("Application", "Unix");



            XmlElement cscControllerLocal = new XmlElement("CscController");
            cscControllerLocal.addAttribute("Degraded", "0");
            cscControllerLocal.addAttribute("Type", "none");
            cscControllerLocal.addAttribute("Good", "0");
            cscControllerLocal.addAttribute("Cluster", "yes");

            measuredObjectsList.addChild(cscControllerLocal);



            XmlElement measuredObject = new XmlElement("MeasuredObject");
            measuredObject.addAttribute("MoNumber", "1");
            measuredObject.addAttribute("Selected", "no");



            XmlElement primaryKey = new XmlElement("PrimaryKey");



            measuredObject.addChild(primaryKey);
            measuredObjectsList.addChild(measuredObject);
            managedDeviceInstance.addChild(measuredObjectsList);
            userServiceCondition.addChild(managedDeviceInstance);

            index++;



        }



        userServiceLevelAgreement.addChild(userServiceCondition);



        return userServiceLevelAgreement;



    }



    /**
     * The body is empty, so calling undo leaves any registered agreements and the written store
     * file in place.
     */
    public void undo(IUpgradeEnvironment env)
        throws CustomUpgradeException
    {



    }



    /**
     * Reloads the license before reading its SLA flag. A LicenseException is logged and treated as
     * not licensed, so install then returns without doing anything.
     */
    private boolean licensedForSLAs(IUpgradeEnvironment env)
    {
        try
        {
            //Reload the license and check whether SLAs are enabled.
            Licenser.reload();
            Licenser licenser = Licenser.getInstance();
            ILicense LICENSE = licenser.getLicense();
            return LICENSE.getSlaEnabled();
        }
        catch (LicenseException ex) 
        {
            env.logNormal("Error checking license to determine if SLA's are enabled."  
                             + "  Will not register default SLA's.", ex);

            return false;
        }
    }

    /**
     * Runs the task outside the upgrade framework. It sets the ConfigFileLocation system property,
     * builds an environment from four null arguments, supplies a 30000 ms timeout, and runs init
     * then install, printing any CustomUpgradeException.
     */
    public static void main(String[] args)
    {
        System.setProperty("ConfigFileLocation", 
                "C:\\Documents and Settings\\devuser\\My Documents\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
        RegisterDefaultSLAs up = new RegisterDefaultSLAs();
        Properties props = new Properties();
        UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
        props.setProperty(PROP_REQUEST_TIMEOUT_MILLIS, "30000");

        try
        {
            up.init(env, props);
            up.install(env);

        }
        catch (CustomUpgradeException ex)
        {
            ex.printStackTrace();

        }
    }

}
