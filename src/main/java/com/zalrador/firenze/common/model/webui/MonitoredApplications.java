/*
 * Both add paths keep one entry per application, managed device and instance triple, matched by
 * getApplication with StringUtils.equalsIgnoreCaseNullSafe. addMonitoredApplication replaces any
 * existing entry outright. updateMonitoredApplication first merges the old entry's collection
 * settings into the new one and then replaces the old entry.
 */
package com.zalrador.firenze.common.model.webui;

import java.util.ArrayList;
import java.util.Iterator;

public class MonitoredApplications extends 	com.zalrador.firenze.common.model.webui.impl.MonitoredApplicationsImpl {
	public MonitoredApplications() {
		
	}
	
	public MonitoredApplications(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException {
		super(xml);
	}
    /**
     * Replaces rather than merges, so the old entry's collection settings are discarded.
     */
    public void addMonitoredApplication(com.zalrador.firenze.common.model.webui.MonitoredApplication v) {

        MonitoredApplication old = getApplication(v.getApplication(), v.getManagedDevice(), v.getInstance());

        if (old != null) {
            removeMonitoredApplication(old);
        }
        super.addMonitoredApplication(v);
    }

    /**
     * The result keeps old's component order: each old setting is swapped for v's setting of the
     * same component, other old settings are kept, and v's components absent from old are dropped.
     * E.g. old {A,B} and v {B,C} give {A, v's B}. With no old entry, v is added unchanged.
     */
    public void updateMonitoredApplication(com.zalrador.firenze.common.model.webui.MonitoredApplication v) {
        MonitoredApplication old = getApplication(v.getApplication(), v.getManagedDevice(), v.getInstance());

        if (old != null) {
			final ArrayList updatedSettings = new ArrayList();
			final ArrayList compList = new ArrayList();
			for (Iterator iterNew = v.getCollectionSettings().iterator();iterNew.hasNext();) {
				final CollectionSettings newSettings = (CollectionSettings) iterNew.next();
				compList.add(newSettings.getComponent());
			}
			for (Iterator iter = old.getCollectionSettings().iterator();iter.hasNext();) {
				final CollectionSettings oldSettings = (CollectionSettings) iter.next();
				if (compList.contains(oldSettings.getComponent()))
					updatedSettings.add(v.getCollectionSettings(oldSettings.getComponent()));
				else
					updatedSettings.add(oldSettings);
			}
			
			// v's list is cleared before the merged list is appended, so no setting appears twice.
			v.clearCollectionSettingss();
			v.addAllCollectionSettings(updatedSettings);
			
			this.removeMonitoredApplication(old);
        }        
        super.addMonitoredApplication(v);
    }

    public MonitoredApplication getApplication(String app, String md, String inst) {
		Iterator iter = getMonitoredApplication().iterator();
		while (iter.hasNext()) {
			MonitoredApplication ma = (MonitoredApplication) iter.next();
            if (com.zalrador.firenze.common.utils.StringUtils.equalsIgnoreCaseNullSafe(ma.getApplication(), app) &&
                    com.zalrador.firenze.common.utils.StringUtils.equalsIgnoreCaseNullSafe(ma.getManagedDevice(), md) &&
					com.zalrador.firenze.common.utils.StringUtils.equalsIgnoreCaseNullSafe(ma.getInstance(), inst)) {
                return ma;
            }
        }
        return null;
    }

}
