package com.zalrador.firenze.appman.bootstrap;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * UpgradeManagerBootstrap is used to create a new ClassLoader for loading the upgrade manager and all the libraries
 * necessary to run it.
 */
public class UpgradeManagerBootstrap {
    private static final String UM_CLASSNAME = "com.zalrador.firenze.appman.UpgradeManagerApp";
    private static BootstrapControl control;
    private static AppRunner currentApp = null;
    private static volatile int runCount = 0;
    /** The number of seconds to wait for the application to quit before forcing it. */
    private static final int RESTART_WAIT_SECONDS = 60;

    public static final String LOGOWNER = "appman";
    private static final String DLL_FILENAME = "FzeWmi3.dll";

    /**
     * Starts the upgrade manager by creating a new ClassLoader and starting the run method in a separate thread.
     *
     * @param args The command line arguments, ignored.
     */
    public static void main(String[] args) {
        System.setProperty("logOwner", LOGOWNER);

        // A relative home resolves against the working directory; with "." the appman home becomes
        // ./appman.
        String firenzeHome = System.getProperty("FIRENZE_HOME");
        if (firenzeHome == null)
            firenzeHome = ".";  // putting a '.' here ends up with appman home being 'appman'
        // Load the native WMI library on Windows.
        if (System.getProperty("os.name").indexOf("Windows") > -1) {
            try {
                System.load(firenzeHome
                    + File.separator
                    + LOGOWNER
                    + File.separator
                    + "lib"
                    + File.separator
                    + DLL_FILENAME);
            } catch (Throwable t) {
                // A failure is only logged, and startup continues without the native library.
                System.err.println("Error loading "+DLL_FILENAME+": " + t.getMessage());
            }
        }

        File appmanHome;
        try {
            appmanHome = new File(firenzeHome + File.separatorChar + LOGOWNER).getCanonicalFile();
            if (!appmanHome.exists()) {
                throw new RuntimeException("Unable to start upgrade manager, can't find the home directory. Tried: "
                    + appmanHome);
            }
        }
        catch (IOException e) {
            throw new RuntimeException("Unable to get a file for upgrade manager home directory.", e);
        }

        boolean keepRunning = true;
        // Each pass builds a new class loader and thread group, so a restart picks up library
        // files copied in since the last start.
        while (keepRunning) {
            System.err.println("Starting the upgrade manager.");
            startApp(appmanHome);
            keepRunning = waitForBootstrapControl();
            if (keepRunning)
                System.err.println("Restarting the upgrade manager.");
            else
                System.err.println("Stopping the upgrade manager.");

            // Runs on both restart and stop, so the old application is wound down before the next
            // start or exit.
            currentApp.shutdown();
        }

        // Exits explicitly so leftover non-daemon threads cannot keep the JVM alive.
        System.exit(0);
    }

    /**
     * Returns true to restart and false to stop. Stopping also happens when every thread in the
     * app's group has ended without sending a command.
     */
    private static boolean waitForBootstrapControl() {
        boolean keepChecking = true;
        boolean restart = true;

        while (keepChecking) {
            String cmd = control.getCommand();
            if (cmd != null) {
                // Reference comparison works because command is only ever set to these constants.
                if (cmd == BootstrapControl.CMD_RESTART) {
                    keepChecking = false;
                    restart = true;
                }
                if (cmd == BootstrapControl.CMD_SHUTDOWN) {
                    keepChecking = false;
                    restart = false;
                }
                // A set command is never cleared, so after either branch the loop ends on this
                // same pass.
                continue;
            }

            // getCommand will pause for 1 second if the current command is null. We don't need to sleep here.
            if (currentApp.threadGroup.activeCount() == 0) {
                keepChecking = false;
                restart = false;
            }
        }

        return restart;
    }

    public static native String[] getWmiV2Data0(String fullNamespaceWithComputer, String query, String delimiter, long controlFlag,
            long specialCasesFlag, int numColumns, String[] columnNames, long log_level, long timeout_ms, int numSpecialParams, String[] specialParams);

   /**
    * Builds a fresh BootstrapControl per start, so a command from an earlier run does not carry
    * over.
    */
   private static void startApp(File appmanHome) {
        boolean ok = true;
        control = new BootstrapControl();

        File appmanLib = new File(appmanHome, "lib");
        File appmanLibWork = new File(appmanLib, "work");

        File appmanLibOutput = new File(appmanLibWork, "classes");
        // The unpacked classes are kept across restarts, and unpacking skips files that already
        // exist.
        boolean deleteOutput = false; // keep the output across restarts.

        ArrayList workFiles = null;

        File libStatusFile = new File(appmanHome, "config" + File.separator + "lib_status.xml");
        String COPY_PROP = "CopyJars";
        boolean copyJars = true;
        if(libStatusFile.exists()){
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(libStatusFile);
                Properties props = new Properties();
                props.load(fin);
                String propVal = props.getProperty(COPY_PROP, "true");
                // Any value other than "true", ignoring case, turns copying off.
                copyJars = new Boolean(propVal).booleanValue();
            }
            catch (FileNotFoundException e) {
                // we checked for the file above, so there is no need to handle this exception. The default value of
                // true will be used.
            }
            catch (IOException e) {
                // ignore, the default value of true will be used.
            }
            finally {
                if(fin != null){
                    try {
                        fin.close();
                    }
                    catch (IOException e1) {
                        // ignore
                    }
                }
            }
        }

            // Copy the library files to the work directory.

        if (copyJars) {
            int count = 0;
            // Exactly 60 passes run, because ok does not end the loop early; the last result
            // decides. A failure waits one second before the next pass.
            do {
                if (!ok) {
                    try {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e) {
                        // ignore
                    }
                }
                // Passing the work directory as root means it may survive if its contents were
                // removed, and that still counts as success.
                ok = deleteDir(appmanLibWork, appmanLibWork);
            } while (++count < 60); // up to 60 attempts, waiting a second after each failure

            if (!ok)
                throw new RuntimeException("Unable to delete library work directory, " + appmanLibWork);

            // The work directory is recreated only when deleteDir removed it.
            if (!appmanLibWork.exists()) {
                ok = appmanLibWork.mkdirs();
                if (!ok)
                    throw new RuntimeException("Unable to create library work directory, " + appmanLibWork);
            }

            // filter appman libraries by .jar extension, plus FzeWmi2.dll
            File[] jarFiles = appmanLib.listFiles( new FileFilter() {
                public boolean accept(File file) {
                    // Because FzeWmi3.dll fails the second test, the exclusion on this line never
                    // changes the result.
                    return (file.getName().endsWith(".jar") || file.getName().equals("FzeWmi2.dll")) &&
                            !file.getName().equals(DLL_FILENAME); // FzeWmi3.dll is loaded by the bootstrap from lib
                }
            });
            workFiles = new ArrayList(jarFiles.length);
            for (int i = 0; i < jarFiles.length; i++) {
                File file = jarFiles[i];
                if (file.isFile()) {
                    File workFile = new File(appmanLibWork, file.getName());
                    try {
                        copyFile(file, workFile);
                        workFiles.add(workFile);
                    }
                    catch (IOException e) {
                        throw new RuntimeException("Unable to copy library file, " + file, e);
                    }
                }
            }
        } else {
            // Reuses files copied by an earlier run; listFiles returns null when the work
            // directory is missing, which throws here.
            File[] libFiles = appmanLibWork.listFiles();
            workFiles = new ArrayList(libFiles.length);
            for (int i = 0; i < libFiles.length; i++) {
                File file = libFiles[i];
                if (file.isFile()) {
                    workFiles.add(file);
                }
            }
        }

        // Create a class loader with the path as the new app.
        StopableClassLoader appLoader = new StopableClassLoader((File[]) workFiles.toArray(new File[0]),
            appmanLibOutput, UpgradeManagerBootstrap.class.getClassLoader(), copyJars, deleteOutput);
        // Start the application.
        currentApp = new AppRunner(appLoader);
        currentApp.start();

        // Record that we copied libraries so we don't do it again on the next start.
        if (copyJars) {
            FileOutputStream fout = null;

            try {
                fout = new FileOutputStream(libStatusFile);
                Properties props = new Properties();
                props.put(COPY_PROP, "false");
                props.store(fout, "Whether or not to copy appman library files to the work folder and unpack the jars.");
            }
            catch (FileNotFoundException e) {
                // Don't do anything here, this would only happen if the parent folder is missing.
            }
            catch (IOException e) {
                // ignore
            }
            finally {
                if(fout != null){
                    try {
                        fout.close();
                    } catch (IOException ex) {
                        //ignore
                    }
                }
            }
        }
    }

    /**
     * The first command wins; later shutdown or restart calls only wake the waiter.
     */
    private static class BootstrapControl implements IBootstrapControl {
        public static final String CMD_SHUTDOWN = "shutdown";
        public static final String CMD_RESTART = "restart";

        private String command;

        public synchronized void shutdown() {
            if (command == null)
                command = CMD_SHUTDOWN;
            notifyAll();
        }

        public synchronized void restart() {
            if (command == null)
                command = CMD_RESTART;
            notifyAll();
        }

        /**
         * Waits at most one second for a command, so the caller can also poll the thread count.
         */
        public synchronized String getCommand() {
            if (command == null) {
                try {
                    wait(1000);
                }
                catch (InterruptedException e) {
                    // do nothing
                }
            }
            return command;
        }
    }

    /**
     * AppRunner runs the actual application. It provides an IBootstrapControl instance to the upgrade manager.
     */
    private static class AppRunner implements Runnable {
        IUpgradeManagerApp app;
        StopableClassLoader classLoader;
        ThreadGroup threadGroup;
        Thread mainThread;

        AppRunner(StopableClassLoader classLoader) {
            this.classLoader = classLoader;
            // Threads the app creates join this group, which lets the bootstrap count them and
            // stop them.
            threadGroup = new ThreadGroup("Application-" + runCount);
            mainThread = new Thread(threadGroup, this, "main thread");
            // The context loader lets library code find classes from the application's loader.
            mainThread.setContextClassLoader(classLoader);
        }

        public void run() {
            app.startup(control);
        }

        public void start() {
            Class appmanClass;
            try {
                appmanClass = classLoader.loadClass(UM_CLASSNAME);
            } catch (ClassNotFoundException e1) {
                throw new RuntimeException("Unable to load the main class " + UM_CLASSNAME, e1);
            }

            try {
                app = (IUpgradeManagerApp) appmanClass.newInstance();
            } catch (InstantiationException e2) {
                throw new RuntimeException("Unable to instantiate the main class " + UM_CLASSNAME, e2);
            } catch (IllegalAccessException e2) {
                throw new RuntimeException("Unable to instantiate the main class " + UM_CLASSNAME, e2);
            }

            // The count is raised after the group is named, so the next AppRunner gets the next
            // number.
            runCount++;
            mainThread.start();
        }

        public void shutdown() {
            long now;
            app.shutdown(control);
            now = System.currentTimeMillis();
            long deadline = now + RESTART_WAIT_SECONDS * 1000;

            // Polls once a second for up to RESTART_WAIT_SECONDS. If threads remain, each poll
            // stops the class loader again; shutdown only sets a flag and deletes the output when
            // that is enabled.
            while (now < deadline) {
                if (threadGroup.activeCount() == 0) {
                    // stop the search.
                    now = deadline + 1;
                }
                else {
                    try {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e) {
                        // do nothing
                    }
                    now = System.currentTimeMillis();
                    // keep calling shutdown until all threads are shutdown or the deadline is exceeded.
                    classLoader.shutdown();
                }
            }

            // Threads still alive after the deadline are forcibly stopped, except the calling
            // thread.
            if (threadGroup.activeCount() > 0) {
                Thread[] threads = new Thread[threadGroup.activeCount()];
                int count = threadGroup.enumerate(threads);
                for (int i = 0; i < count; i++) {
                    if (threads[i] != Thread.currentThread()) {
                        threads[i].stop();
                    }
                }
            }
        }
    }

    /**
     * Streams are closed only on success; an exception leaves them open.
     */
    private static void copyFile(File from, File to) throws IOException {
        byte[] buf = new byte[8192];
        FileInputStream fin = new FileInputStream(from);
        FileOutputStream fout = new FileOutputStream(to);

        int readCount = fin.read(buf);
        while (readCount != -1) {
            fout.write(buf, 0, readCount);
            readCount = fin.read(buf);
        }
        fin.close();
        fout.close();
    }

    /**
     * deleteDir deletes the given file or directory and all contained files. Failures to delete '.dll' files or the
     * root directory itself are ignored.
     *
     * @param file The file or directory to delete.
     * @param root The root directory whose failed deletion is ignored.
     * @return true if everything was deleted or the failures were ignored, else false.
     */
    static boolean deleteDir(File file, File root) {

        // A missing file counts as deleted.
        if (file == null || !file.exists())
            return true;

        boolean ok = true;

        if (file.isDirectory()) {
            // delete all the files in the dir.
            File[] files = file.listFiles();
            // ok is evaluated last so every child is still attempted after a failure.
            for (int i = 0; i < files.length; i++) {
                ok = deleteDir(files[i], root) && ok;
            }
        }

        // The directory itself is attempted only when all of its children were removed or ignored.
        if (ok) {
            // we've removed all the files, now try to remove the Dir.
            boolean deleteOk = file.delete();
            if (!deleteOk) {
                System.err.println("Could not delete file: " + file);
                // we can ignore the failure if this is a '.dll' file or is the root directory
                if (file.getName().endsWith(".dll") || file.equals(root))
                    deleteOk = true;
            }

            ok = deleteOk && ok;
        }

        return ok;
    }
}
