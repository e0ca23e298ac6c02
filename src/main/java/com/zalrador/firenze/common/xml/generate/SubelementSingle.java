/*
 * Describes a single-valued sub-element for a code generator: a protected field typed by the
 * sub-element class, a get/set bean pair, and xget/xset methods that call the pair by name. The
 * two-argument constructor derives the class name from the element name and forwards to the
 * three-argument one. That constructor sets the names and then runs init, which fills every
 * description with generated Java source strings.
 */
package com.zalrador.firenze.common.xml.generate;

/**
 * Java class property for a single sub element
 */

public class SubelementSingle  extends ElementData{
    String subElementName;
    String subElementClassName;
    String subElementBeanPropertyName;
    String superElementClassName;
    
    FieldDescription field = new FieldDescription();
    MethodDescription xmlUtilMutator = new MethodDescription();
    MethodDescription xmlUtilAccessor = new MethodDescription();
    MethodDescription javaMutator = new MethodDescription();
    MethodDescription javaAccessor = new MethodDescription();

    
    /**
     * Uses makeJavaClassName(subElementName) both as the class name and, in the other constructor,
     * as the property name.
     */
    public SubelementSingle(String subElementName,String superElementClassName) {
        this(subElementName,makeJavaClassName(subElementName),superElementClassName);

    }
    
    public SubelementSingle(String subElementName, String subElementClassName,String superElementClassName) {
        super(subElementName);
        this.subElementName = subElementName;
        this.superElementClassName = void.class.getName();
        this.subElementClassName = subElementClassName;
        // Set before init, which builds every method name from it.
        this.subElementBeanPropertyName = makeJavaClassName(subElementName);
        init();
    }

    
    private void init() {
        // Unlike the map variant, there is no plural suffix; a keyword result gets a trailing
        // underscore.
        field.fieldName = makeJavaFieldName(subElementBeanPropertyName);
        if (isJavaKeyword(field.fieldName)) 
            field.fieldName = field.fieldName + "_";
        
        field.type = subElementClassName;
        field.javadoc = "value for element " + subElementName;
        field.privelage = "protected";
        
        // Bodies embed the final field name, so they are built only after the keyword check.
        javaAccessor.body = "return " + field.fieldName + ";";
        javaAccessor.javadoc = "Accessor for " + subElementName + " of this element";
        javaAccessor.methodName = "get" + subElementBeanPropertyName;
        javaAccessor.privelage = "public";
        javaAccessor.returnType = subElementClassName;
        
        // The parameter is named s; the setter body and the xset body below both refer to it by
        // that name.
        javaMutator.addArg( subElementClassName, "s") ;
        javaMutator.body = "this." + field.fieldName + " = s;";
        javaMutator.javadoc = "Mutator for " + subElementName + " of this element";
        javaMutator.methodName = "set" + subElementBeanPropertyName;
        javaMutator.privelage = "public";
        javaMutator.returnType = void.class.getName();
        
        
        // xget and xset call the bean methods by their generated names, so they follow any change
        // to those names.
        xmlUtilAccessor.body = "return " + javaAccessor.methodName + "();";
        xmlUtilAccessor.javadoc = "Accessor for " + subElementName + " of this element";
        xmlUtilAccessor.methodName = "xget" + subElementBeanPropertyName;
        xmlUtilAccessor.privelage = "public";
        xmlUtilAccessor.returnType = subElementClassName;

        xmlUtilMutator.body = javaMutator.methodName + "(s);";
        xmlUtilMutator.javadoc = "Mutator for " + subElementName + " of this element";
        xmlUtilMutator.methodName = "xset" + subElementBeanPropertyName;
        xmlUtilMutator.privelage = "public";
        xmlUtilMutator.returnType = void.class.getName();
        
        
        
    }

    
    public FieldDescription getField() {
        return field;
    }

    public MethodDescription getXmlUtilMutator() {
        return xmlUtilMutator;
    }
    
    public MethodDescription getXmlUtilAccessor() {
        return xmlUtilAccessor;
    }
    
    
    /**
     * Returns a one-element array, the same array shape the map variant uses for several methods.
     */
    public MethodDescription[] getJavaBeansAccessor() {
        return new MethodDescription[]{ javaAccessor };
    }


    

    /**
     * Holds the same javaMutator object that init filled, not a copy.
     */
    public MethodDescription[] getJavaBeansMutators() {
        return new MethodDescription[]{ javaMutator };
    }


    
}
