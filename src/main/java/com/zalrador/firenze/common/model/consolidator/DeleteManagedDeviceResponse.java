/*
 * Response subclass of DeleteManagedDeviceResponseImpl that can start empty or be filled from an
 * XML string, with parsing left to the parent constructor.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.DeleteManagedDeviceResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class DeleteManagedDeviceResponse
        extends DeleteManagedDeviceResponseImpl {

    public DeleteManagedDeviceResponse() {
    }

    public DeleteManagedDeviceResponse(String xml) throws XmlUtilException {
        super(xml);
    }
}
