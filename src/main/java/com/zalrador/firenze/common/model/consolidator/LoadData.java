/*
 * Adds constructors to LoadDataImpl: a blank one, and one that delegates XML parsing to the
 * parent.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.LoadDataImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class LoadData
        extends LoadDataImpl {
    public LoadData() {
    }

    public LoadData(String xml) throws XmlUtilException {
        super(xml);
    }
}
