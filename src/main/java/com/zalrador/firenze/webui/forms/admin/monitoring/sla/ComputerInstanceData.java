/*
 * Holds, for one computer and application, the instance names available to choose from and those
 * currently selected. The available list is fetched lazily from SlaManager: all instances for
 * "Transaction" and non-SLA instances otherwise. The three-argument constructor narrows that list
 * to the instances MonitoringController reports for a given component. In every constructor the
 * selection starts as the full available set.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;

import java.io.Serializable;

public class ComputerInstanceData implements Serializable{
	private String[] availableInstances = null;
	private String[] selectedInstances = null;
	private String app;
	private String computerName;

	public ComputerInstanceData(String computerName, String app){
		this.app = app;
		this.computerName = computerName;
		// Triggers the lazy load. If the load fails, both arrays stay null.
		this.selectedInstances = getAvailableInstances();
	}

    public ComputerInstanceData(String computerName, String app, String component){
	    this.app = app;
	    this.computerName = computerName;
	    String[] temp = getAvailableInstances();
	    String instanceList = null;
	    // An instance whose check throws is logged and left out; the others are still gathered
	    // into the comma-joined list.
	    for(int index = 0; index < temp.length; index++){
		    try{
			    if(MonitoringController.getInstance().isInstanceForComponent(computerName,app,temp[index],component)){
			        if(instanceList == null){
				        instanceList = temp[index];
			        }else{
				        instanceList = instanceList+ "," + temp[index];
			        }
			    }
		    }catch(FirenzeException ex){
			    ex.printStackTrace();
		    }
	    }
        // Both fields get separate arrays with the same names. With no match they become empty
        // arrays, and the non-null value stops getAvailableInstances from querying again.
        if(instanceList != null){
	       selectedInstances = instanceList.split(",");
	        availableInstances = instanceList.split(",");
        }else{
            availableInstances = new String[]{};
	        selectedInstances = new String[]{};
        }
    }

    public String[] getAvailableInstances() {
		// Cached after a successful load. After a failure the field stays null, so the next call
		// queries again.
		if( availableInstances==null ) {
			try{
				// Matched case-insensitively; a null app throws NullPointerException.
				if(app.equalsIgnoreCase("Transaction")){
					availableInstances = SlaManager.getInstance().getAllInstances(computerName, app);
				}else{
					availableInstances = SlaManager.getInstance().getNonSlaInstances(computerName, app);
				}
			}catch(FirenzeException e){
				e.printStackTrace();
			}
	    }
		return availableInstances;
	}

	public String[] getSelectedInstances() {
		return selectedInstances;
	}

	public void setSelectedInstances(String[] selectedInstances) {
		this.selectedInstances = selectedInstances;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getComputerName() {
		return this.computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public void setAvailableInstances(String[] availableInstances) {
		this.availableInstances = availableInstances;
	}

	/**
	 * Adds ins to the front of the Selected Instances array.
	 */
	public void addSelectedInstance(String ins) {
		// Prepends, for example ["b", "c"] plus "a" gives ["a", "b", "c"]. A null selection throws
		// NullPointerException.
		String[] newSelected = new String[selectedInstances.length + 1];

		System.arraycopy(selectedInstances,0,newSelected,1,selectedInstances.length);
		newSelected[0] = ins;

		selectedInstances = newSelected;
	}

}
