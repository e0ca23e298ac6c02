/*
 * Describes an XML attribute as a single-valued sub-element; the two-argument constructor gives
 * the value the Java type String.
 */
package com.zalrador.firenze.common.xml.generate;

public class Attribute extends SubelementSingle {
    public Attribute(String attributeName, String classname, String superElementClassName) {
        super(attributeName, classname, superElementClassName);
    }
    public Attribute(String attributeName, String superElementClassName) {
        super(attributeName, "String", superElementClassName);
    }
}
