/*
 * Log component unit whose string form is its XML, from toXml.
 */
package com.zalrador.firenze.common.model.logging;

import com.zalrador.firenze.common.model.logging.impl.LogComponentsImpl;

/**
 * <code>LogComponents</code>
 * <p/>
 * 日志组件单元
 */
public class LogComponents extends LogComponentsImpl{

    @Override
    public String toString() {
        // Makes printing or logging this object output its XML.
        return toXml();
    }

}
