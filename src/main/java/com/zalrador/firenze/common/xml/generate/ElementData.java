package com.zalrador.firenze.common.xml.generate;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Base of the descriptions of one sub element (or attribute) of a generated model class: the
 * field and the Java bean methods that hold it.
 */
public abstract class ElementData {
    private static final Set JAVA_KEYWORDS = new HashSet(Arrays.asList(new String[] {
        "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
        "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
        "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native",
        "new", "package", "private", "protected", "public", "return", "short", "static", "strictfp",
        "super", "switch", "synchronized", "this", "throw", "throws", "transient", "try", "void",
        "volatile", "while", "true", "false", "null"}));

    private String subElementName;

    protected ElementData(String subElementName) {
        this.subElementName = subElementName;
    }

    public String getSubElementName() {
        return subElementName;
    }

    public abstract FieldDescription getField();

    public abstract MethodDescription[] getJavaBeansAccessor();

    public abstract MethodDescription[] getJavaBeansMutators();

    /**
     * Upper-cases the first letter: "myElem" gives "MyElem".
     */
    public static String makeJavaClassName(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Lower-cases the first letter: "MyElem" gives "myElem".
     */
    public static String makeJavaFieldName(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    public static boolean isJavaKeyword(String name) {
        return JAVA_KEYWORDS.contains(name);
    }
}
