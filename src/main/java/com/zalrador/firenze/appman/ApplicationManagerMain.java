/*
 * Builds and starts the application manager process. init reads AppmanConfig and sets the logging
 * identities, then creates the request server and registers one delegate each for application
 * control, upgrades, properties, shutdown, status, logs and restart. It also posts a pending
 * activation file to a remote server. run then starts the request server, the application manager
 * and the upgrade manager, in that order. Because the constructor performs both steps, creating an
 * instance starts everything, and shutdown stops the same parts. Shutdown and restart requests
 * that arrive over the request server go through ShutdownAdapter to the bootstrap control.
 */
package com.zalrador.firenze.appman;

import com.zalrador.firenze.appman.app.AppControlDelegate;
import com.zalrador.firenze.appman.app.ApplicationManager;
import com.zalrador.firenze.appman.bootstrap.IBootstrapControl;
import com.zalrador.firenze.appman.server.RestartDelgate;
import com.zalrador.firenze.appman.server.StatusDelegate;
import com.zalrador.firenze.appman.upgrade.AppUpgradeDelegate;
import com.zalrador.firenze.appman.upgrade.manager.UpgradeManager;
import com.zalrador.firenze.appman.upgrade.patch.InstalledPatch;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.PropertyManagerDelegate;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.LogDelegate;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rd.RDConfig;
import com.zalrador.firenze.common.rd.RequestServer;
import com.zalrador.firenze.common.rd.delegate.IShutdownProvider;
import com.zalrador.firenze.common.rd.delegate.ShutdownDelegate;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

public class ApplicationManagerMain implements Runnable
{
        private static FirenzeLogger             log             = FirenzeLogManager.getLogger(ApplicationManagerMain.class);
        
        /** Instance created by startup */
        private static ApplicationManagerMain    instance;

        /**
         * Loaded first in init; it supplies TcpPort and OperationTimeoutSeconds and is passed to
         * the application manager and the upgrade manager.
         */
        private AppmanConfig                    config;

        /** The application manager */
        private ApplicationManager               appman;

        /** The delegate for getting/setting information on applications to be managed */
        private AppControlDelegate               appDelegate;

        /** Manages upgrades for applications */
        private UpgradeManager                   upgradeManager;

        /** Delgate for handling application upgrades */
        private AppUpgradeDelegate               upgradeDelegate;

        /** Fetches/sets the property file for the upgrade manager app */
        private PropertyManagerDelegate          propertyDelegate;
        
        /** Delegate used to restart the appman */
        private RestartDelgate                   restartDelegate;
        
        /** Handle request to shutdown or restart server */
        private ShutdownDelegate                 shutdownDelegate;

        /** The status delegate - will respond to status requests */
        private StatusDelegate                   statusDelegate;

        /**
         * All delegates are registered on it in init, before run starts it.
         */
        private RequestServer                    requestServer;
        
        /** The log delegate */
        private LogDelegate                      logDelegate; 
        
        /**
         * Host-side control used for delegated shutdown and restart and handed to the restart
         * delegate; it is set before init, which passes it to AppmanConfig.
         */
        private IBootstrapControl bootstrapControl;
        
        /**
         * One-shot activation file under the Firenze home directory; init reads it, deletes it and
         * posts its contents.
         */
        public static final String ACTIVATION_INFO = FirenzeUtils.getFirenzeHome().getAbsolutePath()+"/common/config/Activation.txt";
        

        /**
         * Runs init and then run, so a finished construction has already attempted to start the
         * request server and both managers; init exits the JVM with status 4 if logging or the
         * upgrade manager cannot be set up.
         */
        ApplicationManagerMain(IBootstrapControl bootstrapControl)
        {
            this.bootstrapControl = bootstrapControl;
            init();
            run();
        }

        public static void startup(IBootstrapControl control)
        {
            // The static instance is assigned only after the constructor, and so all of startup,
            // has returned.
            instance = new ApplicationManagerMain(control);
        }

        /**
         * Run the upgrade manager
         */
        public void run()
        {
            // If the request server fails to start with an IOException, the application and
            // upgrade managers are not started, but startup logging is still marked complete
            // below.
            try
            {
                requestServer.start();
                
                appman.start();
                upgradeManager.start();
            }
            catch (IOException ex)
            {
                log.log("Error while starting request server", ex);
            }
            FirenzeLogManager.startupLoggingComplete(); // mark that startup is done.
        }
        /**
         * Called from ShutdownAdapter; the stop itself is left to the bootstrap control rather
         * than done here.
         */
        public void delegateShutdown() {
        	bootstrapControl.shutdown();
        }
        /**
         * Called from ShutdownAdapter; the restart is performed by the bootstrap control.
         */
        public void delegateRestart() {
        	bootstrapControl.restart();
        }
        /**
         * Stops the request server first, then the upgrade manager, the application manager and
         * finally the shared TaskScheduler singleton.
         */
        public void shutdown() {
        	requestServer.shutdown();
        	upgradeManager.shutdown();
        	appman.shutdown();
        	TaskScheduler.getInstance().shutdown();                
        }
        
        /**
         * Setup the upgrade manager
         */
        private void init()
        {
            // Created before anything else because the port, the timeout and both managers read
            // from it.
            config = new AppmanConfig(bootstrapControl);
            
            try
            {
                ErrorLogger.setIdentity("appman.errorlogger");
                ActivityLogger.setIdentity("appman.activitylogger");
                StaticLogger.setIdentity("com.zalrador.firenze");
            }
            catch (Exception ex)
            {
                System.err.println("Unable to configure logger");
                ex.printStackTrace();
                // Status 4 is also the exit code used when the upgrade manager cannot be created.
                System.exit(4);
            }

            int port = 7229;
            try
            {
                // The result is 7229 either through the default argument or, on ConfigException,
                // through the initial value above.
                port = config.getPropertyManager().getIntegerProp("TcpPort", new Integer(7229));
            }
            catch (ConfigException ex)
            {
                log.log("Unable to set tcp port, using default", ex);
            }
            
            long operationTimeout = 30;
            try
            {
                // Read in seconds and converted to milliseconds for RDConfig below.
                operationTimeout = config.getPropertyManager().getLongProp("OperationTimeoutSeconds", new Long(30));
            }
            catch (ConfigException ex)
            {
                log.log("Unable to set tcp port, using default", ex);
            }            


            /**
             * Set up the request server
             */
            log.log("Initializing tcpserver on port "+port);
            // The timeout is passed in milliseconds, so the default 30 becomes 30000; the DTD path
            // and model package match the ones AppmanConfig uses for its own XML binding.
            RDConfig rdConfig = new RDConfig(operationTimeout*1000, port, 1, "/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            rdConfig.setActivityLogger(FirenzeLogManager.getLogger("appman.activitylogger"));
            // The HTTP port is fixed at 8082 and is not read from the configuration.
            rdConfig.setHttpPort(8082);
            requestServer = new RequestServer(rdConfig);

            /**
             * Create the application manager
             */
            log.log("Starting application manager");
            // Created before the upgrade manager because UpgradeManager takes it as a constructor
            // argument.
            appman = new ApplicationManager(config);
            appDelegate = new AppControlDelegate(appman);
            requestServer.registerDelegate(appDelegate);
            
            /**
             * Create the upgrade manager
             */
            log.log("Starting upgrade manager");
            try {
                upgradeManager = new UpgradeManager(config, appman);
            } catch (FirenzeException e) {
                log.log("Unable to start the upgrade manager", e);
                System.exit(4);
            }
            
            // The application delegate gets its upgrade provider only now, after it was already
            // registered with the request server.
            appDelegate.setUpgradeProvider(upgradeManager);

            upgradeDelegate = new AppUpgradeDelegate(upgradeManager);
            requestServer.registerDelegate(upgradeDelegate);
            
            
            log.log("Starting property delegate");
            /**
             * Create the delegate for the property file manager
             */
            propertyDelegate = new PropertyManagerDelegate(config.getPropertyManager());
            requestServer.registerDelegate(propertyDelegate);
            
            log.log("Starting shutdown delegate");
            /**
             * Create the delegate for shutting down
             */
            shutdownDelegate = new ShutdownDelegate(new ShutdownAdapter(), false);
            requestServer.registerDelegate(shutdownDelegate);

            log.log("Starting status delegate");
            /**
             * Create the status delegate and link it to the upgrade manager
             */
            statusDelegate = new StatusDelegate(upgradeManager);
            requestServer.registerDelegate(statusDelegate);

            /**
             * Create and register the log delegate
             */
            log.log("Starting log delegate");
            logDelegate = new LogDelegate();
            requestServer.registerDelegate(logDelegate);

            log.log("Starting restart delegate");
            /**
             * Create the restart delegate 
             */
            restartDelegate = new RestartDelgate(bootstrapControl);
            requestServer.registerDelegate(restartDelegate);
            
            
            // Communicate activation string if available
            File activationFile = new File(ACTIVATION_INFO);
           
            // The activation step runs only when the file is present; otherwise init ends after
            // the delegates are registered.
            if (activationFile.exists()) {
                String osVersion = System.getProperty("os.version");
                String packageType = "unknown";
                
                try {
                    // A license load failure is ignored, which leaves packageType as "unknown" in
                    // the LICENSE_INFO header.
                    Licenser licenser = Licenser.loadLicense();
                    packageType = licenser.getLicense().getPackageType();
                } catch (LicenseException le) {}
                
                try {
                    InputStream in = new BufferedInputStream(activationFile.toURL().openStream(),64);
                    
                    // At most 64 bytes are read in a single call, and readCount is the number
                    // actually returned.
                    byte[] buf = new byte[64];
                    
                    int readCount = in.read(buf);
                    
                    // Find the index of the last byte before the first carriage return
                    int i=0,j=0;
                    // The loop stops at the first 0xD byte, with j as the index just before it.
                    // Take the bytes "AB", 0xD, one more byte, "XYZ" and two trailing bytes, so
                    // readCount is 9: the carriage return is at index 2 and j is 1. activationType
                    // is then "AB", and activationInfo starts at j+3 = 4 with length 9-1-5 = 3,
                    // giving "XYZ".
                    while(true) {
                        if (buf[i] == 0xD) {
                            break;
                        } 
                        j = i++;
                    }
                    String activationType = new String(buf,0,j+1);
                    // Skips the carriage return and the byte after it, and leaves out the last two
                    // bytes read.
                    String activationInfo = new String(buf,j+3,readCount-j-5);
                    
                    in.close();
                    // The file is deleted before the POST is sent, so a later start will not post
                    // it again even if this request fails.
                    activationFile.delete();
                    
                    String urlPath;
                    // The target server is chosen by whether the activation info ends with one
                    // particular domain name.
                    if (activationInfo.toLowerCase().endsWith("vendor-corp.example")) {
                        urlPath = "http://staging.vendor-corp.example:8080/public/5.0/upgrade";
                    } else {
                        urlPath = "http://updates.vendor-corp.example/public/5.0/upgrade";
                    }
                    
                    HttpClient client = new HttpClient();
                    InstalledPatch installedPatch = new InstalledPatch();
                    PostMethod post = new PostMethod(urlPath);
                    post.addRequestHeader(new Header("IS_MGMT_STATION", "true"));
                    post.addRequestHeader(new Header("CLIENT_VERSION", installedPatch.getVersion().toString()));
                    post.addParameter("InstalledVersion", installedPatch.getVersion().toString());
                    // LICENSE_INFO joins the activation type from the file's first line, the
                    // license package type and the OS version, separated by spaces.
                    post.setRequestHeader("LICENSE_INFO", activationType+" "+ packageType + " " + osVersion);               
                    post.setRequestHeader("LICENSE_FINGERPRINT", "Activate");
                    post.setParameter("COMPUTER_PROPERTIES", activationInfo);
                    log.log("Communicating activation information");
                    
                    try {
                        client.executeMethod(post);
                        // A single redirect is followed for 301, 302, 303 or 307 when a location
                        // header is present. The new POST carries only the station and version
                        // headers and the InstalledVersion body, not the license headers or
                        // COMPUTER_PROPERTIES.
                        if (post.getStatusCode() == 301 || // = Moved Permanently
                            post.getStatusCode() == 302 || // = Moved Temporarily
                            post.getStatusCode() == 303 || // = Status Code 303 See Other
                            post.getStatusCode() == 307)
                        {
                          // = Status Code 307 Temporary Redirect;
                          Header locationHeader = post.getResponseHeader("location");
            
                          if (locationHeader != null)
                          {
                            String redirectLocation = locationHeader.getValue();
                            PostMethod newPost = new PostMethod(redirectLocation);
                            // The first connection is released before the variable is replaced,
                            // because the finally block releases only the method that post refers
                            // to at the end.
                            post.releaseConnection();
                            post = newPost;
                            
                            post.addRequestHeader(new Header("IS_MGMT_STATION", "true"));
                            post.addRequestHeader(new Header("CLIENT_VERSION", installedPatch.getVersion().toString()));
                            NameValuePair[] newData = {new NameValuePair("InstalledVersion", installedPatch.getVersion().toString())};                    
                            post.setRequestBody(newData);
                            
                            client.executeMethod(post);
                          }
                        }
                        // The body is read but its content is not used; the outcome is judged only
                        // from the HANDSHAKE response header.
                        post.getResponseBodyAsString();
                        
                        Header handShakeHeader = post.getResponseHeader("HANDSHAKE");
                        String handShake = handShakeHeader != null ? handShakeHeader.getValue() : null;
                        // A missing or different handshake is only logged, and init continues
                        // either way.
                        if (handShake == null || !handShake.equals("Acme Monitor")) {
                            log.log("The URL to communicate activation information is not valid");
                        }
                    }
                    finally {
                        post.releaseConnection();
                    }
                } 
                catch(IOException ioe) {
                    // IOExceptions from reading the file or from the HTTP exchange are logged and
                    // do not stop startup.
                    log.log("Unable to communicate activation information",ioe);
                }
            }
        }
               
        
         
         /**
          * Adapts the shutdown delegate's callbacks to this class, so remote shutdown and restart
          * requests reach the bootstrap control.
          */
         private class ShutdownAdapter implements IShutdownProvider
         {
             public void shutdown() {
                 delegateShutdown();
             }
             
             public void restart() {
                 delegateRestart();
             }
         }
}
