/*
 * Collects the parts of a Java class to be generated (package, superclass, interfaces, fields,
 * methods and inner classes) and prints them as source text. Each type name passed through
 * addInterface, addMethod, addField or setSuperclass also goes through addImport, which records a
 * package wildcard import the first time a simple class name from another package appears. print
 * writes the package line and the imports, then printAsInner writes the class itself and repeats
 * for each inner class. Members are held in HashSets, so duplicates under their own equals are
 * dropped and the print order is unspecified.
 */
package com.zalrador.firenze.common.xml.generate;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ClassDescription {
    String packagename;
    String classname;
    String javadoc;
    HashSet interfaces = new HashSet();
    String superclass = null;

    HashSet fields = new HashSet();
    HashSet methods = new HashSet();
    HashSet innerClasses = new HashSet();

    HashSet imports = new HashSet();
    HashMap classesInUse = new HashMap();

    public ClassDescription(String qclassname) {
        // The name must contain a dot: without one, loc is -1 and substring(0, -1) throws. For
        // com.example.Foo the class name is Foo and the package is com.example.
        int loc = qclassname.lastIndexOf('.');
        classname = qclassname.substring(loc + 1);
        packagename = qclassname.substring(0, loc);
    }

    public ClassDescription(String classname, String pkgName) {
        this.classname = classname;
        this.packagename = pkgName;
    }


    public void addInterface(String interfaceName) {
        interfaces.add(addImport(interfaceName));
    }

    public void addMethod(MethodDescription method) {
        methods.add(method);
        // The return type goes through addImport after the method is stored; method equality
        // ignores the return type, so the set entry stays valid.
        method.returnType = addImport(method.returnType);
    }

    public void addMethods(MethodDescription[] methodArray) {
        for(int i = 0; i < methodArray.length; i++) {
            addMethod(methodArray[i]);
        }
    }

    public void addField(FieldDescription field) {
        fields.add(field);
        field.type = addImport(field.type);
    }

    public void addInnerClass(ClassDescription innerClass) {
        innerClasses.add(innerClass);
    }

    public void print(PrintWriter out) {
        out.println("package " + packagename + ";");
        out.println();
        printImports(out);
        out.println();
        out.println();
        printAsInner(out);
    }

    public void printAsInner(PrintWriter out) {
        String extendsString = "";
        String implString = "";

        // An empty superclass string is treated like null, and no extends clause is printed.
        if(superclass != null && superclass.length() > 0) {
            extendsString = "extends " + superclass;
        }
        if(interfaces.size() > 0) {
            boolean first = true;
            implString = "implements ";
            for(Iterator i = interfaces.iterator(); i.hasNext();) {
                String item = (String) i.next();
                if(!first) {
                    // Interface names are joined with a bare comma, as in implements A,B; with no
                    // superclass or interfaces the header keeps the spaces around the empty parts.
                    implString += ",";
                }
                first = false;
                implString += item;
            }
        }

        out.println("/** ");
        out.println(javadoc);
        out.println(" */");
        out.println("public class " + classname + " " + extendsString + " " + implString + " {");
        printFields(out);

        out.println();
        printMethods(out);
        out.println();
        printInnerClasses(out);

        out.println();
        out.println("}");
    }

    public void printInnerClasses(PrintWriter out) {
        for(Iterator i = innerClasses.iterator(); i.hasNext();) {
            ClassDescription item = (ClassDescription) i.next();
            item.printAsInner(out);
        }
    }

    public void printFields(PrintWriter out) {
        for(Iterator i = fields.iterator(); i.hasNext();) {
            FieldDescription item = (FieldDescription) i.next();
            out.println(item.print());
        }

    }

    public void printMethods(PrintWriter out) {
        for(Iterator i = methods.iterator(); i.hasNext();) {
            MethodDescription item = (MethodDescription) i.next();
            out.println(item.printImplementation());
        }
    }

    public void printImports(PrintWriter out) {
        for(Iterator i = imports.iterator(); i.hasNext();) {
            String item = (String) i.next();
            out.println("import " + item + ";");
        }
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getSuperclass() {
        return superclass;
    }

    public void setSuperclass(String superclass) {
        this.superclass = addImport(superclass);
    }

    public String addImport(String fullClassName) {
        int fromIndex = fullClassName.indexOf("<");
        // When the name has generic arguments, the search for the last dot starts just before the
        // first angle bracket. For java.util.ArrayList<Foo> it finds the dot at index 9, giving
        // package java.util and class name ArrayList<Foo>.
        int lastdot = fullClassName.lastIndexOf(".", (fromIndex > 0 ? fromIndex : fullClassName.length() - 1));
        String className = null;
        if(lastdot < 0) {
            // A name with no dot, such as a primitive type, records nothing.
            return fullClassName;
        }else {
            String pkg = fullClassName.substring(0, lastdot);
            className = fullClassName.substring(lastdot + 1);

            //If the clas is in the collection of classes, then add it with the full name and don't add an import
            String inUsePkg = null;
            // The first package seen for a simple name wins: a later name with the same simple
            // name from another package adds no import, and names in this class's own package
            // never do. The full name is returned unchanged in every branch.
            if(classesInUse.containsKey(className)) {
                inUsePkg = (String) classesInUse.get(className);

                //The class is already in use, but we need to use the full name
                if(!inUsePkg.equals(pkg)) {
                    className = fullClassName;
                }
            }else if(!packagename.equals(pkg)) {
                //The className is not in use and can be accessed with the short name. Put it in the import list
                imports.add(pkg + ".*");
                classesInUse.put(className, pkg);
            }
        }

        return fullClassName;
    }

    public String getJavadoc() {
        return javadoc;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setJavadoc(String javadoc) {
        this.javadoc = javadoc;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public boolean equals(Object o) {
        if(o instanceof ClassDescription) {
            ClassDescription other = (ClassDescription) o;
            // Two descriptions are equal when their package and class name, joined together,
            // match; this keeps duplicate inner classes out of the set.
            return compareString().equals(other.compareString());
        }
        return false;
    }

    public int hashCode() {
        return compareString().hashCode();
    }

    private String compareString() {
        return packagename + classname;
    }
}
