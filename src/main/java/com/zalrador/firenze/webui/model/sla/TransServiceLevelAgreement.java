/*
 * Adapts a user-edited SLA to the consolidator's ServiceLevelAgreement type. Name, description and
 * both schedules are read from and written to the wrapped UserServiceLevelAgreement. Cluster and
 * service-condition lists are derived on demand: a fresh tree of ConClusteredServiceCondition
 * nodes is built from the user's service conditions and then walked depth-first.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;

import java.util.ArrayList;
import java.util.Iterator;

public class TransServiceLevelAgreement extends ServiceLevelAgreement {
    private UserServiceLevelAgreement userSla;
    private ConServiceConditionState state;

    public TransServiceLevelAgreement(UserServiceLevelAgreement userSla) {
        this.userSla = userSla;
    }

    /**
     * Create a top level CSC to begin.
     */
    private ConClusteredServiceCondition getTopCsc() {
        // A new tree is built on every call, so nodes returned by one call are not shared with the
        // next, and changes made to them are not kept.
        ConClusteredServiceCondition topCsc = new ConClusteredServiceCondition();

        CscController cont = new CscController(false, "none", 1, 1);
        topCsc.setCscController(cont);

        Iterator userScIt = userSla.getUserServiceCondition().iterator();
        while (userScIt.hasNext()) {
            UserServiceCondition userSc = (UserServiceCondition) userScIt.next();
            // Each child is given the SLA name plus a slash as prefix; after setName, the next
            // tree uses the new name.
            topCsc.addCsc(new ConClusteredServiceCondition(userSla.getName() + "/", userSc));
        }

        return topCsc;
    }

    @Override
    public String getCollectionSchedule() {
        return userSla.getCollectionSchedule();
    }

    @Override
    public String getDescription() {
        return userSla.getDescription();
    }

    @Override
    public String getMaintenanceSchedule() {
        return userSla.getMaintenanceSchedule();
    }

    @Override
    public String getName() {
        return userSla.getName();
    }

    @Override
    public void setCollectionSchedule(String s) {
        // Writes through to userSla, so the change is visible to every holder of that object.
        userSla.setCollectionSchedule(s);
    }

    @Override
    public void setDescription(String s) {
        userSla.setDescription(s);
    }

    @Override
    public void setMaintenanceSchedule(String s) {
        userSla.setMaintenanceSchedule(s);
    }

    @Override
    public void setName(String s) {
        userSla.setName(s);
    }

    @Override
    public ArrayList getClusteredServiceCondition() {
        // list of cscs
        ArrayList cscs = new ArrayList();
        findCscs(cscs, getTopCsc());
        return cscs;
    }

    private void findCscs(ArrayList cscs, ConClusteredServiceCondition cond) {
        // if we are a cluster, add ourselves
        if (cond.getCscController().isCluster()) {
            // Pre-order: a cluster node is added before any of its descendants. Non-cluster nodes
            // are skipped, but their children are still searched.
            cscs.add(cond);
        }

        Iterator it = cond.getChildCscs().iterator();
        while (it.hasNext()) {
            ConClusteredServiceCondition childCsc = (ConClusteredServiceCondition) it.next();
            findCscs(cscs, childCsc);
        }
    }

    private void findScs(ArrayList scs, ConClusteredServiceCondition cond) {
        Iterator it = cond.getChildScs().iterator();
        while (it.hasNext()) {
            ConServiceCondition sc = (ConServiceCondition) it.next();
            // Only selected conditions are collected; a node's own conditions are added before
            // those of its child clusters.
            if (sc.isSelected()) {
                scs.add(sc);
            }
        }

        Iterator it1 = cond.getChildCscs().iterator();
        while (it1.hasNext()) {
            ConClusteredServiceCondition childCsc = (ConClusteredServiceCondition) it1.next();
            findScs(scs, childCsc);
        }
    }

    public ConsolidatorCollections getThisConsolidatorCollections() {
        // list of SC's
        ArrayList scs = new ArrayList();

        // get the top level and work with it
        findScs(scs, getTopCsc());

        ConsolidatorCollections ccols = new ConsolidatorCollections();
        Iterator it = scs.iterator();
        while (it.hasNext()) {
            ConServiceCondition sc = (ConServiceCondition) it.next();
            try {
				// A condition whose collection cannot be obtained is skipped after its stack trace
				// is printed, so the result can hold fewer entries than scs.
				ccols.addConsolidatorCollection(sc.getConsolidatorCollection());
			} catch (FirenzeException e) {
				e.printStackTrace();
			}
        }
        return ccols;
    }
}
