/*
 * Builds the descriptions of a protected LinkedHashMap field and the public methods that a code
 * generator can emit for an element holding many keyed sub-elements. The constructor stores the
 * names and derives the bean property name from the element name through makeJavaClassName. It
 * then calls init, which fills each FieldDescription and MethodDescription with Java source
 * strings. The generated add method keys each value by calling the named method on it, while get
 * and remove take a key of the given type. The xlist and xadd methods call the bean methods by
 * name. Callers read the results through the getters.
 */
package com.zalrador.firenze.common.xml.generate;

import java.util.Collection;
import java.util.Map;

public class SubelementMultipleMap extends ElementData{
    private String subElementName;
    private String subElementClassName;
    private String subElementBeanPropertyName;
    private String superElementClassName;
    /**
     * Name of the no-argument method that the generated add method calls on each value to get its
     * map key.
     */
    private String methodName;
    /**
     * Java type name used for the key parameter of the generated single-item get and remove
     * methods.
     */
    private String keyType;

    
    /**
     * Filled in by init; every generated method body embeds this field's name.
     */
    FieldDescription field = new FieldDescription();
    MethodDescription xmlUtilMutator = new MethodDescription();
    MethodDescription xmlUtilAccessor = new MethodDescription();
    MethodDescription javaMutatorAdd = new MethodDescription();
    MethodDescription javaMutatorRemove = new MethodDescription();
    MethodDescription javaMutatorClear = new MethodDescription();
    MethodDescription javaAccessorBulk = new MethodDescription();
    MethodDescription javaAccessorSingle = new MethodDescription();

    
    
    
    /**
     * init must run last, because it reads every name field set here.
     */
    public SubelementMultipleMap(String subElementName, String subElementClassName,String methodName, String keyType,String superElementClassName) {
        super(subElementName);
        this.subElementName = subElementName;
        this.subElementClassName = subElementClassName;
        this.superElementClassName = void.class.getName();
        this.subElementBeanPropertyName = makeJavaClassName(subElementName);
        this.methodName=methodName;
        this.keyType = keyType;
        init();
        
    }

    private void init() {
        field.defaultValue = "new java.util.LinkedHashMap()";
        // The field name is the property name plus "s", passed through makeJavaFieldName; a result
        // that is a Java keyword gets a trailing underscore.
        field.fieldName = makeJavaFieldName(subElementBeanPropertyName + "s");
        if (isJavaKeyword(field.fieldName))
            field.fieldName = field.fieldName + "_";
        field.type = "java.util.LinkedHashMap";
        field.javadoc = "Sub element values of type: " + subElementClassName;
        field.privelage = "protected";
        
        
        // Method bodies copy field.fieldName as it stands now, so the keyword adjustment above
        // must come first.
        javaAccessorBulk.body = "return " + field.fieldName + ";";
        javaAccessorBulk.javadoc = "Accessor for CData body of this element";
        // The bulk and single accessors share the name get plus the property; only the key
        // parameter tells the two generated overloads apart.
        javaAccessorBulk.methodName = "get" + subElementBeanPropertyName;
        javaAccessorBulk.privelage = "public";
        javaAccessorBulk.returnType = Map.class.getName();

        
        javaAccessorSingle.addArg( keyType, "key") ;
        javaAccessorSingle.body = "return (" + subElementClassName + ") " + field.fieldName + ".get(key);";
        javaAccessorSingle.javadoc = "Accessor for CData body of this element";
        javaAccessorSingle.methodName = "get" + subElementBeanPropertyName;
        javaAccessorSingle.privelage = "public";
        javaAccessorSingle.returnType = subElementClassName;

        
        javaMutatorAdd.addArg( subElementClassName, "v");
        // The generated add puts v under the key returned by v.<methodName>(); in a LinkedHashMap,
        // adding a value whose key is already present replaces the old value but keeps its
        // position in iteration order.
        javaMutatorAdd.body = "this." + field.fieldName + ".put(v."+methodName+"(),v);";
        javaMutatorAdd.javadoc = "Mutator to add a sub-element ";
        javaMutatorAdd.methodName = "add" + subElementBeanPropertyName;
        javaMutatorAdd.privelage = "public";
        javaMutatorAdd.returnType = void.class.getName();
        
        javaMutatorClear.body = "this." + field.fieldName + ".clear();";
        javaMutatorClear.javadoc = "Mutator to remove a sub-element";;
        // The clear method uses the plural, e.g. clearItems for the property Item.
        javaMutatorClear.methodName = "clear" + subElementBeanPropertyName + "s";
        javaMutatorClear.privelage = "public";
        javaMutatorClear.returnType = void.class.getName();
        
        javaMutatorRemove.addArg( keyType, "key");
        // The generated remove takes the same key type as the single accessor, so both look
        // entries up the same way.
        javaMutatorRemove.body = "this." + field.fieldName + ".remove(key);";
        javaMutatorRemove.javadoc = "Mutator to remove a sub-element";
        javaMutatorRemove.methodName = "remove" + subElementBeanPropertyName;
        javaMutatorRemove.privelage = "public";
        javaMutatorRemove.returnType = void.class.getName();
        
        
        
        // The XML-side accessor calls the bulk bean getter by name, so renaming that getter
        // changes this body too.
        xmlUtilAccessor.body = "return " + javaAccessorBulk.methodName + "();";
        xmlUtilAccessor.javadoc = "Accessor for CData body of this element";;
        xmlUtilAccessor.methodName = "xlist" + subElementBeanPropertyName;
        xmlUtilAccessor.privelage = "public";
        xmlUtilAccessor.returnType = Collection.class.getName();

        // Goes through the generated add method, so entries added from the XML side are keyed the
        // same way as bean adds.
        xmlUtilMutator.body = javaMutatorAdd.methodName + "(s);";
        xmlUtilMutator.javadoc = "Mutator for CData body of this element";
        xmlUtilMutator.methodName = "xadd" + subElementBeanPropertyName;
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
     * Each call builds a new array holding this instance's own description objects, in add, clear,
     * remove order.
     */
    public MethodDescription[] getJavaBeansMutators() {
        return new MethodDescription[]{
                javaMutatorAdd
                ,javaMutatorClear
                ,javaMutatorRemove
            };
        
    }

   


    /**
     * Returns the bulk getter first, then the keyed getter.
     */
    public MethodDescription[] getJavaBeansAccessor() {
        return new MethodDescription[]{
                 javaAccessorBulk
                ,javaAccessorSingle
        };
    }

}
