/*
 * Holds one method of a generated class and renders it as source text in three forms: an interface
 * declaration, an abstract declaration and a full implementation with a body. Parameters are kept
 * as type and name pairs in the order they were added, and printArgs turns them into the parameter
 * list that every form uses. Equality and hashing use the method name plus that printed list, so
 * overloads with different parameters stay distinct and the return type is ignored.
 */
package com.zalrador.firenze.common.xml.generate;

import com.zalrador.firenze.common.utils.FirenzeConstants;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A data bean to hold a java method description.
 */
public class MethodDescription {
    String javadoc;
    String privelage;
    String returnType;
    String methodName;
    String throwsType;
    private ArrayList args = new ArrayList();
    String body;

    public MethodDescription() {
    }

    public MethodDescription(String methodName, String returnType) {
        this.methodName = methodName;
        this.returnType = returnType;
    }

    public void setJavadoc(String s) {
        this.javadoc = s;
    }

    public void setBody(String s) {
        this.body = s;
    }

    public void setPrivelage(String priv) {
        this.privelage = priv;
    }

    public void setThrows(String t) {
        this.throwsType = t;
    }

    public String getThrows() {
        return throwsType;
    }

    public void addArg(String type, String name) {
        args.add(new MethodParam(type, name));
    }


    //Print methods
    public String printInterface() {
        String doc = "/**" + FirenzeConstants.NEWLINE
                + " * " + javadoc+"" + FirenzeConstants.NEWLINE
                + " */"+ FirenzeConstants.NEWLINE+"";
        // Only the implementation form prints a throws clause; the interface and abstract forms
        // leave it out even when throwsType is set.
        return doc + privelage + " " + returnType + " " + methodName + "(" + printArgs() + ");";
    }

    public String printAbstract() {
        String doc = "/**" + FirenzeConstants.NEWLINE
                + " * " + javadoc+"" + FirenzeConstants.NEWLINE
                + " */"+ FirenzeConstants.NEWLINE+"";
        return doc + privelage + " abstract " + returnType + " " + methodName + "(" + printArgs() + ");";
    }

    public String printImplementation() {
        String throwsStatement = "";
        // A null throwsType leaves out the clause; a set one yields, for example, throws
        // IOException{ with no space before the brace.
        if(throwsType != null) {
            throwsStatement = "throws " + throwsType;
        }
        String doc = "/**" + FirenzeConstants.NEWLINE
                + " * " + javadoc+"" + FirenzeConstants.NEWLINE
                + " */"+ FirenzeConstants.NEWLINE+"";
        String ret = doc + privelage + " " + returnType + " " + methodName
                + "(" + printArgs() + ") " + throwsStatement+"{"+ FirenzeConstants.NEWLINE+"";
        // The body is inserted verbatim, so it must already be valid Java statements; a null body
        // prints as the text null.
        ret += body;
        ret += ""+ FirenzeConstants.NEWLINE + "}";

        return ret;
    }

    public String printArgs() {
        String argStr = "";

        boolean first = true;
        for(Iterator i = args.iterator(); i.hasNext();) {
            MethodParam item = (MethodParam) i.next();
            if(!first) {
                argStr += ", ";
            }
            first = false;
            // For addArg("String", "v") followed by addArg("int", "n") the result is String v, int
            // n; with no arguments it is an empty string.
            argStr += item.type + " " + item.name;
        }
        return argStr;
    }

    private String compareString() {
        // For a method named add with one String v parameter, the key is addString v.
        return methodName + printArgs();
    }

    public boolean equals(Object other) {
        if(other instanceof MethodDescription) {
            MethodDescription o = (MethodDescription) other;
            return compareString().equals(o.compareString());
        }
        return false;
    }

    public int hashCode() {
        return compareString().hashCode();
    }

    public String getBody() {
        return body;
    }

    public String getJavadoc() {
        return javadoc;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getPrivelage() {
        return privelage;
    }

    public String getReturnType() {
        return returnType;
    }

    static class MethodParam {
        final String type;
        final String name;

        MethodParam(String type, String name) {
            this.type = type;
            this.name = name;
        }
    }

}
