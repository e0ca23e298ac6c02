/*
 * Splits one for-each rule into per-device copies. onNewEvent forwards an event only when every
 * condition could match its device; getCtrlForMd then finds the copy for that device, or creates
 * one named "rule#device" with ForThisMd and every filter's computer set to the device and stores
 * it through the manager. That insert comes back through initEventRule to addSecondary, which
 * fills ctrlsByMd, the map getCtrlForMd reads.
 */
package com.zalrador.firenze.engine.eventrule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.model.engine.EventCondition;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class ForEachEventRuleCtrl extends EventRuleCtrl {

    /**
     * Per-device copies keyed by device name, filled only through addSecondary.
     */
    private Map<String, EventRuleCtrl> ctrlsByMd = new Hashtable<String, EventRuleCtrl>();

    private final EventRuleMgr mgr;

    ForEachEventRuleCtrl(EventRuleMgr mgr, EventRule eRule, Date lastModified, Date lastTriggered)
            throws FirenzeException {
        super(eRule, lastModified, lastTriggered);
        this.mgr = mgr;
    }

    @Override
    public boolean onNewEvent(Event event, Set eventChain, boolean notifyOnlyNotCtrls) throws RdbException, FirenzeException {
        if (couldMatch(event.getManagedDeviceName(), event.getApplication())) {
            return getCtrlForMd(event.getManagedDeviceName()).onNewEvent(event, eventChain, notifyOnlyNotCtrls);
        }
        // Events for devices the conditions rule out are ignored and do not stop processing.
        return true;
    }

    public boolean couldMatch(String computer, String application) {
        for (EventConditionCtrl elem : conditionCtrls) {
            // One condition that rejects the computer is enough to refuse; with no conditions
            // every device passes.
            if (!elem.couldMatchComputer(computer)) {
                return false;
            }
        }
        return true;
    }

    private synchronized EventRuleCtrl getCtrlForMd(String md) throws FirenzeException {
        if (!ctrlsByMd.containsKey(md)) {
            // Example: rule "diskFull" and device "host1" give "diskFull#host1".
            String mdSpecificName = getEventRule().getName() + "#" + md;
            try {
                EventRule mdSpecificRule = (EventRule)getEventRule().clone();
                mdSpecificRule.setName(mdSpecificName);
                mdSpecificRule.setForThisMd(md);
                for (EventCondition elem : mdSpecificRule.getEventCondition()) {
                    elem.getEventFilter().setComputer(md);
                }
                // the insert also inits the rule, which registers it here as a secondary.
                mgr.insertEventRule(mdSpecificRule);
            } catch (CloneNotSupportedException ex) {
                throw new RuntimeException(ex);
            }
        }
        // If the insert threw, the exception has already left this method; otherwise addSecondary
        // has stored the copy under md.
        return ctrlsByMd.get(md);
    }

    public void addSecondary(EventRuleCtrl secondary) {
        String md = secondary.getEventRule().getForThisMd();
        if (StringUtils.isWhiteSpace(md)) {
            throw new IllegalArgumentException("The secondary event rule has no md: " +
                                               secondary.getEventRule().toXml());
        }
        // A second copy for the same md replaces the first.
        ctrlsByMd.put(md, secondary);
    }
}
