/*
 * Describes a repeatable sub-element and prepares the generated code that stores it. That code is
 * a list field, a getter, add, remove and clear mutators, and an xlist and xadd pair that delegate
 * to them. The constructor fills in every description once through init; after that, the getters
 * only hand out these prepared objects for a ClassDescription to add.
 */
package com.zalrador.firenze.common.xml.generate;

import java.util.ArrayList;
import java.util.Collection;

public class SubelementMultiple extends ElementData {
    String subElementName;
    String subElementClassName;
    String subElementBeanPropertyName;
    String superElementClassName;

    FieldDescription field = new FieldDescription();
    MethodDescription xmlUtilMutator = new MethodDescription();
    MethodDescription xmlUtilAccessor = new MethodDescription();
    MethodDescription javaMutatorAdd = new MethodDescription();
    MethodDescription javaMutatorRemove = new MethodDescription();
    MethodDescription javaMutatorClear = new MethodDescription();
    MethodDescription javaAccessor = new MethodDescription();

    public SubelementMultiple(String subElementName, String superElementClassName) {
        // When no class name is given, it is derived from the element name with makeJavaClassName.
        this(subElementName, makeJavaClassName(subElementName), superElementClassName);
    }

    public SubelementMultiple(String subElementName, String subElementClassName, String superElementClassName) {
        super(subElementName);
        this.subElementName = subElementName;
        this.subElementClassName = subElementClassName;
        this.superElementClassName = Void.TYPE.getName();
        // The bean property name drives every generated method name and the field name, so it must
        // be set before init runs.
        this.subElementBeanPropertyName = makeJavaClassName(subElementName);
        init();
    }

    private void init() {
        field.defaultValue = "new java.util.ArrayList<" + subElementClassName + ">()";
        // The field name is built from the property name plus s; if the result is a Java keyword,
        // an underscore is added so the generated code still compiles.
        field.fieldName = makeJavaFieldName(subElementBeanPropertyName + "s");
        if(isJavaKeyword(field.fieldName)) field.fieldName += "_";
        // The field type and its initializer both use the full java.util.ArrayList name with the
        // element class as the type argument, for example java.util.ArrayList<Item> and new
        // java.util.ArrayList<Item>().
        field.type = "java.util.ArrayList<" + subElementClassName + ">";
        field.javadoc = "Sub element values of type: " + subElementClassName;
        field.privelage = "protected";

        javaAccessor.body = "return " + field.fieldName + ";";
        javaAccessor.javadoc = "Accessor for CData body of this element";
        javaAccessor.methodName = "get" + subElementBeanPropertyName;
        javaAccessor.privelage = "public";
        javaAccessor.returnType = ArrayList.class.getName() + "<" + subElementClassName + ">";

        javaMutatorAdd.addArg(subElementClassName, "v");
        javaMutatorAdd.body = "this." + field.fieldName + ".add(v);";
        javaMutatorAdd.javadoc = "Mutator to add a sub-element ";
        javaMutatorAdd.methodName = "add" + subElementBeanPropertyName;
        javaMutatorAdd.privelage = "public";
        javaMutatorAdd.returnType = Void.TYPE.getName();

        javaMutatorClear.body = "this." + field.fieldName + ".clear();";
        javaMutatorClear.javadoc = "Mutator to remove a sub-element";
        // Only the clear method adds a plural s, so for property Item the names are getItem,
        // addItem, removeItem and clearItems.
        javaMutatorClear.methodName = "clear" + subElementBeanPropertyName+"s";
        javaMutatorClear.privelage = "public";
        javaMutatorClear.returnType = Void.TYPE.getName();

        javaMutatorRemove.addArg(subElementClassName, "v");
        javaMutatorRemove.body = "this." + field.fieldName + ".remove(v);";
        javaMutatorRemove.javadoc = "Mutator to remove a sub-element";
        javaMutatorRemove.methodName = "remove" + subElementBeanPropertyName;
        javaMutatorRemove.privelage = "public";
        javaMutatorRemove.returnType = Void.TYPE.getName();

        // The xlist accessor calls the generated getter by name instead of reading the field, and
        // it declares java.util.Collection as its return type.
        xmlUtilAccessor.body = "return " + javaAccessor.methodName + "();";
        xmlUtilAccessor.javadoc = "Accessor for CData body of this element";
        xmlUtilAccessor.methodName = "xlist" + subElementBeanPropertyName;
        xmlUtilAccessor.privelage = "public";
        xmlUtilAccessor.returnType = Collection.class.getName();

        xmlUtilMutator.body = javaMutatorAdd.methodName + "(s);";
        xmlUtilMutator.javadoc = "Mutator for CData body of this element";
        xmlUtilMutator.methodName = "xadd" + subElementBeanPropertyName;
        xmlUtilMutator.privelage = "public";
        xmlUtilMutator.returnType = Void.TYPE.getName();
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

    public MethodDescription[] getJavaBeansMutators() {
        // A new array is built on each call, holding add, clear and remove in that order.
        return new MethodDescription[]{
                    javaMutatorAdd, javaMutatorClear, javaMutatorRemove
                };
    }

    public MethodDescription[] getJavaBeansAccessor() {
        return new MethodDescription[]{
                    javaAccessor
                };
    }
}
