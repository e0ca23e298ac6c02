/*
 * Binds XML elements described by a DTD to Java objects through reflection. The DTD is parsed once
 * per URL, and the parsed copy is shared by every instance. Element names become class names
 * through the mappings and the default packages list. They become set/add/get method names through
 * formMethodName. The mutator and accessor methods find a matching method with findOneArgMethod or
 * findNoArgMethod and cache it per target class and name. They convert text with per-instance user
 * converters first, then the shared default set, and call the method through invokeMethod, which
 * wraps reflection failures in XmlUtilException.
 */
package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.wutka.dtd.DTD;
import com.wutka.dtd.DTDAny;
import com.wutka.dtd.DTDCardinal;
import com.wutka.dtd.DTDContainer;
import com.wutka.dtd.DTDElement;
import com.wutka.dtd.DTDEmpty;
import com.wutka.dtd.DTDItem;
import com.wutka.dtd.DTDMixed;
import com.wutka.dtd.DTDName;
import com.wutka.dtd.DTDPCData;
import com.wutka.dtd.DTDParser;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The base class for the xml binding classes
 *
 */
public class XmlBindCommon {
    public static final String NULL = "null";
    /**
     * Static and shared by all instances: maps a Class to its default converter, or to null when
     * the default set has none, and is filled lazily by getConverter.
     */
    private static final HashMap converterCache = new HashMap();

    /**
     * Filled once by the static block below and shared by every instance, while userConverters
     * belongs to one instance and is consulted first.
     */
    private static ConverterSet DEFAULT_CONVERTERS = new ConverterSet();
    private ConverterSet userConverters = new ConverterSet();

    /**
     * Maps a capitalised element name to a class name; findClassName both reads it and writes back
     * each name it resolves, and searchMapByClassname reads it in reverse.
     */
    private Properties mappings = new Properties();
    /**
     * Holds package prefixes that each end with a dot; the entry at index 0 is the one prepended
     * when no class is found, and the list is guarded by its own monitor as well as by this.
     */
    private ArrayList defaultPackages = new ArrayList();
    /**
     * Only while true does findClassName try the default packages for names without a dot; no
     * setter for it appears here.
     */
    private boolean prependDefaultPackage = true;

    private DTD dtd = null;
    private URL dtdUrl = null;
    /**
     * When false, every reportError overload returns normally instead of throwing.
     */
    private boolean throwExceptionOnError = true;

    static {
        // Runs once when the class is loaded, so the defaults are in place before any instance can
        // call getConverter.
        DEFAULT_CONVERTERS.addConverter(new StringConverter());
        DEFAULT_CONVERTERS.addConverter(new ObjectConverter());
        DEFAULT_CONVERTERS.addConverter(new FirenzeDateConverter());
        DEFAULT_CONVERTERS.addConverter(new TimestampConverter());
        DEFAULT_CONVERTERS.addConverter(new SqlDateConverter());
        DEFAULT_CONVERTERS.addConverter(new VisibilityConverter());
        DEFAULT_CONVERTERS.addConverter(new TraceTypeConverter());
        DEFAULT_CONVERTERS.addConverter(new TimeConverter());
        DEFAULT_CONVERTERS.addConverter(new ShortFormatDateConverter());
        DEFAULT_CONVERTERS.addConverter(new IntConverter());
        DEFAULT_CONVERTERS.addConverter(new IntConverter.IntClassConverter());
        DEFAULT_CONVERTERS.addConverter(new LongConverter());
        DEFAULT_CONVERTERS.addConverter(new LongConverter.LongClassConverter());
        DEFAULT_CONVERTERS.addConverter(new ShortConverter());
        DEFAULT_CONVERTERS.addConverter(new ShortConverter.ShortClassConverter());
        DEFAULT_CONVERTERS.addConverter(new FloatConverter());
        DEFAULT_CONVERTERS.addConverter(new FloatConverter.FloatClassConverter());
        DEFAULT_CONVERTERS.addConverter(new DoubleConverter());
        DEFAULT_CONVERTERS.addConverter(new DoubleConverter.DoubleClassConverter());
        DEFAULT_CONVERTERS.addConverter(new CharConverter());
        DEFAULT_CONVERTERS.addConverter(new CharConverter.CharClassConverter());
        DEFAULT_CONVERTERS.addConverter(new ByteConverter());
        DEFAULT_CONVERTERS.addConverter(new ByteConverter.ByteClassConverter());
        DEFAULT_CONVERTERS.addConverter(new BooleanConverter());
        DEFAULT_CONVERTERS.addConverter(new BooleanConverter.BooleanClassConverter());
    }

    /**
     * Parses the DTD or reuses an already parsed one for the same URL; a null URL or an I/O
     * failure ends construction with XmlUtilException.
     */
    public XmlBindCommon(URL dtdUrl) throws XmlUtilException {
        setDTD(dtdUrl);
    }

    /**
     * Removes the default packages list.
     */
    public synchronized void clearDefaultPackages() {
        // Writers lock this and then the list, while findClassName and getDefaultPackage lock only
        // the list, so the list monitor is what keeps readers consistent.
        synchronized (this.defaultPackages) {
            this.defaultPackages.clear();
        }
    }

    public synchronized void clearMappings() {
        this.mappings.clear();
    }

    public synchronized void addConverter(Converter converter) {
        // Because getConverter checks userConverters on every lookup, a converter added here
        // overrides a default for the same class even after that default has been cached.
        userConverters.addConverter(converter);
    }

    // Accessors

    public DTD getDtd() {
        return this.dtd;
    }

    public URL getDtdUrl() {
        return this.dtdUrl;
    }

    public synchronized void setThrowExceptionOnError(boolean throwExceptionOnError) {
        this.throwExceptionOnError = throwExceptionOnError;
    }

    public boolean isThrowExceptionOnError() {
        return this.throwExceptionOnError;
    }

    /**
     * Puts the given package in front of the default packages, making it the
     * one prepended to unqualified class names when no class is found.
     * Use addDefaultPackage() to append a package at the end of the list.
     */
    public synchronized void setDefaultPackage(String pkg) {
        // Null and empty strings are ignored here, unlike addDefaultPackage(String), which rejects
        // only null.
        if ((pkg != null) && (pkg.length() > 0)) {
            pkg = pkg + ".";
            synchronized (this.defaultPackages) {
                // Inserting at index 0 makes this package the first one findClassName tries and
                // the one getDefaultPackage returns; a package added earlier at the front moves to
                // index 1 and is still searched.
                this.defaultPackages.add(0, pkg);
            }
        }
    }

    public synchronized void setDefaultPackage(Package pkg) {
        if (pkg != null) {
            String pkgName = pkg.getName() + ".";
            synchronized (this.defaultPackages) {
                this.defaultPackages.add(0, pkgName);
            }
        }
    }

    public synchronized void addDefaultPackage(Package pkg) {
        if (pkg != null) {
            String pkgName = pkg.getName() + ".";
            synchronized (this.defaultPackages) {
                // Appended at the end, so it is tried only after every earlier package fails
                // Class.forName.
                this.defaultPackages.add(pkgName);
            }
        }
    }

    public synchronized void addDefaultPackage(String pkg) {
        if (pkg != null) {
            String pkgName = pkg + ".";
            synchronized (this.defaultPackages) {
                this.defaultPackages.add(pkgName);
            }
        }
    }

    /**
     * Sets one property from element text: the name gives setX, except that a Property target with
     * name "Value" uses setEncryptedValue. If the chosen parameter cannot take a String, the text
     * goes through convertFromXml, and when no converter exists the setter receives null. Example:
     * name "count" on a target with only setCount(int) gives "setCount", and the text is converted
     * by whichever converter is registered for int.
     */
    public void callSingleElementMutator(String name, String value, Object target) throws XmlUtilException, NoSuchMethodException {
        String methodName;
        // The class is compared with equals, so a subclass of Property gets the plain setValue.
        if (("Value".equals(name)) && (target.getClass().equals(Property.class))) {
            methodName = formMethodName(name, "setEncrypted");
        }
        else {
            methodName = formMethodName(name, "set");
        }
        Method m = findOneArgMethod(target.getClass(), methodName);
        // findOneArgMethod(Class, String) returns only methods with exactly one parameter, so
        // index 0 always exists.
        Class paramClass = m.getParameterTypes()[0];

        Object valueObj = value;
        // True for String and for its supertypes such as Object or CharSequence, which receive the
        // raw text unchanged.
        if (!paramClass.isAssignableFrom(String.class)) {
            valueObj = convertFromXml(value, paramClass);
        }
        invokeMethod(target, m, new Object[] {valueObj}, name);
    }

    protected String formMethodName(String name, String prefix) {
        if ((name == null) || (name.length() == 0)) {
            return null;
        }
        // A hyphen cannot stand in a method name: "system-out" gives "setSystemout", as generated.
        name = name.replace("-", "");
        // Only the first character is upper-cased and the rest is kept as is: "x" gives "setX" and
        // "firstName" gives "setFirstName".
        if (name.length() == 1) {
            return prefix + name.toUpperCase();
        }
        else { // length > 1
            return prefix + String.valueOf(name.charAt(0)).toUpperCase()
                    + name.substring(1);
        }
    }

    protected String makeJavaClassName(String eleName) {
        // "person" becomes "Person"; a name starting with an upper-case letter or a non-letter is
        // returned unchanged.
        if (Character.isLowerCase(eleName.charAt(0))) {
            eleName = Character.toUpperCase(eleName.charAt(0))
                    + eleName.substring(1);
        }
        return eleName;
    }

    protected String getDefaultPackage() {
        String s;
        synchronized (this.defaultPackages) {
            // An empty list yields "", so a caller concatenating the result ends up with the bare
            // unqualified name.
            s = (this.defaultPackages.size() > 0 ? (String) this.defaultPackages.get(0) : "");
        }
        return s;
    }

    /**
     * Tries addEncryptedX first for every target class, not only Property, and falls back to addX.
     * Example: "item" looks for addEncryptedItem, then addItem. A NoSuchMethodException from the
     * second search reaches the caller.
     */
    public void callMultiElementMutator(String name, String value, Object target) throws XmlUtilException, NoSuchMethodException {
        Method m;
        try {
            String methodName = formMethodName(name, "addEncrypted");
            m = findOneArgMethod(target.getClass(), methodName);
        }
        catch (NoSuchMethodException e) {
            String methodName = formMethodName(name, "add");
            m = findOneArgMethod(target.getClass(), methodName);
        }

        Class paramClass = m.getParameterTypes()[0];

        Object valueObj = value;
        if (!paramClass.isAssignableFrom(String.class)) {
            valueObj = convertFromXml(value, paramClass);
        }
        invokeMethod(target, m, new Object[] {valueObj}, name);
    }

    public String callSingleElementAccessorToString(String name, Object target) throws XmlUtilException, NoSuchMethodException {
        Object valueObj = callSingleElementAccessor(name, target);
        // Gives null when the getter returns null or when no converter exists for the value's
        // runtime class.
        return convertToXml(valueObj);
    }

    public String[] callMultiElementAccessorToString(String name, Object target) throws XmlUtilException, ClassCastException, NoSuchMethodException {
        Collection values = callMultiElementAccessor(name, target);
        // The array follows the collection's iteration order; an item that is null or has no
        // converter yields a null entry, and a getter result that is neither Map nor Collection
        // raises ClassCastException.
        String[] strings = new String[values.size()];
        int index = 0;
        for (Iterator i = values.iterator(); i.hasNext();) {
            Object item = i.next();
            strings[index] = convertToXml(item);
            index++;
        }
        return strings;
    }

    /**
     * The value must not be null, because its runtime class picks the method overload.
     */
    public void callSingleElementMutator(String name, Object value, Object target)
            throws XmlUtilException, NoSuchMethodException {
        String methodName = formMethodName(name, "set");
        // This overload matches parameters against the value's class, its direct interfaces and
        // its superclasses, and does no text conversion.
        Method m = findOneArgMethod(target.getClass(), methodName, value.getClass());
        invokeMethod(target, m, new Object[] {value}, name);
    }

    public void callMultiElementMutator(String name, Object value, Object target)
            throws XmlUtilException, NoSuchMethodException {
        String methodName = formMethodName(name, "add");
        Method m = findOneArgMethod(target.getClass(), methodName, value.getClass());
        invokeMethod(target, m, new Object[] {value}, name);
    }

    /**
     * For a Property target with name "Value", reads getEncryptedValue instead of getValue;
     * findNoArgMethod refuses getters that return void.
     */
    public Object callSingleElementAccessor(String name, Object target)
            throws XmlUtilException, NoSuchMethodException {
        String methodName;
        if (("Value".equals(name)) && (target.getClass().equals(Property.class))) {
            methodName = formMethodName(name, "getEncrypted");
        }
        else {
            methodName = formMethodName(name, "get");
        }
        Method m = findNoArgMethod(target.getClass(), methodName);

        // Method.invoke returns primitive results boxed, so convertToXml later looks up the
        // converter for the wrapper class.
        return invokeMethod(target, m, new Object[0], name);
    }

    public Collection callMultiElementAccessor(String name,
            Object target) throws XmlUtilException, ClassCastException, NoSuchMethodException {
        Object obj = callSingleElementAccessor(name, target);
        if (obj instanceof Map) {
            // Only the map's values view is returned, so the keys never reach the XML.
            return ((Map)obj).values();
        }
        else {
            return (Collection) obj;
        }
    }

    public Map getDtdContentItems(DTDElement element) {
        // A LinkedHashMap keeps child names in DTD declaration order; if a name repeats, the later
        // item replaces the value but the first position is kept.
        Map map = new LinkedHashMap();
        populateDtdItemsMap(element.getContent(), map, null);
        return map;
    }

    /**
     * Recursive walk: EMPTY, ANY and #PCDATA contribute nothing, each container passes its own
     * cardinality to its items, and a nested container's cardinality replaces the outer one for
     * its items.
     */
    private void populateDtdItemsMap(DTDItem content, Map map, DTDCardinal cardinal) {
        if (content == null) {
            return;
        }
        else if (content instanceof DTDEmpty) {
            return;
        }
        else if (content instanceof DTDAny) {
            return;
        }
        else if (content instanceof DTDPCData) {
            return;
        }
        else if (content instanceof DTDContainer) {
            DTDContainer container = (DTDContainer) content;
            DTDItem[] items = container.getItems();
            for (int i = 0; i < items.length; i++) {
                populateDtdItemsMap(items[i], map, container.getCardinal());
            }
        }
        else if (content instanceof DTDName) {
            // Container cardinality and item cardinality must match. Maybe the
            //  item has a better cardinality?
            if ((cardinal != null) &&
                    ((content.getCardinal() == DTDCardinal.NONE) || (content.getCardinal() == DTDCardinal.OPTIONAL)) &&
                    ((cardinal != DTDCardinal.NONE) && (cardinal != DTDCardinal.OPTIONAL))) {
                // Example: in (a, b)* item a has NONE and the container ZEROMANY, so a becomes
                // ZEROMANY and is treated as repeatable; an item already marked + or * keeps its
                // own. This changes the parsed DTD shared through dtdMappings, so every later user
                // of the same DTD sees it.
                content.setCardinal(cardinal);
            }
            // Keyed by the child element name as written in the DTD.
            map.put(((DTDName) content).getValue(), content);
        }
    }

    /**
     * The element name is used only to build error messages; the result is whatever the reflected
     * method returns, or null for void methods.
     */
    public Object invokeMethod (Object target, Method meth, Object[] args, String element)
            throws XmlUtilException {
        try {
            return meth.invoke(target, args);
        }
        catch (IllegalAccessException e) {
            XmlUtilException wrapped = new XmlUtilException("Unable to invoke method," +
                    " illegal access " + target.getClass().getName() + "." +
                    meth.getName() + " for child element: " + element);
            // Keeping the reflection exception as the cause leaves the original failure in the
            // stack trace; for InvocationTargetException the method's own exception sits one level
            // deeper.
            wrapped.initCause(e);
            throw wrapped;
        }
        catch (IllegalArgumentException e) {
            XmlUtilException wrapped = new XmlUtilException("Unable to invoke method," +
                    " illegal argument " + target.getClass().getName() + "." +
                    meth.getName() + " for child element: " + element);
            wrapped.initCause(e);
            throw wrapped;
        }
        catch (InvocationTargetException e) {
            XmlUtilException wrapped = new XmlUtilException("An exception was" +
                    " thrown while invoking the method " +
                    target.getClass().getName() + "." + meth.getName() + " for child element: " + element);
            wrapped.initCause(e);
            throw wrapped;
        }
    }





    // Reusable key for cache lookups
    private MethodKey key = new MethodKey(null, null);
    // Cache of useful methods
    private HashMap cachedMethods = new HashMap();


    /**
     * Search order: for targetClass and then each superclass, try argClass itself, then its
     * directly implemented interfaces, then the same for each superclass of argClass. Example: an
     * ArrayList value and setItems(Collection) miss on ArrayList and its direct interfaces, miss
     * on AbstractList, and match at AbstractCollection, whose direct interfaces include
     * Collection.
     */
    private Method findOneArgMethod(Class targetClass, String methodName, Class argClass)
            throws NoSuchMethodException {

        Method meth = null;
        Class cls;
        // The shared key object is reset under the lock, so a lookup allocates nothing; it is
        // never stored in the map, and a fresh MethodKey is built for the put below.
        synchronized (this) {
            key.reset(targetClass, methodName, argClass);
            Method m = (Method) cachedMethods.get(key);
            if (m != null) {
                return m;
            } else {
                cls = targetClass;
            }
        }
        // The reflective search runs outside the lock, so two threads may search at once; both
        // find the same method, and storing it twice leaves the same entry.
        while ((meth == null) && (cls != null)) {
            Class arg = argClass;
            while ((meth == null) && (arg != null)) {
                try {
                    meth = cls.getMethod(methodName, new Class[]{arg});
                }
                catch (NoSuchMethodException ex) {
                    // This is OK
                }
                if (meth == null) {
                    // Look for interface implemented by arguments
                    Class[] interfaces = arg.getInterfaces();
                    for (int i = 0; (i < interfaces.length) && (meth == null); i++) {
                        try {
                            meth = cls.getMethod(methodName, new Class[]{interfaces[i]});
                        }
                        catch (NoSuchMethodException ex) {
                            // This is OK
                        }
                    }
                }
                if (meth == null) {
                    // Walk up the arg hierachy
                    arg = arg.getSuperclass();
                }
            }
            if (meth == null) {
                // Walk up the hierachy
                cls = cls.getSuperclass();
            }
        }
        if (meth == null) {
            String returnType = "void";
            // The message reports the argument class originally requested, not the superclass or
            // interface that was last tried.
            String args = argClass.getName();
            throw new NoSuchMethodException("No method found: " + returnType +
                    " " + targetClass.getName() + "." + methodName + "(" + args + ")");
        }
        else {
            // Cache this method
            MethodKey newKey = new MethodKey(targetClass, methodName, argClass);
            synchronized (this) {
                cachedMethods.put(newKey, meth);
            }
            return meth;
        }
    }

    /**
     * Searches declared methods of each class, walking up, in three passes: a non-Object parameter
     * that accepts a String, then a non-Object parameter with a converter, then the first Object
     * parameter. Within a pass the first match in getDeclaredMethods order wins. The cache key has
     * a null argClass, so it never matches entries made by the three-argument overload, whose
     * argClass comes from a non-null value.
     */
    private Method findOneArgMethod(Class targetClass, String methodName)
            throws NoSuchMethodException {

        Method meth = null;
        Class cls;
        synchronized (this) {
            key.reset(targetClass, methodName);
            // containsKey is used because only found methods are stored; a failed search is
            // repeated on every call.
            if (cachedMethods.containsKey(key)) {
                return (Method) cachedMethods.get(key);
            } else {
                cls = targetClass;
            }
        }
        while ((meth == null) && (cls != null)) {
            Method[] methods = cls.getDeclaredMethods();
            Method objectArgMethod = null;
            for (int i = 0; (i < methods.length) && (meth == null); i++) {
                if ((methods[i].getName().equals(methodName))
                        && (methods[i].getParameterTypes().length == 1)) {
                    Class paramType = methods[i].getParameterTypes()[0];
                    // Only the first Object-parameter method is kept, as a last resort for this
                    // class.
                    if ((paramType.equals(Object.class)) && (objectArgMethod == null)) {
                        objectArgMethod = methods[i]; // use if nothing else is found
                    }
                    if ((!paramType.equals(Object.class))
                            && (paramType.isAssignableFrom(String.class))) {
                        // Example: setName(String) or setText(CharSequence) is taken here, before
                        // any method that needs conversion.
                        meth = methods[i];
                    }
                }

            }
            // do a second check looking for a converter
            for (int i = 0; (i < methods.length) && (meth == null); i++) {
                // Reached only when the first pass found nothing; for example, setCount(int) is
                // taken when a converter for int is registered.
                if ((methods[i].getName().equals(methodName))
                        && (methods[i].getParameterTypes().length == 1)) {
                    Class paramType = methods[i].getParameterTypes()[0];
                    if ((!paramType.equals(Object.class))
                            && (isConverterAvailable(paramType))) {
                        meth = methods[i];
                    }
                }
            }
            // if a method hasn't been found yet, use the Object one if it exists
            if ((meth == null) && (objectArgMethod != null)) {
                meth = objectArgMethod;
            }



            // Methods declared in a subclass win over the superclass, even if the superclass
            // offers a String parameter and the subclass only an Object one.
            if (meth == null) {
                // Walk up the hierachy
                cls = cls.getSuperclass();
            }
        }
        if (meth == null) {
            String returnType = "void";
            String args = "<any>";
            throw new NoSuchMethodException("No method found: " + returnType +
                    " " + targetClass.getName() + "." + methodName + "(" + args + ")");
        }
        else {
            // Cache this method
            MethodKey newKey = new MethodKey(targetClass, methodName);
            synchronized (this) {
                cachedMethods.put(newKey, meth);
            }
            return meth;
        }
    }

    /**
     * Takes the first zero-parameter method with this name, walking up from targetClass. The
     * void-return check comes after the search and before caching, so a void match is rejected
     * again on every call.
     */
    private Method findNoArgMethod(Class targetClass, String methodName)
            throws NoSuchMethodException {
        Method meth = null;
        Class cls;
        synchronized (this) {
            key.reset(targetClass, methodName);
            if (cachedMethods.containsKey(key)) {
                return (Method) cachedMethods.get(key);
            } else {
                cls = targetClass;
            }
        }

        while ((meth == null) && (cls != null)) {
            Method[] methods = cls.getDeclaredMethods();
            for (int i = 0; (i < methods.length) && (meth == null); i++) {
                if ((methods[i].getName().equals(methodName))
                        && (methods[i].getParameterTypes().length == 0)) {
                    meth = methods[i];
                }
            }
            if (meth == null) {
                // Walk up the hierachy
                cls = cls.getSuperclass();
            }
        }
        if (meth == null) {
            String returnType = "<any>";
            String args = "";
            throw new NoSuchMethodException("No method found: " + returnType +
                    " " + targetClass.getName() + "." + methodName + "(" + args + ")");
        }
        Class retType = meth.getReturnType();
        if (retType.equals(void.class)) {
            String returnType = "void";
            String args = "";
            throw new NoSuchMethodException("The method does not return a value: " + returnType +
                    " " + targetClass.getName() + "." + methodName + "(" + args + ")");
        }

        // Cache this method
        MethodKey newKey = new MethodKey(targetClass, methodName);
        synchronized (this) {
            cachedMethods.put(newKey, meth);
        }
        return meth;
    }

    /**
     * Cache key for found methods; mutable so one instance can be reused for lookups. equals
     * compares all three fields, null-safely, and hashCode sums their hashes, which keeps the two
     * consistent.
     */
    private static class MethodKey {
        Class targetClass;
        String methodName;
        Class argClass;

        public MethodKey(Class targetClass, String methodName) {
            this.targetClass = targetClass;
            this.methodName = methodName;
            argClass = null;
        }

        public MethodKey(Class targetClass, String methodName, Class argClass) {
            this.targetClass = targetClass;
            this.methodName = methodName;
            this.argClass = argClass;
        }

        public void reset(Class targetClass, String methodName) {
            reset(targetClass, methodName, null);
        }

        public void reset(Class targetClass, String methodName, Class argClass) {
            this.targetClass = targetClass;
            this.methodName = methodName;
            this.argClass = argClass;
        }

        public boolean equals(Object obj) {
            if (obj instanceof MethodKey) {
                MethodKey other = (MethodKey) obj;

                boolean targetsEqual = (targetClass == null) ? (other.targetClass == targetClass)
                        : targetClass.equals(other.targetClass);
                if (!targetsEqual) {
                    return false;
                }
                boolean methodsEqual = (methodName == null) ? (other.methodName == methodName)
                        : methodName.equals(other.methodName);
                if (!methodsEqual) {
                    return false;
                }
                boolean argsEqual = (argClass == null) ? (other.argClass == argClass)
                        : argClass.equals(other.argClass);
                if (!argsEqual) {
                    return false;
                }
                return true;
            }
            else {
                return false;
            }
        }

        public int hashCode() {
            int hash = (targetClass == null ? 0 : targetClass.hashCode());
            hash += (methodName == null ? 0 : methodName.hashCode());
            hash += (argClass == null ? 0 : argClass.hashCode());
            return hash;
        }

        public String toString() {
            return targetClass.getName() + "." + methodName + "(" + argClass + ")";
        }
    }



    /**
     * True when either the user set or the default set reports a converter for the class; the
     * converter cache is not consulted.
     */
    public boolean isConverterAvailable(Class cls) {
        return (userConverters.containsConverterFor(cls)
                || DEFAULT_CONVERTERS.containsConverterFor(cls));
    }

    public Object convertFromXml(String value, Class cls) throws XmlUtilException {
        Converter converter = getConverter(cls);
        // Returns null when no converter exists, and the mutators then pass that null to the
        // setter.
        if (converter == null) {
            return null;
        }
        else {
            return converter.convertFromXml(value);
        }
    }

    /**
     * Locates the Converter for this Class, caching the default result (including null).
     */
    private final Converter getConverter(Class cls) {
        // User converters are checked first on every lookup, so a user converter for a class
        // that also has a default one takes precedence.
        if (userConverters.containsConverterFor(cls)) {
            return userConverters.getConverter(cls);
        }
        // The cache is static and keyed only by class, and holds only the shared defaults, so a
        // miss is stored as null and later lookups skip the default set.
        if (!converterCache.containsKey(cls)) {
            Converter cOrNull = null;
            if (DEFAULT_CONVERTERS.containsConverterFor(cls)) {
                cOrNull = DEFAULT_CONVERTERS.getConverter(cls);
            }
            converterCache.put(cls, cOrNull);
        }
        return (Converter)converterCache.get(cls);
    }

    public String convertToXml(Object valueObj) throws XmlUtilException {
        if (valueObj == null) {
            return null;
        }
        // The lookup uses the value's runtime class, so a boxed Integer uses the converter
        // registered for Integer.class, not the one for int.
        Converter converter = getConverter(valueObj.getClass());
        if (converter == null) {
            return null;
        }
        else {
            return converter.convertToXml(valueObj);
        }
    }

    public boolean isElementCdata(DTDElement e) {
        // True when the element's mixed content includes #PCDATA; attributes are not considered,
        // unlike in isElementCdataOnly, and non-mixed content gives false.
        if (e.content instanceof DTDMixed) {
            DTDMixed content = (DTDMixed) e.getContent();
            DTDItem[] items = content.getItems();
            boolean cdata = false;
            boolean onlyCdata = true;
            for (int i = 0; i < items.length; i++) {
                if (items[i] instanceof DTDPCData) {
                    cdata = true;
                }
                else {
                    onlyCdata = false;
                }
            }
            if (cdata) { // mixed content that also allows child elements counts as cdata
                return true;
            }
        }
        return false;
    }
    
    public void reportError( String pat, String first, String second, Throwable e ) throws XmlUtilException{
    	// When throwExceptionOnError is false this returns normally, so callers must be ready to
    	// carry on after reporting.
    	if( throwExceptionOnError ){
        	XmlUtilException ex = new XmlUtilException(
        			StringUtils.replace( pat, first, second ), e );
        	throw ex;
    	}
    }

    public void reportError( String pat, String first, String second, String third, Throwable e ) throws XmlUtilException{
    	// Same behaviour as the three-argument form, with one more argument handed to
    	// StringUtils.replace.
    	if( throwExceptionOnError ){
        	XmlUtilException ex = new XmlUtilException(
        			StringUtils.replace( pat, first, second, third ), e );
        	throw ex;
    	}
    }

    public void reportError( String pat, String first, Throwable e ) throws XmlUtilException{
    	// Same behaviour, with a single argument handed to StringUtils.replace.
    	if( throwExceptionOnError ){
        	XmlUtilException ex = new XmlUtilException(
        			StringUtils.replace( pat, first ), e );
        	throw ex;
    	}
    }

    public void reportError( String message, Throwable e ) throws XmlUtilException{
    	// The message is used as given, with no substitution.
    	if( throwExceptionOnError ){
        	XmlUtilException ex = new XmlUtilException(
        			message, e );
        	throw ex;
    	}
    }

    protected boolean isElementCdataOnly(DTDElement e) {
        // True only for an element with no attributes whose mixed items are all #PCDATA. For
        // example, <!ELEMENT name (#PCDATA)> with no ATTLIST gives true, while (#PCDATA|b)* gives
        // false.
        if (e.attributes.size() > 0) {
            return false;
        }
        if (e.content instanceof DTDMixed) {
            DTDMixed content = (DTDMixed) e.getContent();
            DTDItem[] items = content.getItems();
            boolean cdata = false;
            boolean onlyCdata = true;
            for (int i = 0; i < items.length; i++) {
                if (items[i] instanceof DTDPCData) {
                    cdata = true;
                }
                else {
                    onlyCdata = false;
                }
            }
            if (cdata && onlyCdata) {
                return true;
            }
        }
        return false;
    }

    protected String findClassName(XmlElement elem) {
        return findClassName(elem.getName());
    }

    /**
     * Example: "person" with default packages com.a. and com.b. becomes "Person", has no mapping,
     * fails Class.forName("com.a.Person") and loads com.b.Person. If no package holds the class,
     * the first package is prepended anyway, giving "com.a.Person".
     */
    protected String findClassName(String name) {
        name = makeJavaClassName(name);
        String elementName = name;
        synchronized (this) {
            if (this.mappings.get(name) != null) {
                name = (String) this.mappings.get(name);
            }
        }
        // A name containing a dot, whether given directly or taken from mappings, counts as
        // qualified and skips the package search.
        if (name.indexOf('.') < 0 && prependDefaultPackage) {
            boolean foundClass = false;
            synchronized (defaultPackages) {
                for (Iterator i = defaultPackages.iterator(); i.hasNext() && !foundClass; ) {
                    String item = (String) i.next();
                    try {
                        Class c = Class.forName(item + name);
                        name = c.getName();
                        foundClass = true;
                    }
                    catch (ClassNotFoundException ex) {
                        // not found, that's ok
                    }
                }
            }
            if (!foundClass) {
                name = getDefaultPackage() + name;
            }
        }
        synchronized (this) {
            // Storing the result means the next call for the same element returns it through the
            // mapping, and it also makes the class findable by searchMapByClassname.
            this.mappings.setProperty(elementName, name);
        }
        return name;
    }

    /**
     * synchronized so we can call from outside
     */
    public synchronized void addMapping(String name, Class cl) {
        // The key is capitalised with makeJavaClassName so that it matches the key findClassName
        // looks up.
        this.mappings.setProperty(makeJavaClassName(name), cl.getName());
    }

    // TODO: optimize this search by caching the search
    protected DTDElement findChildElement(String name) throws XmlUtilException {
        // A linear scan that ignores case, so "Person" matches element person; if names differ
        // only in case, the first one in the Hashtable's enumeration order wins.
        for (Enumeration enumeration = this.dtd.elements.elements(); enumeration.hasMoreElements(); ) {
            DTDElement elem = (DTDElement) enumeration.nextElement();
            if (elem.getName().equalsIgnoreCase(name)) {
                return elem;
            }
        }
        
        // Throws instead of returning null, so callers never see a null element from this method.
        throw new XmlUtilException("Element not found: " + name);
    }

    protected DTDElement findDTDElement(Class cl) throws XmlUtilException {
        XmlUtilException firstEx = null;
        // Walks superclasses up to but not including Object; if all of them fail, it throws the
        // exception from the most specific class.
        while (cl != Object.class) {
            try {
                return findDTDElement(cl.getName());
            }
            catch (XmlUtilException ex) {
                // Remember the first exception thrown, and try the parent class
                if (firstEx == null) {
                    firstEx = ex;
                }
                cl = cl.getSuperclass();
            }
        }
        // No class in the entire hierachy found
        throw firstEx;
    }

    /**
     * Example for com.b.Person: first a reverse lookup of the mappings by the qualified name, then
     * by Person, then a case-insensitive search for a DTD element named Person. If that last step
     * fails, findChildElement's exception ends the method, so the final throw here is not reached.
     */
    protected DTDElement findDTDElement(String className) throws XmlUtilException {
        DTDElement element = null;
        // try - search mappings by qualified classname
        element = searchMapByClassname(className);
        if (element != null) {
            return element;
        }
        // try - search mappings by non-qualified classname
        String nonQualifiedClassName = className.substring(className.lastIndexOf('.') + 1);
        element = searchMapByClassname(nonQualifiedClassName);
        if (element != null) {
            return element;
        }
        // try - search classname (non-qualified) in DTD elements
        element = findChildElement(nonQualifiedClassName);
        if (element != null) {
            return element;
        }
        else {
            throw new XmlUtilException("Unable to find element for class: " + className);
        }
    }

    /**
     * Returns the element for the first mapping whose value equals the class name, in Properties
     * iteration order; because findChildElement ignores case, the capitalised key still matches a
     * lower-case DTD name.
     */
    private synchronized DTDElement searchMapByClassname(String className) throws XmlUtilException {
        for (Iterator i = this.mappings.keySet().iterator(); i.hasNext(); ) {
            String elementName = (String) i.next();
            String mapClass = (String) this.mappings.get(elementName);
            if (className.equals(mapClass)) {
                return findChildElement(elementName);
            }
        }
        return null;
    }

    /**
     * Static and keyed by URL, so each DTD is parsed once for the life of the class. Changes made
     * by populateDtdItemsMap are seen by every instance that uses the same URL.
     */
    private static Hashtable dtdMappings = new Hashtable();

    private void setDTD(URL dtdurl) throws XmlUtilException {
        try {
            if (dtdurl == null) {
                throw new XmlUtilException("The desired dtd is null");
            }
            // Recorded before the lookup, so getDtdUrl returns the URL this instance was built
            // with.
            this.dtdUrl = dtdurl;

            // Parsing a DTD is expensive, so keep just one parsed DTD per URL.
            this.dtd = (DTD) this.dtdMappings.get(dtdurl);
            if (this.dtd == null) {
                DTDParser parser = new DTDParser(dtdurl);
                this.dtd = parser.parse();
                this.dtdMappings.put(dtdurl, this.dtd);
            }
        }
        catch (IOException ex) {
            // The message includes only the URL path, not the host or protocol.
            XmlUtilException x = new XmlUtilException("IOException while reading DTD "
                    + (dtdurl == null ? "" : dtdurl.getPath()));
            x.initCause(ex);
            throw x;
        }
    }

}
