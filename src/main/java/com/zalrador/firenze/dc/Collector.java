/*
 * Runs data collection requests for one application component, using either one collector
 * configuration or a set of per-platform configurations found on disk. Construction scans the
 * component's collectors directory for platform-specific files. With none, it loads and validates
 * one configuration and hands requests to a GenericParser. Otherwise it builds a child Collector
 * per platform, checks that they all match, and records in a bitmask which dash-separated name
 * positions the platform names use. String requests are turned into a GetStatistics by text
 * search; the object path fills in defaults, runs discovery and, with several platforms, picks a
 * child from the Platform property.
 */
package com.zalrador.firenze.dc;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.model.ss.GetCollectorProperties;
import com.zalrador.firenze.common.model.ss.GetCollectorPropertiesResponse;
import com.zalrador.firenze.common.model.ss.GetStatistics;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.dc.discovery.DiscoveryUtil;
import com.zalrador.firenze.dc.gp.GenericParser;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Central executer for all the data collection requests.
 */
public class Collector
{
    /**
     * Configuration behind the cached properties response; in multi-platform mode it is taken from
     * one of the children, which verifyPlatforms has already found equal.
     */
    private final CollectorProperties props;
    private final GetCollectorPropertiesResponse getCollectorPropertiesResponse;
    /**
     * Executes requests in single-platform mode and in each child; it stays null in a
     * multi-platform parent, which only dispatches.
     */
    private GenericParser parser;
    /**
     * Bitmask of the dash-separated name positions that the platform names use: bit j is set when
     * part j of some name is non-empty, and zero means single-platform. For the platforms red-64
     * and blue the value is 3.
     */
    private int multiPlatform;
    /**
     * Maps each platform name found by listPlatforms to its child Collector; null in
     * single-platform mode.
     */
    private Hashtable platformHash;

    /**
     * Any set bit means the constructor found platform-specific files.
     */
    private boolean isMultiPlatform()
    {
        return (multiPlatform > 0);
    }

    /**
     * Constructs a collector from a configuration file.
     * @param application the application name.
     * @param component the type of component.
     * @throws FirenzeException if the configuration is invalid or not found.
     */
    public Collector(String application, String component) throws FirenzeException
    {
        this(application, component, (CollectorProperties)null);
    }

    /**
     * Constructs a collector from optionally supplied properties.  If the supplied properties
     * are null then the Collector is constructed from a configuration file.
     * @param application the application name.
     * @param component the type of component.
     * @param propsOrNull supplied properties or null.
     * @throws FirenzeException if the configuration is invalid or not found.
     */
    public Collector(String application, String component, CollectorProperties propsOrNull) throws FirenzeException
    {
        // An empty result, including when the collectors directory cannot be listed, selects the
        // single-platform path.
        String[] platforms = listPlatforms(application, component);
        if (platforms.length == 0)
        {
            multiPlatform = 0;
            // A supplied configuration replaces the file-based one only on this path; the
            // multi-platform branch always loads the per-platform files.
            props = propsOrNull == null ? CollectorPropertiesLoader.getInstance().getProperty(application, component) : propsOrNull;
            try
            {
                // A validation failure is rethrown as FirenzeException, so construction never
                // completes with an invalid configuration.
                props.validate();
            }
            catch (ValidateException ex)
            {
                throw new FirenzeException("Collector for " + application + " " + component + " is not valid.", ex);
            }
            this.parser = new GenericParser(props);
        }
        else
        {
            platformHash = new Hashtable();
            for (int i = 0; i < platforms.length; i++)
            {
                // Each non-empty part at index j sets bit j. The power of two is masked to 16
                // bits, so parts past index 15 add nothing. For example, red-64 sets bits 0 and 1.
                String[] parts = platforms[i].split("-");
                for (int j = 0; j < parts.length; j++)
                {
                    if (!StringUtils.isNullString(parts[j]))
                    {
                        int positionValue = (int) (0x0FFFFL & Math.round(Math.pow(2, j)));
                        multiPlatform |= positionValue;
                    }
                }
                // Each child loads and validates its own platform file and has multiPlatform zero,
                // so it executes requests itself.
                platformHash.put(platforms[i], new Collector(application, component, platforms[i]));
            }
            // Must run before the template is taken below, because any one child's properties then
            // stand for all of them.
            verifyPlatforms();
            // use the first collector as the template for the props.
            props = ((Collector)platformHash.values().iterator().next()).getCollectorProperties().getCollectorProperties();
        }
        // Built once here and returned unchanged by every getCollectorProperties overload.
        getCollectorPropertiesResponse = new GetCollectorPropertiesResponse(this.props);
    }

    /**
     * Builds a single-platform child from the application_component_platform file; the public
     * constructor is its only caller.
     */
    private Collector(String application, String component, String platform) throws FirenzeException
    {
        multiPlatform = 0;
        props = CollectorPropertiesLoader.getInstance().getProperty(application, component, platform);
        getCollectorPropertiesResponse = new GetCollectorPropertiesResponse(this.props);
        try
        {
            props.validate();
        }
        catch (ValidateException ex)
        {
            throw new FirenzeException("Collector for " + application + " " + component + " is not valid.", ex);
        }
        this.parser = new GenericParser(props);
    }

    /**
     * Extracts request fields by plain substring search rather than an XML parser, so the result
     * depends on the exact spelling and spacing of tags and attributes in the request text.
     */
    private GetStatistics buildGetStats(String md, String app, String comp, String instance, String request) throws XmlUtilException
    {
        GetStatistics getStats = new GetStatistics();
        getStats.setManagedDevice(md);
        getStats.setApplication(app);
        getStats.setComponent(comp);
        getStats.setInstanceName(instance);
        // Thorough is set only when the literal text Thorough="yes" occurs anywhere in the
        // request.
        if (request.indexOf("Thorough=\"yes\"")>=0)
            getStats.setThorough(true);

        int propsStart = request.indexOf("<Properties ");
        int propsEnd = request.indexOf("/>", propsStart);
        FirenzeProperties properties;
        // A self-closing Properties tag that closes within the 23-character probe counts as empty.
        // For <Properties Count="0"/> the /> sits 21 characters in, which gives empty properties;
        // otherwise the text through </Properties> is parsed.
        if (propsEnd > 0 && propsEnd - propsStart < "<Properties Count=\"0\"  ".length())
        {
            properties = new FirenzeProperties();
        }
        else
        {
            propsEnd = request.indexOf("</Properties>", propsStart);
            String propStr = request.substring(propsStart, propsEnd + "</Properties>".length() +1);
            properties = new FirenzeProperties(propStr);
        }

        Parameters parameters = null;
        // The Parameters search starts after the properties end, so a Parameters tag inside the
        // properties block is not picked up.
        int paramsStart = request.indexOf("<Parameters ", propsEnd);
        int paramsEnd = (paramsStart>=0)?paramsStart:propsEnd;
        if (paramsStart >= 0)
        {
            paramsEnd = request.indexOf(" />", paramsStart);

            // Parameters stay null when a " />" closing sits within 23 characters of the tag
            // start, as in <Parameters Count="0" />; getStatistics later replaces null with an
            // empty Parameters. A missing " />" or a longer tag means the full block is parsed.
            if (paramsEnd < 0 || paramsEnd - paramsStart > "<Parameters Count=\"0\"  ".length())
            {
                paramsEnd = request.indexOf("</Parameters>", paramsStart);
                String paramsStr = request.substring(paramsStart, paramsEnd + "</Parameters>".length() +1);
                parameters = new Parameters(paramsStr);
            }
        }

        StateParameters stateParams = null;
        // The state parameters text runs up to the last "</" in the request, which leaves out the
        // closing tag of the enclosing element.
        int stateParamStart = request.indexOf("<StateParameters", paramsEnd);
        if (stateParamStart>0)
        {
            String stateParamsStr = request.substring(stateParamStart, request.lastIndexOf("</"));
            stateParams = new StateParameters(stateParamsStr);
        }

        String colTag =" Column=\"";
        // Only the first Column attribute in the whole request is used; for Column="cpu" the
        // column is set to cpu.
        int colIndex = request.indexOf(colTag);
        if (colIndex >= 0) {
            int openQuote = colIndex + colTag.length();
            int closeQuote = request.indexOf('\"', openQuote+1);
            String column = request.substring(openQuote, closeQuote);
            getStats.setColumn(column);
        }

        getStats.setProperties(properties);
        getStats.setParameters(parameters);
        getStats.setStateParameters(stateParams);
        return getStats;

    }

    /**
     * Executes a data collection request from XML.
     * @param md the managed device for the requested data.
     * @param app the application for the requested data.
     * @param comp the component for the requested data.
     * @param instance the instance of the component.
     * @param request XML request.
     * @return GetStatisticsResponse or the error if any error occurred.
     */
    public IXmlable2 getStatistics(String md, String app, String comp, String instance, String request)
    {
        // Turns failures into error objects instead of throwing: an XmlUtilException is reported
        // as an invalid request and a FirenzeException as a collection failure.
        try
        {
            GetStatistics getStats = buildGetStats(md, app, comp, instance, request);
            return getStatistics(getStats);
        }
        catch (XmlUtilException e)
        {
            FirenzeException ex2 = new FirenzeException("The request is invalid: " + request, e);
            return ex2.getError();
        }
        catch (FirenzeException ex)
        {
            FirenzeException ex2 = new FirenzeException("Failed to collect statistics for " + md + "." + app + comp, ex);
            return ex2.getError();
        }
    }

    /**
     * Executes a data collection request.
     * @param req the GetStatistics request.
     * @return GetStatisticsResponse
     * @throws FirenzeException if any error occurred.
     */
    public GetStatisticsResponse getStatistics(GetStatistics req) throws FirenzeException
    {
        // Null parameters and state parameters are replaced with empty ones, so discovery and the
        // parser receive non-null objects.
        if (req.getParameters() == null)
            req.setParameters(new Parameters());
        if (req.getStateParameters() == null)
            req.setStateParameters(new StateParameters());

        // Passes the parameters, properties, device and application to the
        // discovery utility.
        DiscoveryUtil.discoverProperties(req.getParameters(), req.getProperties(), req.getManagedDevice(), req.getApplication());

        if (req.getProperties()!=null)
        {
            // Supplies a default interval of 5 seconds only when the request did not set one.
            req.getProperties().addPropertyIfAbsent("RequestIntervalSeconds", "5");
        }
        // if this is for multi-platform collector
        if (isMultiPlatform())
        {
            // find property Platform's value
            FirenzeProperties props = req.getProperties();
            Property platform = props.getPropertyByName("Platform");

            if (platform == null || platform.getValue() == null)
            {
                throw new FirenzeException("Platform property is required to get statistics for Application " + req.getApplication() + " and Component " + req.getComponent());
            }
            int copyOfMultiPlatform = multiPlatform;
            // Rebuilds the child's key from the parts of the Platform value at the positions set
            // in multiPlatform, joined by dashes. With mask 3, Platform red-64-v2 gives red-64;
            // with mask 1, red-64 gives red.
            String[] platforms = platform.getValue().split("-");
            String propValue = "";
            int position = 0;
            while (copyOfMultiPlatform != 0)
            {
                int positionValue = (int) (0x0FFFFL & Math.round(Math.pow(2, position)));
                if ((copyOfMultiPlatform & positionValue) != 0)
                {
                    if (position > 0)
                        propValue += "-";
                    // A Platform value with fewer parts than the mask expects leaves a trailing
                    // dash. For example, red with mask 3 gives red-, which matches no child and is
                    // rejected below.
                    try
                    {
                        propValue += platforms[position];
                    }
                    catch (IndexOutOfBoundsException ooe)
                    {
                    }
                    // Clearing each handled bit ends the loop once the highest set bit has been
                    // processed.
                    copyOfMultiPlatform = copyOfMultiPlatform ^ positionValue;
                }
                position++;
            }

            Collector col = (Collector)platformHash.get(propValue);
            if (col == null)
                throw new FirenzeException("Wrong value for the Platform property in request.  Platform " + propValue + " is not supported");
            // The child repeats the defaulting and discovery steps on the same request before its
            // parser executes it.
            return col.getStatistics(req);
        }
        else
            return this.parser.execute(req);
    }

    /**
     * Returns the collector properties.
     * @param request GetCollectorProperties request.
     * @return GetCollectorPropertiesResponse collector properties.
     */
    public GetCollectorPropertiesResponse getCollectorProperties(GetCollectorProperties request)
    {
        // The request argument is ignored; all three overloads return the same response built at
        // construction.
        return this.getCollectorPropertiesResponse;
    }

    public GetCollectorPropertiesResponse getCollectorProperties(String request)
    {
        return this.getCollectorPropertiesResponse;
    }

    public GetCollectorPropertiesResponse getCollectorProperties()
    {
        return this.getCollectorPropertiesResponse;
    }

    /**
     * Compares every child with the first one using equals and fails on the first mismatch, naming
     * both platforms.
     */
    private void verifyPlatforms() throws FirenzeException
    {
        if (this.isMultiPlatform())
        {
            Iterator iter = this.platformHash.values().iterator();
            Object o = iter.next();
            while (iter.hasNext())
            {
                Object o2 = iter.next();
                if (!o.equals(o2))
                {
                    throw new FirenzeException("Collector for platform " + ((Collector)o2).props.getPlatform() + " has different definition from collector for platform " + ((Collector)o).props.getPlatform());
                }
            }
        }
    }

    /**
     * Two collectors are equal when their platform bitmasks match and, in addition, either their
     * platform maps or, in single-platform mode, their configurations are equal; verifyPlatforms
     * relies on this.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o instanceof Collector == false) return false;

        Collector col = (Collector)o;
        if (this.multiPlatform != col.multiPlatform)
            return false;
        if (this.multiPlatform > 0)
        {
            return this.platformHash.equals(col.platformHash);
        }
        else
            return this.props.equals(col.props);
    }

    /**
     * Lists the applications/<app>/collectors directory under the Firenze home and gathers,
     * through the filter's side effect, the part after application_component_ in each matching
     * file name.
     */
    private String[] listPlatforms(final String app, final String comp)
    {
        final ArrayList pList = new ArrayList();
        File collectorDir = new File(FirenzeUtils.getFirenzeHome(), new StringBuilder().append("applications/").append(app).append("/").append("collectors").toString());
        collectorDir.list(new FilenameFilter()
        {
            Pattern pattern = compilePattern(app, comp);
            public boolean accept(File dir, String name)
            {
                Matcher m = pattern.matcher(name);
                if (m.matches())
                {
                    pList.add(m.group(1));
                    return true;
                }
                return false;
            }

            private Pattern compilePattern(String app, String comp)
            {
                // The pattern needs at least one word or dash character after the second
                // underscore, so the plain application_component.xml file never matches. For
                // App_DB_red-64.xml the captured platform is red-64.
                String pstr = new StringBuilder().append(app).append("_").append(comp).append("_").append("([\\w-]+?)").append(".xml").toString();
                return Pattern.compile(pstr);

            }
        });
        return (String[]) pList.toArray(new String[pList.size()]);
    }

    public static void main(String[] arg)
    {
        System.out.println("asdf");
    }
}
