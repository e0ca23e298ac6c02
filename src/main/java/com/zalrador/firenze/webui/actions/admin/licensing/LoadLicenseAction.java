package com.zalrador.firenze.webui.actions.admin.licensing;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.license.ILicense;
import com.zalrador.firenze.common.license.LicenseAdapter;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.GetLicenseStatusResponse;
import com.zalrador.firenze.common.model.common.License;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.forms.admin.licensing.LoadLicenseForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Security;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Action to load a new license file
 *
 */
public class LoadLicenseAction extends AbstractAction implements LicenseConstants
{
   /**
    * The uploaded license waits here between the upload and confirm steps; a cancel deletes it,
    * and so does a successful install.
    */
   public static final String NEW_LICENSE_LOCATION     = FirenzeUtils.getFirenzeHome() + "/common/config/newLicense.fze";
   /**
    * doInstallLicense copies the current license here, and restores it if updating the components
    * fails.
    */
   public static final String BACKUP_LICENSE_LOCATION  = FirenzeUtils.getFirenzeHome() + "/common/config/License_backup.fze";

   /**
    * This is the main action called from the Struts framework.
    */
   @Override
   public ActionForward execute
   (
      ActionMapping       actionMapping,
      ActionForm          actionForm,
      HttpServletRequest  request,
      HttpServletResponse response
   )
   {
      // the file containing the license
      File tempFile = new File(NEW_LICENSE_LOCATION);

      // if the user confirmed the installation
      if (ActionUtils.isSubmit(request) && request.getParameter("confirm") != null)
      {
         // Confirm has to be checked before a plain submit, since a confirm request is a submit as
         // well.
         return doInstallLicense(actionMapping, tempFile, request);
      }
      // if the user uploaded the file
      else if (ActionUtils.isSubmit(request))
      {
         return doConfirmLicense(actionMapping, actionForm, request, tempFile);
      }
      // if the user cancelled the verification
      else if (ActionUtils.isCancel(request))
      {
         tempFile.delete();
         return actionMapping.findForward("success");
      }

      // With no submit or cancel, the upload page is shown with the local hostname.
      request.setAttribute("HOSTNAME", TcpUtils.getLocalHostname());
      return actionMapping.findForward("default");
   }

   /**
    * The user uploaded the file but we haven't overwritten the current
    * license file. Use the licenser to do the
    * verification of the uploaded file and put up a confirmation
    * screen.
    *
    * @param actionMapping
    * @param actionForm
    * @param req
    * @param tempFile
    * @return
    */
   private ActionForward doConfirmLicense(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, File tempFile)
   {
      // the license loaded into the consolidator and the solution status list
      GetLicenseStatusResponse res = null;
      License oldLicense = null;

      // get the license status from the consolidator
      try
      {
         res = ConsolidatorManager.getLicenseInformation();
         // Comparing the old license with the new one needs the consolidator's live usage, so if
         // the consolidator is unreachable the upload is refused.
         oldLicense = res.getLicense();
      }
      catch (FirenzeException e)
      {
         // unable to load the license from the consolidator
         ActionUtils.setError(req, new FirenzeException("Unable to load the license from the consolidator.", e), "Unable to get the license from the consolidator");
         ActionUtils.setStatus(req, "Loading the license file failed");

         return actionMapping.findForward("default");
      }

      // the solution status for the current license
      ArrayList oldSolutionStatus = DisplayLicenseAction.makeSolutionStatusList(oldLicense, res);

      // the form object from the page
      LoadLicenseForm form = (LoadLicenseForm)actionForm;

      // The upload is written to NEW_LICENSE_LOCATION and verified there, but it is not installed;
      // doInstallLicense verifies it again from that same file.
      try
      {
         // copy the uploaded license to a temp location
         copyToFile(form.getLicenseFile().getInputStream(), tempFile);

         // execute the licenser to verify the new uploaded file
         ILicense iLic = Licenser.verifyLicense(tempFile);
         req.setAttribute(LICENSE, iLic);

         // get the license from the verified file
         License license = iLic.getLicense();

         // the solution status for the new license
         ArrayList solutionStatus = DisplayLicenseAction.makeSolutionStatusList(license, null);

         // A non-empty message means the new license would cover fewer units than are used now.
         // For example, 5 units in use with 3 allowed blocks the install.
         String msg = compareOldSolutionStatusToNew(oldSolutionStatus, solutionStatus);

         if (msg.length() > 0)
         {
            // The rejected upload stays in tempFile and is overwritten by the next upload.
            ActionUtils.setError(req, new FirenzeException("New loaded license has less units. " + msg), "New loaded license has less units");
            ActionUtils.setStatus(req, "Loading the license file failed");

            return actionMapping.findForward("default");
         }

         // set the solution status
         req.setAttribute("solutionStatusList", solutionStatus);

         // determine available components
         DisplayLicenseAction.setupComponents(req, new LicenseAdapter(license));

         // get the web ui capabilities
         req.setAttribute("webuiCapabilities", license.getCapability().getChildCapability("Web UI Functions").getCapability());

         ActionUtils.setStatus(req, "The license file loaded successfully");

         return actionMapping.findForward("confirm");
      }
      catch (IOException e)
      {
         // error when operating on the license file
         ActionUtils.setError(req, new FirenzeIoException("Error while uploading and examining the license file", e), "There was an error while uploading the license file");
         ActionUtils.setStatus(req, "Uploading the license file failed");

         return actionMapping.findForward("default");
      }
      catch (FirenzeException e)
      {
         ActionUtils.setError(req, e, "Unable to extract licence from the file");
         ActionUtils.setStatus(req, "Extracting the license file failed");
         return actionMapping.findForward("default");
      }
   }

   /**
    * The user confirmed the installation for a license
    * file that has been uploaded and verified.
    *
    * This method will backup and put in place the
    * license file.  Then it will notify the consolidator
    * to load the new license and it will also notify
    * the WebUI to load its copy of the new license.
    *
    * If updating the components fails, the backed up
    * license file is copied back in place.
    *
    * @param actionMapping
    * @param tempFile
    * @param request
    * @return
    */
   private ActionForward doInstallLicense(ActionMapping actionMapping, File tempFile, HttpServletRequest request)
   {
      // the files to manipulate
      File licenseFile = new File(Licenser.DEFAULT_LICENSE_LOCATION);
      // The old package type and SLA flag are read after the new file has been copied but before
      // reload, so they still come from the license loaded in memory.
      File backupFile = new File(BACKUP_LICENSE_LOCATION);

      // remember old package type and old sla status for when we load the new license file
      String oldPackageType = null;
      boolean oldSlaEnabled = false;

      try
      {
         // execute the licenser to verify the new uploaded file
         LicenseManager.checkValidLicense(Licenser.verifyLicense(tempFile));

         // backup the current license
         if (licenseFile.exists())
            copyToFile(new FileInputStream(licenseFile), backupFile);

         // copy the new license to the current location
         copyToFile(new FileInputStream(tempFile), licenseFile);

         // If no license was loaded before, oldPackageType stays null and the package-type restart
         // check further down is skipped.
         if (LicenseManager.getLicense() != null)
         {
            oldPackageType = LicenseManager.getPackageType();
            oldSlaEnabled = LicenseManager.getLicense().getSlaEnabled();
         }

         // reload the license manager
         try
         {
            // If reload fails, the new file is already in place and the backup is not restored.
            LicenseManager.reload();
         }
         catch (FirenzeException e2)
         {
            ActionUtils.setError(request, new FirenzeException("The Web UI was unable to reload the license", e2), "Unable to load the license");
            ActionUtils.setStatus(request, "Loading the license file failed");
            return actionMapping.findForward("confirm");
         }
      }
      catch (IOException e)
      {
         // error when operating on the license file
         ActionUtils.setError(request, new FirenzeException("Error.webui.LoadLicense.InstallCopyFile", null, e), "There was an error while installing the license file");
         ActionUtils.setStatus(request, "Installing the license file failed");
         return actionMapping.findForward("confirm");
      }
      catch (LicenseException e) {
         ActionUtils.setError(request, e, "Unable to extract licence from the file");
         ActionUtils.setStatus(request, "Extracting the license file failed");
         return actionMapping.findForward("default");
      }
      catch (FirenzeException e) {
         ActionUtils.setError(request, e, "Invalid license file");
         ActionUtils.setStatus(request, "Invalid license file was loaded");
         return actionMapping.findForward("default");
      }

      // update the consolidator and engine with the new properties
      FirenzeProperties props = new FirenzeProperties();
      // Tells each component where the license file is, so that it reloads from the location that
      // has just been updated.
      Property licenseProperty = new Property();
      licenseProperty.setName("LicenseFileLocation");
      licenseProperty.setValue(Licenser.DEFAULT_LICENSE_LOCATION);
      licenseProperty.setModifiable(true);
      licenseProperty.setDescription("WARNING: do not change this property.");
      licenseProperty.setVisibility(Property.Visibility.ADMIN);

      props.addProperty(licenseProperty);

      try
      {
         // if the consolidator is alive
         if (ComponentInteractionManager.isComponentAlive(ComponentsManager.getDefaultConsolidator()))
            ComponentInteractionManager.setProperties(props, ComponentsManager.getDefaultConsolidator());
         else
            ComponentInteractionManager.startComponent(ComponentsManager.getDefaultConsolidator());

         // if the rule engine is alive
         if (ComponentInteractionManager.isComponentAlive(ComponentsManager.getDefaultRulesEngine()))
            ComponentInteractionManager.setProperties(props, ComponentsManager.getDefaultRulesEngine());
         else
            ComponentInteractionManager.startComponent(ComponentsManager.getDefaultRulesEngine());

         // if the application manager is alive
         if (ComponentInteractionManager.isComponentAlive(ComponentsManager.getDefaultApplicationManager()))
            ComponentInteractionManager.setProperties(props, ComponentsManager.getDefaultApplicationManager());
      }
      catch (FirenzeException e1)
      {
         // Putting the backup back undoes the file copy, but LicenseManager has already reloaded
         // the new license.
         try
         {
            // restore the old license
            copyToFile(new FileInputStream(backupFile), licenseFile);
         }
         catch (IOException ex)
         {
            // if we can't restore the old license then there is nothing we can do
         }

         ActionUtils.setError(request, new FirenzeException("Error.webui.LoadLicense.InstallConsolidator", null, e1), "There was an error while installing the license file");
         ActionUtils.setStatus(request, "Installing the license file failed");
         return actionMapping.findForward("confirm");
      }

      // The upload is removed only once the install has fully succeeded; after a failure it stays
      // for a retry through the confirm page.
      tempFile.delete();

      // reset the user role
      resetUserRole(request);

      // check if SLA got disabled, if so then we suspend all SLAs
      try
      {
         // SLAs are suspended only when the license goes from SLA-enabled to SLA-disabled.
         if (oldSlaEnabled)
         {
            if (! LicenseManager.getLicense().getSlaEnabled())
            {
               User user = ActionUtils.getUser(request);
               String userName = user.getFullName() + " (" + user.getName() + ")";
               suspendSlas(userName);
            }
         }
      }
      catch (FirenzeException fe) { }

      // if the package type has changed then we want to restart the WebUI so that the license manager will load
      //    in the correct version of the license manager.
      String newPackageType = LicenseManager.getPackageType();
      // A change of package type needs a WebUI restart. A ConfigException skips the restart and
      // falls through to the normal "success" forward.
      if (oldPackageType != null && ! newPackageType.equalsIgnoreCase(oldPackageType))
      {
         try
         {
            FirenzeConfig.setProperty("AllApplications", "all");
            FirenzeConfig.setProperty("ApplicationsList", "all");
            FirenzeConfig.saveProperties();
            IComponent comp = ComponentsManager.getComponent("Web UI", -1, "Web UI");
            WebuiRestartThread t = new WebuiRestartThread(comp);
            t.start();

            ActionUtils.setStatus(request, "License loaded successfully.");
            return actionMapping.findForward("webuiRestart");
         }
         catch (ConfigException ex) { }
      }

      // success!
      ActionUtils.setStatus(request, "License loaded successfully.");
      return actionMapping.findForward("success");
   }

   /**
    * Copies one file to another.  The input stream is closed
    * when the method completes.
    *
    * Writes to the destination file.
    *
    * @param in
    * @param dest
    * @throws IOException
    */
   private void copyToFile(InputStream in, File dest) throws IOException
   {
      // Truncates dest. Both streams are closed even on failure, but if opening dest throws, in is
      // left open.
      FileOutputStream fout = new FileOutputStream(dest);
      try
      {
         byte[] buf = new byte[8192];
         int read;
         // The loop stops on -1 (end of stream); a read of 0 bytes simply loops again.
         while ((read = in.read(buf)) >= 0)
         {
            fout.write(buf, 0, read);
         }
      }
      finally
      {
         fout.close();
         in.close();
      }
   }

   /**
    * Rebuilds the session's role and menu from the new license. Failures are ignored, so the old
    * session values can stay.
    */
   private void resetUserRole(HttpServletRequest request)
   {
      // reset the user's role
      try
      {
         // load the user
         User user = (User)request.getSession().getAttribute("webuiUser");

         // set the role and menubar only if the license is valid
         if (LicenseManager.isLicenseValid())
         {
            Role role = PrivilegeManager.getRole(user);
            request.getSession().setAttribute("webuiMainMenu", FunctionsManager.getMenubar(role, user));
            request.getSession().setAttribute("webuiRole", role);
         }
      }
      catch (FirenzeException e1) {}
   }

   /**
    * Compares old solution status with new solution status and returns a string with the differences. Returned string
    * is empty if old and new statuses of solutions are the same.
    *
    * @param oldSolutionStatus
    * @param newSolutionStatus
    * @return
    */
   private String compareOldSolutionStatusToNew(ArrayList oldSolutionStatus, ArrayList newSolutionStatus)
   {
      String msg = "";
      for (Iterator oldIt = oldSolutionStatus.iterator(); oldIt.hasNext(); )
      {
         DisplayLicenseAction.SolutionStatus stat = (DisplayLicenseAction.SolutionStatus)oldIt.next();
         for (Iterator newIt = newSolutionStatus.iterator(); newIt.hasNext(); )
         {
            DisplayLicenseAction.SolutionStatus newStat = (DisplayLicenseAction.SolutionStatus)newIt.next();
            if (stat.getName().equalsIgnoreCase(newStat.getName()))
            {
               // Only solutions present in both lists are compared; a solution dropped from the
               // new license is not reported.
               if (newStat.getStatus().equalsIgnoreCase("Disabled") && stat.getStatus().equalsIgnoreCase("Disabled"))
               {
                  break;
               }
               else if (newStat.getStatus().equalsIgnoreCase("Disabled") && stat.getStatus().substring(0, 7).equalsIgnoreCase("Enabled"))
               {
                  // If the old used value is "?", this throws NumberFormatException, which is not
                  // caught here.
                  int oldUsed = Integer.parseInt(stat.getUsed());
                  if (oldUsed > 0)
                  {
                     msg = msg + " " + stat.getName() + " is enabled in old license and " + oldUsed + " units are used, but is disabled in new license\n";
                  }
                  break;
               }
               else if (newStat.getStatus().substring(0, 7).equalsIgnoreCase("Enabled") && stat.getStatus().substring(0, 7).equalsIgnoreCase("Enabled"))
               {
                  try
                  {
                     // An "unlimited" allowance or an unknown usage skips the check through the
                     // NumberFormatException catch.
                     int newAllowed = Integer.parseInt(newStat.getAllowed());
                     int oldUsed = Integer.parseInt(stat.getUsed());
                     if (newAllowed < oldUsed)
                     {
                        msg = msg + " Old license uses " + oldUsed + " units for " + stat.getName() + ", but new license allows only " + newAllowed + " units\n";
                     }
                  }
                  catch (NumberFormatException e)
                  {
                  }
               }
               break;
            }
         }
      }

      return msg;
   }

   private void suspendSlas(String user)
   {
      // the reason for the suspension
      String reason = "Sla is disabled in the current license";

      // the start and end dates used for the maintenance
      Date startDate = new Date();
      // 1000*60*60*24*365*10 ms is ten years, using long arithmetic so the product does not
      // overflow int.
      Date endDate = new Date(startDate.getTime() + 1000L * 60L * 60L * 24L * 365L * 10L); // 10 years _after_ start date

      try
      {
         // Puts every SLA that currently exists into maintenance for that window, and records the
         // user and reason.
         SlaManager.getInstance().scheduleMaintenance(
               (String[])SlaManager.getInstance().getSlaNamesList().toArray(new String[0]),
               startDate,
               endDate,
               reason,
               user);
      }
      catch (NullPointerException npe)
      {
      }
      catch (FirenzeException e) {}
   }

   private static class WebuiRestartThread extends Thread
   {
      IComponent component;

      WebuiRestartThread(IComponent component)
      {
         this.component = component;
      }

      public void run()
      {
         try
         {
            // The delay gives the "webuiRestart" response time to reach the browser before this
            // WebUI is stopped.
            Thread.sleep(1000);
         }
         catch (InterruptedException e) { }
         try
         {
            ComponentInteractionManager.stopComponent(component);
         }
         catch (FirenzeIoException e)
         {
            e.printStackTrace();
         }
         catch (FirenzeException e)
         {
            e.printStackTrace();
         }
      }
   }

   public static void main(String[] args)
   {
      try
      {
         File sourceFile = new File("c:\\tmp");
         Security.addProvider(new BouncyCastleProvider());
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }
}
