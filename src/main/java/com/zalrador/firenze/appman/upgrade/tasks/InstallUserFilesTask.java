package com.zalrador.firenze.appman.upgrade.tasks;

import java.util.Map;

/**
 * Variant for user-modifiable files: a file whose local or patch copy has been modified is never
 * overwritten.
 */
public class InstallUserFilesTask
	extends InstallFilesTask
{
	public InstallUserFilesTask(Map existingFiles, Map newFiles, Map excludeFiles)
	{
		this(existingFiles, newFiles, excludeFiles, true);
	}

	public InstallUserFilesTask(Map existingFiles, Map newFiles, Map excludeFiles,
		boolean removeFiles)
	{
		super(existingFiles, newFiles, excludeFiles, removeFiles);
	}

	/**
	 * @see com.zalrador.firenze.appman.upgrade.tasks.InstallFilesTask#getDescription()
	 */
	public String getDescription()
	{
		return "Update unmodified user-modifiable files.";
	}

	/**
	 * If a modifiable file and a delivered file are different, don't do anything.
	 * 
	 * @see com.zalrador.firenze.appman.upgrade.tasks.InstallFilesTask#getDoubleModifyAction()
	 */
	protected String getDoubleModifyAction()
	{
		// Leave user files alone if they are modified.
		return ACT_NOTHING;
	}

	/**
	 * If the local file is the same as the original but different from the patch, we don't
	 * do anything.
	 * 
	 * @see com.zalrador.firenze.appman.upgrade.tasks.InstallFilesTask#getModifyAction()
	 */
	protected String getModifyAction()
	{
		// Leave user files alone if they are modified.
		return ACT_NOTHING;
	}
}
