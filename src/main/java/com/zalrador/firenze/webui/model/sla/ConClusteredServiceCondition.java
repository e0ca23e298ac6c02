/*
 * Builds the graph of clustered service conditions for one user service condition, three levels
 * deep. A node for the condition holds one node per managed device instance, each device node
 * holds one node per condition of service, and those hold ConServiceCondition leaves for measured
 * objects. Each level takes its CscController from a different source, and that controller decides
 * whether the node reports cluster thresholds and whether getServiceConditionNames lists it under
 * its own name or under its descendants' names. Names grow by appending comma-separated numbers,
 * so they trace the path through the tree.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition;
import com.zalrador.firenze.common.model.consolidator.ServiceConditionNames;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConClusteredServiceCondition extends ClusteredServiceCondition {
    private ConServiceConditionState state;
    // the cscController for this graph node
    private CscController cscController;
    // the children clustered sc's
    private ArrayList childCsc = new ArrayList();
    // the children sc's
    private ArrayList childSc = new ArrayList();
    // the owning user service condition
    private UserServiceCondition userSc;
    // the managed device instance
    private ManagedDeviceInstance mdInstance;
    // the condition of service
    private ConditionOfService cos;

    /**
     * Empty node with no controller; a caller must set one with setCscController before any level
     * getter or name walk reaches it.
     */
    public ConClusteredServiceCondition() {}
    
    public ConClusteredServiceCondition(String slaName, UserServiceCondition userSc) {
        this.userSc = userSc;
        // Sets the inherited name: with slaName "Gold/" and condition number 2 the name is
        // "Gold/2", and each device child appends its own number.
        name = slaName+userSc.getScNumber().toString();
        cscController = userSc.getClusterMdInstancesController();
        Iterator iter = userSc.getMdInstances().iterator();
        while (iter.hasNext()) {
            ManagedDeviceInstance mdInstance = (ManagedDeviceInstance)iter.next();
            ConClusteredServiceCondition mdCsc = new ConClusteredServiceCondition(slaName, userSc, mdInstance);
            childCsc.add(mdCsc);
        }
    }

    public ConClusteredServiceCondition(String slaName, UserServiceCondition userSc, ManagedDeviceInstance mdInstance) {
        this.userSc = userSc;
        this.mdInstance = mdInstance;
        cscController = userSc.getClusterCosOnMdController();
        name = slaName+userSc.getScNumber().toString()+","+mdInstance.getMdNumber().toString();
        Iterator iter = userSc.getConditionOfService().iterator();
        while (iter.hasNext()) {
            ConditionOfService cos = (ConditionOfService)iter.next();
            ConClusteredServiceCondition cosCsc = new ConClusteredServiceCondition(slaName, userSc, mdInstance, cos);
            childCsc.add(cosCsc);
        }
    }

    public ConClusteredServiceCondition(String slaName, UserServiceCondition userSc, ManagedDeviceInstance mdInstance, ConditionOfService cos) {
        this.userSc = userSc;
        this.mdInstance = mdInstance;
        this.cos = cos;
        name = slaName+userSc.getScNumber().toString()+","+mdInstance.getMdNumber().toString()+","+cos.getCosNumber().toString();
        // The measured objects come from the device instance's list for this condition of
        // service's component. An enumerated list yields one leaf per selected object, all sharing
        // the list's controller, while any other list yields a single leaf for its default object
        // under a fixed controller.
        MeasuredObjectsList moList = mdInstance.getMoList(cos.getComponent());
        if (moList.isEnumerated()) {
            cscController = moList.getCscController();
            Iterator moIt = moList.getMeasuredObjects().iterator();
            while (moIt.hasNext()) {
                MeasuredObject mo = (MeasuredObject)moIt.next();
                if (mo.isSelected()) {
                    ConServiceCondition sc = new ConServiceCondition(slaName, cos, userSc, mo);
                    childSc.add(sc);
                }
            }
        }
        else {
            cscController = new CscController(false, "none", 1, 1);
            ConServiceCondition sc = new ConServiceCondition(slaName, cos, userSc, moList.getDefaultMo());
            childSc.add(sc);
        }
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition#getDegradedLevelCount()
     */
    public Integer getDegradedLevelCount() {
        // The four level getters return the controller's good or degraded value only when it is a
        // cluster and its type matches: a "Count" controller with good 3 makes getGoodLevelCount
        // return 3 and getGoodLevelPct return null.
        if (cscController.isCluster()) {
            if (cscController.getType().equals("Count"))
                return new Integer(cscController.getDegraded());
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition#getDegradedLevelPct()
     */
    public Integer getDegradedLevelPct() {
        if (cscController.isCluster()) {
            if (cscController.getType().equals("Percent"))
                return new Integer(cscController.getDegraded());
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition#getGoodLevelCount()
     */
    public Integer getGoodLevelCount() {
        if (cscController.isCluster()) {
            if (cscController.getType().equals("Count"))
                return new Integer(cscController.getGood());
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition#getGoodLevelPct()
     */
    public Integer getGoodLevelPct() {
        if (cscController.isCluster()) {
            if (cscController.getType().equals("Percent"))
                return new Integer(cscController.getGood());
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition#getServiceConditionNames()
     */
    public ServiceConditionNames getServiceConditionNames() {
        // A clustered child is listed under its own name and its subtree is not entered, while a
        // non-clustered child is replaced by the names it reports recursively. Leaf conditions are
        // listed only when their measured object is selected.
        ServiceConditionNames names = new ServiceConditionNames();
        Iterator it = childCsc.iterator();
        while (it.hasNext()) {
            ConClusteredServiceCondition cond = (ConClusteredServiceCondition)it.next();
            if (cond.getCscController().isCluster())
                names.addServiceConditionName(cond.getName());
            else {
                ServiceConditionNames decendentCscs = cond.getServiceConditionNames();
                Iterator iter = decendentCscs.getServiceConditionName().iterator();
                while (iter.hasNext()) {
                    String name = (String)iter.next();
                    names.addServiceConditionName(name);
                }
            }
        }
        it = childSc.iterator();
        while (it.hasNext()) {
            ConServiceCondition cond = (ConServiceCondition)it.next();
            if (cond.isSelected())
                names.addServiceConditionName(cond.getName());
        }
        return names;
    }

    /**
     * The add and remove methods edit the child lists in place, and getChildCscs and getChildScs
     * return those same lists, so the name walk sees changes made through either path.
     */
    public void addCsc(ConClusteredServiceCondition cond) {
        childCsc.add(cond);
    }

    public void removeCsc(ConClusteredServiceCondition cond) {
        childCsc.remove(cond);
    }

    public CscController getCscController() {
        return cscController;
    }

    public void setCscController(CscController cscController) {
        this.cscController = cscController;
    }

    public List getChildCscs() {
        return childCsc;
    }


    public void addSc(ConServiceCondition cond) {
        childSc.add(cond);
    }

    public void removeSc(ConServiceCondition cond) {
        childSc.remove(cond);
    }

    public List getChildScs() {
        return childSc;
    }
}
