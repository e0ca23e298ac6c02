package com.zalrador.firenze.common.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Utility used to clone objects.
 */
public class CloneUtil
{
    /**
     * Utility method used to automatically clone all object fields in an object;
     * @param thiz the object to be cloned
     * @param newObj the clone of the object
     * @param thisClass the class of the object whose fields are being cloned
     * @throws CloneNotSupportedException is thrown when an object is not cloneable
     */
    public static void autoClone(Object thiz, Object newObj, Class thisClass) throws CloneNotSupportedException
    {
        // Get the fields using reflection
        Field[] fields = thisClass.getDeclaredFields();
        // Only fields declared by thisClass are handled, so each class in a hierarchy has to call
        // autoClone with its own class. Fields inherited from superclasses keep the shallow copy
        // made by super.clone().
        for (int i = 0; i < fields.length; i++)
        {
            Field targetField = fields[i];
            // The original accessibility is saved so the finally block can restore it after each
            // field.
            boolean accessible = targetField.isAccessible();
            try
            {
                // If the field is static, don't copy and just continue
                if(Modifier.isStatic(targetField.getModifiers()))
                {
                    continue;
                }
                // Private fields cannot be read or written through reflection unless they are made
                // accessible first.
                targetField.setAccessible(true);
                Class childFieldClass = targetField.getType();
                // We're only concerned about (and only can clone) object fields.
                if(Object.class.isAssignableFrom(childFieldClass))
                {
                    // Get the object value from the original object
                    Object value = targetField.get(thiz);
                    Object clonedValue;
                    try
                    {
                        clonedValue = cloneField(value);
                    }
                    catch (CloneNotSupportedException e)
                    {
                        CloneNotSupportedException ex = new CloneNotSupportedException("Unable to clone field " + thisClass.getName() + "." + fields[i].getName());
                        ex.initCause(e);
                        throw ex;
                    }
                    targetField.set(newObj, clonedValue);
                }
            }
            catch (IllegalAccessException ex)
            {
                CloneNotSupportedException e = new CloneNotSupportedException("Unable to clone fields because of illegal access");
                e.initCause(ex);
                throw e;
            }
            finally
            {
                try
                {
                    targetField.setAccessible(accessible);
                }
                catch(SecurityException se)
                {
                    // Ignore
                }
            }
        }
    }

    /**
     * Utility method used to clone the field by checking to see what type it is.
     * If it is a cloneable object it is cloned with its clone() method.  If it is a map or
     * a collection, we perform a depth clone rather than a shallow.
     * @param value fields value to be cloned
     * @return the cloned object
     * @throws CloneNotSupportedException is thrown if a field is not cloneable
     */
    public static Object cloneField(Object value) throws CloneNotSupportedException
    {
        // A null value is returned as is.
        Object clonedValue = value;
        if(value != null)
        {
            // We have an array.  Determine if it has primitive or object arrays
            if(value.getClass().isArray())
            {
                // Object[] matches every array of reference type, for example String[] or int[][].
                // Only arrays of primitives reach clonePrimitiveArray.
                if (value instanceof Object[]) 
                {
                    clonedValue = cloneObjectArray(value);
                } 
                else 
                {
                    clonedValue = clonePrimitiveArray(value);
                }
            }
            else
            {
                clonedValue = cloneObjectField(value);
            }
        }
        return clonedValue;
    }

    private static Object cloneObjectArray (Object value) throws CloneNotSupportedException 
    {
        Object[] oldArr = (Object[])value;
        // The shallow array clone keeps the runtime component type. Each element is then replaced
        // by its own clone.
        Object[] newArr = oldArr.clone();
        // Walk through the array clone Objects stored in arrays.
        for (int i = 0; i < newArr.length; i++) 
        {
            // Any non-null element passes the isAssignableFrom test, so every non-null element is
            // cloned.
            if(newArr[i] != null && Object.class.isAssignableFrom(newArr[i].getClass()))
            {
                newArr[i] = cloneField(newArr[i]);
            }
        }
        return newArr;
    }

    /**
     * Elements are copied one at a time through reflection, with boxing and unboxing. The result
     * has the same component type and length as the source.
     */
    private static Object clonePrimitiveArray (Object value) throws CloneNotSupportedException 
    {
        Class componentType = value.getClass().getComponentType();
        int length = Array.getLength(value);
        Object newArr = Array.newInstance(componentType, length);
        for (int i = 0; i < length; i++) 
        {
            Object val = Array.get(value, i);
            Array.set(newArr, i, val);
        }
        return newArr;
    }

    private static Object cloneObjectField(Object value) throws CloneNotSupportedException
    {
        // Objects that are not Cloneable, such as String, are shared between the original and the
        // copy rather than copied.
        if(!(value instanceof Cloneable))
        {
            return value;
        }
        try
        {
            // getMethod finds only public methods. A Cloneable class whose clone() is not public
            // ends up in the catch below and becomes CloneNotSupportedException.
            Method cloneMethod = value.getClass().getMethod("clone");
            Object newValue = cloneMethod.invoke(value);
            if(newValue instanceof Map)
            {
                // Only the values are deep-cloned, in place. The keys stay shared with the
                // original map.
                cloneMap((Map) newValue);
            }
            else if(newValue instanceof Collection)
            {
                // The old collection is passed in as the source, because the new one is cleared
                // before it is refilled.
                cloneCollection((Collection) value, (Collection) newValue);
            }
            else if(newValue instanceof String)
            {
                // Leave the clone as string
            }
            return newValue;
        }
        catch (Exception e)
        {
            CloneNotSupportedException ex = new CloneNotSupportedException("Unable to clone field, subclass is not cloneable");
            ex.initCause(e);
            throw ex;
        } 
    }

    private static void cloneMap(Map clonedMap) throws CloneNotSupportedException
    {
        for(Iterator it = clonedMap.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();
            entry.setValue(cloneField(entry.getValue()));
        }
    }

    private static void cloneCollection(Collection oldCollection, Collection clonedCollection) throws CloneNotSupportedException
    {
        // Refill the shallow clone with deep clones of the original elements
        clonedCollection.clear();
        // Elements are added back in iteration order. A Set may drop clones that compare equal.
        for(Iterator it = oldCollection.iterator(); it.hasNext();)
        {
            Object value = it.next();
            clonedCollection.add(cloneField(value));
        }
    }
    //-----------------------------------------------------------------
    private static class CloneTest implements Cloneable
    {
        int one = 1;
        double two = 2.2d;

        String str = "str";

        ArrayList list = new ArrayList();
        HashMap map = new HashMap();

        CloneTest()
        {
            list.add("one");
            list.add("two");
            list.add("three");
            map.put("map", new MapObject());
        }

        public String toString()
        {
            return "CloneTest[one=" + one + ",two=" + two + ",str=" + str + ",list=" + list + "("+ list.size() +"),map=" + map + "(" + map.size() + ")]";
        }

        public void clear()
        {
            one = 0;
            two = 0.0d;
            str = "cleared";
            list.clear();
            // Changes the MapObject held in the original's map. If the clone still shows "map
            // object" afterwards, the map values were deep-copied.
            MapObject obj = (MapObject)map.get("map");
            obj.value = "cleared";
        }

        public Object clone() throws CloneNotSupportedException
        {
            Object newObj = super.clone();
            // CloneTest.class is passed explicitly, so InheritedCloneTest instances still have the
            // CloneTest fields cloned.
            CloneUtil.autoClone(this, newObj, CloneTest.class);
            return newObj;
        }
    }

    private static class InheritedCloneTest extends CloneTest
    {
    }

    //-----------------------------------------------------------------
    private static class MapObject implements Cloneable
    {
        String value = "map object";

        public Object clone() throws CloneNotSupportedException
        {
            Object newObj = super.clone();
            CloneUtil.autoClone(this, newObj, MapObject.class);
            return newObj;
        }

        public String toString()
        {
            return "MapObject[value=" + value + "]";
        }
    }
    
    //-----------------------------------------------------------------
    public static void main(String[] args)
    {
        // A subclass instance is used to check that fields declared in the superclass are still
        // cloned.
        CloneTest test = new InheritedCloneTest();
        System.out.println("Test before: " + test);
        try
        {
            CloneTest cloned = (CloneTest) test.clone();
            System.out.println("Cloned before: " + cloned);
            System.out.println("Clearing original");
            test.clear();
            System.out.println("Test after: " + test);
            System.out.println("Cloned after: " + cloned);
        }
        catch (CloneNotSupportedException e)
        {
            System.out.println("Error while cloning: ");
            e.printStackTrace();
        }
    }

}
