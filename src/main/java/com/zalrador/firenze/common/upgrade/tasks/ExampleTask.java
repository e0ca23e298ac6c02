/*
 * Creates an empty FIRENZE_HOME/example.txt on execute and deletes it on undo, counting an already
 * present or already absent file as success. Its version, 1.0.49, is below Example2Task's 1.0.51,
 * so the version-sorted upgrade runner executes it first and undoes it last.
 */
package com.zalrador.firenze.common.upgrade.tasks;

import com.zalrador.firenze.common.model.appman.UpgradeVersion;
import com.zalrador.firenze.common.upgrade.IUpgradeExecutableTask;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;
import java.io.IOException;

public class ExampleTask implements IUpgradeExecutableTask
{
    public String getTaskName()
    {
        return "Example Task";
    }

    public String getTaskDescription()
    {
        return "Creates the file FIRENZE_HOME/example.txt";
    }

    public UpgradeVersion getVersion()
    {
        return new UpgradeVersion(1L,0L,49L);
    }

    public boolean execute()
    {
        File newFile = new File(FirenzeUtils.getFirenzeHome(), "example.txt");
        try
        {
            if(newFile.exists())
            {
                return true;
            }
            return newFile.createNewFile(); 
        }
        catch (IOException e)
        {
            // An I/O error while creating the file is reported as failure rather than thrown.
            return false;
        }
    }

    public boolean undo()
    {
        File newFile = new File(FirenzeUtils.getFirenzeHome(), "example.txt");
        if(newFile.exists())
        {
            return newFile.delete();
        }
        return true;
    }

}
