package com.zalrador.firenze.dc;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.dc.access.AbstractInput;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Factory for creating different types of data inputs from a configured inputElement element.
 */
public class InputFactory 
{
    /// The package that we use to reflectively construct the input object.
    private static final String INPUT_PACKAGE;

    static 
    {
        String packageName = AbstractInput.class.getPackage().getName();
        INPUT_PACKAGE = packageName;
    }

    /// The number of inputs that we cache to try to improve performance.
    private static final int MAX_CACHED_ENTRIES = 100;

    /**
     * Access-ordered with eviction, so this keeps the 100 most recently used inputs.
     */
    private static Map cache = new LinkedHashMap(MAX_CACHED_ENTRIES+1, .75F, true) 
        {
            @Override
            public boolean removeEldestEntry(Map.Entry eldest) {
                return size() > MAX_CACHED_ENTRIES;
            }
        };
    
    /**
     * Create a data input based on the specified inputElement configuration.
     * @param inputElement the selected inputElement configuration.
     * @return the input object.
     * @throws FirenzeException if the input was not recognized, or was invalid, or otherwise failed.
     */
    public static synchronized IDataInput getInstance(Input inputElement) throws FirenzeException
    {
        // The entry is removed and put back so a cache hit also counts as most recent. Input must
        // define equals and hashCode for hits to happen.
        IDataInput di = (IDataInput) cache.remove(inputElement);
        if (di == null)
        {
            di = selectDataInput(inputElement);
        }
        cache.put(inputElement, di);
        return di;
    }

    private static IDataInput selectDataInput(Input input) throws FirenzeException 
    {
        try
        {
            // The class name is built from the element's sub-element name plus "Input" in the
            // AbstractInput package. That class needs a public constructor that takes Input.
            Class inputClass = Class.forName(INPUT_PACKAGE + "." + input.getSubElementName() + "Input");
            Class[] constructorArgsClass = { com.zalrador.firenze.common.model.collector.Input.class };
            Object[] constructorArgs = { input };
            Constructor cons = inputClass.getConstructor(constructorArgsClass);
            return (IDataInput) cons.newInstance(constructorArgs);
        }
        catch (Exception ex)
        {
            // Any reflection or constructor failure is wrapped into one error.
            throw new FirenzeException("Error initializing data input.", ex);
        }
    }
}
