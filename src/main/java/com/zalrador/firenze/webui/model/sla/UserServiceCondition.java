/*
 * Holds one service condition of an agreement: its conditions of service, the managed-device
 * instances they are measured on, and two cluster controllers. Conditions of service are numbered
 * from cosSequence and get a new number from a shared listener when their component or statistic
 * changes, while device instances take numbers from mdSequence. updateMdLists makes each
 * instance's measured-object lists match the set of components the conditions use, and updateModel
 * runs updateCos before it so Transaction conditions have their component before lists are built.
 * Changing from one non-null application to another clears all instances and resets the instance
 * cluster controller.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.model.sla.impl.UserServiceConditionImpl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class UserServiceCondition extends UserServiceConditionImpl implements Cloneable, Serializable
{
	public static final long serialVersionUID = 1L;

	/**
	 * Clustering across device instances. It starts clustered as Percent with good and degraded at
	 * 100, and setRealCluster(false) restores that state. resetClusterOnMd turns it into an
	 * unclustered Count with 0 and 0.
	 */
	private CscController clusterMdInstancesController = new CscController(true, "Percent", 100, 100);
	/**
	 * Clustering of conditions of service on a device. It starts unclustered as Count 1/1, and
	 * setAllTestsMustFail may switch it on or replace it.
	 */
	private CscController clusterCosOnMdController = new CscController(false, "Count", 1, 1);
	/**
	 * Becomes true when a controller is passed to setCscController, as well as through
	 * setRealCluster.
	 */
	private boolean realCluster = false;
	private Boolean allTestsMustFail = Boolean.TRUE;
	/**
	 * A single listener object is registered on every condition added here, so the same reference
	 * can detach it again in removeConditionOfService.
	 */
	private CosComponentPropertyChangeListener cosComponentPcl = new CosComponentPropertyChangeListener();
	private UserServiceLevelAgreement sla;
	public String appComponent;
	private SequenceGenerator mdSequence = new SequenceGenerator();
	private SequenceGenerator cosSequence = new SequenceGenerator();

	/**
	 * Listeners for component and statistic are attached first, then the new condition takes the
	 * next number from cosSequence.
	 */
	public ConditionOfService addConditionOfService()
	{
		ConditionOfService newCos = new ConditionOfService();
		conditionOfServices.add(newCos);
		newCos.addPropertyChangeListener("component", this.cosComponentPcl);
		newCos.addPropertyChangeListener("statistic", this.cosComponentPcl);
		newCos.setCosNumber(cosSequence.next());
		return newCos;
	}

	/**
	 * Unlike the no-argument form, this keeps a number the condition already has. Only a null
	 * number draws one from cosSequence.
	 */
	public void addConditionOfService(ConditionOfService cos)
	{
		conditionOfServices.add(cos);
		cos.addPropertyChangeListener("component", this.cosComponentPcl);
		cos.addPropertyChangeListener("statistic", this.cosComponentPcl);
		if (cos.getCosNumber() == null)
		{
			cos.setCosNumber(cosSequence.next());
		}
	}

	public void setName(String name)
	{
		// Surrounding whitespace is dropped, and a null name throws NullPointerException.
		super.setName(name.trim());
	}

	/**
	 * Detaches the listener so later edits to the removed condition no longer draw numbers from
	 * this condition's sequence. An index out of range throws.
	 */
	public void removeConditionOfService(int index)
	{
		ConditionOfService removedCos = conditionOfServices.remove(index);
		removedCos.removePropertyChangeListener("component", this.cosComponentPcl);
		removedCos.removePropertyChangeListener("statistic", this.cosComponentPcl);
	}

	/**
	 * Linear search on both device DNS name and instance name with case-sensitive equals. It
	 * returns the first match, or null if none matches.
	 */
	public ManagedDeviceInstance getMdInstance(String mdName, String instanceName)
	{
		for (Iterator mdIt = managedDeviceInstances.iterator(); mdIt.hasNext(); )
		{
			ManagedDeviceInstance inst = (ManagedDeviceInstance) mdIt.next();
			if (inst.getManagedDeviceDns().equals(mdName) && inst.getInstance().equals(instanceName))
			{
				return inst;
			}
		}
		return null;
	}

	/**
	 * Builds a new list, so a caller can remove from managedDeviceInstances while iterating the
	 * result. The list is empty when nothing matches.
	 */
	public Collection getAllMdInstances(String mdName)
	{
		ArrayList allMdInstances = new ArrayList();
		for (Iterator mdIt = managedDeviceInstances.iterator(); mdIt.hasNext(); )
		{
			ManagedDeviceInstance inst = (ManagedDeviceInstance) mdIt.next();
			if (inst.getManagedDeviceDns().equals(mdName))
			{
				allMdInstances.add(inst);
			}
		}
		return allMdInstances;
	}

	/**
	 * For a pair that already exists, this returns that instance without drawing a number or
	 * touching lists. A new instance gets the next mdSequence number, then updateMdLists gives it
	 * a list for each used component.
	 */
	public ManagedDeviceInstance addMdInstance(String mdName, String instanceName) throws FirenzeException
	{
		ManagedDeviceInstance inst = getMdInstance(mdName, instanceName);
		if (inst != null)
		{
			return inst;
		}

		inst = new ManagedDeviceInstance(mdName, instanceName, this);
		managedDeviceInstances.add(inst);
		inst.setMdNumber(mdSequence.next());

		updateMdLists();

		return inst;
	}

	/**
	 * Takes no number back and leaves measured-object lists alone. It returns the removed
	 * instance, or null if the pair was not found.
	 */
	public ManagedDeviceInstance removeMdInstance(String mdName, String instanceName)
	{
		ManagedDeviceInstance inst = getMdInstance(mdName, instanceName);
		if (inst != null)
		{
			managedDeviceInstances.remove(inst);
		}
		return inst;
	}

	/**
	 * Loops over the copy from getAllMdInstances, so removals from managedDeviceInstances inside
	 * the loop do not disturb the iteration.
	 */
	public void removeAllMdInstances(String mdName)
	{
		Collection allMdInstances = getAllMdInstances(mdName);
		if (!this.managedDeviceInstances.isEmpty())
		{
			for (Iterator iter = allMdInstances.iterator(); iter.hasNext(); )
			{
				ManagedDeviceInstance inst = (ManagedDeviceInstance) iter.next();
				removeMdInstance(mdName, inst.getInstance());
			}
		}
	}

	/**
	 * For each instance, this drops lists for components no condition uses and adds missing lists
	 * for non-blank used components. Example: conditions on A and B, and an instance holding lists
	 * for B and C, leaves the instance with lists for B and A.
	 */
	private void updateMdLists()
	{
		// Using a set means two conditions on one component still give one list per instance.
		Set components = new HashSet();

		for (Iterator cosIt = conditionOfServices.iterator(); cosIt.hasNext(); )
		{
			ConditionOfService cos = (ConditionOfService) cosIt.next();
			components.add(cos.getComponent());
		}

		for (Iterator mdIt = managedDeviceInstances.iterator(); mdIt.hasNext(); )
		{
			ManagedDeviceInstance inst = (ManagedDeviceInstance) mdIt.next();

			for (Iterator moIt = inst.getMeasuredObjectLists().values().iterator(); moIt.hasNext(); )
			{
				MeasuredObjectsList moList = (MeasuredObjectsList) moIt.next();

				if (!components.contains(moList.getComponent()))
				{
					// Not used component, remove MO List for this instance
					moIt.remove();
					continue;
				}
				else
				{
					if (moList.getCscController().getType().equalsIgnoreCase("Percent"))
					{
						// Only the exact pair good 100 and degraded 100 triggers this reset, and
						// any other percentage keeps its controller.
						if (moList.getCscController().getGood() == 100 && moList.getCscController().getDegraded() == 100)
						{
							// Revert this list back to normal mode (no clustering)
							moList.setCscController(new CscController(false, "none", 0, 0));
						}
					}
				}
			}

			// Now check if we have a list of measured objects for each component
			for (Iterator compNameIt = components.iterator(); compNameIt.hasNext(); )
			{
				String compName = (String) compNameIt.next();
				if (StringUtils.isWhiteSpace(compName))
				{
					// Skip empty components
					continue;
				}

				MeasuredObjectsList moList = inst.getMoList(compName);
				if (moList == null)
				{
					try
					{
						// A failure is printed and skipped, so the remaining components and
						// instances are still processed.
						inst.addMeasuredObjectsList(compName, getApplication());
					}
					catch (FirenzeException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void resetServiceCondition()
	{
	}

	private void resetMdInstances()
	{
		// Remove all MDs
		this.managedDeviceInstances.clear();
	}

	private void resetMeasuredObjects()
	{
		for (Iterator mdIt = this.managedDeviceInstances.iterator(); mdIt.hasNext(); )
		{
			ManagedDeviceInstance inst = (ManagedDeviceInstance) mdIt.next();
			inst.getMeasuredObjectLists().clear();
		}
	}

	/**
	 * Changes the existing controller object rather than replacing it, so anyone already holding
	 * it sees the reset.
	 */
	private void resetClusterOnMd()
	{
		this.clusterMdInstancesController.setCluster(false);
		clusterMdInstancesController.setType("Count");
		clusterMdInstancesController.setGood(0);
		clusterMdInstancesController.setDegraded(0);
	}

	/**
	 * Acts only when the application is Transaction, compared case-insensitively. Every condition
	 * gets appComponent, the first statistic listed for it if there is one, and degraded and
	 * unacceptable thresholds of = 0. A null application throws NullPointerException.
	 */
	private void updateCos()
	{
		if (this.application.equalsIgnoreCase("Transaction"))
		{
			for (Iterator it = conditionOfServices.iterator(); it.hasNext(); )
			{
				ConditionOfService cos = (ConditionOfService) it.next();

				cos.setComponent(appComponent);
				CollectorProperties res = SolutionsManager.getCollectorProperties(application, appComponent);
				Statistic stat = null;
				if (res != null)
				{
					// The loop breaks after one element, so only the first statistic is taken, and
					// stat stays null when the list is empty.
					for (Iterator iter = res.getStatistics().getStatistic().iterator(); iter.hasNext(); )
					{
						stat = (Statistic) iter.next();
						break;
					}

					if (stat != null)
					{
						cos.setStat(stat);
						cos.setStatistic(stat.getName());
					}
				}
				cos.setDegradedOperator("=");
				cos.setDegradedValue1("0");
				cos.setUnacceptableOperator("=");
				cos.setUnacceptableValue1("0");
			}
		}
	}

	/**
	 * Order matters: updateCos sets components first so that updateMdLists builds lists for them.
	 */
	public void updateModel()
	{
		updateCos();
		updateMdLists();
	}

	/**
	 * Any component or statistic change on a registered condition gives that condition the next
	 * number from cosSequence.
	 */
	private class CosComponentPropertyChangeListener implements PropertyChangeListener, Serializable
	{
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			ConditionOfService cos = (ConditionOfService) evt.getSource();
			cos.setCosNumber(cosSequence.next());
		}
	}

	/**
	 * Setting the same value does nothing, and a null argument throws NullPointerException. The
	 * first assignment from null keeps existing instances, while later switches clear them.
	 */
	public void setApplication(String application)
	{
		if (!application.equals(this.application))
		{
			if (this.application != null)
			{
				resetServiceCondition();
				resetMdInstances();
				resetClusterOnMd();
			}
			this.application = application;
		}
	}

	public void setTemplateName(String templateName)
	{
		this.templateName = templateName;
	}


	public ConditionOfService getConditionOfServiceByIndex(int index)
	{
		return conditionOfServices.get(index);
	}

	/**
	 * Returns null for an index past the end, unlike getConditionOfServiceByIndex, which throws. A
	 * negative index still throws.
	 */
	public ManagedDeviceInstance getMdInstance(int index)
	{
		if (managedDeviceInstances.size() <= index)
		{
			return null;
		}
		else
		{
			return managedDeviceInstances.get(index);
		}
	}

	public CscController getClusterCosOnMdController()
	{

		return clusterCosOnMdController;
	}

	public CscController getClusterMdInstancesController()
	{
		return clusterMdInstancesController;
	}

	/**
	 * Returns the field itself, so additions by a caller skip numbering and updateMdLists.
	 */
	public ArrayList getMdInstances()
	{
		return managedDeviceInstances;
	}

	/**
	 * Sorting and duplicate detection follow StringUtils.CASE_INSENSITIVE_COMPARATOR. For names it
	 * treats as equal, TreeSet keeps the first one added.
	 */
	public Collection getComputers()
	{
		// Return collection of all computers without duplicates
		Set set = new TreeSet(StringUtils.CASE_INSENSITIVE_COMPARATOR);
		for (Iterator it = managedDeviceInstances.iterator(); it.hasNext(); )
		{
			ManagedDeviceInstance inst = (ManagedDeviceInstance) it.next();
			set.add(inst.getManagedDeviceDns());
		}
		return set;
	}

	public UserServiceLevelAgreement getSla()
	{
		return this.sla;
	}

	/**
	 * Package-private; UserServiceLevelAgreement sets this when the condition is added to it or
	 * replaces another condition there.
	 */
	void setSla(UserServiceLevelAgreement sla)
	{
		this.sla = sla;
	}

	public Integer getScNumber()
	{
		return scNumber;
	}

	public void setScNumber(Integer scNumber)
	{
		this.scNumber = scNumber;
	}

	/**
	 * Each call uses up a number, just as adding a condition does.
	 */
	public int getCosSequenceNext()
	{
		return cosSequence.next();
	}

	public int getMdSequenceNext()
	{
		return mdSequence.next();
	}


	/**
	 * Replaces the generator with one seeded from the given value, so later numbers continue from
	 * that seed.
	 */
	public void setCosSequenceNext(int cosSequenceNext)
	{
		this.cosSequence = new SequenceGenerator(cosSequenceNext);
	}

	public void setMdSequenceNext(int mdSequenceNext)
	{
		this.mdSequence = new SequenceGenerator(mdSequenceNext);
	}

	public String getAppComponent()
	{
		return appComponent;
	}

	public void setAppComponent(String appComponent)
	{
		this.appComponent = appComponent;
	}

	public Boolean getAllTestsMustFail()
	{
		return allTestsMustFail;
	}

	/**
	 * A null argument counts as false. True keeps the current controller and only switches
	 * clustering on. False discards the current controller for a new clustered Percent 100/100
	 * one.
	 */
	public void setAllTestsMustFail(Boolean allTestsMustFail)
	{
		if (allTestsMustFail != null && allTestsMustFail)
		{
			this.allTestsMustFail = Boolean.TRUE;
			clusterCosOnMdController.setCluster(true); // default is all ALLs must fail,
														// which is ALL=100%
		}
		else
		{
			this.allTestsMustFail = Boolean.FALSE;
			clusterCosOnMdController = new CscController(true,  "Percent", 100, 100);
		}
	}

	/**
	 * Returns the same object as getClusterMdInstancesController.
	 */
	public CscController getCscController()
	{
		return this.clusterMdInstancesController;
	}

	/**
	 * Installing a controller this way also marks the cluster as real.
	 */
	public void setCscController(CscController cscController)
	{
		this.clusterMdInstancesController = cscController;
		this.realCluster = true;
	}

	public void setClusterCosOnMdController(CscController clusterCosOnMdController)
	{
		this.clusterCosOnMdController = clusterCosOnMdController;
	}

	public boolean getRealCluster()
	{
		return realCluster;
	}

	/**
	 * True keeps the controller's good and degraded values but forces clustering on and the type
	 * to Percent. False replaces it with a new clustered Percent 100/100 controller.
	 */
	public void setRealCluster(boolean realCluster)
	{
		this.realCluster = realCluster;
		if (realCluster)
		{
			this.clusterMdInstancesController.setCluster(realCluster);
			this.clusterMdInstancesController.setType("Percent");
		}
		else
		{
			this.clusterMdInstancesController = new CscController(true, "Percent", 100, 100);
		}
	}

	/**
	 * Looks up the configuration for the current application on every call.
	 */
	public boolean getInstancesSupported()
	{
		return SolutionsManager.getApplicationConfig(this.application).isInstancesSupported();
	}
}
