package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.OutputFile;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.reports.macrohandler.MacroHandler;
import com.zalrador.firenze.webui.model.SortInfo;
import com.zalrador.firenze.webui.utils.BeanComparator;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public final class ReportUtils implements ReportConstants
{
    /**
     * Date format used to write report output files to disk.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

    /**
     * Regular expression for finding a viewname that begins with "D_" in the SQL query.
     */
    private static final Pattern viewnamePattern = Pattern.compile(".*from.*\\WD\\_(\\w+).*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static final String SORT_INFO = "archivedReportGroupSortInfo";
    public static final String SORTED_ARCHIVED_REPORT_GROUPS = "sortedArchivedReportGroups";

    /**
     * makeReportDirName - Given a template and instance build a name
     *                     for the reports output directory.
     *
     * @param template template used to make the report
     * @param instance instance used to make the report
     *
     * @return string holding the directory name to use
     */
    public static String makeReportDirName(ReportTemplate template,
                                           ReportInstance instance)
    {
        // Directory name is the prefix plus the current time, so getInstanceCreationDate can parse
        // the time back out of it.
        String repdirStr = makeReportDirPrefix( template, instance ) +
                           REPORT_DATE_FORMAT.format(new Date());

        return(repdirStr);
    }

    /**
     * getInstanceFileName - return the file name to use with the instance
     *
     * @param instance instance used to make the report
     * @return String holding the file name to be used to represent the instance (spaces replaced w/underscores)
     */
    public static String getInstanceFileName(ReportInstance instance)
    {
        // Uses the raw instance name with a trailing dash, only spaces changed to underscores,
        // unlike makeReportDirPrefix.
        String repdirStr = instance.getName() + '-';

        repdirStr = repdirStr.replaceAll(" ", "_");

        return repdirStr;
    }

    /**
     * getInstanceCreationDate - parse the creation date from the name of a
     * report output directory, or return null if it doesn't match.
     */
    public static Date getInstanceCreationDate(ReportTemplate template, ReportInstance instance, File f)
    {
        String repIns = makeReportDirPrefix(template, instance);
        Date fDate = null;
        // Returns null for files not starting with this prefix or whose remainder does not parse
        // as REPORT_DATE_FORMAT.
        if(f.getName().startsWith(repIns))
        {
            String dateStr = f.getName().substring(repIns.length());
            try {
                fDate = REPORT_DATE_FORMAT.parse(dateStr);
            }
            catch(ParseException ex) {
                // Normal case where dateStr is not parsable
            }
        }
        return fDate;
    }

    /**
     * makeReportDirPrefix - Given a template and instance build a prefix
     * directory name.
     *
     * @param template template used to make the report
     * @param instance instance used to make the report
     *
     * @return string holding the directory name prefix to use
     */
    public static String makeReportDirPrefix(ReportTemplate template,
                                             ReportInstance instance)
    {
        // Form is <template>-<instance>- with special characters replaced by underscores; distinct
        // names may map to the same prefix.
        String repdirStr = StringUtils.replaceSpecialCharacters(template.getName(), '_') +"-" +
                           StringUtils.replaceSpecialCharacters(instance.getName(), '_') +'-';

        return repdirStr;
    }

    
    public static void sendReportEmail(ReportInfo reportInfo, ReportInstance instance, ReportTemplate template, Date runtime, 
            String[] toAddresses, String fromAddress, String subject, String message)
            throws FirenzeException
    {
        try
        {
            final IReportGenerator gen = ReportGeneratorFactory.getReportGenerator(template.getType());
            gen.deliverOutput(fromAddress, toAddresses, subject, message, reportInfo, instance, template, runtime);
        }
        catch (Exception ex)
        {
            // Any failure, including unknown generator type, is rewrapped as FirenzeException.
            throw new FirenzeException("JspGenerator.deliverOutput", ex);
        }
    }

    /**
     * Returns a File object for the HTML output file specified in the ReportTemplate, or a default
     * name (template name + ".html") if none was specified.
     */
    private static File getOutputFile(final File outputDir, final ReportTemplate template)
    {
        String outputFileName = template.getName() + ".html";
        // The last HTML entry in the list wins; with none, the default name stays.
        for (Iterator iter = template.getOutputFile().iterator(); iter.hasNext();)
        {
            OutputFile item = (OutputFile) iter.next();
            if ("HTML".equalsIgnoreCase(item.getType()))
                outputFileName = item.getName();
        }
        return new File(outputDir, outputFileName);
    }
    
    /**
     * For macro substitution, determine the possible values for the given macro where the macro
     * resolves to a single MeasuredObject value within which there should be only one match
     *
     * @param val the macro value
     * @param md an instance measured device object name.
     * @param application - application
     * @param component - component
     * @return an array of strings containing an appropriate values to use or null.
     */
    public static String [] resolveInstanceMoMacro(Value val, String md, String application, String component){
        String [] mds = null;

        // Only these four macro values are resolved here; any other value returns null.
        if (!"FIRST_DATABASE_IN_APPLICATION".equals(val.getValue()) && !"FIRST_DISK_ON_COMPUTER".equals(val.getValue()) &&
                !"FIRST_IODISK_ON_COMPUTER".equals(val.getValue()) && !"FIRST_SUBNETADDR_ON_COMPUTER".equals(val.getValue()))
            return(null);

        try {
            mds = new String[1];
            mds[0] = md;

            //
            // Convert the possible macros in the filter value using macro handler
            //
            MacroHandler handler = (MacroHandler)Class.forName(val.getMacroHandler()).newInstance();
            return handler.getMacroValues(val.getValue(), mds[0], application, component);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Return a display entity (app;comp;mgdobj;database;mo;) and throw an 
     * exception if we can't.
     * @param queryConfig
     * @throws EntityMatchException
     */
    public static String computeSingleEntity(QueryConfig queryConfig) throws EntityMatchException {
        // Fixed order: managed device, database, measured object. Missing parameters stay as null
        // and still add an empty field.
        final ArrayList<QueryParameter> params = new ArrayList<QueryParameter>();
        if ( queryConfig.getQueryParameters() == null ) {
            throw new EntityMatchException("No query parameters exist for query "+queryConfig.getName());
        }
        params.add(queryConfig.getQueryParameters().getQueryParameter("MANAGED_DEVICES"));
        params.add(queryConfig.getQueryParameters().getQueryParameter("DATABASE"));
        params.add(queryConfig.getQueryParameters().getQueryParameter("MEASURED_OBJECTS"));
    
        String sql = queryConfig.getQuery().getSql();
        final Matcher matcher = viewnamePattern.matcher(sql);
        if ( !matcher.matches() ) {
            throw new EntityMatchException("Couldn't find tablename in sql "+sql);
        }
    
        final String viewname = matcher.group(1);
    
        String entity = null;
        // The first application whose name prefixes the view name, case-insensitively, wins; the
        // rest of the view name picks the collector's component.
        for ( final String app : SolutionsManager.getApplicationNames() ) {
            if ( viewname.toLowerCase().startsWith(app.toLowerCase()) ) {
                entity = app+";";
                entity += SolutionsManager.getCollectorProperties(app, viewname.substring(app.length())).getComponent()+";";
                break;
            }
        }
    
        if ( entity == null ) {
            throw new EntityMatchException("Couldn't parse app for viewname "+viewname);
        }
    
        // add params in order
        for ( final QueryParameter elem : params ) {
            if ( elem!= null && !elem.getValues().getValue().isEmpty() ) {
                if ( elem.getValues().getValue().size() > 1 ) {
                    throw new EntityMatchException("Multiple values for parameter "+elem.getName()+":"+elem.getValues());
                }
                entity += elem.getValues().getValue().get(0).getValue();
            }
            entity += ';';
        }
        return entity;
    }

    public static class EntityMatchException extends Exception {
        public EntityMatchException(String s) {
            super(s);
        }
    }


    /**
     * Build a List of report groups that are sorted based on the sort
     * info in the request. 
     *
     * @param req - servlet request where the list of report groups and
     *              the sort info can be found
     * @throws FirenzeException
     */
    public static void buildSortedArchivedReportGroups( HttpServletRequest req ) throws FirenzeException {

        // build the sort info from the request
        final SortInfo info = SortInfo.buildSortInfo(req, "name", "asc", SORT_INFO );

        // get rid of previous sorted list that is in request
        req.removeAttribute(SORTED_ARCHIVED_REPORT_GROUPS);

        // Sorts a copy so the list held by PrivilegeManager is not reordered.
        final List sortArchivedReportGroups = new ArrayList(PrivilegeManager.getArchivedReportGroups());
        Collections.sort(sortArchivedReportGroups,new BeanComparator(info));
        req.setAttribute(SORTED_ARCHIVED_REPORT_GROUPS, sortArchivedReportGroups);
    }
}
