/*
 * A repeated character-data sub-element, built exactly as SubelementMultiple with the given Java
 * class.
 */
package com.zalrador.firenze.common.xml.generate;

public class SubelementCdataMultiple extends SubelementMultiple {
    public SubelementCdataMultiple(String elementName, String javaClass, String superElementClassName) {
        super(elementName, javaClass, superElementClassName);
    }
}
