/*
 * Holds one field of a generated class and renders it as a javadoc block followed by its
 * declaration. Equality and hashing use only the field name, so a ClassDescription keeps just one
 * field per name, whatever its type.
 */
package com.zalrador.firenze.common.xml.generate;

import com.zalrador.firenze.common.utils.FirenzeConstants;

/**
 * Data bean to hold a description of a member
 */
public class FieldDescription {
    String privelage;
    String type;
    String fieldName;
    String defaultValue = "";
    String javadoc;

    public FieldDescription() {
    }

    public FieldDescription(String privelage, String type, String fieldname, String defaultValue) {
        this.privelage = privelage;
        this.type = type;
        this.fieldName = fieldname;
        this.defaultValue = defaultValue;
    }

    public String print() {
        // A null javadoc prints as the text null inside the comment block.
        String doc = "/**" + FirenzeConstants.NEWLINE
                + " * " + javadoc+ FirenzeConstants.NEWLINE
                + " */"+ FirenzeConstants.NEWLINE;
        String ret = doc + privelage + " " + type+ " " + fieldName;
        // An empty default value leaves out the initializer, so protected, int, count and 0 print
        // as protected int count = 0; the default must not be null here, because length() is
        // called on it.
        if(defaultValue.length() > 0) {
            ret+=" = "+defaultValue;
        }
        ret+=";";
        return ret;
    }

    public boolean equals(Object other) {
        if(other instanceof FieldDescription) {
            return ((FieldDescription) other).fieldName.equals(fieldName);
        }
        return false;
    }

    public int hashCode() {
        return fieldName.hashCode();
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getJavadoc() {
        return javadoc;
    }

    public String getPrivelage() {
        return privelage;
    }

    public String getType() {
        return type;
    }

    public void setJavadoc(String javadoc) {
        this.javadoc = javadoc;
    }
}
