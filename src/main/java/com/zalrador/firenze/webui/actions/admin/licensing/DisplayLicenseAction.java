package com.zalrador.firenze.webui.actions.admin.licensing;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.license.ILicense;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.GetLicenseStatusResponse;
import com.zalrador.firenze.common.model.common.License;
import com.zalrador.firenze.common.model.common.LicensedDevice;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Display the status of the current license
 *
 */
public class DisplayLicenseAction extends AbstractAction implements LicenseConstants
{
   /**
    * This is the main action called from the Struts framework.
    */
   @Override
   public ActionForward execute
   (
      ActionMapping       actionMapping,
      ActionForm          actionForm,
      HttpServletRequest  req,
      HttpServletResponse httpServletResponse
   ) throws Exception
   {
      try
      {
         // load the current license
         req.setAttribute(LICENSE, LicenseManager.getLicense());

         // the license loaded into the consolidator
         GetLicenseStatusResponse res = null;
         // Falls back to the WebUI's own license file when the consolidator cannot be reached;
         // from there on, license is never null unless LicenseManager returns a null license.
         License license = null;

         // Only a FirenzeException is caught here; other failures go on to Struts, and a failure
         // from the fallback LicenseManager call goes to the outer catch and forwards to
         // "failure".
         try
         {
            // retrieve the license from the consolidator
            res = ConsolidatorManager.getLicenseInformation();
            // When the consolidator call fails, res stays null, so both status lists below take
            // their no-consolidator branches: the computer list comes back empty and every
            // solution shows "?" as used.
            license = res.getLicense();
         }
         catch (FirenzeException e)
         {
            // unable to load the license from the consolidator
            ActionUtils.setError(req, new FirenzeException("Unable to load the license from the consolidator.", e), "Unable to get the license from the consolidator");

            // get the license from file from the license manager
            license = LicenseManager.getLicense().getLicense();

            // set the flag of consolidator down
            req.setAttribute("consolidatorDown", Boolean.TRUE);
         }

         // the solution status for the current license
         ArrayList solutionStatus = makeSolutionStatusList(license, res);
         // The JSP reads the list under this attribute name; LoadLicenseAction sets the same name
         // for its confirmation page.
         req.setAttribute("solutionStatusList", solutionStatus);

         // the computer status for the current license
         ArrayList computerStatus = makeComputerStatusList(license, res);
         req.setAttribute("computerStatusList", computerStatus);

         // determine available components
         setupComponents(req);

         // get the web ui capabilities
         req.setAttribute("webuiCapabilities", license.getCapability().getChildCapability("Web UI Functions").getCapability());

         ActionUtils.setStatus(req, "License loaded successfully.");
         return actionMapping.findForward("success");
      }
      catch (FirenzeException ex)
      {
         ActionUtils.setError(req, ex, "Error loading the license");
         ActionUtils.setStatus(req, "Loading license failed.");
         return actionMapping.findForward("failure");
      }
   }

   /**
    * Uses the license currently held by LicenseManager.
    */
   public static void setupComponents(HttpServletRequest req) throws FirenzeException { setupComponents(req, null); }

   /**
    * Builds the display names of the components the license enables, in a fixed order. With a null
    * l, the current LicenseManager license is used; a caller checking an uploaded license that is
    * not installed yet passes it in.
    */
   public static void setupComponents(HttpServletRequest req, ILicense l) throws FirenzeException
   {
      // determine available components
      ArrayList availableComponents = new ArrayList();
      if (l == null)
         l = LicenseManager.getLicense();

      if (l.getConsolidatorEnabled())
      {
         availableComponents.add("Consolidator");
      }

      if (l.getEngineEnabled())
      {
         availableComponents.add("Rule Engine");
      }

      if (l.getWebServerEnabled())
      {
         availableComponents.add("Web UI");
      }

      if (l.getStudioEnabled())
      {
         availableComponents.add("Solution Studio");
      }

      req.setAttribute("availableComponents", availableComponents);
   }

   /**
    * Make computer status list using the licensed devices reported by the consolidator.
    */
   private ArrayList makeComputerStatusList(License license, GetLicenseStatusResponse res)
   {
      ArrayList list = new ArrayList();
      // With no consolidator response there is no device usage to show, so the list is empty, not
      // null.
      if (res == null)
         return list;

      Collection licensedDeviceList;

      // extract the licensed devices from the response
      licensedDeviceList = res.getLicensedDevices().getLicensedDevice();

      // make the computer status list
      for (Iterator it = licensedDeviceList.iterator(); it.hasNext(); )
      {
         // Each device becomes one row; its capability children map capability name to the units
         // that device uses, taken from getNumAllowed.
         LicensedDevice dev = (LicensedDevice)it.next();
         ComputerStatus status = new ComputerStatus();
         // The row is added before it is filled in; this is harmless because the same object is
         // then set up in place.
         list.add(status);
         status.setName(dev.getName());

         HashMap usedMap = new HashMap();
         status.setLicenseUnitsUsed(usedMap);
         for (Iterator capIt = dev.getCapability().getCapability().iterator(); capIt.hasNext(); )
         {
            Capability c = (Capability)capIt.next();
            usedMap.put(c.getName(), c.getNumAllowed());
         }
      }
      return list;
   }

   /**
    * Creates the solution status list given a License and the license status
    * from the consolidator
    *
    * The list contains a SolutionStatus object for each possible solution.
    */
   static ArrayList makeSolutionStatusList(License    license,
                                           GetLicenseStatusResponse res)
   {
      // get the "Use Solutions" capability, which contains all the solutions
      Capability useSolutions = license.getCapability().getChildCapability("Use Solutions");

      // get the current usage capability
      Capability currentUsage = null;
      // A null res means usage is unknown. The used column then shows "?", which callers such as
      // compareOldSolutionStatusToNew cannot parse as a number.
      if (res != null)
         currentUsage = res.getLicensedDevices().getCapability();

      ArrayList solutionStatus = new ArrayList();

      // loop through the children of the "Use Solutions" capability
      for (Iterator solutionsIt = useSolutions.getCapability().iterator(); solutionsIt.hasNext(); )
      {
         // get the child capability, which is a solution, and create a new SolutionStatus object
         Capability cap = (Capability)solutionsIt.next();
         SolutionStatus stat = new SolutionStatus();

         // set the name
         stat.setName(cap.getName());

         // set the status
         String status;
         // Status strings start with either "Disabled" or "Enabled"; compareOldSolutionStatusToNew
         // depends on the first seven characters being "Enabled".
         if (! cap.getEnabled())
         {
            status = "Disabled";
         }
         else if (! cap.getActualExpirationDate().equals(license.getCapability().getExpirationDate()))
         {
            // Only a solution whose expiration date differs from the license-wide date shows a
            // date in its status; one that shares the license date is shown as plain "Enabled".
            if (cap.isExpired())
            {
               status = "Disabled (expired " + DateTime.formatDate(cap.getActualExpirationDate(), DateTime.DATE_ONLY) + ")";
            }
            else
            {
               status = "Enabled (expires " + DateTime.formatDate(cap.getActualExpirationDate(), DateTime.DATE_ONLY) + ")";
            }
         }
         else
            status = "Enabled";
         stat.setStatus(status);

         // set the applications
         stat.setApplications(cap.getProperty("Applications"));

         // set the number of units allowed
         String allowed;
         // A null limit means unlimited. The text "unlimited" makes the Integer.parseInt in
         // compareOldSolutionStatusToNew throw, so no unit check is done.
         if (cap.getNumAllowed() == null)
            allowed = "unlimited";
         else
            allowed = cap.getNumAllowed().toString();

         stat.setAllowed(allowed);

         // set the number of units used
         Capability usedCap = null;
         String used;
         if (currentUsage != null)
         {
            usedCap = currentUsage.getChildCapability(cap.getName());
            // A solution with no entry in the usage capability counts as 0 units used.
            if (usedCap != null)
               used = usedCap.getNumAllowed().toString();
            else
               used = "0";
         }
         else
            used = "?";
         stat.setUsed(used);

         solutionStatus.add(stat);
      }

      return solutionStatus;
   }

   //----------------------------------------------------------------
   //  Helper classes
   //----------------------------------------------------------------
   /**
    * Contains all the data display to the user
    * for each solution.
    */
   public static class SolutionStatus
   {
      /**
       * Every field is display text, numbers included, such as "unlimited", "0" or "?".
       */
      String name;
      String status;
      String applications;
      String allowed;
      String used;

      public String getAllowed()
      {
         return allowed;
      }

      public void setAllowed(String s)
      {
         allowed = s;
      }

      public String getApplications()
      {
         return applications;
      }

      public void setApplications(String s)
      {
         applications = s;
      }

      public String getName()
      {
         return name;
      }

      public void setName(String s)
      {
         name = s;
      }

      public String getStatus()
      {
         return status;
      }

      public void setStatus(String s)
      {
         status = s;
      }

      public String getUsed()
      {
         return used;
      }

      public void setUsed(String s)
      {
         used = s;
      }
   }

   /**
    * Keeps track of the computer status for the computer status list
    */
   public static class ComputerStatus
   {
      String name;
      /**
       * Capability name to units used, as filled in by makeComputerStatusList.
       */
      Map licenseUnitsUsed;

      public Map getLicenseUnitsUsed()
      {
         return licenseUnitsUsed;
      }

      public void setLicenseUnitsUsed(Map m)
      {
         licenseUnitsUsed = m;
      }

      public String getName()
      {
         return name;
      }

      public void setName(String n)
      {
         name = n;
      }
   }
}
