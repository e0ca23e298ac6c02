package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.SQLTransactionImpl;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;

/**
 * The Class SQLTransaction.
 */
public class SQLTransaction extends SQLTransactionImpl implements IJdbcImpl {
    /**
     * Updates the default properties for managed devices that have a
     * SQL Transaction implementation located beneath their collector node.
     *
     * @param managedDeviceDns
     * @param mdProps
     * @param params
     */
    public void updateProperties(String managedDeviceDns, FirenzeProperties mdProps, Parameters params) {
        // The return value is ignored; the URL already in the properties is left as it is.
        mdProps.getPropertyByName("DatabaseURL");

        // Only blanks name and params; driver, URL and credentials must already be present.
        mdProps.addProperty("DatabaseName", "");
        mdProps.addProperty("DatabaseParams", "");
    }
}
