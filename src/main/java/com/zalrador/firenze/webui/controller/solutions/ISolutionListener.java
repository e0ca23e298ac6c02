package com.zalrador.firenze.webui.controller.solutions;

/**
 * Callback for changes to the set of loaded solutions.
 */
public interface ISolutionListener
{
	/**
	 *  Called when a new solution has been added to the system
	 * @param addedSolution - the solution object that was added
	 */
	void solutionAdded(SolutionAssets addedSolution);
	
	/**
	 * Called when a solution has been removed from the system
	 * @param removedSolution - the solution object that was removed
	 */
	void solutionRemoved(SolutionAssets removedSolution);
	
	
	/**
	 * Called when solution assets were reloaded
	 * @param oldSolution - old solution assets
	 * @param newSolution - new solution assets
	 */
	void solutionReloaded(SolutionAssets oldSolution, SolutionAssets newSolution);
}
