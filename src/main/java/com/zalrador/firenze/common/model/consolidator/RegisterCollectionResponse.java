/*
 * Registration response that can be built empty, from XML, or from an int passed to the inherited
 * setCount, and whose result reads as a fixed value.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.RegisterCollectionResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class RegisterCollectionResponse
        extends RegisterCollectionResponseImpl {
    public RegisterCollectionResponse() {
    }

    public RegisterCollectionResponse(int count) {
        setCount(count);
    }

    public RegisterCollectionResponse(String xml) throws XmlUtilException {
        super(xml);
    }

    /**
     * Returns the same literal for every instance, whatever state the object holds.
     */
    public String getResult() {
        return ("Success");
    }

    /**
     * Always throws, so callers cannot change the fixed result.
     */
    public void setResult() {
        throw new UnsupportedOperationException("The Result attribute is fixed and cannot be set.");
    }
}
