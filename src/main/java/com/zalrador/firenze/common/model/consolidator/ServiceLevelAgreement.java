/*
 * Adds string rendering and cross-reference checks to the ServiceLevelAgreement model. validate
 * builds a pool of acceptable service-condition names from three sources: the caller's known
 * names, the service condition of each consolidator collection, and the name of each clustered
 * condition. It then rejects any clustered condition that lists a member name outside that pool.
 * While walking the collections it also requires each one to use the agreement's own schedule, and
 * that schedule must be among the caller's schedule names.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.ServiceCondition;
import com.zalrador.firenze.common.model.consolidator.impl.ServiceLevelAgreementImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class ServiceLevelAgreement extends ServiceLevelAgreementImpl {
	/**
	 * Logging or concatenating an agreement yields its full XML markup, not an identity string.
	 */
	public String toString() {
		return toXml();
	}

	/**
	 * Stops at the first failing check with a ValidateException. scheduleNames and
	 * knownServiceConditionNames must be non-null, because Arrays.asList and addAll are called on
	 * them directly.
	 */
	public void validate(Collection knownServiceConditionNames, String[] scheduleNames) throws ValidateException {

		HashSet knownScheduleNames = new HashSet(Arrays.asList(scheduleNames));

		// Copying into a fresh list means adding this agreement's own names leaves the caller's
		// collection unchanged.
		Collection knownAndNewSc = new ArrayList();
		knownAndNewSc.addAll(knownServiceConditionNames);

		for (Iterator collectionIter = getConsolidatorCollections().getConsolidatorCollection().iterator(); collectionIter.hasNext();) {
			ConsolidatorCollection conColl = (ConsolidatorCollection) collectionIter.next();
			FirenzeCollection fzeColl = conColl.getCollection();
			// The schedule match is tested before schedule existence, so a collection whose
			// schedule is both wrong and unknown reports the mismatch.
			if (!fzeColl.getSchedule().getName().equals(getCollectionSchedule())) {
				throw new ValidateException(
					"Collection " + fzeColl.toXml() + " must have the same collection schedule as the ServiceLevelAgreement: " + collectionSchedule);
			}
			if (!knownScheduleNames.contains(fzeColl.getSchedule().getName())) {
				throw new ValidateException("Schedule " + fzeColl.getSchedule().getName() + " is unknown.");
			}
			ServiceCondition serviceCondition = fzeColl.getServiceCondition();
			// A collection's condition name joins the pool, so clustered conditions in the same
			// agreement may list it.
			knownAndNewSc.add(serviceCondition.getName());
		}

		// Every clustered name enters the pool before any reference is checked, so a clustered
		// condition may list another one regardless of their order.
		for (Iterator clusteredIter = getClusteredServiceCondition().iterator(); clusteredIter.hasNext();) {
			ClusteredServiceCondition item = (ClusteredServiceCondition) clusteredIter.next();
			knownAndNewSc.add(item.getName());
		}

		for (Iterator itemIter = clusteredServiceConditions.iterator(); itemIter.hasNext();) {
			ClusteredServiceCondition item = (ClusteredServiceCondition) itemIter.next();
			for (Iterator nameIter = item.getServiceConditionNames().getServiceConditionName().iterator(); nameIter.hasNext();) {
				String name = (String) nameIter.next();
				// Example: with known names {A} and one collection whose condition is B, a
				// clustered condition listing A and C passes A but fails on C.
				if (!knownAndNewSc.contains(name)) {
					throw new ValidateException("ClusteredServiceCondition " + item.toXml() + " references an unknown ServiceCondition " + name);
				}
			}
		}
	}
}
