package com.zalrador.firenze.common.exec;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.exec.ant.ExecutionException;
import com.zalrador.firenze.common.exec.ant.taskdefs.Execute;
import com.zalrador.firenze.common.exec.ant.taskdefs.ExecuteWatchdog;
import com.zalrador.firenze.common.exec.ant.taskdefs.PumpStreamHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Calls a native program (process) and handle redirection of its input/output/error streams.
 * An optional timeout is enforced by an ExecuteWatchdog.
 */
public class NativeProcess {

    /**
     * Sentinel exit code that a real process is unlikely to return.
     */
    public static final int INVALID_EXIT_VALUE = Integer.MAX_VALUE;

    /**
     * Output stream that discards everything written to it.
     */
    public static class NullOutputStream extends OutputStream {
        public NullOutputStream() {
        }

        public void write(int b) {
        }
        public void write(byte[] b) {
        }
        public void write(byte[] b, int off, int len) {
        }
    }

    /**
     * Shared by every instance that does not set its own streams; it keeps no state, so sharing is
     * harmless.
     */
    public static final OutputStream NULL_OUT = new NullOutputStream();

    private String[] env;

    private String[] cmd;

    private File dir;
    private boolean vmLauncher = false;

    /**
     * A value of zero or below means no watchdog is created and the process may run indefinitely.
     */
    long timeout = -1;

    /**
     * Creates an instance with no command line; setCommandLine must be called before execute or
     * start.
     */
    public NativeProcess() {
        this(null);
    }

    public NativeProcess(final String[] _cmd) {
        // By default both output and error are discarded, so a process writing to them will not
        // block on a full pipe.
        setOutputAndError();
        setCommandLine(_cmd);
    }

    /**
     * Get the timeout.
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * Sets the desired timeout.
     */
    public void setTimeout(final long _timeout) {
        timeout = _timeout;
        // A watchdog set by an earlier positive timeout stays in place if a non-positive value is
        // set later.
        if (timeout > 0) {
            watchdog  = new ExecuteWatchdog(timeout);
        }
    }

    private Execute execute;
    private PumpStreamHandler handler;
    private ExecuteWatchdog watchdog;

    /**
     * Builds a new Execute from the current settings each run, so setters called after one run
     * take effect on the next.
     */
    private void init() {
        execute = new Execute(handler, watchdog);
        execute.setVMLauncher(vmLauncher);
        execute.setCommandline(cmd);
        execute.setEnvironment(env);
        execute.setWorkingDirectory(dir);
    }

    public void setOutputAndError(final OutputStream out) {
        handler = new PumpStreamHandler(out);
    }

    public void setOutputAndError(final OutputStream out, final OutputStream err) {
        handler = new PumpStreamHandler(out, err);
    }

    public void setOutputAndError() {
        setOutputAndError(NULL_OUT);
    }

    /**
     * Test for an untimely death of the process.
     * 
     * @return true if a watchdog had to kill the process.
     * 
     */
    public boolean isTimedOut() {
        // Only valid after execute or start has called init; before that execute is null and this
        // throws.
        return execute.killedProcess();
    }

    /**
     * Set the commandline of the subprocess to execute.
     */
    public void setCommandLine(final String[] cmd) {
        this.cmd = cmd;
    }

    /**
     * Get the commandline of the subprocess to execute.
     */
    public String[] getCommandLine() {
        // Once a run has been set up, the command line comes from Execute rather than from the
        // field.
        return execute == null ? this.cmd : execute.getCommandline();
    }

    /**
     * Set the environment of the subprocess to execute.
     */
    public void setEnvironment(final String[] env) {
        this.env = env;
    }

    /**
     * Get the environment of the subprocess to execute.
     */
    public String[] getEnvironment() {
        return execute == null ? this.env : execute.getEnvironment();
    }

    /**
     * Like kill, this needs a prior execute or start; otherwise it throws a
     * NullPointerException.
     */
    public int getExitValue() {
        return execute.getExitValue();
    }

    public boolean isRunning() {
        return execute != null && execute.isRunning();
    }

    /**
     * Set the working directory of the subprocess to execute.
     */
    public void setWorkingDir(final File dir) {
        this.dir = dir;
    }

    /**
     * Get the working directory of the subprocess to execute.
     */
    public File getWorkingDir() {
        return dir;
    }
    
    /**
     * Runs the process on a daemon thread, so it does not keep the JVM alive, and failures are
     * only printed. Poll isRunning and getExitValue to follow it; init has run before this
     * returns.
     */
    public void start() {
        init();
        final Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    runExecute();
                } catch (final FirenzeExecuteException ex) {
                    ex.printStackTrace();
                } catch (final FirenzeException ex) {
                    ex.printStackTrace();
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /**
     * Blocks until the process ends or the watchdog kills it, and returns the exit code.
     */
    public int execute() throws FirenzeExecuteException, FirenzeException {
        init();
        return runExecute();
    }

    /** Runs what init set up; a subclass that runs its process another way overrides this. */
    protected int runExecute() throws FirenzeExecuteException, FirenzeException {
        try {
            return execute.execute();
        } catch (final IOException ex) {
            throw new FirenzeException("Error while executing command", ex);
        } catch (final ExecutionException ex) {
            throw new FirenzeExecuteException(ex);
        }
    }

    public boolean getVmLauncher() {
        return vmLauncher;
    }

    public void setVmLauncher(final boolean vmLauncher) {
        this.vmLauncher = vmLauncher;
    }
    
    public void kill() {
        execute.kill();
    }

}
