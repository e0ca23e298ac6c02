/*
 * Builds, when constructed, a fixed and ordered list of upgrade tasks that take an installation
 * from the state one patch describes to the state another patch describes, and walks that list
 * depth-first. The constructor runs makePlan. makePlan merges the new patch's special file maps
 * with a long hard-coded path list, hands the result to the two file-installing tasks, and then
 * queues the custom-task, start and save steps. TaskIterator flattens the tasks and their child
 * tasks into one pre-order sequence, and destroyTasks uses that sequence. The private
 * SaveNewUpgrade task rewrites the old patch's installation record and file maps from the new
 * patch, and can put them back on undo.
 */
package com.zalrador.firenze.appman.upgrade.manager;

import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeTask;
import com.zalrador.firenze.appman.upgrade.patch.IUpgradePatch;
import com.zalrador.firenze.appman.upgrade.tasks.AbstractUpgradeTask;
import com.zalrador.firenze.appman.upgrade.tasks.InstallFilesTask;
import com.zalrador.firenze.appman.upgrade.tasks.InstallUserFilesTask;
import com.zalrador.firenze.appman.upgrade.tasks.RunCustomTask;
import com.zalrador.firenze.appman.upgrade.tasks.StartAppsTask;
import com.zalrador.firenze.common.model.appman.Installation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Stack;
import java.util.TreeMap;

/**
 * A sequenced list of all tasks that need to be performed
 * to do an in-place upgrade of an installation.
 */
public class UpgradePlan implements Serializable
{

	/**
	 * Patch for the installation as it is before the upgrade. SaveNewUpgrade edits this object's
	 * installation and file maps in place and then calls its save(). After install has run, this
	 * object therefore carries the new installation's version details rather than the old ones.
	 */
	private IUpgradePatch oldPatch;
	/**
	 * Patch for the target state. This class only reads it: its file maps, version and
	 * installation feed the tasks built in makePlan, and SaveNewUpgrade copies them into oldPatch.
	 */
	private IUpgradePatch newPatch;
	/**
	 * Top-level tasks, in the order makePlan appends them, held in a raw list. It is filled once,
	 * during construction, and nothing in this class adds to it later. Every TaskIterator starts
	 * from its own iterator over this list, so adding to it while a walk is running would make
	 * that list iterator throw on its next call.
	 */
	private ArrayList upgradeTasks = new ArrayList();

	/**
	 * Stores both patches and builds the plan straight away. makePlan calls methods on both
	 * patches, and on the new patch's installation, with no null checks. Both patches must
	 * therefore be non-null when this runs, and any exception raised while planning escapes from
	 * the constructor, leaving no plan.
	 */
	public UpgradePlan(IUpgradePatch oldPatch, IUpgradePatch newPatch)
	{
		this.oldPatch = oldPatch;
		this.newPatch = newPatch;
		// Must come after both assignments, because makePlan reads both fields.
		makePlan();
	}

	/**
	 * Package-private accessor for the target patch. It returns the same object the plan and its
	 * tasks use, so changes made through it are visible to them.
	 */
	IUpgradePatch getNewPatch()
	{
		return newPatch;
	}

	/**
	 * Package-private accessor for the patch that SaveNewUpgrade rewrites. A caller reading it
	 * after install has run sees the copied version fields and file maps, not the values it was
	 * constructed with.
	 */
	IUpgradePatch getOldPatch()
	{
		return oldPatch;
	}

	/**
	 * Destroy all upgrade tasks, notice the upgrade tasks can be nested.
	 * 
	 * @param env
	 *            an upgrade environment
	 */
	public void destroyTasks(IUpgradeEnvironment env)
	{
		// Starts a fresh walk, so child tasks are destroyed too, each right after its parent: a
		// parent's destroy runs before its children's, not after. Top-level tasks come in the
		// order makePlan appended them.
		Iterator it = taskIterator();
		while (it.hasNext()) {
			// The cast cannot fail at this point, because TaskIterator.next already casts each
			// element to IUpgradeTask before returning it.
			IUpgradeTask task = (IUpgradeTask) it.next();
			try {
				// A failure in one task's destroy is logged, and the loop goes on to the next
				// task, so a single failing task does not stop later tasks from being destroyed.
				// Only the two caught exception types are handled this way; any runtime exception
				// escapes and ends the loop early.
				task.destroy(env);
			} catch (UpgradeException e) {
				// ignore it and keep logging
				env.logNormal("Exception while destroying upgrade tasks", e);
			} catch (CustomUpgradeException e) {
				// ignore it and keep logging
				env.logNormal("Exception while destroying upgrade tasks", e);
			}
		}
	}

	/**
	 * Builds the combined special-file map, creates the task objects, and appends them to
	 * upgradeTasks. The list order is: install files, install user files, post-shutdown custom
	 * tasks, start applications, post-startup custom tasks, save. The map is finished before
	 * either file task is created, so both receive the complete set of paths.
	 */
	private void makePlan()
	{
		// Created first but appended fourth; only the add calls at the end decide its place in the
		// list.
		StartAppsTask startApps = new StartAppsTask();
		// A TreeMap keeps its String keys in ascending character order, whatever order they are
		// put in, and a second put for the same key replaces the first value. For example, the
		// paths ending Wlg_JDBCConnPoolNotRunning.xml and Wlg_JDBCConnectionsLeaked.xml appear in
		// opposite orders in two blocks below. Both end up sorted the same way, with ConnPool
		// first, because 'P' has a lower character code than 'e'.
		Map allAppManFiles = new TreeMap();
		// The new patch's special static files go in first. A special user-file entry with the
		// same path then replaces the static one, and the hard-coded entries after that replace
		// both. Example: if both maps hold a path with values s and u, the map keeps u. If that
		// path is also in the list below, it keeps the value the list gives.
		allAppManFiles.putAll(newPatch.getAppManStaticFiles());
		allAppManFiles.putAll(newPatch.getAppManUserFiles());

		// hard coded files
		allAppManFiles.put("/appman/lib/bcprov-jdk14-119.jar", "");
		// From here to the end of the list, every entry maps its path to the same value, so only
		// the set of keys differs from one line to the next. Keys start with a slash and use
		// forward slashes. TreeMap compares them with case-sensitive String ordering, so another
		// key matches one of these only when spelling and case agree exactly.
		allAppManFiles.put("/lib/sapdbcbin.dll", "");
		// The single files before the /applications blocks do not follow any folder pattern. The
		// blocks after them are grouped by directory for reading only, since the map sorts all
		// keys anyway.
		allAppManFiles.put("/ss/config/ss_collections.xml", "");
		// The first application directory starts here with five collections files, named JCA, JTA,
		// JVM, Monitor and Servlet. This directory has no slas entry, unlike the other two
		// application directories further down.
		allAppManFiles.put("/applications/J2EE/collections/J2EE_JCA.xml", "");
		allAppManFiles.put("/applications/J2EE/collections/J2EE_JTA.xml", "");
		allAppManFiles.put("/applications/J2EE/collections/J2EE_JVM.xml", "");
		allAppManFiles.put("/applications/J2EE/collections/J2EE_Monitor.xml", "");
		allAppManFiles.put("/applications/J2EE/collections/J2EE_Servlet.xml", "");
		// The collectors block repeats the five collections names exactly, under collectors
		// instead of collections.
		allAppManFiles.put("/applications/J2EE/collectors/J2EE_JCA.xml", "");
		allAppManFiles.put("/applications/J2EE/collectors/J2EE_JTA.xml", "");
		allAppManFiles.put("/applications/J2EE/collectors/J2EE_JVM.xml", "");
		allAppManFiles.put("/applications/J2EE/collectors/J2EE_Monitor.xml", "");
		allAppManFiles.put("/applications/J2EE/collectors/J2EE_Servlet.xml", "");
		// The same three config files (ApplicationProperties, Parameters, Solution) appear under
		// config in each of the three application directories.
		allAppManFiles.put("/applications/J2EE/config/ApplicationProperties.xml", "");
		allAppManFiles.put("/applications/J2EE/config/Parameters.xml", "");
		allAppManFiles.put("/applications/J2EE/config/Solution.xml", "");
		// Report templates come in groups of four: a folder holding main.jelly, main.xml and
		// sections.jelly, then a file beside it named after the folder plus New.xml. The map holds
		// exact file paths only, never a bare directory, so a folder is covered only through the
		// files listed for it. Dropping one line drops just that one path.
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCAThreadApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCAThreadApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCAThreadApp/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJCAThreadAppNew.xml", "");
		// The JCAThread detail groups come in three suffixes (App, Name, Server), and each suffix
		// has its own folder and its own New.xml file.
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCAThreadName/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCAThreadName/main.xml",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCAThreadName/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJCAThreadNameNew.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCAThreadServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCAThreadServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCAThreadServer/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJCAThreadServerNew.xml", "");
		// The JCATime groups use the same three suffixes and the same four-file layout as the
		// JCAThread groups before them.
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCATimeApp/main.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJCATimeApp/main.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCATimeApp/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJCATimeAppNew.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCATimeName/main.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJCATimeName/main.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCATimeName/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJCATimeNameNew.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCATimeServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCATimeServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJCATimeServer/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJCATimeServerNew.xml", "");
		// The JTA groups exist only with the Name and Server suffixes, and the JVM group after
		// them only with Server. The suffix set therefore changes from group to group and has to
		// be read off the paths themselves.
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJTAName/main.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJTAName/main.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJTAName/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJTANameNew.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJTAServer/main.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJTAServer/main.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJTAServer/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJTAServerNew.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJVMServer/main.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJVMServer/main.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailJVMServer/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailJVMServerNew.xml", "");
		// The Servlet detail groups are the only ones in this directory with four suffixes: App,
		// Mod, Name and Server.
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailServletApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailServletApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailServletApp/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailServletAppNew.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailServletMod/main.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailServletMod/main.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailServletMod/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailServletModNew.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailServletName/main.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailServletName/main.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailServletName/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailServletNameNew.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailServletServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailServletServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EEDetailServletServer/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EEDetailServletServerNew.xml", "");
		// The summary groups here use the same four-file layout as the detail groups, each with
		// its own New.xml. The other two application directories store their summary New files as
		// separate ASummary entries instead.
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EESummaryJCAThread/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EESummaryJCAThread/main.xml",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EESummaryJCAThread/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EESummaryJCAThreadNew.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EESummaryJCATime/main.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EESummaryJCATime/main.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EESummaryJCATime/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EESummaryJCATimeNew.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EESummaryJTA/main.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EESummaryJTA/main.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EESummaryJTA/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EESummaryJTANew.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EESummaryJVM/main.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EESummaryJVM/main.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EESummaryJVM/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EESummaryJVMNew.xml", "");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EESummaryServlet/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EESummaryServlet/main.xml",
			"");
		allAppManFiles.put(
			"/applications/J2EE/reports/templates/J2EESummaryServlet/sections.jelly",
			"");
		allAppManFiles.put("/applications/J2EE/reports/templates/J2EESummaryServletNew.xml", "");
		// Six rule files, prefixed JEE_ rather than J2EE_. The studio tree near the end of the
		// list repeats the same six names under its own rules directory.
		allAppManFiles.put("/applications/J2EE/rules/JEE_DataMaintenance.xml", "");
		allAppManFiles.put("/applications/J2EE/rules/JEE_JCAConnPoolWaitThreadsHigh.xml", "");
		allAppManFiles.put("/applications/J2EE/rules/JEE_JCAConnPoolWaitTimeHigh.xml", "");
		allAppManFiles.put("/applications/J2EE/rules/JEE_JTATransRollbacksHigh.xml", "");
		allAppManFiles.put("/applications/J2EE/rules/JEE_ServerNotMonitorable.xml", "");
		allAppManFiles.put("/applications/J2EE/rules/JEE_ServletSlowResponse.xml", "");
		// Five task files. Maintenance has no collections or collectors file of the same name,
		// while Monitor shares its name with both.
		allAppManFiles.put("/applications/J2EE/tasks/JEE_JCA.xml", "");
		allAppManFiles.put("/applications/J2EE/tasks/JEE_JTA.xml", "");
		allAppManFiles.put("/applications/J2EE/tasks/JEE_Maintenance.xml", "");
		allAppManFiles.put("/applications/J2EE/tasks/JEE_Monitor.xml", "");
		allAppManFiles.put("/applications/J2EE/tasks/JEE_Servlet.xml", "");
		// The second application directory starts here. It follows the first one's sequence
		// (collections, collectors, config, report templates, rules, tasks) and adds an slas
		// templates file before the tasks. Its collections block has twelve names, from EJBCache
		// to WebAppComponent.
		allAppManFiles.put(
			"/applications/WebLogic/collections/WebLogic_EJBCache.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/collections/WebLogic_EJBLocking.xml",
			"");
		allAppManFiles.put("/applications/WebLogic/collections/WebLogic_EJBPool.xml", "");
		allAppManFiles.put(
			"/applications/WebLogic/collections/WebLogic_EJBTransaction.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/collections/WebLogic_ExecuteQueue.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/collections/WebLogic_JDBCConnectionPool.xml",
			"");
		allAppManFiles.put("/applications/WebLogic/collections/WebLogic_JTA.xml", "");
		allAppManFiles.put("/applications/WebLogic/collections/WebLogic_JVM.xml", "");
		allAppManFiles.put(
			"/applications/WebLogic/collections/WebLogic_Monitor.xml",
			"");
		allAppManFiles.put("/applications/WebLogic/collections/WebLogic_Server.xml", "");
		allAppManFiles.put(
			"/applications/WebLogic/collections/WebLogic_Servlet.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/collections/WebLogic_WebAppComponent.xml",
			"");
		// The collectors block repeats the twelve collections names one for one, with a single
		// file per name and no version suffix, unlike the third directory's collectors.
		allAppManFiles.put(
			"/applications/WebLogic/collectors/WebLogic_EJBCache.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/collectors/WebLogic_EJBLocking.xml",
			"");
		allAppManFiles.put("/applications/WebLogic/collectors/WebLogic_EJBPool.xml", "");
		allAppManFiles.put(
			"/applications/WebLogic/collectors/WebLogic_EJBTransaction.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/collectors/WebLogic_ExecuteQueue.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/collectors/WebLogic_JDBCConnectionPool.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/collectors/WebLogic_JTA.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/collectors/WebLogic_JVM.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/collectors/WebLogic_Monitor.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/collectors/WebLogic_Server.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/collectors/WebLogic_Servlet.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/collectors/WebLogic_WebAppComponent.xml",
			"");
		// The three config files, as in the first directory.
		allAppManFiles.put(
			"/applications/WebLogic/config/ApplicationProperties.xml",
			"");
		allAppManFiles.put("/applications/WebLogic/config/Parameters.xml", "");
		allAppManFiles.put("/applications/WebLogic/config/Solution.xml", "");
		// Fourteen aggregate summary files, all plain files whose names contain ASummary and end
		// in New.xml. No folder stands behind any of them. Each pairs by name with one summary
		// folder group further down.
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryEJBCacheNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryEJBCommitNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryEJBLockingNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryEJBRollbackNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryExecuteQueueNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryJDBCNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryJTARollbackNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryJTATotalNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryJVMNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryPoolEJBAccessNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryPoolEJBDestroyNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryPoolEJBMissNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryServletNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicASummaryWebAppNew.xml",
			"");
		// Detail groups start here. Most have the four-file layout, but not all: the
		// EJBCacheServer folder group below has no New.xml of its own. A separate file,
		// EJBCacheAServerNew.xml, sits just before the EJBCacheMod folder instead.
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCacheApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCacheApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCacheApp/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCacheAppNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCacheAServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCacheMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCacheMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCacheMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCacheModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCacheServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCacheServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCacheServer/sections.jelly",
			"");
		// The EJBCommit groups copy the EJBCache layout exactly: App and Mod each with a New.xml,
		// an AServerNew.xml file between them, and a Server folder with no New.xml.
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCommitApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCommitApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCommitApp/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCommitAppNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCommitAServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCommitMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCommitMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCommitMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCommitModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCommitServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCommitServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBCommitServer/sections.jelly",
			"");
		// The EJBLocking groups differ from the two families before them. They have no
		// AServerNew.xml file, and their Server folder does have its own New.xml.
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBLockingApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBLockingApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBLockingApp/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBLockingAppNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBLockingMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBLockingMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBLockingMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBLockingModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBLockingServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBLockingServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBLockingServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBLockingServerNew.xml",
			"");
		// The EJBRollback groups return to the EJBCache layout: an AServerNew.xml file, and a
		// Server folder without its own New.xml.
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBRollbackApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBRollbackApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBRollbackApp/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBRollbackAppNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBRollbackAServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBRollbackMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBRollbackMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBRollbackMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBRollbackModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBRollbackServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBRollbackServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailEJBRollbackServer/sections.jelly",
			"");
		// From here, the server-level groups (ExecuteQueue, JDBC, then the JTA and JVM groups)
		// come only with Mod and Server suffixes, or with Server alone. Each of them has its
		// New.xml file.
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailExecuteQueueMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailExecuteQueueMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailExecuteQueueMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailExecuteQueueModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailExecuteQueueServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailExecuteQueueServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailExecuteQueueServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailExecuteQueueServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJDBCMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJDBCMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJDBCMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJDBCModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJDBCServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJDBCServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJDBCServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJDBCServerNew.xml",
			"");
		// JTARollback, JTATotal and JVM each have a single Server group with a New.xml. Their
		// summary counterparts appear further down.
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJTARollbackServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJTARollbackServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJTARollbackServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJTARollbackServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJTATotalServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJTATotalServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJTATotalServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJTATotalServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJVMServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJVMServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJVMServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailJVMServerNew.xml",
			"");
		// The three PoolEJB families (Access, Destroy, Miss) each have App, Mod and Server groups,
		// and every one of these nine folders has a New.xml.
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBAccessApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBAccessApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBAccessApp/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBAccessAppNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBAccessMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBAccessMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBAccessMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBAccessModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBAccessServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBAccessServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBAccessServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBAccessServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBDestroyApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBDestroyApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBDestroyApp/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBDestroyAppNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBDestroyMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBDestroyMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBDestroyMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBDestroyModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBDestroyServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBDestroyServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBDestroyServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBDestroyServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBMissApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBMissApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBMissApp/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBMissAppNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBMissMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBMissMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBMissMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBMissModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBMissServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBMissServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBMissServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailPoolEJBMissServerNew.xml",
			"");
		// The Servlet and WebApp detail groups come only with Mod and Server suffixes, each with
		// its New.xml.
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailServletMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailServletMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailServletMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailServletModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailServletServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailServletServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailServletServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailServletServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailWebAppMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailWebAppMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailWebAppMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailWebAppModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailWebAppServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailWebAppServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailWebAppServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicDetailWebAppServerNew.xml",
			"");
		// Summary folder groups here have the three folder files and no New.xml. There are
		// fourteen of them, and their names match the fourteen ASummary...New.xml entries near the
		// top of this directory's reports. For example, WebLogicSummaryEJBCache pairs with
		// WebLogicASummaryEJBCacheNew.xml.
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryEJBCache/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryEJBCache/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryEJBCache/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryEJBCommit/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryEJBCommit/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryEJBCommit/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryEJBLocking/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryEJBLocking/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryEJBLocking/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryEJBRollback/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryEJBRollback/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryEJBRollback/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryExecuteQueue/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryExecuteQueue/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryExecuteQueue/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryJDBC/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryJDBC/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryJDBC/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryJTARollback/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryJTARollback/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryJTARollback/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryJTATotal/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryJTATotal/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryJTATotal/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryJVM/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryJVM/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryJVM/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryPoolEJBAccess/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryPoolEJBAccess/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryPoolEJBAccess/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryPoolEJBDestroy/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryPoolEJBDestroy/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryPoolEJBDestroy/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryPoolEJBMiss/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryPoolEJBMiss/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryPoolEJBMiss/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryServlet/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryServlet/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryServlet/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryWebApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryWebApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/reports/templates/WebLogicSummaryWebApp/sections.jelly",
			"");
		// Twenty-three rule files with the Wlg_ prefix. The studio tree lists the same
		// twenty-three names, in a slightly different order that the TreeMap removes.
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_DataMaintenance.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_EJBCacheMissRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_EJBDestroyedBeanRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_EJBLockTimeoutRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_EJBLockWaiterRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_EJBPoolMissRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_EJBPoolTimeoutRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_EJBTxRollbackRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_EJBTxTimeoutRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_JDBCAvgWaitersHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_JDBCConnectionsLeaked.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_JDBCConnPoolNotRunning.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_JDBCFailuresToReconnect.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_JDBCWaitersHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_JTAHeuristicsHigh.xml",
			"");
		allAppManFiles.put("/applications/WebLogic/rules/Wlg_JTARollbacksHigh.xml", "");
		allAppManFiles.put("/applications/WebLogic/rules/Wlg_JVMMemoryLow.xml", "");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_PendingRequestsHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_ServerHealthStateBad.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_ServerNotMonitorable.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_ServerStateBad.xml",
			"");
		allAppManFiles.put("/applications/WebLogic/rules/Wlg_ServerStopped.xml", "");
		allAppManFiles.put(
			"/applications/WebLogic/rules/Wlg_ServletExecutionTimeHigh.xml",
			"");
		// A single slas template file. Only the second and third application directories have one.
		allAppManFiles.put(
			"/applications/WebLogic/slas/templates/WebLogicTemplates.xml",
			"");
		// Thirteen task files. The studio tree repeats these names, and JDBCConnectionPoolAverage
		// is the only one with no matching collections name.
		allAppManFiles.put("/applications/WebLogic/tasks/Wlg_EJBCache.xml", "");
		allAppManFiles.put("/applications/WebLogic/tasks/Wlg_EJBLocking.xml", "");
		allAppManFiles.put("/applications/WebLogic/tasks/Wlg_EJBPool.xml", "");
		allAppManFiles.put(
			"/applications/WebLogic/tasks/Wlg_EJBTransaction.xml",
			"");
		allAppManFiles.put("/applications/WebLogic/tasks/Wlg_ExecuteQueue.xml", "");
		allAppManFiles.put(
			"/applications/WebLogic/tasks/Wlg_JDBCConnectionPool.xml",
			"");
		allAppManFiles.put(
			"/applications/WebLogic/tasks/Wlg_JDBCConnectionPoolAverage.xml",
			"");
		allAppManFiles.put("/applications/WebLogic/tasks/Wlg_JTA.xml", "");
		allAppManFiles.put("/applications/WebLogic/tasks/Wlg_JVM.xml", "");
		allAppManFiles.put("/applications/WebLogic/tasks/Wlg_Maintenance.xml", "");
		allAppManFiles.put("/applications/WebLogic/tasks/Wlg_Monitor.xml", "");
		allAppManFiles.put("/applications/WebLogic/tasks/Wlg_Server.xml", "");
		allAppManFiles.put("/applications/WebLogic/tasks/Wlg_Servlet.xml", "");
		// The third application directory starts here. It has the second one's sequence but
		// different names: twelve collections, from EJB to WebServices.
		allAppManFiles.put(
			"/applications/WebSphere/collections/WebSphere_EJB.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collections/WebSphere_JDBCConnPool.xml",
			"");
		allAppManFiles.put("/applications/WebSphere/collections/WebSphere_JVM.xml", "");
		allAppManFiles.put(
			"/applications/WebSphere/collections/WebSphere_Monitor.xml",
			"");
		allAppManFiles.put("/applications/WebSphere/collections/WebSphere_ORB.xml", "");
		allAppManFiles.put(
			"/applications/WebSphere/collections/WebSphere_ORBInterceptors.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collections/WebSphere_ServletSession.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collections/WebSphere_System.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collections/WebSphere_ThreadPool.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collections/WebSphere_Transaction.xml",
			"");
		allAppManFiles.put("/applications/WebSphere/collections/WebSphere_WebApp.xml", "");
		allAppManFiles.put(
			"/applications/WebSphere/collections/WebSphere_WebServices.xml",
			"");
		// Each collections name has two collectors files here, with _V5 and _V6 suffixes, so
		// twelve names give twenty-four entries. Each suffix is part of the key, so the two files
		// of a pair are separate entries in the map.
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_EJB_V5.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_EJB_V6.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_JDBCConnPool_V5.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_JDBCConnPool_V6.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_JVM_V5.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_JVM_V6.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_Monitor_V5.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_Monitor_V6.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_ORBInterceptors_V5.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_ORBInterceptors_V6.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_ORB_V5.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_ORB_V6.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_ServletSession_V5.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_ServletSession_V6.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_System_V5.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_System_V6.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_ThreadPool_V5.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_ThreadPool_V6.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_Transaction_V5.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_Transaction_V6.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_WebApp_V5.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_WebApp_V6.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_WebServices_V5.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/collectors/WebSphere_WebServices_V6.xml",
			"");
		// The same three config files as in the other two application directories.
		allAppManFiles.put(
			"/applications/WebSphere/config/ApplicationProperties.xml",
			"");
		allAppManFiles.put("/applications/WebSphere/config/Parameters.xml", "");
		allAppManFiles.put("/applications/WebSphere/config/Solution.xml", "");
		// Thirteen aggregate summary files, all ending in New.xml. Their names match the thirteen
		// summary folder groups further down.
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereASummaryEJBCacheNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereASummaryEJBCallNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereASummaryEJBMessageNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereASummaryJDBCAvgNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereASummaryJDBCConNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereASummaryJDBCNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereASummaryJVMNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereASummaryServletSessionNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereASummaryThreadPoolNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereASummaryTransactionNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereASummaryWebAppNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereASummaryWebServicesRequestNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereASummaryWebServicesResponseNew.xml",
			"");
		// The EJBCache, EJBCall and EJBMessage detail families each have four groups (App, Mod,
		// Name, Server). Every one of them has its own New.xml, so this directory has no groups
		// without a New file.
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheApp/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheAppNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheName/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheName/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheName/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheNameNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCacheServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallApp/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallAppNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallName/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallName/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallName/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallNameNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBCallServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageApp/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageAppNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageName/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageName/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageName/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageNameNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailEJBMessageServerNew.xml",
			"");
		// The JDBCAvg, JDBCCon and JDBC families each have a Mod and a Server group, each group
		// with four files.
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCAvgMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCAvgMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCAvgMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCAvgModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCAvgServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCAvgServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCAvgServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCAvgServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCConMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCConMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCConMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCConModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCConServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCConServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCConServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCConServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJDBCServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJVMServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJVMServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJVMServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailJVMServerNew.xml",
			"");
		// ServletSession has App, Mod and Server groups. The ThreadPool groups after it have only
		// Mod and Server.
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailServletSessionApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailServletSessionApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailServletSessionApp/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailServletSessionAppNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailServletSessionMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailServletSessionMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailServletSessionMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailServletSessionModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailServletSessionServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailServletSessionServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailServletSessionServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailServletSessionServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailThreadPoolMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailThreadPoolMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailThreadPoolMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailThreadPoolModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailThreadPoolServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailThreadPoolServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailThreadPoolServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailThreadPoolServerNew.xml",
			"");
		// Transaction and both WebServices families have only a Server group. WebApp, in between,
		// has the full App, Mod, Name and Server set.
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailTransactionServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailTransactionServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailTransactionServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailTransactionServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppApp/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppAppNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppMod/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppMod/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppMod/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppModNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppName/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppName/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppName/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppNameNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebAppServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebServicesRequestServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebServicesRequestServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebServicesRequestServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebServicesRequestServerNew.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebServicesResponseServer/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebServicesResponseServer/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebServicesResponseServer/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereDetailWebServicesResponseServerNew.xml",
			"");
		// Thirteen summary folder groups, each with main.jelly, main.xml and sections.jelly but no
		// New.xml. Their New counterparts are the ASummary files listed before the detail groups.
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryEJBCache/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryEJBCache/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryEJBCache/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryEJBCall/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryEJBCall/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryEJBCall/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryEJBMessage/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryEJBMessage/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryEJBMessage/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryJDBC/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryJDBC/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryJDBC/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryJDBCAvg/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryJDBCAvg/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryJDBCAvg/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryJDBCCon/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryJDBCCon/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryJDBCCon/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryJVM/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryJVM/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryJVM/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryServletSession/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryServletSession/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryServletSession/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryThreadPool/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryThreadPool/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryThreadPool/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryTransaction/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryTransaction/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryTransaction/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryWebApp/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryWebApp/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryWebApp/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryWebServicesRequest/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryWebServicesRequest/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryWebServicesRequest/sections.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryWebServicesResponse/main.jelly",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryWebServicesResponse/main.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/reports/templates/WebSphereSummaryWebServicesResponse/sections.jelly",
			"");
		// Thirty-three rule files with the Wsp_ prefix. The studio tree's rules directory has
		// these thirty-three plus three more names (EJBActivatesHigh, EJBPassivatesHigh,
		// EJBPoolSizeHigh), so the two lists are not copies of each other.
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_ActNonExistSessionsHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_AffinityBreakRateHigh.xml",
			"");
		allAppManFiles.put("/applications/WebSphere/rules/Wsp_DataMaintenance.xml", "");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_EJBActivateTimeHigh.xml",
			"");
		allAppManFiles.put("/applications/WebSphere/rules/Wsp_EJBBackoutPctHigh.xml", "");
		allAppManFiles.put("/applications/WebSphere/rules/Wsp_EJBLoadTimeHigh.xml", "");
		allAppManFiles.put("/applications/WebSphere/rules/Wsp_EJBLongWaitTime.xml", "");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_EJBMethodRuntimeHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_EJBPassivateTimeHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_EJBPoolMissPctHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_EJBReturnDiscardPctHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_EJBSessionUsageHigh.xml",
			"");
		allAppManFiles.put("/applications/WebSphere/rules/Wsp_EJBStoreTimeHigh.xml", "");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_JDBCConnectionPoolBusy.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_JDBCConnectionPoolSaturated.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_JDBCConnPoolFaultRateHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_JDBCConnPoolWaitTimeHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_JDBCStmtCacheDiscardRtHigh.xml",
			"");
		allAppManFiles.put("/applications/WebSphere/rules/Wsp_JvmMemoryLow.xml", "");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_NoRoomForNewSessionsRtHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_ORBInterceptorProcSlow.xml",
			"");
		allAppManFiles.put("/applications/WebSphere/rules/Wsp_ORBLookupSlow.xml", "");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_ServletErrorRateHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_ServletSlowResponse.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_SystemCpuAverageBusy.xml",
			"");
		allAppManFiles.put("/applications/WebSphere/rules/Wsp_SystemCpuBusy.xml", "");
		allAppManFiles.put("/applications/WebSphere/rules/Wsp_ThreadPoolUsageHigh.xml", "");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_ThreadPoolUsageSaturated.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_TransactionDurationHigh.xml",
			"");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_TransactionRollbacksHigh.xml",
			"");
		allAppManFiles.put("/applications/WebSphere/rules/Wsp_TransactionTimeoutsHigh.xml", "");
		allAppManFiles.put("/applications/WebSphere/rules/Wsp_UnMonitorable.xml", "");
		allAppManFiles.put(
			"/applications/WebSphere/rules/Wsp_WebServicesResponseSlow.xml",
			"");
		// The slas template file for the third directory.
		allAppManFiles.put(
			"/applications/WebSphere/slas/templates/WebSphereTemplates.xml",
			"");
		// Thirteen task files. The studio tree repeats all thirteen under the same names.
		allAppManFiles.put("/applications/WebSphere/tasks/Wsp_EJB.xml", "");
		allAppManFiles.put(
			"/applications/WebSphere/tasks/Wsp_JDBCConnectionPool.xml",
			"");
		allAppManFiles.put("/applications/WebSphere/tasks/Wsp_JVM.xml", "");
		allAppManFiles.put("/applications/WebSphere/tasks/Wsp_Maintenance.xml", "");
		allAppManFiles.put("/applications/WebSphere/tasks/Wsp_Monitorable.xml", "");
		allAppManFiles.put("/applications/WebSphere/tasks/Wsp_ORB.xml", "");
		allAppManFiles.put("/applications/WebSphere/tasks/Wsp_ORBInterceptors.xml", "");
		allAppManFiles.put("/applications/WebSphere/tasks/Wsp_ServletSession.xml", "");
		allAppManFiles.put("/applications/WebSphere/tasks/Wsp_System.xml", "");
		allAppManFiles.put("/applications/WebSphere/tasks/Wsp_ThreadPool.xml", "");
		allAppManFiles.put("/applications/WebSphere/tasks/Wsp_Transaction.xml", "");
		allAppManFiles.put("/applications/WebSphere/tasks/Wsp_WebApp.xml", "");
		allAppManFiles.put("/applications/WebSphere/tasks/Wsp_WebServices.xml", "");
		// Library entries begin here. The first of two folders under /lib/J2EE holds six files,
		// among them a .properties file and a .txt file besides the jars.
		allAppManFiles.put("/lib/J2EE/JBoss4.0/app.properties", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0/ejb-management.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0/jboss-jsr77-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0/jboss-management.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0/jbossall-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0/lgpl.txt", "");
		// The second folder under /lib/J2EE holds many more files. Some names, such as
		// app.properties and ejb-management.jar, also occur in the first folder. As keys they stay
		// separate, because the folder part of the path differs.
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/activation.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/antlr-2.7.6.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/app.properties", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/auth.conf", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/avalon-framework.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/commons-httpclient.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/commons-logging.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/concurrent.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/ejb-management.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/getopt.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jacorb.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/javassist.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/javax.servlet.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-backport-concurrent.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-common-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-deployment.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-iiop-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-j2ee.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-jaxrpc.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-jsr77-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-remoting.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-saaj.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-serialization.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-srp-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-system-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-transaction-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jboss-xml-binding.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jbossall-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jbosscx-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jbossha-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jbossjmx-ant.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jbossmq-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jbossretro-rt.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jbosssx-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jbossws14-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jmx-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jmx-invoker-adaptor-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/jnp-client.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/juddisaaj.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/log4j.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/logkit.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/mail.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/namespace.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/scout.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/wsdl4j.jar", "");
		allAppManFiles.put("/lib/J2EE/JBoss4.0.5/xmlsec.jar", "");
		// A folder with a single jar. It is the only /lib entry for the second application
		// directory.
		allAppManFiles.put("/lib/WebLogic/8.1/weblogic.jar", "");
		// The first of two version folders for the third application directory, with twenty jars.
		// The second folder repeats many of these names, such as admin.jar and soap.jar, under its
		// own path.
		allAppManFiles.put("/lib/WebSphere/5.1/admin.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/bootstrap.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/ffdc.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/ibmjsse.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/idl.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/iwsorb.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/jflt.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/jmxc.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/jmxx.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/log.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/nls.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/pmi.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/pmiclient.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/ras.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/sas.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/soap.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/utils.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/wasjmx.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/wsexception.jar", "");
		allAppManFiles.put("/lib/WebSphere/5.1/wssec.jar", "");
		// The second version folder, with twenty-two jars. Names like classloader.jar and
		// security.jar appear only here.
		allAppManFiles.put("/lib/WebSphere/6/admin.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/bootstrap.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/classloader.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/emf.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/ffdc.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/ibmcertpathprovider.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/ibmjceprovider.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/idl.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/iwsorb.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/nls.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/pmi.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/pmiclient.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/ras.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/runtime.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/sas.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/security.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/soap.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/utils.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/wasjmx.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/wasproduct.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/wsexception.jar", "");
		allAppManFiles.put("/lib/WebSphere/6/wssec.jar", "");
		// Two .jks files directly under the third directory's lib folder, outside both version
		// folders.
		allAppManFiles.put("/lib/WebSphere/DummyClientKeyFile.jks", "");
		allAppManFiles.put("/lib/WebSphere/DummyClientTrustFile.jks", "");
		// Six help.txt files under the web UI help tree: three under Configuration and three under
		// RuleLists, one per application directory in each.
		allAppManFiles.put(
			"/tomcat/webapps/webui/help/other/Solutions/Configuration/J2EECFG/help.txt",
			"");
		allAppManFiles.put(
			"/tomcat/webapps/webui/help/other/Solutions/Configuration/WebLogicCFG/help.txt",
			"");
		allAppManFiles.put(
			"/tomcat/webapps/webui/help/other/Solutions/Configuration/WebSphereCFG/help.txt",
			"");
		allAppManFiles.put("/tomcat/webapps/webui/help/other/Solutions/RuleLists/J2EELIST/help.txt", "");
		allAppManFiles.put(
			"/tomcat/webapps/webui/help/other/Solutions/RuleLists/WebLogicLIST/help.txt",
			"");
		allAppManFiles.put(
			"/tomcat/webapps/webui/help/other/Solutions/RuleLists/WebSphereLIST/help.txt",
			"");
		// The studio tree starts here. It mirrors /applications/<dir> under
		// /studio/solutions/applications, but has no reports and no slas. It adds
		// applicationProperties and params directories that /applications does not list. The keys
		// under /studio sort after every /applications, /lib and /ss key and before /tomcat,
		// because 's' comes between those first letters.
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/applicationProperties/JEE_ContextRoot.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/applicationProperties/JEE_Password.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/applicationProperties/JEE_Platform.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/applicationProperties/JEE_Port.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/applicationProperties/JEE_Username.xml",
			"");
		// The studio collectors for the first directory list four names. Monitor is not among
		// them, although the /applications collectors block had five.
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/collectors/J2EE_JCA.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/collectors/J2EE_JTA.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/collectors/J2EE_JVM.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/collectors/J2EE_Servlet.xml",
			"");
		allAppManFiles.put("/studio/solutions/applications/J2EE/config/Solution.xml", "");
		// Four params files whose names end in Max. There is one param per rule name, except
		// DataMaintenance and ServerNotMonitorable in the rules block below.
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/params/JEE_JCAPoolWaitThreadsMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/params/JEE_JCAPoolWaitTimeMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/params/JEE_JTARollbackRateMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/params/JEE_ServletResponseTimeMax.xml",
			"");
		// The same six rule names as the /applications rules for this directory.
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/rules/JEE_DataMaintenance.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/rules/JEE_JCAConnPoolWaitThreadsHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/rules/JEE_JCAConnPoolWaitTimeHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/rules/JEE_JTATransRollbacksHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/rules/JEE_ServerNotMonitorable.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/J2EE/rules/JEE_ServletSlowResponse.xml",
			"");
		// The same five task names as the /applications tasks for this directory.
		allAppManFiles.put("/studio/solutions/applications/J2EE/tasks/JEE_JCA.xml", "");
		allAppManFiles.put("/studio/solutions/applications/J2EE/tasks/JEE_JTA.xml", "");
		allAppManFiles.put("/studio/solutions/applications/J2EE/tasks/JEE_Maintenance.xml", "");
		allAppManFiles.put("/studio/solutions/applications/J2EE/tasks/JEE_Monitor.xml", "");
		allAppManFiles.put("/studio/solutions/applications/J2EE/tasks/JEE_Servlet.xml", "");
		// The second directory's studio tree starts with four applicationProperties files:
		// Password, Port, Username and Version.
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/applicationProperties/Wlg_Password.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/applicationProperties/Wlg_Port.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/applicationProperties/Wlg_Username.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/applicationProperties/Wlg_Version.xml",
			"");
		// The twelve collectors names repeat the /applications collectors for this directory, one
		// for one.
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/collectors/WebLogic_EJBCache.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/collectors/WebLogic_EJBLocking.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/collectors/WebLogic_EJBPool.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/collectors/WebLogic_EJBTransaction.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/collectors/WebLogic_ExecuteQueue.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/collectors/WebLogic_JDBCConnectionPool.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/collectors/WebLogic_JTA.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/collectors/WebLogic_JVM.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/collectors/WebLogic_Monitor.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/collectors/WebLogic_Server.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/collectors/WebLogic_Servlet.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/collectors/WebLogic_WebAppComponent.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/config/Solution.xml",
			"");
		// Fifteen params files. Fourteen end in Max, and Wlg_MemFreePctMin ends in Min. The rules
		// block after them holds twenty-three rule files, so not every rule has a param of its own
		// here.
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_EJBCacheMissPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_EJBDestroyedBeanPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_EJBLockTimeoutPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_EJBLockWaiterPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_EJBPoolMissPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_EJBPoolTimeoutPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_EJBTxRollbackPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_EJBTxTimeoutPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_JDBCAvgWaitersMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_JDBCWaitersMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_JTAHeuristicsPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_JTARollbacksPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_MemFreePctMin.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_PendingRequestsPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/params/Wlg_ServletAvgExecTimeMax.xml",
			"");
		// The same twenty-three rule names as the /applications list for this directory. Here
		// Wlg_JDBCConnPoolNotRunning comes before Wlg_JDBCConnectionsLeaked, the reverse of the
		// other list, which changes nothing in the map.
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_DataMaintenance.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_EJBCacheMissRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_EJBDestroyedBeanRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_EJBLockTimeoutRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_EJBLockWaiterRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_EJBPoolMissRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_EJBPoolTimeoutRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_EJBTxRollbackRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_EJBTxTimeoutRatioHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_JDBCAvgWaitersHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_JDBCConnPoolNotRunning.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_JDBCConnectionsLeaked.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_JDBCFailuresToReconnect.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_JDBCWaitersHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_JTAHeuristicsHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_JTARollbacksHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_JVMMemoryLow.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_PendingRequestsHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_ServerHealthStateBad.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_ServerNotMonitorable.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_ServerStateBad.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_ServerStopped.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/rules/Wlg_ServletExecutionTimeHigh.xml",
			"");
		// Thirteen task files, the same names as under /applications.
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/tasks/Wlg_EJBCache.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/tasks/Wlg_EJBLocking.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/tasks/Wlg_EJBPool.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/tasks/Wlg_EJBTransaction.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/tasks/Wlg_ExecuteQueue.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/tasks/Wlg_JDBCConnectionPool.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/tasks/Wlg_JDBCConnectionPoolAverage.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/tasks/Wlg_JTA.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/tasks/Wlg_JVM.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/tasks/Wlg_Maintenance.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/tasks/Wlg_Monitor.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/tasks/Wlg_Server.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebLogic/tasks/Wlg_Servlet.xml",
			"");
		// The third directory's studio tree starts with four applicationProperties files.
		// AdminClientSoapPort takes the place the Port file has in the second directory.
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/applicationProperties/Wsp_AdminClientSoapPort.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/applicationProperties/Wsp_Password.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/applicationProperties/Wsp_Username.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/applicationProperties/Wsp_Version.xml",
			"");
		// Twenty-four collectors files: the twelve names, each with _V5 and _V6, as under
		// /applications.
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_EJB_V5.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_EJB_V6.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_JDBCConnPool_V5.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_JDBCConnPool_V6.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_JVM_V5.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_JVM_V6.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_Monitor_V5.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_Monitor_V6.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_ORBInterceptors_V5.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_ORBInterceptors_V6.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_ORB_V5.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_ORB_V6.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_ServletSession_V5.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_ServletSession_V6.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_System_V5.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_System_V6.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_ThreadPool_V5.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_ThreadPool_V6.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_Transaction_V5.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_Transaction_V6.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_WebApp_V5.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_WebApp_V6.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_WebServices_V5.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/collectors/WebSphere_WebServices_V6.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/config/Solution.xml",
			"");
		// Thirty-two params files. All but two end in Max: Wsp_MemFreePctMin ends in Min, and
		// Wsp_ThreadPoolUsageHighTimeSpan ends in TimeSpan.
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_ActivateNonExistSessionMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_AffinityBreakRateMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_CpuUtilMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_EJBActivationTimePctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_EJBBackoutPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_EJBLoadTimePctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_EJBMethodRuntimeMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_EJBNumActivatesDevPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_EJBPassivationTimePctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_EJBPoolMissPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_EJBReturnDiscardPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_EJBSessionUsageMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_EJBStoreTimePctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_EJBWaitTimeMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_JdbcPoolFaultRateMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_JdbcPoolMaxedPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_JdbcPoolUsedPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_JdbcPoolWaitTimeMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_JdbcStmtCacheDiscardRateMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_MemFreePctMin.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_NoRoomForNewSessionRateMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_OrbInterceptorProcTimeMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_OrbRefLookupTimeMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_ServletErrorRateMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_ServletResponseTimeMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_ThreadPoolPctMaxedMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_ThreadPoolUsageHighTimeSpan.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_ThreadPoolUsagePctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_TransactionDurationMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_TransactionRollbackPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_TransactionTimeoutPctMax.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/params/Wsp_WebSvcRespTimeMax.xml",
			"");
		// Thirty-six rule files, the last rules block in the list. It holds every name from the
		// /applications rules for this directory plus Wsp_EJBActivatesHigh, Wsp_EJBPassivatesHigh
		// and Wsp_EJBPoolSizeHigh.
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_ActNonExistSessionsHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_AffinityBreakRateHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_DataMaintenance.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_EJBActivateTimeHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_EJBActivatesHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_EJBBackoutPctHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_EJBLoadTimeHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_EJBLongWaitTime.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_EJBMethodRuntimeHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_EJBPassivateTimeHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_EJBPassivatesHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_EJBPoolMissPctHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_EJBPoolSizeHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_EJBReturnDiscardPctHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_EJBSessionUsageHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_EJBStoreTimeHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_JDBCConnPoolFaultRateHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_JDBCConnPoolWaitTimeHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_JDBCConnectionPoolBusy.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_JDBCConnectionPoolSaturated.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_JDBCStmtCacheDiscardRtHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_JvmMemoryLow.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_NoRoomForNewSessionsRtHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_ORBInterceptorProcSlow.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_ORBLookupSlow.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_ServletErrorRateHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_ServletSlowResponse.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_SystemCpuAverageBusy.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_SystemCpuBusy.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_ThreadPoolUsageHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_ThreadPoolUsageSaturated.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_TransactionDurationHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_TransactionRollbacksHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_TransactionTimeoutsHigh.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_UnMonitorable.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/rules/Wsp_WebServicesResponseSlow.xml",
			"");
		// Thirteen task files, ending the hard-coded list. Nothing is added to allAppManFiles
		// after the last of them.
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/tasks/Wsp_EJB.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/tasks/Wsp_JDBCConnectionPool.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/tasks/Wsp_JVM.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/tasks/Wsp_Maintenance.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/tasks/Wsp_Monitorable.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/tasks/Wsp_ORB.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/tasks/Wsp_ORBInterceptors.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/tasks/Wsp_ServletSession.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/tasks/Wsp_System.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/tasks/Wsp_ThreadPool.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/tasks/Wsp_Transaction.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/tasks/Wsp_WebApp.xml",
			"");
		allAppManFiles.put(
			"/studio/solutions/applications/WebSphere/tasks/Wsp_WebServices.xml",
			"");

		// Gets both patches' ordinary static file maps plus the finished special map. The same map
		// object is also passed to InstallUserFilesTask, so any change either task makes to it is
		// visible to the other.
		InstallFilesTask installFiles =
			new InstallFilesTask(oldPatch.getStaticFiles(), newPatch.getStaticFiles(), allAppManFiles);
		// Gets both patches' ordinary user file maps and the same shared special map.
		InstallUserFilesTask installUserFiles =
			new InstallUserFilesTask(oldPatch.getUserFiles(), newPatch.getUserFiles(), allAppManFiles);

		// Both custom-task steps get the same old and new version objects and the same value from
		// newPatch.getInstallation().getTask(). Only the last argument, the phase label, tells
		// them apart.
		RunCustomTask postShutdownTasks =
			new RunCustomTask(
				oldPatch.getVersion(),
				newPatch.getVersion(),
				newPatch.getInstallation().getTask(),
				"PostShutdown");
		// The phase label does not order anything in this class. Its place in the list, after
		// startApps, is what puts it after the start step.
		RunCustomTask postStartupTasks =
			new RunCustomTask(
				oldPatch.getVersion(),
				newPatch.getVersion(),
				newPatch.getInstallation().getTask(),
				"PostStartup");

		// The list order is the order in which TaskIterator yields top-level tasks, and so also
		// the order in which destroyTasks visits them.
		upgradeTasks.add(installFiles);
		upgradeTasks.add(installUserFiles);
		// The post-shutdown step is appended after both file tasks and before the start step.
		upgradeTasks.add(postShutdownTasks);
		upgradeTasks.add(startApps);
		upgradeTasks.add(postStartupTasks);

		// The save task comes last, after every other task, so the old patch is rewritten and
		// saved only at the end of the list. It is created here, and its init captures state only
		// when that method is called later.
		upgradeTasks.add(new SaveNewUpgrade());
	}

	/**
	 * Iterate over all tasks and subtasks
	 * 
	 * @return an iterator of upgrade tasks
	 */
	public TaskIterator taskIterator()
	{
		// Each call returns an independent walk with its own stack, starting at the first task.
		// The return type is TaskIterator rather than Iterator, so callers can also use depth().
		return new TaskIterator();
	}

	/**
	 * Iterate over all tasks and subtasks one, by one
	 */
	public class TaskIterator implements Iterator
	{
		/**
		 * Holds one iterator per level of the walk: the plan's list at the bottom, and the child
		 * list of the most recent parent on top. It starts with exactly one entry.
		 */
		Stack stack = new Stack();
		/**
		 * Depth of the task most recently returned by next(); it is 0 until next() is first
		 * called.
		 */
		int lastDepth = 0;
		/**
		 * The task last returned by next(), kept only until its children have been pushed; null
		 * otherwise.
		 */
		IUpgradeTask next;

		/**
		 * Pushes the child list of the task just returned, then clears next so the push happens
		 * once per task, however many times hasNext is called. A task whose getChildTasks gives
		 * null or an empty collection adds no level, which keeps empty child iterators off the
		 * stack.
		 */
		private void addNextChildren()
		{
			if (next == null) { return; }

			// getChildTasks is read up to three times: twice for the check and once for the push.
			// The pushed iterator matches the check only if each call gives the same contents.
			if (next.getChildTasks() != null && !next.getChildTasks().isEmpty()) {
				stack.push(next.getChildTasks().iterator());
			}
			next = null;
		}

		public TaskIterator()
		{
			// Seeds the walk with the plan's own list. As an inner class, the iterator reads
			// upgradeTasks from the plan that created it.
			stack.push(upgradeTasks.iterator());
		}

		public boolean hasNext()
		{
			// Pushes the children of the task last returned, so a parent with children counts as
			// having more even when the top-level list is used up. Example: for the list [A, B],
			// where A has children a1 and a2, after next() returns A this call pushes A's child
			// iterator, leaving two iterators on the stack.
			addNextChildren();
			// An empty stack means the walk is over. With only the top-level iterator left, the
			// answer is whether the plan's list still has tasks.
			return !stack.isEmpty() && (stack.size() != 1 || ((Iterator) stack.peek()).hasNext());
		}

		public Object next()
		{
			// Children of the task returned last time are pushed before the next task is looked
			// up, so they come straight after their parent, giving pre-order. Calling next without
			// hasNext gives the same sequence, since both start with this step.
			addNextChildren();

			Iterator top;
			if (!stack.isEmpty()) {
				// Pops iterators until it finds one with a task left, or until the stack is empty;
				// exhausted iterators are discarded. In the trace above, after a2 the stack holds
				// the top iterator and A's child iterator. The child iterator is popped and
				// dropped, then the top iterator, which still holds B, is popped.
				do {
					top = (Iterator) stack.pop();
				} while (!top.hasNext() && !stack.isEmpty());
			}
			else { throw new NoSuchElementException(); }
			// The iterator that supplies a task is pushed back, so its remaining siblings are
			// found on later calls. If the loop ended on an exhausted iterator, the stack is now
			// empty and the walk is finished.
			if (top.hasNext()) {
				stack.push(top);
				// Depth is the stack size after the push: 1 for a task from the plan's list, 2 for
				// a child, and so on. In the trace, A and B give 1, and a1 and a2 give 2.
				lastDepth = stack.size();
				// Remembered so that the next hasNext or next call can push this task's children.
				next = (IUpgradeTask) top.next();
				return next;
			}
			// Reached only when every iterator has been popped and none had a task left.
			throw new NoSuchElementException();
		}

		/**
		 * Meant to be read right after next(). hasNext never changes lastDepth, so the value
		 * survives any calls to it in between.
		 */
		public int depth()
		{
			return lastDepth;
		}

		public void remove()
		{
			// Always throws, so a walk can never shorten the plan's list or a parent's child list.
			throw new UnsupportedOperationException("You cannot remove tasks using the task iterator");
		}
	}

	/**
	 * Give a user friendly name of the server
	 * 
	 * @return the description of the new installation, or null if there is no new patch
	 */
	public String getServerDescription()
	{
		// The description comes from the target installation, so it names the state being upgraded
		// to, not the current one. It also requires the new patch's installation to be non-null.
		if (newPatch != null) { return newPatch.getInstallation().getDescription(); }
		return null;
	}

	/**
	 * Give installation version
	 * 
	 * @return the version of the new patch, or an empty string if there is no new patch
	 */
	public String getServerVersion()
	{
		// The text is whatever the version object's toString gives. The same version object is
		// also passed to both RunCustomTask instances in makePlan.
		if (newPatch != null) { return newPatch.getVersion().toString(); }
		return "";
	}

	/**
	 * The last task in the plan. It makes the old patch describe the new installation and persists
	 * it, keeping copies from init so undo can reverse that. As an inner class, it reads oldPatch
	 * and newPatch from the enclosing plan each time a method runs.
	 */
	private class SaveNewUpgrade extends AbstractUpgradeTask
	{
		/**
		 * A separate copy of the old installation, taken in init; undo copies its fields back into
		 * oldInst.
		 */
		Installation backupInst;
		/**
		 * The old patch's installation object itself, not a copy; configureOldPatch changes it in
		 * place.
		 */
		Installation oldInst;
		/**
		 * The new patch's installation object; it is only read, as the source of the fields
		 * install copies.
		 */
		Installation newInst;
		/**
		 * Copies of the old patch's four file maps as they were when init ran. Each is a new
		 * HashMap, so later edits to the patch's maps leave these unchanged, although keys and
		 * values are the same objects.
		 */
		Map backupStaticFiles;
		Map backupUserFiles;
		Map backupAppManStaticFiles;
		Map backupAppManUserFiles;

		public String getDescription()
		{
			// A fixed text that does not depend on the state of either patch.
			return "Saves updated upgrade information to the file";
		}

		/**
		 * Takes references and snapshots before install changes anything. install and undo use
		 * only what is captured here, so init must run before either of them. Calling init again
		 * after install would snapshot the already updated state as the backup.
		 */
		@Override
		public void init(IUpgradeEnvironment env)
		{
			oldInst = oldPatch.getInstallation();
			newInst = newPatch.getInstallation();
			backupStaticFiles = new HashMap(oldPatch.getStaticFiles());
			backupUserFiles = new HashMap(oldPatch.getUserFiles());
			backupAppManStaticFiles = new HashMap(oldPatch.getAppManStaticFiles());
			backupAppManUserFiles = new HashMap(oldPatch.getAppManUserFiles());
			try {
				// clone gives a distinct object, so the setters install calls on oldInst do not
				// reach backupInst.
				backupInst = (Installation) oldInst.clone();
			} catch (CloneNotSupportedException e) {
				// ignored
			}

		}

		/**
		 * Copies the new installation's fields and special file maps into the old patch, then
		 * saves it. If save throws, the in-memory changes made by configureOldPatch stay in place.
		 */
		public void install(IUpgradeEnvironment env) throws UpgradeException
		{
			configureOldPatch(newInst);
			// Saving happens only after all fields and maps have been updated, so what is saved
			// reflects the finished state.
			oldPatch.save();
		}

		/**
		 * Rolls the old patch back to the init snapshots and saves again. Order matters here:
		 * configureOldPatch still overwrites both special maps from newPatch, so the four
		 * restoreMap calls must come after it to put the snapshots back.
		 */
		public void undo(IUpgradeEnvironment env) throws UpgradeException
		{
			configureOldPatch(backupInst);
			// Restoring the ordinary maps also brings back any paths that install removed from
			// them. Example: if init saw old static files {/a, /b} and install dropped /a because
			// /a had become a special file, this call refills the map with both /a and /b.
			restoreMap(oldPatch.getStaticFiles(), backupStaticFiles);
			restoreMap(oldPatch.getUserFiles(), backupUserFiles);
			restoreMap(oldPatch.getAppManStaticFiles(), backupAppManStaticFiles);
			restoreMap(oldPatch.getAppManUserFiles(), backupAppManUserFiles);
			// Saves only after both the fields and all four maps are restored, so the saved state
			// matches the snapshots.
			oldPatch.save();
		}

		/**
		 * Empties the patch's own map and refills it from the snapshot, so the map object the
		 * patch holds stays the same while its contents match the snapshot. putAll copies the
		 * entries, so the snapshot is not shared with the patch.
		 */
		private void restoreMap(Map target, Map backup)
		{
			target.clear();
			target.putAll(backup);
		}

		/**
		 * Install passes the new installation here, undo passes the backup.
		 */
		private void configureOldPatch(Installation sourceInst)
		{
			// Copies five fields one by one. Any field not listed here keeps oldInst's own value
			// after both install and undo.
			oldInst.setBuild(sourceInst.getBuild());
			oldInst.setDescription(sourceInst.getDescription());
			oldInst.setMajorVersion(sourceInst.getMajorVersion());
			oldInst.setMinorVersion(sourceInst.getMinorVersion());
			oldInst.setPatch(sourceInst.getPatch());

			// Special static files are replaced only when the new patch has some. An empty map in
			// the new patch leaves the old patch's special static files as they are rather than
			// clearing them.
			if (newPatch.getAppManStaticFiles().size() > 0) {

				// We only need to remove files that are new but are not old ones.
				if (oldPatch.getAppManStaticFiles().size() <= 0) {
					// Each new special static path is removed from the old patch's ordinary static
					// and user maps, so afterwards such a path appears only in the special map.
					// Example: new special static {/x}, old special static empty and old static
					// {/x, /y} give old static {/y} and old special static {/x}. When the old
					// special map is already non-empty, nothing is removed.
					for (Iterator i = newPatch.getAppManStaticFiles().keySet().iterator(); i.hasNext();) {
						Object item = i.next();
						oldPatch.getStaticFiles().remove(item);
						oldPatch.getUserFiles().remove(item);
					}
				}

				// Clearing and then putting keeps the old patch's map object and makes its
				// contents equal to the new patch's map, which is not modified.
				oldPatch.getAppManStaticFiles().clear();
				oldPatch.getAppManStaticFiles().putAll(newPatch.getAppManStaticFiles());
			}

			// Special user files follow the same rule: they are replaced only when the new patch
			// has some.
			if (newPatch.getAppManUserFiles().size() > 0) {

				// We only need to remove files that are new but are not old ones.
				if (oldPatch.getAppManUserFiles().size() <= 0) {
					// The pruning for special user paths also removes them from the old patch's
					// ordinary static map, not only from its user map.
					for (Iterator i = newPatch.getAppManUserFiles().keySet().iterator(); i.hasNext();) {
						Object item = i.next();
						oldPatch.getStaticFiles().remove(item);
						oldPatch.getUserFiles().remove(item);
					}
				}

				// As for the static map, the old patch keeps its own map object, now holding the
				// new patch's special user entries.
				oldPatch.getAppManUserFiles().clear();
				oldPatch.getAppManUserFiles().putAll(newPatch.getAppManUserFiles());
			}
		}
	}
}
