/*
 * Rolls up the SLA statuses of a named cluster's child conditions within one service into a single
 * status and records it as a row through RowOwner. Children are resolved lazily when the tier is
 * first needed. Names come from ClusteredServiceConditionsTable, and each is looked up first as a
 * plain service condition, then as a clustered one. The children are sorted, and the tier is one
 * more than the highest child tier. addRow reads each child's latest row from a table shared by
 * the caller and keyed by condition name. It counts the statuses, applies the thresholds and puts
 * its own row back under its name so that a parent cluster can read it.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.consolidator.ServiceConditionStatus;
import com.zalrador.firenze.common.rdb.InvalidRowException;
import com.zalrador.firenze.common.rdb.SlaStatus;
import com.zalrador.firenze.consolidator.adapter.RowInfo;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class ConClusteredServiceCondition extends RowOwner implements IServiceCondition {

    /**
     * Direct child names. The constructor value is replaced by a fresh table lookup on every
     * resolution.
     */
    private String[] children;
    /**
     * Resolved children in sorted order. It stays null until the first resolution, and addRow
     * reads it directly.
     */
    private IServiceCondition[] childrenConditions;
    /**
     * Null means not yet resolved or cleared by refreshRollup. It also serves as the marker that
     * the children are resolved.
     */
    private Integer tier;
    private boolean isClustered;
    private final String name; //cluster name
    private final String serviceStr; //service name
    /**
     * Each threshold may be null, and evaluateStatus skips a null threshold.
     */
    private final Double goodPct;
    private final Double degradedPct;
    private final Integer goodCount;
    private final Integer degradedCount;
    /**
     * Plain children listed directly under this cluster, with duplicate names removed.
     */
    private final Vector<ConServiceCondition> serviceConditions = new Vector<ConServiceCondition>();
    /**
     * Plain conditions from this cluster and every nested cluster, with duplicate names removed.
     */
    private final Vector<ConServiceCondition> serviceConditionsRecursive = new Vector<ConServiceCondition>();
    /**
     * Clustered children listed directly under this cluster, sorted by tier. Duplicates are not
     * removed.
     */
    private final Vector<ConClusteredServiceCondition> clusteredServiceConditions =
            new Vector<ConClusteredServiceCondition>();
    /**
     * Updated by each addRow. getStatus hands out clones, so callers cannot change it.
     */
    private final ServiceConditionStatus lastStatus;
    private boolean deleted;

    private static final int MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
    private static final Integer DEF_DATA_LIFE_DAYS = new Integer(60);
    private static final String PROP_CSC_DATA_LIFE_DAYS = "ClusteredConditionDataLifeDays";
	private final ClusteredServiceConditionsTable.ClusteredServiceConditionId id;

    public ConClusteredServiceCondition(ClusteredServiceConditionsTable.ClusteredServiceConditionId id, String service,
                                        String[] children, String name, Double goodPct,
                                        Integer goodCount, Double degradedPct, Integer degradedCount,
										Integer initialDowntimeMinutes) throws FirenzeException {
        // The day count is converted to long before multiplying. With the default of 60 days that
        // gives 60 × 86,400,000 = 5,184,000,000 ms, which would not fit in an int.
        super(id, name, ConsolidationsTable.getSlaCon(), FirenzeConfig.getIntProp(
            PROP_CSC_DATA_LIFE_DAYS, DEF_DATA_LIFE_DAYS).longValue() * MILLIS_PER_DAY,
            new Long(ServicesTable.getIntervalMillis(service)), initialDowntimeMinutes);
        this.name = name;
        this.serviceStr = service;
        this.goodCount = goodCount;
        this.goodPct = goodPct;
        this.degradedCount = degradedCount;
        this.degradedPct = degradedPct;
        this.children = children;
        lastStatus = new ServiceConditionStatus();
        this.id = id;

        lastStatus.setServiceCondition(name);
        lastStatus.setService(service);
		// The measured object id is the cluster id's integer value.
		lastStatus.setMeasuredObjectId(new Integer(id.asInt()));
    }

    String getServiceStr() {
        return serviceStr;
    }

    /**
     * The tier check runs before the lock, so two threads may both enter and rebuild. The Vectors
     * are cleared and refilled on each rebuild, and removeDuplicates only prunes the two
     * service-condition lists, not clusteredServiceConditions.
     */
    private void orderChildrenResolveTier() throws IllegalStateException {
        //children are resolved lazily, on first use, instead of in the constructor
        if (tier != null) return; //already calculated
        synchronized(this) {
            try {
                // Names are reloaded by cluster name, so a rebuild picks up children changed in
                // the table since construction.
                children = ClusteredServiceConditionsTable.getChildren(getName());
                StaticLogger.logDebug("Loaded direct children " + Arrays.asList(children) + " for csc " + name);
                childrenConditions = new IServiceCondition[children.length];
                serviceConditions.clear();
                serviceConditionsRecursive.clear();
                clusteredServiceConditions.clear();
                for (int i = 0; i < children.length; i++) {
                    // The plain lookup comes first, so a name that matches both a plain and a
                    // clustered condition resolves as plain.
                    IServiceCondition condition = ServiceConditionsTable.getServiceCondition(serviceStr, children[i]);
                    if (condition == null) {
                        //must be a clustered condition
                        condition = ClusteredServiceConditionsTable.getClusteredServiceCondition(children[i],
                            serviceStr);
                        if (condition == null) {
                            throw new IllegalStateException("Could not find condition for name " + children[i]);
                        }
                        clusteredServiceConditions.add((ConClusteredServiceCondition) condition);

                        // Asking the nested cluster for its recursive list resolves that cluster
                        // first, so resolution descends through the whole tree.
                        serviceConditionsRecursive.addAll(
                            ((ConClusteredServiceCondition) condition).getServiceConditionsRecursive());
                    } else {
                        serviceConditions.add((ConServiceCondition) condition);
                    }
                    childrenConditions[i] = condition;
                }
                //order required
                Arrays.sort(childrenConditions);
                // Direct plain children are appended after the nested ones, then both lists are
                // de-duplicated by name.
                serviceConditionsRecursive.addAll(serviceConditions);
                removeDuplicates(serviceConditions);
                removeDuplicates(serviceConditionsRecursive);
                StaticLogger.logDebug("Recursive children are " + serviceConditionsRecursive + " for csc " + name);
                Collections.sort(clusteredServiceConditions);

                // For children of tiers 1, 1 and 2 the tier becomes 3. With no children it stays
                // 1.
                int tier = 1;
                for (int i = 0; i < childrenConditions.length; i++) {
                    tier = Math.max(tier, childrenConditions[i].getTier() + 1);
                }
                this.tier = new Integer(tier);

            } catch (FirenzeException e) {
                // tier is still null here, so the next call retries the whole resolution.
                StaticLogger.logError("The children of clustered condition " + getName() + " are not initialized.", e);
                throw new IllegalStateException("The children of clustered condition " + getName() +
                    " are not initialized");
            }
            // The condition counts as clustered when a threshold is not "all children": a count
            // differing from the child count, or a percentage other than 100 (cached as the
            // fraction 1). This controls whether DOWN needs every child down.
            isClustered = (goodCount != null && goodCount.intValue() != childrenConditions.length) ||
                (goodPct != null && goodPct.doubleValue() != 1.) ||
                (degradedCount != null && degradedCount.intValue() != childrenConditions.length) ||
                (degradedPct != null && degradedPct.doubleValue() != 1.);
        }
    }

    /**
     * Sorts by collection id in descending order, then keeps the first entry seen for each name.
     * If ids 7 and 3 share a name, the entry with id 7 stays.
     */
    private void removeDuplicates(Vector conServiceConditions) {
        Collections.sort(conServiceConditions, new Comparator() {
            public int compare(Object left, Object right) {
                return ((ConServiceCondition) right).getCollectionId().asInt() -
                    ((ConServiceCondition) left).getCollectionId().asInt();
            }
        });

        Set encountered = new HashSet();
        Iterator i = conServiceConditions.iterator();
        while (i.hasNext()) {
            ConServiceCondition item = (ConServiceCondition) i.next();
            if (!encountered.add(item.getName())) {
                 StaticLogger.logWarn("ClusteredServiceCondition " + name +
                    " is removing a duplicate serviceCondition " + item.getName());
                i.remove();
            }
        }
    }

    /**
     * The first call, and the first call after refreshRollup, resolves the children.
     */
    public int getTier() {
        orderChildrenResolveTier();
        return tier.intValue();
    }

    /**
     * Clears only the tier. The next getTier reloads children and rebuilds the Vectors.
     */
    public synchronized void refreshRollup() {
        tier = null; //allow on-demand recalculation
    }

    public String getName() {
        return name;
    }

    /**
     * These three getters return the internal Vectors themselves, not copies, so callers see later
     * rebuilds clear and refill them.
     */
    Vector<ConServiceCondition> getServiceConditions() {
        orderChildrenResolveTier();
        return serviceConditions;
    }

    Vector<ConServiceCondition> getServiceConditionsRecursive() {
        orderChildrenResolveTier();
        return serviceConditionsRecursive;
    }

    Vector<ConClusteredServiceCondition> getClusteredConditions() {
        orderChildrenResolveTier();
        return clusteredServiceConditions;
    }

    /**
     * Lists the direct clustered children first, then everything deeper. Duplicates are not
     * removed, so a cluster reachable by two paths appears twice. The result is a new Vector that
     * callers may change without affecting this object.
     */
    Vector<ConClusteredServiceCondition> getClusteredConditionsRecursive() {
        Vector<ConClusteredServiceCondition> result = new Vector<ConClusteredServiceCondition>(getClusteredConditions());
        Vector<ConClusteredServiceCondition> toAdd = new Vector<ConClusteredServiceCondition>();
        for (ConClusteredServiceCondition elem:result) {
            toAdd.addAll(elem.getClusteredConditionsRecursive());
        }
        result.addAll(toAdd);
        return result;
    }

    /**
     * Orders by ascending tier, which is why sorting puts inner clusters before outer ones.
     */
    public int compareTo(Object o) {
        return getTier() - ((IServiceCondition) o).getTier();
    }

    /**
     * Maintenance wins first, then HEALTHY by count or percentage, then DEGRADED, then DOWN, else
     * UNACCEPTABLE. With 4 children, goodCount 3 and degradedCount 3, 2 healthy, 1 degraded and 1
     * down give DEGRADED because 3 ≤ 3. With no children a percentage test divides 0.0 by 0,
     * giving NaN, so it never passes.
     */
    private SlaStatus evaluateStatus(int curGood, int curDegradedOrBetter, boolean anyUp, boolean anyDown,
            boolean anyAdHocMaintenance, boolean anyMaintenance) {
        //maintenance has priority over anything else
        if (anyAdHocMaintenance) {
            return SlaStatus.ADHOC_MAINTENANCE;
        }
        if (anyMaintenance) {
            return SlaStatus.REGULAR_MAINTENANCE;
        }
	    if (goodCount != null && goodCount.intValue() <= curGood) return SlaStatus.HEALTHY;
	    // Percentages are cached as fractions (50 as 0.5) and compared with the share of children.
	    // For example, goodPct 0.5 with 2 of 4 healthy gives HEALTHY.
	    if (goodPct != null && goodPct.doubleValue() <= ((double) curGood) / childrenConditions.length) {
		    return SlaStatus.HEALTHY;
	    } else if (degradedCount != null && degradedCount.intValue() <= curDegradedOrBetter) return SlaStatus.DEGRADED;
	    if (degradedPct != null &&
			degradedPct.doubleValue() <= ((double) curDegradedOrBetter) / childrenConditions.length) {
		    return SlaStatus.DEGRADED;
	    } else if (anyDown && (!isClustered || !anyUp)) return SlaStatus.DOWN;
        return SlaStatus.UNACCEPTABLE;
    }

    /**
     * The loop reads childrenConditions before calling getTier, so the children must already be
     * resolved by an earlier getTier or getter call. The caller's table must hold a row for every
     * plain child, keyed by name.
     */
    public SlaStatus addRow(Hashtable rowsToInsertByIServiceCondition, Timestamp sampleTime, boolean backFilling)
            throws FirenzeException, InvalidRowException {
        int curGood = 0;
        int curDegradedOrBetter = 0;
        boolean anyDown = false;
        boolean anyUp = false;
        boolean anyAdHocMaintenance = false;
        boolean anyMaintenance = false;

        for (int i = 0; i < childrenConditions.length; i++) {
            // getTier() > 1 holds whenever a clustered child exists, because that child's tier is
            // at least 1. A nested cluster therefore computes and stores its row before this
            // cluster reads it.
            if (getTier() > 1 && childrenConditions[i] instanceof ConClusteredServiceCondition) {
                //process the inner conditions first
                ((ConClusteredServiceCondition) childrenConditions[i]).addRow(rowsToInsertByIServiceCondition,
                    sampleTime, backFilling);
            }
            MeasuredObjectRow childRow = (MeasuredObjectRow) rowsToInsertByIServiceCondition.get(
                    childrenConditions[i].getName());
            if (childRow == null) throw new FirenzeException("Missing data for condition " + childrenConditions[i].getName());
            // The child's status is the Integer code in its first data field.
            SlaStatus childStatus = SlaStatus.getInstance((Integer) childRow.getDataFields()[0]);
            if (childStatus == SlaStatus.HEALTHY) {
                curGood++;
                curDegradedOrBetter++;
            } else if (childStatus == SlaStatus.DEGRADED) {
                curDegradedOrBetter++;
            } else if (childStatus == SlaStatus.ADHOC_MAINTENANCE) {
                anyAdHocMaintenance = true;
            } else if (childStatus == SlaStatus.REGULAR_MAINTENANCE) {
                anyMaintenance = true;
            } else if (childStatus == SlaStatus.DOWN) {
                anyDown = true;
            }
            // Maintenance and UNACCEPTABLE children also set anyUp, because only DOWN is excluded.
            if (childStatus != SlaStatus.DOWN) {
                anyUp = true;
            }
        }
        SlaStatus slaStatus = evaluateStatus(curGood, curDegradedOrBetter,
                anyUp, anyDown, anyAdHocMaintenance, anyMaintenance);
        String detail = "";
        if (slaStatus == SlaStatus.ADHOC_MAINTENANCE) {
            // Only ad hoc maintenance carries a detail: the service's suspend reason.
            detail = ServicesTable.getServiceNonNull(serviceStr).getSuspendReason();
        }

        // The status string fills the first two raw fields, and the detail fills the last.
        String rawFields[] = {slaStatus.toString(), slaStatus.toString(), "0", "-1", "", detail};
        RowInfo rowInfo = new RowInfo(sampleTime, sampleTime, rawFields, null);
        MeasuredObjectRow row = new MeasuredObjectRow(this, rowInfo, 0);
        // Replaces any earlier entry under this name, so a parent cluster evaluated afterwards
        // reads this row.
        rowsToInsertByIServiceCondition.put(getName(), row);
        addRow(row, backFilling);
        // lastStatus changes only after the row is handed to RowOwner, so if that throws it keeps
        // the previous sample.
        lastStatus.setSampleTime(sampleTime);
        lastStatus.setStatus(slaStatus.getName());
        return slaStatus;
    }

    public ServiceConditionStatus getStatus() {
        try {
            // Cloning keeps callers from changing the stored status.
            return (ServiceConditionStatus) lastStatus.clone();
        } catch (CloneNotSupportedException e) {
            //can't
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * The flag is only stored and returned here; this class itself never reads it.
     */
    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean b) {
        deleted = b;
    }
}
