/*
 * Picks the patch's custom tasks that belong to one upgrade phase and apply to the new version,
 * and wraps each in a CustomTaskRunner child. The children are sorted, and a completion marker is
 * added after them. The parent's own install and undo do nothing, so all the work happens through
 * the children. Each runner loads its task class only in init and then exposes that task as its
 * single child, so init must run before the runner's children are read. Runners are ordered by
 * upgrade sequence, then by version added, then by their position in the input collection.
 */
package com.zalrador.firenze.appman.upgrade.tasks;

import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.ICustomUpgradeTask;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeTask;
import com.zalrador.firenze.common.model.appman.Task;
import com.zalrador.firenze.common.model.appman.UpgradeVersion;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;

/**
 * This task will run any custom upgrade tasks defined in the update patch for the specified phase.
 */
public class RunCustomTask
	extends AbstractUpgradeTask
{
	private UpgradeVersion oldVersion;
	private UpgradeVersion newVersion;
	private Collection tasks;
	private String upgradePhase;
	/**
	 * Holds the sorted runners and then one RunCustomComplete, which always comes last.
	 */
	private ArrayList customTasks = new ArrayList();

	/**
	 * Constructor.
	 *
	 * @param oldVersion The version prior to the upgrade.
	 * @param newVersion The version after the upgrade.
	 * @param tasks Collection of tasks that we may want to execute.
	 * @param upgradePhase The phase of the upgrade we are interested in.
	 */
	public RunCustomTask(UpgradeVersion oldVersion, UpgradeVersion newVersion, Collection tasks,
		String upgradePhase)
	{
		this.oldVersion = oldVersion;
		this.newVersion = newVersion;
		this.tasks = tasks;
		this.upgradePhase = upgradePhase;

		// Counts every input task, including the ones filtered out, so each runner's order is its
		// position in the original collection.
		int i = 0;
		for(Iterator it = tasks.iterator(); it.hasNext(); i++)
		{
			Task task = (Task)it.next();
			UpgradeVersion addedVersion = new UpgradeVersion(task.getVersionAdded());
			UpgradeVersion removedVersion = null;
			if(task.getVersionRemoved() != null)
			{
				removedVersion = new UpgradeVersion(task.getVersionRemoved());
			}

			// A task is kept when its phase matches and the new version compares at or after its
			// added version. If it has a removed version, the new version must also compare at or
			// before that version, so both bounds are inclusive.
			if(StringUtils.equalsNullSafe(upgradePhase, task.getUpgradePhase())
				&& newVersion.compareTo(addedVersion) >= 0
				&& (removedVersion == null || newVersion.compareTo(removedVersion) <= 0))
			{
				customTasks.add(new CustomTaskRunner(task, i));
			}
		}
		// Sorting happens before the completion marker is added, because the marker is not a
		// CustomTaskRunner and could not be compared by CustomTaskRunner.compareTo.
		Collections.sort(customTasks);

		customTasks.add(new RunCustomComplete());
	}

	/**
	 * @see IUpgradeTask#getDescription()
	 */
	public String getDescription()
	{
		return "Run custom tasks for upgrade phase "+upgradePhase;
	}

	/**
	 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#getChildTasks()
	 */
	public Collection getChildTasks()
	{
		return customTasks;
	}

	/**
	 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#install
	 * @param env 
	 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
	 */
	public void install(IUpgradeEnvironment env)
		throws UpgradeException
	{
	}

	/**
	 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#undo
	 * @param env 
	 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
	 */
	public void undo(IUpgradeEnvironment env)
		throws UpgradeException
	{
	}

	private class RunCustomComplete
		extends AbstractUpgradeTask
	{
		/**
		 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#install
		 * @param env 
		 */
		public void install(IUpgradeEnvironment env)
		{
		}

		/**
		 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#undo
		 * @param env 
		 */
		public void undo(IUpgradeEnvironment env)
		{
		}

		/**
		 * @see IUpgradeTask#getDescription()
		 */
		public String getDescription()
		{
			return "Finished running custom tasks for upgrade phase "+upgradePhase;
		}
	}

	/**
	 * Wraps one custom task entry. It loads the named class in init, and after that getChildTasks
	 * returns the loaded instance.
	 */
	private static class CustomTaskRunner
		implements IStandardUpgradeTask, Comparable
	{
		private IUpgradeTask task;
		private Task customTask;
		private int order;
		private UpgradeVersion versionAdded;

		public CustomTaskRunner(Task customTask, int order)
		{
			this.customTask = customTask;
			this.order = order;
			this.versionAdded = new UpgradeVersion(customTask.getVersionAdded());
		}

		/**
		 * @see IUpgradeTask#getDescription()
		 */
		public String getDescription()
		{
			String taskStr = "Custom Task: "+customTask.getClassName()+"("
				+customTask.getVersionAdded()+","+customTask.getVersionRemoved()+"): ";
			if(task == null)
			{
				return taskStr+"(not loaded)";
			}
			return taskStr+task.getDescription();
		}

		/**
		 * @see IStandardUpgradeTask#init(com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment)
		 * @param env 
		 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
		 */
		public void init(IUpgradeEnvironment env)
			throws UpgradeException
		{
			// Any failure here becomes an UpgradeException naming the class. That covers a missing
			// class, a failed instantiation and a class that does not implement IUpgradeTask,
			// since the cast is inside the try.
			try
			{
				Class taskClass = getClass().getClassLoader().loadClass(customTask.getClassName());
				task = (IUpgradeTask)taskClass.newInstance();
			}
			catch(Throwable e)
			{
				throw new UpgradeException("Unable to load and instantiate custom task "
					+customTask.getClassName(), e);
			}

			// A task may implement both interfaces. In that case the standard init runs first and
			// the property-based init second.
			if(task instanceof IStandardUpgradeTask)
			{
				((IStandardUpgradeTask)task).init(env);
			}

			if(task instanceof ICustomUpgradeTask)
			{
				// If the entry has no properties, the task receives an empty Properties object
				// rather than null.
				Properties props = new Properties();
				if(customTask.getProperties() != null)
				{
					customTask.getProperties().copyProperties(props);
				}

				try
				{
					((ICustomUpgradeTask)task).init(env, props);
				}
				catch(CustomUpgradeException e)
				{
					// A CustomUpgradeException is wrapped directly. Any other Throwable gets a
					// message naming the class.
					throw new UpgradeException(e);
				}
				catch(Throwable t)
				{
					throw new UpgradeException("Unable to initialize the custom task "+customTask.getClassName(), t);
				}
			}
		}

		/**
		 * @see IUpgradeTask#install(IUpgradeEnvironment env)
		 * @param env
		 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException
		 */
		public void install(IUpgradeEnvironment env)
			throws UpgradeException
		{
			// Nothing to do
		}

		/**
		 * @see IUpgradeTask#undo(IUpgradeEnvironment env)
		 * @param env
		 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException
		 */
		public void undo(IUpgradeEnvironment env)
			throws UpgradeException
		{
			// Nothing to do
		}

		/**
		 * @see IUpgradeTask#destroy(IUpgradeEnvironment env)
		 * @param env
		 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException
		 */
		public void destroy(IUpgradeEnvironment env)
			throws UpgradeException
		{
			// Nothing to do
		}

		/**
		 * @see IUpgradeTask#getChildTasks()
		 */
		public Collection getChildTasks()
		{
			// Before init succeeds there is no child, and getDescription shows "(not loaded)".
			if(task != null)
			{
				return Collections.singleton(task);
			}
			return null;
		}

		/**
		 * @see Comparable#compareTo
		 */
		public int compareTo(Object o)
		{
			CustomTaskRunner other = (CustomTaskRunner)o;
			// The sequences are subtracted, so a lower sequence sorts first. For example,
			// sequences 1 and 3 give -2, so the task with sequence 1 comes first. On a tie, the
			// earlier added version wins, and then the lower input position.
			int result = (customTask.getUpgradeSequence() - other.customTask.getUpgradeSequence());
			if(result == 0)
			{
				result = versionAdded.compareTo(other.versionAdded);
				if(result == 0)
				{
					result = order - other.order;
				}
			}
			return result;
		}
	}
}
