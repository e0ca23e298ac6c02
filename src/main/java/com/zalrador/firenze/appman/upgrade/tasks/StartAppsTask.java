/*
 * Starts the product's applications through the environment's app manager in a fixed order, and
 * supplies the reverse stop sequence that its subclass runs. install always starts the Statistics
 * Server. When isMgmtStation finds a Consolidator application, install then starts Consolidator,
 * Rule Engine and Web UI, pausing 45 seconds after each of the first two. Each start is followed
 * by a bounded poll of isRunning. The shared appman field must be assigned from the environment
 * before stopApps or isMgmtStation is called.
 */
package com.zalrador.firenze.appman.upgrade.tasks;

import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IAppManager;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

import java.util.Collection;

public class StartAppsTask extends AbstractUpgradeTask
{
   /**
    * Transient, so it is not serialized with the task; install reassigns it from the environment
    * on every run, and the helper methods read it.
    */
   protected transient IAppManager appman;

   /**
    * Initialize the task before it is installed.
    * @param env a reference to the upgrade env.
    * @throws UpgradeException
    */
   public void init(IUpgradeEnvironment env) throws UpgradeException
   {
   }

   /**
    * Install this task.
    */
   public void install(IUpgradeEnvironment env) throws UpgradeException
   {
      appman = env.getAppManager();
      // Reassigned before each start so the catch at the end names whichever application was being
      // started when start failed.
      String appName = "Statistics Server";
      try
      {
         // start stats server
         env.logNormal("Starting " + appName);
         // A CustomUpgradeException from any start skips the remaining starts and is rethrown as
         // an UpgradeException naming appName.
         appman.start(appName);

         try
         {
            // Waiting is best effort: a timeout or any other Throwable from the wait is only
            // logged, and install moves on to the next step.
            waitForAppToStart(appName);
         }
         catch (Throwable t)
         {
            env.logNormal("The "+ appName +" may not have started.", t);
         }

         // A non-management install starts only the Statistics Server; if listing the applications
         // fails, the check assumes a management station.
         if (isMgmtStation(env))
         {
            try
            {
               env.logNormal("Sleeping for 45 seconds to allow SS to start request server.");
               // Fixed 45000 ms pause after the Statistics Server is polled; an interrupt only
               // prints the stack trace and the sequence continues.
               Thread.sleep(1000 * 45);
            }
            catch (InterruptedException ex)
            {
               ex.printStackTrace();
            }

            // start consolidator
            appName = "Consolidator";
            env.logNormal("Starting " + appName);
            appman.start(appName);

            try
            {
               waitForAppToStart(appName);
            }
            catch (Throwable t)
            {
               env.logNormal("The "+ appName +" may not have started.", t);
            }

            try
            {
               env.logNormal("Sleeping for 45 seconds to allow Consolidator to start request server.");
               Thread.sleep(1000 * 45);
            }
            catch (InterruptedException ex)
            {
               ex.printStackTrace();
            }

            // rule eng
            appName = "Rule Engine";
            env.logNormal("Starting " + appName);
            appman.start(appName);

            try
            {
               waitForAppToStart(appName);
            }
            catch (Throwable t)
            {
               env.logNormal("The "+ appName +" may not have started.", t);
            }

            // web ui
            appName = "Web UI";
            env.logNormal("Starting " + appName);
            appman.start(appName);

            try
            {
               waitForAppToStart(appName);
            }
            catch (Throwable t)
            {
               env.logNormal("The "+ appName +" may not have started.", t);
            }
         }
      }
      catch (CustomUpgradeException ex)
      {
         // appName holds the last application whose start was attempted, for example Rule Engine
         // if the third start failed.
         throw new UpgradeException("Error starting component " + appName, ex);
      }
   }

   /**
    * Undo the task.
    */
   public void undo(IUpgradeEnvironment env) throws UpgradeException
   {

   }

   /**
    * Polls isRunning up to 31 times with a one-second sleep between checks, then throws; an app
    * that reports running on the fifth check returns after about four seconds.
    */
   private void waitForAppToStart(String appName) throws UpgradeException
   {
      try
      {
         int sleepCount = 0;
         while (true)
         {
            // wait for server to start.
            if (appman.isRunning(appName))
            {
               return;
            }

            sleepCount++;
            if (sleepCount > 30)
            {
               // we previously timed out, so give up
               throw new UpgradeException("Unable to start app " + appName + ". Timed out while waiting for it to start.");
            }

            // sleep for a second, then try again
            try
            {
               Thread.sleep(1000);
            }
            catch (InterruptedException e1)
            {
               // An interrupt does not end the wait; polling continues until the count runs out.
               e1.printStackTrace();
            }
         }
      }
      catch (CustomUpgradeException ex)
      {
         throw new UpgradeException("Error starting component.", ex);
      }
   }

   /**
    * Stop order is reverse of start order
    * @param env
    */
   protected void stopApps(IUpgradeEnvironment env) throws UpgradeException
   {
      // Default list for a non-management install; on a management station the list is the start
      // order reversed, Web UI first.
      String[] apps = {"Statistics Server"};
      if (isMgmtStation(env))
      {
         apps = new String[] {"Web UI", "Rule Engine", "Consolidator", "Statistics Server"};
      }

      for (int i = 0; i < apps.length; i++)
      {
         String appName = apps[i];

         try
         {
            env.logNormal("Stopping " + appName);
            appman.stop(appName);

            int sleepCount = 0;
            // Same 31-check poll as waitForAppToStart, but a timeout here is not caught, so it
            // propagates and the apps later in the list are not stopped.
            while (true)
            {
               // wait for server to stop.
               if (!appman.isRunning(appName))
               {
                  break;
               }
               else
               {
                  sleepCount++;
                  if (sleepCount > 30)
                  {
                     // previously timed out, so give up
                     throw new UpgradeException("Unable to stop app " + appName + ". Timed out while waiting for it to stop.");
                  }

                  // sleep for a second, then try again
                  try
                  {
                     Thread.sleep(1000);
                  }
                  catch (InterruptedException e1)
                  {
                     e1.printStackTrace();
                  }
               }
            }
         }
         catch (CustomUpgradeException e)
         {
            throw new UpgradeException("Error stopping component " + appName, e);
         }
      }
   }

   /**
    * True when any listed name equals Consolidator exactly, case-sensitive; any exception while
    * listing is logged and also yields true.
    */
   protected boolean isMgmtStation(IUpgradeEnvironment env)
   {
      try
      {
         String[] appNames = appman.listApplicationNames();
         for (int i = 0; i < appNames.length; i++)
         {
            if ("Consolidator".equals(appNames[i]))
            {
               return true;
            }
         }
         return false;
      }
      catch (Exception ex)
      {
         env.logNormal("Unable to determine if this is a management station installation.  Assuming it is a management station.", ex);
         return true;
      }
   }

   public String getDescription()
   {
      return "Start applications except upgrade manager.";
   }

   public Collection getChildTasks()
   {
      return null;
   }

   public void destroy(IUpgradeEnvironment env) throws UpgradeException
   {
   }
}
