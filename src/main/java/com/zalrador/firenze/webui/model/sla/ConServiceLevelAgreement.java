/*
 * Adapts a user SLA to the consolidator's ServiceLevelAgreement type, reading and writing name,
 * description and schedules through to the wrapped user SLA. Clustered conditions and consolidator
 * collections are derived by building a fresh condition tree from the user service conditions on
 * each call. Nodes returned by one call are therefore not shared with the next, and edits made to
 * them are not kept.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;

import java.util.ArrayList;
import java.util.Iterator;

public class ConServiceLevelAgreement extends ServiceLevelAgreement {
    // the original user sla
    private UserServiceLevelAgreement userSla;
    // the sla state
    private ConServiceConditionState state;

    public ConServiceLevelAgreement(UserServiceLevelAgreement userSla) {
        this.userSla = userSla;
    }

    // builds a non-clustered root node holding one clustered condition per user service condition
    private ConClusteredServiceCondition getTopCsc() {
        ConClusteredServiceCondition topCsc = new ConClusteredServiceCondition();
        topCsc.setCscController(new CscController(false, "none", 1, 1));
        Iterator userScIt = userSla.getUserServiceCondition().iterator();
        while (userScIt.hasNext()) {
            UserServiceCondition userSc = (UserServiceCondition)userScIt.next();
            // The "/" appended to the SLA name separates it from the numbers in every node name,
            // as in "Gold/2,5".
            topCsc.addCsc(new ConClusteredServiceCondition(userSla.getName()+"/", userSc));
        }
        return topCsc;
    }

    public String getCollectionSchedule() {
        return userSla.getCollectionSchedule();
    }


    public String getDescription() {
        return userSla.getDescription();
    }


    public String getMaintenanceSchedule() {
        return userSla.getMaintenanceSchedule();
    }


    public String getName() {
        return userSla.getName();
    }


    public void setCollectionSchedule(String collectionSchedule) {
        userSla.setCollectionSchedule(collectionSchedule);
    }


    public void setDescription(String description) {
        userSla.setDescription(description);
    }


    public void setMaintenanceSchedule(String maintenanceSchedule) {
        userSla.setMaintenanceSchedule(maintenanceSchedule);
    }


    public void setName(String name) {
        userSla.setName(name);
    }

    public ArrayList getClusteredServiceCondition() {
        ArrayList cscs = new ArrayList();
        // Walks the whole tree in pre-order starting at the root node itself, collecting every
        // clustered node, including clustered nodes that sit below other clustered nodes.
        findCscs(cscs, getTopCsc());
        return cscs;
    }

    private void findCscs(ArrayList cscs, ConClusteredServiceCondition cond) {
        if (cond.getCscController().isCluster())
            cscs.add(cond);
        Iterator it = cond.getChildCscs().iterator();
        while (it.hasNext()) {
            ConClusteredServiceCondition childCsc = (ConClusteredServiceCondition)it.next();
            findCscs(cscs, childCsc);
        }
    }

    /**
     * Collects selected leaf conditions depth-first, adding a node's own leaves before those of
     * its child nodes.
     */
    private void findScs(ArrayList scs, ConClusteredServiceCondition cond) {
        Iterator it = cond.getChildScs().iterator();
        while (it.hasNext()) {
            ConServiceCondition sc = (ConServiceCondition)it.next();
            if (sc.isSelected())
                scs.add(sc);
        }
        Iterator it1 = cond.getChildCscs().iterator();
        while (it1.hasNext()) {
            ConClusteredServiceCondition childCsc = (ConClusteredServiceCondition)it1.next();
            findScs(scs, childCsc);
        }
    }

    public ConsolidatorCollections getConsolidatorCollections() {
        ArrayList scs = new ArrayList();
        findScs(scs, getTopCsc());
        ConsolidatorCollections ccols = new ConsolidatorCollections();
        Iterator it = scs.iterator();
        while (it.hasNext()) {
            ConServiceCondition sc = (ConServiceCondition)it.next();
            // A leaf whose collection cannot be built is printed and skipped, so the result can
            // hold fewer collections than there are selected leaves.
            try {
                ccols.addConsolidatorCollection(sc.getConsolidatorCollection());
            } catch (FirenzeException e) {
                e.printStackTrace();
            }
        }
        return ccols;
    }

}
