/*
 * Typed constants, one for each kind of studio object, each giving the display name, the XML
 * template resource the object starts from, and the subdirectory of an application directory where
 * its files live. Every constant filters files by the .xml ending. getDir resolves and creates
 * that subdirectory, and loadTemplate reads the template resource and hands it to the
 * XmlObjectLoader for this type.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.AppFrame;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URL;

public class ObjectType {


    public static final String RULE_DIR = "rules";
    public static final String TASK_DIR = "tasks";
    public static final String SCHEDULE_DIR = "schedules";
    public static final String SOLUTION_DIR = "config";
    public static final String RULE_PARAMETERS_DIR = "params";
    public static final String COLLECTIONS_DIR = "collections";

    public static final String COLLECTORS_DIR = "collectors";
    /**
     * Nested under collectors, so data source files sit in collectors/datasources.
     */
    public static final String DATASOURCES_DIR = COLLECTORS_DIR + "/datasources";
    public static final String APPLICATION_PROPERTIES_DIR = "applicationProperties";
    public static final String STATISTICS_DIR = "statistics";

    private static final FileFilter xmlFileFilter = new FileFilter() {
        // Tests only the ending of the absolute path, so a directory whose name ends in .xml also
        // passes.
        public boolean accept(File f) {
            return f.getAbsolutePath().endsWith(".xml");
        }
    };

    public static final ObjectType TASK = new ObjectType("Task", "TemplateTask.xml", TASK_DIR, xmlFileFilter);

    public static final ObjectType RULE = new ObjectType("Rule", "TemplateRule.xml", RULE_DIR, xmlFileFilter);

    public static final ObjectType SCHEDULE = new ObjectType("Schedule", "TemplateSchedule.xml", SCHEDULE_DIR, xmlFileFilter);

    public static final ObjectType SOLUTION = new ObjectType("Solution", "TemplateSolution.xml", SOLUTION_DIR, xmlFileFilter);

    public static final ObjectType RULE_PARAMETER = new ObjectType("RuleParameter", "TemplateRuleParameter.xml", RULE_PARAMETERS_DIR, xmlFileFilter);

    public static final ObjectType COLLECTOR = new ObjectType("Collector", "TemplateCollector.xml", COLLECTORS_DIR, xmlFileFilter);

    public static final ObjectType DATASOURCE = new ObjectType("DataSource", "TemplateDataSource.xml", DATASOURCES_DIR, xmlFileFilter);

    public static final ObjectType APPLICATION_PROPERTY= new ObjectType("ApplicationProperty", "TemplateApplicationProperty.xml", APPLICATION_PROPERTIES_DIR, xmlFileFilter);

    public static final ObjectType STATISTIC = new ObjectType("Statistic", "TemplateStatistic.xml", STATISTICS_DIR, xmlFileFilter);


    /**
     * Lists all nine constants; DATASOURCE comes after APPLICATION_PROPERTY here, unlike in the
     * declarations.
     */
    public static final ObjectType[] ALL_TYPES = new ObjectType[] {
      TASK, RULE, SCHEDULE, SOLUTION, RULE_PARAMETER, COLLECTOR, APPLICATION_PROPERTY, DATASOURCE, STATISTIC
    };

    private final String templateName;
    private final String templateNameNoSuffix;
    private FileFilter filter;
    private final String name;
    private final String subdir;

    private ObjectType(String name, String templateName, String subdir, FileFilter filter) {
        this.name = name;
        this.templateName = templateName;
        // Strips the last extension, so TemplateTask.xml becomes TemplateTask. A template name
        // without a dot would make substring throw.
        this.templateNameNoSuffix = templateName.substring(0, templateName.lastIndexOf("."));
        this.filter = filter;
        this.subdir = subdir;
        
    }

    FileFilter getFileFilter() {
        return filter;
    }

    /**
     * Creates the subdirectory when it is missing. If the path then is not a directory, because
     * creation left nothing or the path is a regular file, the isDirectory check throws
     * FirenzeException.
     */
    public File getDir(File appDir) throws FirenzeException {
        final File retVal = new File(appDir, subdir);
        if (!retVal.exists()) {
            retVal.mkdirs();
        }
        if (!retVal.isDirectory()) {
            throw new FirenzeException("Cannot save to directory " + retVal.getAbsolutePath() + " the path is not a directory.");
        }

        return retVal;
    }

    public void loadTemplate() throws FirenzeException {

        try {

            // A missing classpath resource is reported as a FirenzeException that names the
            // template.
            final URL templateUrl = AppFrame.getResource(templateName);
            if (templateUrl == null) {
                throw new FirenzeException("Could not find object template " + templateName);
            }

            // Read failures come up as IOException and are wrapped below.
            final String xml = FirenzeFileIO.inputStreamToString(templateUrl.openStream());

            // Passes the template XML and its base name, such as TemplateRule for RULE, to this
            // type's loader; the returned value is not kept.
            XmlObjectLoader.getInstance(this).getXmlHelper(xml, templateNameNoSuffix);

        } catch (IOException e) {
            throw new FirenzeException(e);
        }

    }


    /**
     * Uses the type's template name without its suffix, for example TemplateSchedule for SCHEDULE.
     */
    public IXmlable2 newObject(String name) throws FirenzeException {
        return newObject(name, templateNameNoSuffix);
    }

    public IXmlable2 newObject(String name, String template) throws FirenzeException {
        return null;
    }


    public String getName() {
        return name;
    }

    public String getTemplateName() {
        return templateName;
    }

}
