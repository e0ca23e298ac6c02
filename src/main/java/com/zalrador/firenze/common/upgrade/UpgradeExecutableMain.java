package com.zalrador.firenze.common.upgrade;

import com.zalrador.firenze.common.model.appman.UpgradeVersion;
import com.zalrador.firenze.common.upgrade.tasks.Example2Task;
import com.zalrador.firenze.common.upgrade.tasks.ExampleTask;
import com.zalrador.firenze.common.upgrade.tasks.RenameWebuiTask;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Main entry point that is used to execute tasks to upgrade between versions.
 * 
 * Tasks must be added to the TASKS array in this file in order for them to be 
 * executed at upgrade.
 *
 */
public class UpgradeExecutableMain
{
    /**
     * Order here does not matter, because main sorts this array by version before running
     * anything.
     */
    private static IUpgradeExecutableTask[] TASKS = { 
            new ExampleTask(),
            new Example2Task(),
            new RenameWebuiTask()
    };
    /**
     * Main entry point.
     * @param args - upgrade version should be the only argument
     */
    public static void main(String[] args)
    {
        // A missing argument exits with status 1 before any task runs.
        if(args.length < 1)
        {
            System.err.println("Usage: UpgradeExecutableMain <version>");
            System.err.println("   Example: UpgradeExecutableMain 1.0.503");
            System.exit(1);
        }
        System.out.println("Upgrading to version: " + args[0]);
        UpgradeVersion version = new UpgradeVersion(args[0]);
        // Sorting puts older versions first, so later tasks see the result of earlier ones.
        // Arrays.sort is stable, so tasks with the same version keep their order in this array.
        Arrays.sort(TASKS, new UpgradeExecutableTaskComparator());
        // Tasks to execute run oldest-first; tasks to undo run newest-first.
        int executeCount = 0;
        while (executeCount < TASKS.length && TASKS[executeCount].getVersion().compareTo(version) <= 0)
        {
            executeCount++;
        }
        boolean tasksOk = true;
        for (int i = 0; i < TASKS.length; i++)
        {
            IUpgradeExecutableTask task = TASKS[i < executeCount ? i : TASKS.length - 1 + executeCount - i];
            try
            {
                boolean taskSucceeded;
                // A version equal to the target counts as reached. Anything newer is undone, which
                // is what lets a downgrade roll back tasks.
                if(task.getVersion().compareTo(version) <= 0)
                {
                    System.out.println("Executing task: " + task.getTaskName() + " for version " + task.getVersion());
                    taskSucceeded = task.execute();
                }
                else 
                {
                    System.out.println("Undoing task: " + task.getTaskName() + " for version " + task.getVersion());
                    taskSucceeded = task.undo();
                }
                // A failed task does not stop the loop. Every task is still tried, and only the
                // exit status reports the failure.
                if(!taskSucceeded)
                {
                    tasksOk = false;
                    System.out.println("Task failed: " + task.getTaskName() + " for version " + task.getVersion());
                    System.out.println("Description: " + task.getTaskDescription());
                }
            }
            catch(Throwable t)
            {
                System.out.println("Exception caught while executing task " + task.getTaskName());
                t.printStackTrace(System.out);
                tasksOk = false;
            }
        }
        // Exit status 0 only when every task either succeeded or was undone cleanly.
        if(tasksOk)
        {
            System.exit(0);
        }
        else
        {
            System.exit(1);
        }
    }

    /**
     * Comparator that will sort the tasks in version order.
     * 
     * Note: this comparator relies on UpgradeVersion.compareTo()
     */
    private static class UpgradeExecutableTaskComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            return ((IUpgradeExecutableTask)o1).getVersion().compareTo(((IUpgradeExecutableTask)o2).getVersion());
        }

    }
}
