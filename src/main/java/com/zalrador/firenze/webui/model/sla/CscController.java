/*
 * Clustering settings for a measured-object list: a cluster flag, a type of none, count or
 * percent, and degraded and good levels, with the fields inherited from CscControllerImpl.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.webui.model.sla.impl.CscControllerImpl;

import java.io.Serializable;

public class CscController extends CscControllerImpl implements Cloneable, Serializable {
    public static final long serialVersionUID = 1L;
    
    public static final String TYPE_NONE = "none";
    public static final String TYPE_COUNT = "Count";
    public static final String TYPE_PERCENT = "Percent";

    public CscController() {
    }
    
    public CscController(boolean cluster, String type, int degraded, int good) {
        this.cluster = cluster;
        this.type = type;
        this.degraded = degraded;
        this.good = good;
    }

    public boolean isCluster() {
        // True only when the cluster flag is on and type is something other than "none". With
        // cluster true and type "none", the default MeasuredObjectsList sets, it returns false.
        // type must be non-null here.
        return cluster && !type.equals(TYPE_NONE);
    }

    public String getType() {
        return super.getType();
    }
}
