/*
 * Treats each subdirectory of the working directory as a database name and, in sorted order, runs
 * dbmcli to take it offline, then drop it.
 */
package com.zalrador.firenze.common.installer;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class DropSapDbs {
    

    public static void main(final String[] args) throws IOException, InterruptedException {
        final String[] dir = new File(".").list();
        Arrays.sort(dir);
        for (int i = 0; i < dir.length; i++) {
            if (! new File(dir[i]).isDirectory()) {
                continue;
            }
            Process p = Runtime.getRuntime().exec("dbmcli -d " + dir[i] + " -u dbm,dbm db_offline");
            // Waiting makes the drop start only after the offline command ends.
            p.waitFor();
            p = Runtime.getRuntime().exec("dbmcli -d " + dir[i] + " -u dbm,dbm db_drop");
            p.waitFor();
        }
    }

   
}
