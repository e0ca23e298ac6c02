/*
 * A single character-data sub-element, built exactly as SubelementSingle with the given class
 * name.
 */
package com.zalrador.firenze.common.xml.generate;

public class SubelementCdataSingle extends SubelementSingle {
    public SubelementCdataSingle(String elementName, String subclassName, String superElementClassName) {
        super(elementName, subclassName, superElementClassName);
    }
}
