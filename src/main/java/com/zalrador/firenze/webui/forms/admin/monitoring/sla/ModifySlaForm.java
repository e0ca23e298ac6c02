/*
 * Backs a Struts form that edits one service level agreement and, within it, one service condition
 * at a time. All edit state lives in a serializable holder that reset() rebuilds on each request,
 * either from a request parameter or from scratch. setTempSc loads a condition and groups its
 * managed device instances by computer. setTempScComputers reconciles that grouping with the
 * submitted computer list, and updateModel writes the chosen instances back into the condition
 * before updating the agreement. The validate methods turn the agreement, the condition and their
 * controllers into Struts errors keyed by bean property path, and the schedule helpers derive the
 * smallest allowed collection interval.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.ss.Application;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.model.sla.CollectorMetaData;
import com.zalrador.firenze.webui.model.sla.ConditionOfService;
import com.zalrador.firenze.webui.model.sla.CscController;
import com.zalrador.firenze.webui.model.sla.ManagedDeviceInstance;
import com.zalrador.firenze.webui.model.sla.MeasuredObjectsList;
import com.zalrador.firenze.webui.model.sla.UserServiceCondition;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ModifySlaForm extends ActionForm {

    /**
     * Holds every piece of edit state so it can be carried between requests as one object; reset()
     * either restores it from the SERIALIZED_FORM parameter or builds a fresh one.
     */
    private static class SerializableFormData implements Serializable {
		UserServiceLevelAgreement sla;

		/**
		 * The service condition currently being edited, separate from the agreement's own list
		 * until the caller stores it there.
		 */
		UserServiceCondition tempSc;

		/**
		 * Maps computer name to its ComputerInstanceData (the instances selected on that
		 * computer), ordered and matched by StringUtils.CASE_INSENSITIVE_COMPARATOR.
		 */
		TreeMap tempScComputerInstances;

		String[] tempScComputers;

		/**
		 * True when tempSc is being added rather than changed; validateTempSc then rejects a name
		 * already used by another condition.
		 */
		boolean tempScNew;

		/**
		 * Only stored and returned here.
		 */
		int tempScIndex;

		/**
		 * Application recorded when tempSc was loaded; setTempScComputers compares it with
		 * tempSc's current application, and updateModel writes it back into tempSc.
		 */
		String tempScApplication;

		/**
		 * Component taken from tempSc's first condition of service; used for "Transaction"
		 * conditions.
		 */
		String tempScAppComponent;

		CreateScheduleForm scheduleForm;
		CollectionScheduleForm collectionScheduleForm;

		int minScheduleInterval;
		String minScheduleDesc;

		SerializableFormData() {
			this.sla = new UserServiceLevelAgreement();
			this.scheduleForm = new CreateScheduleForm();
			this.collectionScheduleForm = new CollectionScheduleForm();
			this.tempScComputerInstances=new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
		}
    }

	/**
	 * Cache for getTempScCollectorPropertiesMap; it sits outside the serialized data, so it is
	 * rebuilt for each form instance rather than carried between requests.
	 */
	private HashMap collectorPropertiesMap;

    public static final String SERIALIZED_FORM = "SLA_SERIALIZED_FORM";
    private SerializableFormData data;


    public UserServiceLevelAgreement getSla() {
        return data.sla;
    }



    /**
     * Null until setTempSc is given a condition; several methods below dereference it without a
     * check.
     */
    public UserServiceCondition getTempSc() {
    	return data.tempSc;
    }

    public void setTempScNew(boolean tempScNew) {
        data.tempScNew = tempScNew;
    }

    public boolean getTempScNew() {
        return data.tempScNew;
    }



    public SerializableFormData getData() {
    	return data;
    }
    public int getTempScIndex() {
        return data.tempScIndex;
    }

    public void setTempScIndex(int tempScIndex) {
        data.tempScIndex = tempScIndex;
    }

    public String getTempScApplication() {
        return data.tempScApplication;
    }

    public void setTempScApplication(String tempScApplication) {
        data.tempScApplication = tempScApplication;
    }

    public String getTempScAppComponent() {
        return data.tempScAppComponent;
    }

    public void setTempScAppComponent(String tempScAppComponent) {
        data.tempScAppComponent = tempScAppComponent;
    }

    public String[] getTempScComputers() {
        return data.tempScComputers;
    }

    /**
     * Reconciles the computer-to-instances map with the submitted computers: known computers keep
     * their selected instances, new ones get an empty entry, and dropped ones are removed. A null
     * array clears the whole selection.
     */
    public void setTempScComputers(String[] comps) {
        if (comps != null) {

			// Duplicates are removed before the loop so each computer is visited once.
			this.data.tempScComputers= StringUtils.removeDuplicates(comps);


			//reorganize the computer-instance list so that the computer names are identical to comps
			for (int i = 0; i < this.data.tempScComputers.length; i++) {
				ComputerInstanceData instData=getComputerInstance(this.data.tempScComputers[i]);

				String[] selectedInst = null;

				// For "Transaction" the entry is rebuilt even when it exists, so it carries the
				// current tempScAppComponent; the old selected instances are copied across first
				// so the user's choice survives.
				if (this.data.tempSc.getApplication().equalsIgnoreCase("Transaction")) {
					if (instData != null) {
						selectedInst = instData.getSelectedInstances();
						this.data.tempScComputerInstances.remove(this.data.tempScComputers[i]);
					}

	  				instData  = new ComputerInstanceData(this.data.tempScComputers[i],this.data.tempSc.getApplication(),this.data.tempScAppComponent);
	  				if (selectedInst  != null) {
	  					instData.setSelectedInstances(selectedInst);
	    			}

					this.data.tempScComputerInstances.put(this.data.tempScComputers[i], instData);

				} else {
					// For other applications an existing entry is kept as is, and only missing
					// computers get a new one.
					if (instData == null) {
						instData  = new ComputerInstanceData(this.data.tempScComputers[i],this.data.tempSc.getApplication());
						this.data.tempScComputerInstances.put(this.data.tempScComputers[i], instData);
		  			}
	    		}
	  		}

			Set keySet=this.data.tempScComputerInstances.keySet();

			Set newComps=new HashSet(Arrays.asList(comps));

			// Removal goes through the iterator because the map is being iterated; any key not
			// found in the submitted array is dropped. For example, a map holding A and B with
			// comps {A} leaves only A.
			for (Iterator it=this.data.tempScComputerInstances.entrySet().iterator();it.hasNext();) {
				Map.Entry entry=(Map.Entry)it.next();
				String computerName=(String)entry.getKey();

				if (!newComps.contains(computerName)) {
					it.remove();

				}

    		}

    	} else {
			this.data.tempScComputerInstances.clear();
    		this.data.tempScComputers = new String[0];
    	}

		try {
			// If the condition's application no longer matches the one recorded at load time, the
			// computers chosen for the old application are discarded. A null tempScApplication
			// also fails the comparison and clears the selection.
			if(!this.data.tempSc.getApplication().equalsIgnoreCase(this.data.tempScApplication)){
				this.data.tempScComputerInstances.clear();
				this.data.tempScComputers = new String[0];
			}

		} catch (NullPointerException e) {
			//tempSc or its application may not be set yet
		}


    }

	public ComputerInstanceData  getComputerInstance(String computer) {
		return (ComputerInstanceData)data.tempScComputerInstances.get(computer);
	}

	public Collection getComputerInstanceList() {
		return data.tempScComputerInstances.values();
	}

    /**
     * Collects the distinct non-null components named by tempSc's conditions of service, sorted by
     * the same comparator as the computer map.
     */
    public Collection getTempScSelectedComponents() {
        TreeSet set = new TreeSet(StringUtils.CASE_INSENSITIVE_COMPARATOR);
        for (Iterator it = this.data.tempSc.getConditionOfService().iterator(); it.hasNext(); ) {
            ConditionOfService cos = (ConditionOfService)it.next();

			if (cos.getComponent() != null) {
				set.add(cos.getComponent());
    		}
    	}
    	return set;
    }

    //returns a list of CollectorMetaData objects representing the enumerations
    public Collection getTempScEnumeratedCollections() {
        Collection componentNames = getTempScSelectedComponents();
        ArrayList list = new ArrayList(componentNames.size());
        for (Iterator it = componentNames.iterator(); it.hasNext(); ) {
            String compName = (String)it.next();

			if (StringUtils.isWhiteSpace(compName)) {
				continue;
    		}
			CollectorMetaData metaData = CollectorMetaData.getInstance(this.data.tempSc.getApplication(), compName);
			if (metaData.isEnumerated()) {
	    		list.add(metaData);
    		}
    	}
    	return list;
    }

	/**
	 * Built on the first call from every component of tempSc's application, keyed by component
	 * name; later calls return the cached map unchanged.
	 */
	public Map getTempScCollectorPropertiesMap() {
		if (this.collectorPropertiesMap!=null) {
			return this.collectorPropertiesMap;
    	}
		this.collectorPropertiesMap=new HashMap();
		HashMap statisticMap=new HashMap();
		Application app = SolutionsManager.getApplicationComponents().getApplication(this.data.tempSc.getApplication());
		for (Iterator it=app.getComponents().iterator(); it.hasNext();) {
			String compName=(String)it.next();
			CollectorProperties res = SolutionsManager.getCollectorProperties(this.data.tempSc.getApplication(), compName);
			this.collectorPropertiesMap.put(compName, res);
			for (Iterator statIt=res.getStatistics().getStatistic().iterator(); statIt.hasNext(); ) {
				Statistic stat = (Statistic)statIt.next();
				statisticMap.put(compName+"."+stat.getName(), stat);
	  		}
    	}
		return this.collectorPropertiesMap;
	}

	/**
	 * Struts calls reset before populating the form, so this is where state from the previous
	 * request returns; data stays null until it runs, and every accessor depends on it.
	 */
	public void reset(ActionMapping actionMapping, HttpServletRequest req) {
        String serializedFormData = req.getParameter(SERIALIZED_FORM);
        if (serializedFormData != null) {
            data = (SerializableFormData)ActionUtils.deserialize(serializedFormData);
		}
		else {
		    data = new SerializableFormData();
		}
		// Runs after data is assigned, so the checkbox handling sees the restored state.
		ActionUtils.resetCheckboxFields(req, this);

    }


    /**
     * Loads a condition for editing: the computer selection is cleared first so nothing from a
     * previously edited condition carries over, then rebuilt from the condition's managed device
     * instances.
     */
    public void setTempSc(UserServiceCondition sc) {
        data.tempSc = sc;
        data.tempScComputers = new String[0];
        data.tempScComputerInstances.clear();

        if (sc != null) {
			data.tempScApplication = sc.getApplication();


			String appComponent  = null;
			// getConditionOfServiceByIndex(0) fails when the list is empty; the component then
			// stays null.
			try {
				appComponent  = sc.getConditionOfServiceByIndex(0).getComponent();
			}catch(Exception e) {
				//no condition of service defined
			}

			data.tempScAppComponent = appComponent;
			sc.setAppComponent(appComponent);

            // Each managed device instance contributes one selected instance to its computer's
            // entry. For example, instances (hostA, i1), (hostA, i2) and (hostB, i3) yield two
            // entries, hostA selecting i1 and i2 and hostB selecting i3.
            for (Iterator it = this.data.tempSc.getMdInstances().iterator(); it.hasNext(); ) {
                ManagedDeviceInstance inst = (ManagedDeviceInstance)it.next();

				//if instance percent controller is 100, set it to none 0%
				Map moLists=inst.getMeasuredObjectLists();
				for (Iterator it2=moLists.values().iterator();it2.hasNext();) {
					MeasuredObjectsList moList=(MeasuredObjectsList)it2.next();
					if ((moList.getCscController().getType().equalsIgnoreCase("Percent")) &&
					    (moList.getCscController().getGood()==100) &&
					    (moList.getCscController().getDegraded()==100)) {
					    // The replacement controller is not a cluster controller, so
					    // validateCscController skips its range checks.
					    moList.setCscController(new CscController(false,"none",0,0));
					}
				}

				ComputerInstanceData instData=(ComputerInstanceData)this.data.tempScComputerInstances.get(inst.getManagedDeviceDns());
				if (instData==null) {
					if (sc.getApplication().equalsIgnoreCase("Transaction")) {
	  					instData  = new ComputerInstanceData(inst.getManagedDeviceDns(),sc.getApplication(),sc.getAppComponent());
					} else {
	  					instData  = new ComputerInstanceData(inst.getManagedDeviceDns(),sc.getApplication());
					}
					this.data.tempScComputerInstances.put(instData.getComputerName(),instData);
	  				// A new entry starts with an empty array so addSelectedInstance below has
	  				// something to add to.
	  				instData.setSelectedInstances(new String[0]);
				}

				//set the selected instances
				instData.addSelectedInstance(inst.getInstance());

			}
			// Taken from the map's keys, so the array holds one name per computer in comparator
			// order.
			this.data.tempScComputers=(String[])this.data.tempScComputerInstances.keySet().toArray(new String[0]);
    	}
    }

    /**
     * Writes the computer and instance selection back into tempSc, then lets tempSc and the
     * agreement update their own models; call it after the setters have run and before validation
     * reads getMdInstances().
     */
    public void updateModel() throws FirenzeException {
        if (data.tempSc != null) {
			// Starts as every instance tempSc holds now; each one that is still selected is
			// removed below, so what remains is the set to delete.
			HashSet oldComputerInstances=new HashSet();
			for (Iterator it=data.tempSc.getMdInstances().iterator(); it.hasNext(); ) {
				ManagedDeviceInstance inst = (ManagedDeviceInstance)it.next();
				oldComputerInstances.add(new ComputerInstance(inst.getManagedDeviceDns(),inst.getInstance()));
    		}

			for (Iterator it=data.tempScComputerInstances.values().iterator(); it.hasNext(); ) {
				ComputerInstanceData instData=(ComputerInstanceData)it.next();
				// Entries with no selected instances add nothing; their old instances stay in the
				// set and are deleted.
				if (instData.getSelectedInstances()==null) {
					continue;
    			}

				for (int i=0; i<instData.getSelectedInstances().length; i++) {
					// For this removal to match, ComputerInstance must compare equal by computer
					// name and instance.
					oldComputerInstances.remove(new ComputerInstance(instData.getComputerName(),instData.getSelectedInstances()[i]));
					data.tempSc.addMdInstance(instData.getComputerName(),instData.getSelectedInstances()[i]);
	    		}
	  		}

			// For "Transaction", instances that MonitoringController does not report as belonging
			// to the chosen component are also marked for deletion, even if they were selected.
			if (data.tempScApplication.equalsIgnoreCase("Transaction")) {
				String appComponent  = data.tempScAppComponent;
				data.tempSc.setAppComponent(appComponent);
				for (Iterator it=this.data.tempSc.getMdInstances().iterator(); it.hasNext(); ) {
					ManagedDeviceInstance inst=(ManagedDeviceInstance)it.next();
					if (!MonitoringController.getInstance().isInstanceForComponent(inst.getManagedDeviceDns(),data.tempScApplication,inst.getInstance(),appComponent)) {
						oldComputerInstances.add(new ComputerInstance(inst.getManagedDeviceDns(),inst.getInstance()));
					}
	    		}
	  		}

			//delete the instances which do not exist anymore
			for (Iterator it=oldComputerInstances.iterator();it.hasNext();) {
				ComputerInstance inst=(ComputerInstance)it.next();
				data.tempSc.removeMdInstance(inst.getComputerName(),inst.getInstance());
	    	}
		    data.tempSc.setApplication(data.tempScApplication);


			data.tempSc.updateModel();
    	}

        data.sla.updateModel();
    }

    /**
     * Collects every problem with the agreement rather than stopping at the first one; isAdd turns
     * on the check for an existing agreement with the same name.
     */
    public ActionErrors validateSla(ActionMapping actionMapping, HttpServletRequest req, boolean isAdd) {
        ActionErrors errors = new ActionErrors();

		/* validate the sla name */
        if (StringUtils.isNullString(data.sla.getName())) {
            errors.add("sla.name", new ActionError("DefaultUserSla.name.empty"));
        }

		if (isAdd) {
	    	if (SlaManager.getInstance().getSla(data.sla.getName()) != null) {
				errors.add("sla.name", new ActionError("DefaultUserSla.name.duplicate", data.sla.getName()));
			}
		}

		if (!ValidationUtils.isSlaname(data.sla.getName())) {
            errors.add("sla.name", new ActionError("DefaultUserSla.name.bad", data.sla.getName()));
		}

		/* validate good time */
		if ((data.sla.getMinGoodTime() <=0) || (data.sla.getMinGoodTime() >100)) {
            errors.add("sla.minGoodTime", new ActionError("DefaultUserSla.outOfRange"));
		}

		/* validate degraded time */
		if ((data.sla.getMinGoodDegradedTime() <=0) || (data.sla.getMinGoodDegradedTime() >100)) {
            errors.add("sla.minGoodDegradedTime", new ActionError("DefaultUserSla.outOfRange"));
		}

		/* validate max consec time */
		if (data.sla.getMaxConsecutiveDownTime() <=0) {
            errors.add("sla.maxConsecutiveDownTime", new ActionError("DefaultUserSla.maxConsecutiveDownTime.outOfRange"));
		}

        if (data.sla.getUserServiceCondition().isEmpty()) {
            errors.add("sla.userServiceCondition", new ActionError("DefaultUserSla.serviceConditions.empty"));
        }


		// The maintenance schedule form is only checked when the user chose to create a new
		// schedule, marked by the value "(new)"; its errors are prefixed "scheduleForm.".
		if (StringUtils.equalsNullSafe(data.sla.getMaintenanceSchedule(), "(new)")) {
			errors.add(data.scheduleForm.validate("scheduleForm.", actionMapping, req));
    	}

		/*validate the collection schedule*/

		errors.add(data.collectionScheduleForm.validate("collectionScheduleForm.", actionMapping, req));

        return errors;
    }

    /**
     * Checks the condition being edited; unlike validateSla it can return early when an enumerated
     * measured-object list has nothing selected.
     */
    public ActionErrors validateTempSc(ActionMapping actionMapping, HttpServletRequest req) {
        ActionErrors errs = new ActionErrors();

		/* validate the sc name */
		if (StringUtils.isNullString(data.tempSc.getName())) {
            errs.add("tempSc.name", new ActionError("DefaultUserServiceCondition.name.empty"));
        }

		if (!ValidationUtils.isSlaname(this.data.tempSc.getName())) {
            errs.add("tempSc.name", new ActionError("DefaultUserSla.name.bad", this.data.tempSc.getName()));

		}

        // The duplicate check only runs for new conditions, since an edited condition would
        // otherwise match its own entry in the agreement; the break adds at most one duplicate
        // error.
        if (data.tempScNew) {
            for (Iterator iter = data.sla.getUserServiceCondition().iterator(); iter.hasNext(); ) {
                UserServiceCondition sc = (UserServiceCondition)iter.next();
                if (data.tempSc.getName().equalsIgnoreCase(sc.getName())) {
                    errs.add("tempSc.name", new ActionError("DefaultUserSla.name.duplicate",data.tempSc.getName()));

					break;
                }
            }
		}

		/* validate the application */
		if (StringUtils.isNullString(this.data.tempSc.getApplication())) {
            errs.add("tempSc.application", new ActionError("DefaultUserServiceCondition.application.empty"));
        }

        if (StringUtils.isNullString(this.data.tempSc.getTemplateName())) {
            errs.add("tempSc.templateName", new ActionError("DefaultUserServiceCondition.templateName.empty"));
        }

		/* validate computer selection */
		if (this.data.tempScComputers.length == 0) {
            errs.add("tempScComputers", new ActionError("DefaultUserServiceCondition.computers.empty"));
        }

		/* validate selection of instances */
		if (this.data.tempSc.getMdInstances().isEmpty()) {
            errs.add("tempSc.mdInstances", new ActionError("DefaultUserServiceCondition.instances.empty"));
        }

		/* validate cluster controller for selection of instances */
		validateCscController(errs, "tempSc.clusterMdInstancesController",  this.data.tempSc.getClusterMdInstancesController(), this.data.tempSc.getMdInstances().size(), false);

		/* validate selection of condition of services */
		if (this.data.tempSc.getConditionOfService().isEmpty()) {
            errs.add("tempSc.conditionOfService", new ActionError("DefaultUserServiceCondition.cos.empty"));
        }

		/* validate the specified condition of services */
		int cosIndex = 0;
        for (Iterator it = this.data.tempSc.getConditionOfService().iterator(); it.hasNext(); ) {
            ConditionOfService cos = (ConditionOfService)it.next();
			// The index in the bean path matches each condition's position in iteration order, so
			// errors land on the matching row.
			validateCos(errs, "tempSc.conditionOfService[" + cosIndex + "]", cos);
            cosIndex++;
    	}

		/* validate controllers for managed device instances */
		int mdIndex = 0;
        for (Iterator iter = this.data.tempSc.getMdInstances().iterator(); iter.hasNext(); ) {
            ManagedDeviceInstance mdInstance = (ManagedDeviceInstance)iter.next();

			/* validate controllers for measured object lists */
            for (Iterator it = mdInstance.getMeasuredObjectLists().values().iterator(); it.hasNext(); ) {
                MeasuredObjectsList moList = (MeasuredObjectsList)it.next();
                // Here a "Count" bound is the size of the list's measured objects, and the short
                // message variant is used.
                validateCscController(errs, "tempSc.mdInstance[" + mdIndex + "].moList(" + moList.getComponent() + ").cscController", moList.getCscController(), moList.getMeasuredObjects().size(), true);

                if(SolutionsManager.isEnumerated(moList.getApplication(),moList.getComponent())){
                    //an enumerated list must not be empty and must have a selection
                    if(moList.isEmpty()|| (!moList.isEmpty() && !moList.isAnySelected())){
                         errs.add("tempScMeasuredObjects", new ActionError("DefaultUserServiceCondition.measuredObjects.empty"));
                         return errs;
                    }
                }

            }
			mdIndex++;
    	}



        return errs;
    }

    /**
     * Checks one condition of service: a component and statistic must both be set, numeric
     * operators need valid values, and response times are optional integers.
     */
    private void validateCos(ActionErrors errs, String beanPath, ConditionOfService cos) {
		if (StringUtils.isNullString(cos.getComponent()) || StringUtils.isNullString(cos.getStatistic())) {
		    errs.add(beanPath + ".statistic", new ActionError("ConditionOfService.emptyStatistic"));
		}

		ConditionOfService.OperatorInfo degOp = ConditionOfService.getOperatorInfo(cos.getDegradedOperator());
	    ConditionOfService.OperatorInfo unacptOp = ConditionOfService.getOperatorInfo(cos.getUnacceptableOperator());

		// Only operators whose type is "number" have values checked; the second value is checked
		// only when the operator takes more than one argument, as a range does.
		if ((degOp != null) && (degOp.type.equals("number"))) {
		    if (!ValidationUtils.isValidNumber(cos.getDegradedValue1())) {
			errs.add(beanPath + ".degradedValue1", new ActionError("ConditionOfService.invalidNumber"));
		    }
		    if ((degOp.args > 1) && (!ValidationUtils.isValidNumber(cos.getDegradedValue2()))) {
			errs.add(beanPath + ".degradedValue2", new ActionError("ConditionOfService.invalidNumber"));
		    }
		}

		if ((unacptOp != null) && (unacptOp.type.equals("number"))) {
		    if (!ValidationUtils.isValidNumber(cos.getUnacceptableValue1())) {
			errs.add(beanPath + ".unacceptableValue1", new ActionError("ConditionOfService.invalidNumber"));
		    }
		    if ((unacptOp.args > 1) && (!ValidationUtils.isValidNumber(cos.getUnacceptableValue2()))) {
			errs.add(beanPath + ".unacceptableValue2", new ActionError("ConditionOfService.invalidNumber"));
		    }
		}

		// A blank response time is allowed; anything else must parse as an integer.
		if (!StringUtils.isWhiteSpace(cos.getDegradedResponseTime())) {
		    if (!ValidationUtils.isValidInteger(cos.getDegradedResponseTime())) {
			errs.add(beanPath + ".degradedResponseTime", new ActionError("ConditionOfService.invalidInteger"));
		    }
		}

		if (!StringUtils.isWhiteSpace(cos.getUnacceptableResponseTime())) {
		    if (!ValidationUtils.isValidInteger(cos.getUnacceptableResponseTime())) {
			errs.add(beanPath + ".unacceptableResponseTime", new ActionError("ConditionOfService.invalidInteger"));
		    }
		}
    }


    /**
     * Range checks apply only to cluster controllers; non-cluster controllers produce no errors.
     */
    private void validateCscController(ActionErrors errs, String beanPath, CscController csc, int maxCount, boolean shortMessage) {
		if (csc.isCluster()) {
		    if (!ValidationUtils.isValidNumber(String.valueOf(csc.getGood()))) {
				errs.add(beanPath + ".good", new ActionError("ConditionOfService.invalidNumber"));
		    }

		    if (!ValidationUtils.isValidNumber(String.valueOf(csc.getDegraded()))) {
				errs.add(beanPath + ".degraded", new ActionError("ConditionOfService.invalidNumber"));
		    }

			Integer max = null;
			// "Count" bounds good and degraded by maxCount, "Percent" by 100, and any other type
			// gets no range check. For example, "Percent" with good 120 adds an outOfRange error
			// carrying 100.
			if (csc.getType().equals("Count")) {
	            max = new Integer(maxCount);
			} else if (csc.getType().equals("Percent")) {
			    max = new Integer(100);
			}

			if (max !=  null) {
				if (csc.getGood() > max.intValue() || csc.getGood() < 0) {
	                errs.add(beanPath+".good", new ActionError(
						(shortMessage ? "DefaultUserServiceCondition.outOfRangeShort" : "DefaultUserServiceCondition.outOfRange")
						,max));
		        }

		        if (csc.getDegraded() > max.intValue() || csc.getDegraded() < 0) {
		            errs.add(beanPath+".degraded", new ActionError(
		            	(shortMessage ? "DefaultUserServiceCondition.outOfRangeShort" : "DefaultUserServiceCondition.outOfRange")
		            	,max));
		        }
	    	}
		}

    }

    public void setSla(UserServiceLevelAgreement sla) {
        data.sla = sla;
    }

    /**
     * Returns null when SlaManager throws, after printing the stack trace, so callers must allow
     * for null.
     */
    public Collection getSlaSchedules() {
        try {
            return SlaManager.getInstance().listSlaUserSchedules();
        } catch (FirenzeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public CreateScheduleForm getScheduleForm() {
        return data.scheduleForm;
    }

    public CollectionScheduleForm getCollectionScheduleForm() {
        return data.collectionScheduleForm;
    }

    /**
     * Same null-on-failure rule as getSlaSchedules.
     */
    public Collection getSlaSuspendSchedules() {
        try {
            return SlaManager.getInstance().listSlaUserSuspendSchedules();
        } catch (FirenzeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same null-on-failure rule as getSlaSchedules.
     */
    public Collection getSlaCollectionSchedules() {
        try {
            return SlaManager.getInstance().listSlaUserCollectionSchedules();
        } catch (FirenzeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts at 300 seconds, takes the collection schedule's interval when one is set, then raises
     * it to the largest VMware per-component minimum. For example, an interval of 300 and a VMware
     * component whose minimum is 900 give 900.
     */
    public int getMinScheduleInterval() {
        // defaults to five minutes (in seconds)
        int min = 300;
        if (getCollectionScheduleForm() != null && getCollectionScheduleForm().getInterval() != null) {
            min = getCollectionScheduleForm().getInterval().intValue();
        }

        if (getSla() != null && getSla().getUserServiceCondition() != null) {
            // Check to see if we need to use a different interval for VMware	
            for (Iterator iter = getSla().getUserServiceCondition().iterator(); iter.hasNext();) {
                //examine each UserServiceCondition to see which application it is for
                UserServiceCondition sc = (UserServiceCondition)iter.next();
                // The application match is exact and case-sensitive, unlike the "Transaction"
                // checks elsewhere.
                if ("VMware".equals(sc.getApplication())) {
                    for (Iterator iter2 = sc.getConditionOfService().iterator(); iter2.hasNext();) {
                        ConditionOfService cos = (ConditionOfService)iter2.next();
                        //check min VMware schedule
                        min = Math.max(getCollectionScheduleForm().getMinVMwareSchedule(cos.getComponent()).intValue(), min);
                    }
                }
            }
        }
        return min;
    }

    /**
     * Only 300, 900, 1800 and 3600 seconds have a label; any other interval, such as 600, yields
     * an empty string.
     */
    public String getMinScheduleDescription() {
        int minInterval = getMinScheduleInterval();
        switch (minInterval) {
            case 300:
                return "5 min";
            case 900:
                return "15 min";
            case 1800:
                return "30 min";
            case 3600:
                return "1 hour";
        }
        return "";
    }
}
