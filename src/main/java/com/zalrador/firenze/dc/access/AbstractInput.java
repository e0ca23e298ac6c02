package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.Context;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.dc.DataEnvelope;
import com.zalrador.firenze.dc.IDataInput;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Base of the data inputs built by InputFactory. An input delivers either formatted data
 * (String[][]) or raw lines (String[]), as its Input definition says.
 */
public abstract class AbstractInput implements IDataInput
{
    protected static final FirenzeLogger LOGGER = FirenzeLogManager.getLogger(AbstractInput.class);

    public static final boolean AGENT_IS_ON_WINDOWS_MACHINE =
        System.getProperty("os.name", "").startsWith("Windows");

    static final boolean AGENT_IS_2003_OR_LATER = AGENT_IS_ON_WINDOWS_MACHINE && isVersionAtLeast(System.getProperty("os.version", "0"), 5.2);

    static final String LOCALHOST = getLocalHostName();

    /// The input definition.
    protected Input input;

    protected AbstractInput(Input input)
    {
        this.input = input;
    }

    public DataEnvelope getData(String md, FirenzeProperties mdProps, Parameters params,
                                StateParameters stateParams, boolean thorough) throws FirenzeException
    {
        if (input.getFormatted())
            return getFormattedData(md, mdProps, params, stateParams, thorough);
        return getRawData(md, mdProps, params, stateParams, thorough);
    }

    protected DataEnvelope getRawData(String md, FirenzeProperties mdProps, Parameters params,
                                      StateParameters stateParams, boolean thorough) throws FirenzeException
    {
        throw new FirenzeException(getClass().getName() + " does not deliver raw data.");
    }

    protected DataEnvelope getFormattedData(String md, FirenzeProperties mdProps, Parameters params,
                                            StateParameters stateParams, boolean thorough) throws FirenzeException
    {
        throw new FirenzeException(getClass().getName() + " does not deliver formatted data.");
    }

    /**
     * Key for pools and locks: the device, application, component and the properties sorted by name.
     */
    public static String makeKey(String md, Properties props, String application, String component)
    {
        StringBuffer key = new StringBuffer().append(md).append('|').append(application).append('|').append(component);
        if (props != null)
            key.append('|').append(new TreeMap<Object, Object>(props));
        return key.toString();
    }

    /**
     * Replaces the name of each SUBSTITUTION parameter in the text by its value.
     */
    protected static String applySubstitutionParams(String md, Parameters params, String text, FirenzeProperties mdProps)
    {
        if (params == null || text == null)
            return text;
        for (Iterator i = params.getParameter().iterator(); i.hasNext();)
        {
            Parameter p = (Parameter) i.next();
            if ("SUBSTITUTION".equalsIgnoreCase(p.getOperator()) && p.getName() != null && p.getName().length() > 0)
                text = text.replace(p.getName(), p.getValue() == null ? "" : p.getValue());
        }
        return text;
    }

    /**
     * Seeds the state parameters of this run with the context of the input definition when they have none.
     */
    protected void readStateParametersFromInput(String md, FirenzeProperties mdProps, Parameters params,
                                                StateParameters stateParams, boolean thorough)
    {
        StateParameters defined = input.getStateParameters();
        if (stateParams == null || defined == null || defined.getContext() == null || stateParams.getContext() != null)
            return;
        Context context = new Context();
        context.setUnit(defined.getContext().getUnit());
        context.setValue(defined.getContext().getValue());
        stateParams.setContext(context);
        stateParams.setPersist(defined.getPersist());
    }

    private static boolean isVersionAtLeast(String version, double min)
    {
        try
        {
            String[] parts = version.split("\\.");
            return Double.parseDouble(parts[0] + "." + (parts.length > 1 ? parts[1] : "0")) >= min;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    private static String getLocalHostName()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (Exception e)
        {
            return "localhost";
        }
    }
}
