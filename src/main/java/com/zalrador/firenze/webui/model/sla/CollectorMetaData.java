/*
 * Caches, per application and component, the collector facts the SLA pages need: whether the
 * collector has the Enumerated collection type and, if so, its primary key columns with their
 * statistic display names. getInstance looks up a static map keyed "application.component" and
 * builds an entry from SolutionsManager's collector properties on first request. Later changes to
 * those properties are not seen until the map is replaced through setData.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;

import java.util.HashMap;

public class CollectorMetaData {

    private String application;
    private String component;
    private boolean enumerated;
    private String[] primaryKeyColumns;
    private String[] primaryKeyColumnNames;

    protected CollectorMetaData(String application, String component) {
        this.application=application;
        this.component=component;
        CollectorProperties collectorProperties = SolutionsManager.getCollectorProperties(application, component);
        enumerated = StringUtils.equalsNullSafe(collectorProperties.getCollectionType(), "Enumerated");
        if (enumerated) {
            String primaryKey = collectorProperties.getPrimaryKey();
            // The primary key is split on commas without trimming, so "host,port" gives columns
            // host and port, and each column's display name is looked up at the same index;
            // non-enumerated collectors leave both arrays null.
            primaryKeyColumns = primaryKey.split(",");
            primaryKeyColumnNames = new String[primaryKeyColumns.length];
            for (int i=0; i<primaryKeyColumnNames.length; i++)
                primaryKeyColumnNames[i] = collectorProperties.getStatistics().getStatistic(primaryKeyColumns[i]).getDisplayName();
        }
    }

    private static HashMap data = new HashMap();

    /**
     * Builds and stores an entry only on a cache miss, and the same instance is returned
     * afterwards.
     */
    public static CollectorMetaData getInstance(String application, String component) {
        CollectorMetaData metaData = (CollectorMetaData)data.get(application+'.'+component);
        if (metaData == null) {
            metaData = new CollectorMetaData(application, component);
            data.put(application+'.'+component, metaData);
        }
        return metaData;
    }

    public static HashMap getData() {
        return data;
    }

    public static void setData(HashMap data) {
        CollectorMetaData.data = data;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public boolean isEnumerated() {
        return enumerated;
    }

    public void setEnumerated(boolean enumerated) {
        this.enumerated = enumerated;
    }

    public String[] getPrimaryKeyColumnNames() {
        return primaryKeyColumnNames;
    }

    public void setPrimaryKeyColumnNames(String[] primaryKeyColumnNames) {
        this.primaryKeyColumnNames = primaryKeyColumnNames;
    }

    public String[] getPrimaryKeyColumns() {
        return primaryKeyColumns;
    }

    public void setPrimaryKeyColumns(String[] primaryKeyColumns) {
        this.primaryKeyColumns = primaryKeyColumns;
    }
}
