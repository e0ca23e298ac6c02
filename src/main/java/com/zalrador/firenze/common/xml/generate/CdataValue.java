/*
 * Describes an element's character data as one String property with the fixed bean name Value.
 */
package com.zalrador.firenze.common.xml.generate;

public class CdataValue  extends SubelementSingle {
    public static final String CDATA_VALUE_BEAN_NAME = "Value";
    public CdataValue(String superElementClassName) {
        super(CdataValue.CDATA_VALUE_BEAN_NAME, "String", superElementClassName);
    }
}
