/*
 * Keeps one RunningApp per configured application, keyed by name, and turns application
 * definitions into processes to launch. The constructor builds the table from AppmanConfig.
 * start() then launches every enabled entry once, and only after that do start(name) and
 * restart(name) act, while stop, status and lookup work at any time. The static makeProcess
 * methods turn an IExecutable into a NativeProcess. A Java definition is rewritten into an Exec
 * that runs this JVM's java launcher with a built classpath. A Native definition is resolved to
 * the Exec for the current platform and run by SimpleNativeProcess through ProcessBuilder.
 */
package com.zalrador.firenze.appman.app;

import com.zalrador.firenze.appman.AppmanConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.exec.FirenzeExecuteException;
import com.zalrador.firenze.common.exec.NativeProcess;
import org.apache.tools.ant.taskdefs.condition.Os;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.appman.Application;
import com.zalrador.firenze.common.model.appman.Arg;
import com.zalrador.firenze.common.model.appman.Env;
import com.zalrador.firenze.common.model.appman.Exec;
import com.zalrador.firenze.common.model.appman.IExecutable;
import com.zalrador.firenze.common.model.appman.Java;
import com.zalrador.firenze.common.model.appman.Jvmarg;
import com.zalrador.firenze.common.model.appman.Native;
import com.zalrador.firenze.common.model.appman.PathElement;
import com.zalrador.firenze.common.model.appman.Sysproperty;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class ApplicationManager implements IAppManagementProvider {
    private static FirenzeLogger log = FirenzeLogManager.getLogger(ApplicationManager.class);
    private AppmanConfig config;
    /**
     * Maps application name to RunningApp. Only the constructor fills it, so a later configured
     * name that repeats an earlier one replaces it, and the table can hold fewer entries than the
     * configuration.
     */
    private Hashtable runningApps = new Hashtable();
    /**
     * Set once by start() and never cleared. It is volatile so that start(name) and restart(name)
     * on other threads see it.
     */
    private volatile boolean started = false;

    
    public ApplicationManager(AppmanConfig config) {
        this.config = config;
        Application[] apps = config.getApplications();
        for (int i = 0; i < apps.length; i++) {
            Application app = apps[i];
            RunningApp runningApp;
            // The entry named exactly Upgrade Manager is driven by a BootstrapAppController built
            // from the configuration's bootstrap control. Every other entry uses RunningApp's
            // config-only constructor.
            if (StringUtils.equalsNullSafe(app.getName(), "Upgrade Manager")) {
                runningApp = new RunningApp(app, new BootstrapAppController(config.getBootstrapControl()), config);
            } else {
                runningApp = new RunningApp(app, config);
            }
            runningApps.put(app.getName(), runningApp);
        }
    }

    
    /**
     * Starts all enabled applications. Starting or restarting a single
     * application does nothing until this method has been called.
     */
    public void start() {
        // A second call returns at once, so enabled applications are launched at most once through
        // this method.
        if (started) {
            return;
        }
        started = true;
        for (Iterator it = runningApps.values().iterator(); it.hasNext();) {
            RunningApp runningApp = (RunningApp)it.next();
            // Disabled applications are skipped. A launch failing with ApplicationControlException
            // is logged and the loop goes on with the rest. Other exceptions are not caught here.
            if (runningApp.getApp().getEnabled()) {                
                try {
                    runningApp.start();
                } catch (ApplicationControlException ex) {
                    log.log("Unable to start application " + runningApp.getApp().getName());
                }
            }
        }
    }
    
    public void start(String appName) throws FirenzeException {
        // Before start() has run, this returns without looking the name up, so even an unknown
        // name raises no error here.
        if (!started) {
            return;
        }
        RunningApp app = getApp(appName);
        app.start();
    }

    public void stop(String appName) throws FirenzeException {
        // An unknown name throws from getApp. A stop works before start() as well.
        RunningApp app = getApp(appName);
        if (app != null) {
            app.stop();
        }
    }

    public void restart(String appName) throws FirenzeException {
        if (!started) {
            return;
        }
        RunningApp app = getApp(appName);
        app.restart();
    }

    public Boolean isRunning(String appName) throws FirenzeException {
        // An unknown name throws FirenzeException rather than answering false.
        RunningApp app = getApp(appName);
        return app.isRunning();
    }

    
    public Boolean isRunning(String appName, boolean tolerant) throws FirenzeException {
        RunningApp app = getApp(appName);
        return app.isRunning(tolerant);
    }

    public Application getApplication(String appName) throws FirenzeException {
        RunningApp app = getApp(appName);
        return app.getApp();
    }

    public Application[] listApplications() throws FirenzeException {
        // Sized from the table, then filled in the Hashtable's iteration order, which need not
        // match the configuration order.
        Application[] apps = new Application[runningApps.size()];
        int i = 0;
        for (Iterator it = runningApps.values().iterator(); it.hasNext();) {
            RunningApp item = (RunningApp)it.next();
            apps[i] = item.getApp();
            i++;
        }
        return apps;
    }

    public void shutdown() {

    }


    /**
     * Every name-based operation looks its entry up through here, and the exception message names
     * the missing application.
     */
    private RunningApp getApp(String name) throws FirenzeException {
        RunningApp app = (RunningApp)runningApps.get(name);
        if (app == null) {
            throw new FirenzeException("Application " + name + " not found");
        }
        return app;
    }


    /**
     * Creates a process from the specified executable.
     * @param exe The executable to create
     * @return The process which was created.
     * @throws ApplicationControlException If process could not be created
     */
    public static NativeProcess makeProcess(IExecutable exe) throws ApplicationControlException {
        // A Native definition takes precedence when present. The Java definition is used only when
        // getNative() is null.
        if (exe.getNative() != null) {
            return makeProcess(exe.getNative());
        }
        
        return makeProcess(exe.getJava());
    }
    
    private static NativeProcess makeProcess(final Native executable) throws ApplicationControlException {
        // SimpleNativeProcess runs the chosen Exec itself through ProcessBuilder. It does not use
        // the NativeProcess settings that makeProcess(Exec) fills in.
        Exec exe = findPlatformExec(executable);  
        return new SimpleNativeProcess(exe);
    }
    
    /**
     * Creates a NativeProcess from the specified exec. Substitutes 
     * and adds paths for files as needed
     * @param exe The exec from which to create the NativeProcess.
     * @return The NativeProcess which was created.
     * @throws ApplicationControlException If the output file cannot be opened
     */
    public static NativeProcess makeProcess(Exec exe) throws ApplicationControlException {
        NativeProcess proc = new NativeProcess();
        if (exe.getDir() != null) {
            // Dir is joined onto the Firenze home, even when it begins with a slash.
            proc.setWorkingDir(new File(FirenzeUtils.getFirenzeHome(), exe.getDir()));
        }
        String[] cmd = new String[exe.getArg().size() + 1];        
        File cmdFile;
        // An Executable starting with a slash is looked up under the Firenze home, and any other
        // under the working dir. The found file's absolute path is used only if that file exists;
        // otherwise the Executable text is passed as written. For example, the launcher path
        // /usr/lib/jvm/bin/java from makeProcess(Java) is first sought as
        // firenze-home/usr/lib/jvm/bin/java and, if that is absent, kept as the original absolute
        // path.
        if (exe.getExecutable().startsWith("/")) {
            cmdFile = new File(FirenzeUtils.getFirenzeHome(), exe.getExecutable());
        } else {
            cmdFile = new File(proc.getWorkingDir(), exe.getExecutable());
        }
        if (cmdFile.exists()) {
            cmd[0] = cmdFile.getAbsolutePath();
        } else {
            cmd[0] = exe.getExecutable();
        }
        int i = 1;
        for (Iterator it = exe.getArg().iterator(); it.hasNext();) {
            Arg item = (Arg)it.next();
            // A File argument is made absolute against this JVM's current directory, not against
            // the Firenze home or the working dir.
            cmd[i] = (item.getFile() != null) ? new File(item.getFile()).getAbsolutePath() : item.getValue();
            i++;
        }        
        proc.setCommandLine(cmd);
        
        // Environment specification
        String[] env = new String[exe.getEnv().size()];
        i = 0;
        for (Iterator it = exe.getEnv().iterator(); it.hasNext();) {
            Env item = (Env)it.next();
            String val = (item.getFile() != null) ? new File(item.getFile()).getAbsolutePath() : item.getValue();
            // Each entry becomes one KEY=value string. File values are made absolute the same way
            // as File arguments.
            env[i] = item.getKey() + "=" + val;
            i++;
        }
        proc.setEnvironment(env);
        
        proc.setTimeout(exe.getTimeout());
        proc.setVmLauncher(exe.getVmlauncher());
        if (exe.getOutput() != null) {
            // The output file, like the working dir, is resolved under the Firenze home.
            File out = new File(FirenzeUtils.getFirenzeHome(), exe.getOutput());
            // Missing parent directories are created first so the stream can be opened.
            out.getParentFile().mkdirs();
            try {
                // Emptied unless Append is set, then written at its end, so lines that others
                // append to it while the program runs are kept.
                if (!exe.getAppend()) {
                    new FileOutputStream(out).close();
                }
                proc.setOutputAndError(new FileOutputStream(out, true));
            } catch (IOException ex) {
                throw new ApplicationControlException("Unable to open " + out, ex);
            }
        }
        
        return proc;        
    }
    
    /**
     * Searches the executables in an executable set to find the one that is most
     * appropriate for the current platform.
     * @param exe The executable set to search.
     * @return The executable which most closely matches the current platform.
     * @throws ApplicationControlException If there is no executable which is appropriate for the 
     * current platform.
     */
    private static Exec findPlatformExec(Native exe) throws ApplicationControlException {
        // Keeps one candidate per kind of match. A later Exec of the same kind replaces an earlier
        // one, so the last one listed wins within each kind.
        Exec osExe = null;
        Exec familyExe = null;
        Exec defaultExe = null;

        for (Iterator i = exe.getExec().iterator(); i.hasNext();) {
            Exec item = (Exec)i.next();            
            // DefaultPlatform is compared as a plain string with the Exec's Os, whatever platform
            // is running.
            if (item.getOs().equals(exe.getDefaultPlatform())) {
                defaultExe = item;
            }

            // Ant's Os.isFamily and Os.isName test the running system against the Exec's Os value,
            // the first as a family such as unix or windows, the second as the exact OS name.
            if (Os.isFamily(item.getOs())) {
                familyExe = item;
            }
              
            if (Os.isName(item.getOs())) {
                osExe = item;
            }
        }
        
        Exec chosenExe;
        
        // An exact OS name match beats a family match, which beats the default. For example, on
        // Windows, with one Exec for windows and another for unix set as DefaultPlatform, the
        // windows Exec is chosen as a family match.
        if (osExe != null) {
            chosenExe = osExe;
        } else if (familyExe != null) {
            chosenExe = familyExe;
        } else if (defaultExe != null) {
            chosenExe = defaultExe;
        } else {
            throw new ApplicationControlException("No appropriate executable found");
        }
                
        return chosenExe;
    }
    
    public static NativeProcess makeProcess(Java exe) throws ApplicationControlException {
        // The launcher comes from java.home of the JVM running this code: javaw.exe on the windows
        // and win9x families, and bin/java elsewhere.
        File javaHome = new File(System.getProperty("java.home"));
        File javaCmdUnix = new File(javaHome, "bin/java");
        File javaCmdWindows = new File(javaHome, "bin/javaw.exe");
        // Arguments are added in the order the launcher needs: JVM args, -D properties, -classpath
        // and its value, the class name, then the program's own arguments. For example: java
        // -Xmx64m -Dk=v -classpath /opt/f/lib/a.jar:/opt/f/lib/b.jar app.Main x.
        Exec exec = new Exec();
        // Dir, Append, Newenvironment, Output and Timeout are copied unchanged. makeProcess(Exec)
        // later resolves Dir under the Firenze home.
        exec.setDir(exe.getDir());
        exec.setAppend(exe.getAppend());
        if (Os.isFamily("windows") || Os.isFamily("win9x")) {
            exec.setExecutable(javaCmdWindows.getAbsolutePath());
        } else {
            exec.setExecutable(javaCmdUnix.getAbsolutePath());
        }
        exec.setNewenvironment(exe.getNewenvironment());
        exec.setOutput(exe.getOutput());
        exec.setTimeout(exe.getTimeout());
        // The JVM is started directly, not through a shell, which on Unix cannot start it in a Dir.
        exec.setVmlauncher(true);
        
        for (Iterator envIt = exe.getEnv().iterator(); envIt.hasNext();) {
            Env item = (Env)envIt.next();
            exec.addEnv(item);
        }
        
        // Add JVM args to exec
        for (Iterator jvmargIt = exe.getJvmarg().iterator(); jvmargIt.hasNext();) {
            Jvmarg item = (Jvmarg)jvmargIt.next();
            Arg newArg = new Arg();
            // Both File and Value are carried over, so a file JVM argument is made absolute later
            // by makeProcess(Exec).
            newArg.setFile(item.getFile());
            newArg.setValue(item.getValue());
            exec.addArg(newArg);
        }
        
        // Add system properties into exec
        for (Iterator sysIt = exe.getSysproperty().iterator(); sysIt.hasNext();) {
            Sysproperty item = (Sysproperty)sysIt.next();
            String val = null;
            // A File property is made absolute now, against this JVM's current directory, and
            // written as -Dkey=path.
            if (item.getFile() != null) {
                val = "-D" + item.getKey() + "=" + new File(item.getFile()).getAbsolutePath();
            } else {
                val = "-D" + item.getKey() + "=" + item.getValue();
            }
            Arg newArg = new Arg();
            newArg.setValue(val);
            exec.addArg(newArg);
        }
        
        // Fill in the classpath
        Arg classpathArg = new Arg();
        classpathArg.setValue("-classpath");
        exec.addArg(classpathArg);
        
        // With Dir set, classpath entries resolve against Dir taken as given, relative to this
        // JVM's current directory, not under the Firenze home as the process working dir is. With
        // no Dir, they resolve against the Firenze home.
        File workingDir = null;
        if (exe.getDir() != null) {
            workingDir = new File(exe.getDir());
        } else {
            workingDir = FirenzeUtils.getFirenzeHome();
        }
        
        StringBuffer classpath = new StringBuffer();
        boolean first = true;
        for (Iterator pathIt = exe.getClasspath().getPathElement().iterator(); pathIt.hasNext();) {
            PathElement item = (PathElement)pathIt.next();
            if (item.getFile().indexOf('*') >= 0) {
                // makeFileGlob adds its own separators
                first = makeFileGlob(workingDir, classpath, item, first);
                
            } else {
                if (!first) {
                    classpath.append(File.pathSeparatorChar);
                }
                File file = new File(workingDir, item.getFile());
                classpath.append(file.getAbsolutePath());
                first = false;
            }
        }
        Arg classpathValueArg = new Arg();
        classpathValueArg.setValue(classpath.toString());
        exec.addArg(classpathValueArg);
        
        // Fill in the classname
        Arg classnameArg = new Arg();
        classnameArg.setValue(exe.getClassname());
        exec.addArg(classnameArg);
        
        // Fill in the args 
        for (Iterator argIt = exe.getArg().iterator(); argIt.hasNext();) {
            Arg item = (Arg)argIt.next();
            exec.addArg(item);
        }        

        // makeProcess(Exec) then resolves the launcher, the file arguments, the environment and
        // the output file.
        return makeProcess(exec);
    }


    public static  boolean makeFileGlob(File workingDir, StringBuffer classpath, PathElement item, boolean first) {
        // Only the last path component may hold the wildcard; the directory part is used
        // literally. If the directory is missing or unreadable, listFiles returns null and nothing
        // is added. Matches are added in the order listFiles returns them, which has no guaranteed
        // order. The updated first flag is returned for the caller's next entry.
        File file = new File(workingDir, item.getFile());
        File dir = file.getParentFile();
        String pattern = file.getName();
        File[] files = dir.listFiles(new FileglobFilenameFilter(pattern));
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (!first) {
                    classpath.append(File.pathSeparatorChar);
                }
                classpath.append(files[i].getAbsolutePath());
                first = false;
            }
        }
        return first;
    }
    
    private static class FileglobFilenameFilter implements FilenameFilter {
        Pattern pat;
        
        FileglobFilenameFilter(String fileglob) {
            // Each * becomes .*, so *.jar turns into the pattern .*.jar.
            String patternStr = fileglob.replaceAll("\\.", "\\.");
            patternStr = patternStr.replaceAll("\\*", ".*");
            pat = Pattern.compile(patternStr);
        }
        
        public boolean accept(File f, String s) {
            // find() lets the pattern match any part of the name rather than the whole of it.
            return pat.matcher(s).find();
        }        
    }
    
    /**
     * Runs an Exec directly with ProcessBuilder and blocks until the process exits. Working dir,
     * environment, output and timeout of the Exec are applied as makeProcess(Exec) applies them.
     */
    private static class SimpleNativeProcess extends NativeProcess {
        private Exec exec;
        /**
         * Holds 0 until runExecute finishes.
         */
        private int exitValue;
        /**
         * Set once the child starts. It is volatile so that isRunning and kill, called from other
         * threads, see the process launched by runExecute.
         */
        private volatile Process process;
        
        SimpleNativeProcess(Exec exec) {
            this.exec = exec;
        }
        
        
        private String findFile(String name) {
            name = name.replace('/', File.separatorChar);
            File file = new File(name);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            file = new File(FirenzeUtils.getFirenzeHome(), name);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            return name;
        }
        
        @Override
        protected int runExecute() throws FirenzeExecuteException, FirenzeException {
            // Unlike makeProcess(Exec), the executable and File arguments are located by findFile,
            // and Value arguments are passed untouched.
            ArrayList cmd = new ArrayList();
            cmd.add(findFile(exec.getExecutable()));
            for (Iterator it = exec.getArg().iterator(); it.hasNext();) {
                Arg arg = (Arg)it.next();
                if (arg.getFile() != null) {
                    cmd.add(findFile(arg.getFile()));                    
                } else {
                    cmd.add(arg.getValue());
                }
            }
            String[] cmdStrs = (String[])cmd.toArray(new String[0]);
            log.logDebug("Executing command: " + StringUtils.join(cmdStrs, " "));
            // If the launch or the wait fails, a FirenzeException is thrown instead of returning
            // an exit value.
            int result = 0;
            try {
                ProcessBuilder pb = new ProcessBuilder(cmdStrs);
                if (exec.getDir() != null) {
                    pb.directory(new File(FirenzeUtils.getFirenzeHome(), exec.getDir()));
                }
                for (Iterator it = exec.getEnv().iterator(); it.hasNext();) {
                    Env item = (Env)it.next();
                    // ProcessBuilder's environment starts as a copy of this process's environment,
                    // so each Env entry adds to it or overrides a variable.
                    pb.environment().put(item.getKey(), (item.getFile() != null) ? new File(item.getFile()).getAbsolutePath() : item.getValue());
                }
                // Output goes to the Output file, emptied unless Append is set, or else is
                // discarded, so the child never blocks on a full pipe, nor does a process it
                // leaves running keep this wait open.
                pb.redirectErrorStream(true);
                // Discard is the default target. An Output setting below replaces it with
                // appending to that file, and the merged error stream follows the same target.
                pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
                if (exec.getOutput() != null) {
                    File out = new File(FirenzeUtils.getFirenzeHome(), exec.getOutput());
                    out.getParentFile().mkdirs();
                    if (!exec.getAppend()) {
                        new FileOutputStream(out).close();
                    }
                    pb.redirectOutput(ProcessBuilder.Redirect.appendTo(out));
                }
                Process p = pb.start();
                process = p;
                // With a positive Timeout, taken as milliseconds, a child still running when the
                // timeout expires is destroyed, and the second waitFor then collects its exit
                // value. With a Timeout of zero or less, this waits without limit.
                if (exec.getTimeout() > 0 && !p.waitFor(exec.getTimeout(), TimeUnit.MILLISECONDS)) {
                    p.destroy();
                }
                result = p.waitFor();
            } catch (IOException e) {
                throw new FirenzeException("Unable to execute " + cmdStrs[0] + ": " + e.getMessage());
            } catch (InterruptedException e) {
                // The interrupt flag is restored before the failure is raised, so callers can
                // still see it.
                Thread.currentThread().interrupt();
                throw new FirenzeException("Interrupted while executing " + cmdStrs[0]);
            }
            exitValue = result;
            return result;
        }
        
        @Override
        public int getExitValue() {            
            return exitValue;
        }

        /** A native Program is followed and stopped through the process run above. */
        @Override
        public boolean isRunning() {
            // Copied to a local so the null check and isAlive use the same reference. Returns
            // false before launch and after exit.
            Process p = process;
            return p != null && p.isAlive();
        }

        @Override
        public void kill() {
            // Does nothing before the child has started. Destroying the child lets runExecute's
            // final waitFor return.
            Process p = process;
            if (p != null) {
                p.destroy();
            }
        }
    }


    public String[] listApplicationNames() {
        // Returns the names in the same Hashtable iteration order as listApplications.
        String[] apps = new String[runningApps.size()];
        int i = 0;
        for (Iterator it = runningApps.values().iterator(); it.hasNext();) {
            RunningApp item = (RunningApp)it.next();
            apps[i] = item.getApp().getName();
            i++;
        }        
        return apps;
    }
}
