package com.zalrador.firenze.common.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.io.FirenzeFileIO;

import java.io.File;

import org.junit.Test;

/**
 * Runs the upgrade tool as its own process (it ends with System.exit).
 */
public class UpgradeExecutableMainTest {

    private static String[] run(String... args) throws Exception {
        File out = File.createTempFile("upgrade", ".log", new File("target"));
        try {
            String[] cmd = new String[5 + args.length];
            cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
            // an empty install tree: the example tasks work on FIRENZE_HOME/example.txt
            File home = new File("target/upgrade-test-home").getAbsoluteFile();
            home.mkdirs();
            cmd[1] = "-DFIRENZE_HOME=" + home;
            cmd[2] = "-cp";
            cmd[3] = System.getProperty("java.class.path");
            cmd[4] = UpgradeExecutableMain.class.getName();
            System.arraycopy(args, 0, cmd, 5, args.length);
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
            int exit = p.waitFor();
            return new String[] {String.valueOf(exit), FirenzeFileIO.fileToString(out)};
        } finally {
            out.delete();
        }
    }

    /** A version that does not parse counts as 0.0.0: every task is undone. */
    @Test
    public void aBadVersionUndoesEveryTask() throws Exception {
        String[] r = run("not-a-version");
        assertEquals(r[1], "0", r[0]);
        assertTrue(r[1], r[1].contains("Upgrading to version: not-a-version"));
        assertTrue(r[1], r[1].contains("Undoing task: Example Task for version 1.0.49"));
        assertTrue(r[1], !r[1].contains("Executing task"));
    }

    /** Undo runs newest task first, so undoing every task leaves the home as it was before. */
    @Test
    public void undoingEveryExecutedTaskRestoresTheHome() throws Exception {
        File home = new File("target/upgrade-test-home");
        new File(home, "example.txt").delete();
        new File(home, "example.txt.bak").delete();
        assertEquals("0", run("1.0.51")[0]);
        assertTrue(new File(home, "example.txt.bak").exists());
        String[] r = run("1.0.0");
        assertEquals(r[1], "0", r[0]);
        assertTrue(r[1], !new File(home, "example.txt").exists() && !new File(home, "example.txt.bak").exists());
    }

    @Test
    public void aMissingVersionExitsWithUsage() throws Exception {
        String[] r = run();
        assertEquals(r[1], "1", r[0]);
        assertTrue(r[1], r[1].contains("Usage: UpgradeExecutableMain <version>"));
    }
}
