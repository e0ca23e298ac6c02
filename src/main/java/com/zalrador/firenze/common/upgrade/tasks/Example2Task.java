/*
 * Replaces FIRENZE_HOME/example.txt with a file holding "Hello World", keeping the previous file
 * as example.txt.bak so that undo can restore it. The backup's presence marks the task as done:
 * execute skips the work when the backup exists, and undo acts only when it does.
 */
package com.zalrador.firenze.common.upgrade.tasks;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.appman.UpgradeVersion;
import com.zalrador.firenze.common.upgrade.IUpgradeExecutableTask;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;

public class Example2Task implements IUpgradeExecutableTask
{
    /**
     * Both paths are resolved once, when the class loads, from the home directory at that moment.
     */
    private static File backupFile = new File(FirenzeUtils.getFirenzeHome(), "example.txt.bak");
    private static File subjectFile = new File(FirenzeUtils.getFirenzeHome(), "example.txt");
    
    public String getTaskName()
    {
        return "Example 2";
    }

    public String getTaskDescription()
    {
        return "Adds the text \"Hello World\" to the file FIRENZE_HOME/example.txt";
    }

    public UpgradeVersion getVersion()
    {
        return new UpgradeVersion(1L,0L,51L);
    }

    public boolean execute()
    {
        // Skipping when the backup exists keeps a rerun from overwriting the saved original.
        if(!backupFile.exists())
        {
            subjectFile.renameTo(backupFile);
            try
            {
                FirenzeFileIO.saveToFile(subjectFile, "Hello World");
            }
            catch (FirenzeException e)
            {
                return false;
            }
        }
        return true;
    }

    public boolean undo()
    {
        if(backupFile.exists())
        {
            boolean successful = true;
            successful = !subjectFile.exists() || subjectFile.delete();
            if(successful)
            {
                successful = backupFile.renameTo(subjectFile);
            }
            return successful;
        }
        return true;
    }

}
