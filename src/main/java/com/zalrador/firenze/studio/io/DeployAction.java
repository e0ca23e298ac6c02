/*
 * Writes the studio's loaded solutions to a deploy directory as XML config, task, rule, collector,
 * collection and report files, then optionally tells a WebUI to reload them. actionPerformed picks
 * the target directory and the solutions, then calls the per-kind deploy helpers for each
 * solution. Each helper reads elements from the Element registries, filtered by the solution
 * prefix, and skips items marked for deletion. AppFrame.IS_SNMP_STUDIO selects one of two modes:
 * the normal mode copies hand-written parameters, properties, tasks and rules, while the SNMP mode
 * generates one task, one rule and report templates per collector from its statistic and event
 * uses. The report templates and the SNMP properties text are static strings shared by all calls,
 * and deploySnmpSolutionSilently runs the SNMP generation from collector files on disk without
 * dialogs.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.collector.DataSource;
import com.zalrador.firenze.common.model.collector.EventUse;
import com.zalrador.firenze.common.model.collector.StatisticUse;
import com.zalrador.firenze.common.model.collector.StatisticUses;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.engine.EventDefinition;
import com.zalrador.firenze.common.model.engine.FullTextDef;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.RuleNames;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameterContext;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.engine.Sql;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.model.engine.Text;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.model.studio.StudioCollector;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.studio.AppFrame;
import com.zalrador.firenze.studio.Client;
import com.zalrador.firenze.studio.DisplayController;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.QueriesTree;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.collector.CollectorPanel;
import com.zalrador.firenze.studio.solution.Solution;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * The deploy helpers are static, so the headless deploySnmpSolutionSilently can use them without
 * an action instance.
 */
public class DeployAction extends AbstractAction {
    /**
     * File name written under each solution's config folder by deployParameters.
     */
    public static final String PARAMETERS = "Parameters.xml";
    /**
     * These keys are read and written through FirenzeConfig, so the last deploy directory, WebUI
     * host and ports carry over to the next run.
     */
    public static final String PROP_DEPLOY_DIR = "DeployDir";
    public static final String PROP_WEBUI_DNS = "WebuiDns";
    public static final String PROP_WEBUI_PORT = "WebuiPort";
    public static final String PROP_MGMT_STN_PORT = "ManagementStationPort";
    /**
     * Matches a whole string that holds at least one escaped token of the form &{word&}. Because
     * the leading .*? is lazy, group 1 is the word of the first such token. DOTALL lets the match
     * span line breaks, and snmpRuleSafe uses the pattern after escaping.
     */
    final public static Pattern ruleTokenPattern = Pattern.compile(".*?\\&\\{(\\w+?)\\&\\}.*?", Pattern.DOTALL);
    private static String TEMPLATE_LEVEL = "TemplateLevel";
    /**
     * Cached text of the SNMP ApplicationProperties file. deploySnmpProperties fills it on first
     * use and reuses it for every later solution.
     */
    private static String snmpProperties = null;

    /**
     * Placeholders that reportSubst replaces literally in the report templates. COMPUTER_TOKEN and
     * MD_TOKEN are used instead to rewrite generated rule XML.
     */
    public static final String APPLICATION_TOKEN = "{Application}";
    public static final String COMPONENT_TOKEN = "{Component}";
    public static final String STATISTIC_TOKEN = "{Statistic}";
    public static final String STATISTIC_DISPLAY_TOKEN = "{StatisticDisplay}";
    public static final String COMPUTER_TOKEN = "{Computer}";
    public static final String MD_TOKEN = "{ManagedDevice}";


    /**
     * Template texts loaded once by the static block; each deployed report is a token-substituted
     * copy, and a template stays null if loading fails.
     */
    private static String reportMainTemplate;
    private static String reportSectionsScalarTemplate;
    private static String reportFragmentScalarTemplate;
    private static String reportSectionsEnumeratedTemplate;
    private static String reportFragmentEnumeratedTemplate;
    private static String reportTemplateTemplate;

    static {
        // All six templates are read inside one try, so a failure on any resource leaves it and
        // every later one null. The error is only logged, so the class still loads.
        try {
            reportMainTemplate = FirenzeFileIO.inputStreamToString(AppFrame.getResource("TemplateMainJelly.xml").openStream());
            reportSectionsScalarTemplate = FirenzeFileIO.inputStreamToString(AppFrame.getResource("TemplateSectionsJellyScalar.xml").openStream());
            reportFragmentScalarTemplate = FirenzeFileIO.inputStreamToString(AppFrame.getResource("TemplateReportFragmentScalar.xml").openStream());
            reportSectionsEnumeratedTemplate = FirenzeFileIO.inputStreamToString(AppFrame.getResource("TemplateSectionsJellyEnumerated.xml").openStream());
            reportFragmentEnumeratedTemplate = FirenzeFileIO.inputStreamToString(AppFrame.getResource("TemplateReportFragmentEnumerated.xml").openStream());
            reportTemplateTemplate = FirenzeFileIO.inputStreamToString(AppFrame.getResource("TemplateReport.xml").openStream());

        } catch (Exception ex) {
            StaticLogger.logError("Failed to load report templates", ex);
        }
    }

    public DeployAction(Frame owner) {
        // The owner frame is not kept; only the action label and icon are set.
        super("Deploy Solution", new ImageIcon(AppFrame.getResource("Server16.gif")));
    }

    /**
     * Runs the whole deploy: target directory, solution choice, file writing for each chosen
     * solution, then the WebUI reload. Any exception stops the remaining steps and is logged, so
     * solutions already written stay on disk.
     */
    public void actionPerformed(ActionEvent e) {
        // Get the target directory
        try {
            String previousAppDir = FirenzeConfig.getStringProp(PROP_DEPLOY_DIR, "");
            File deployDir;
            // The SNMP studio reuses the stored directory without a dialog; with no stored value,
            // the empty default names a relative path.
            if (AppFrame.IS_SNMP_STUDIO) {
                deployDir = new File(previousAppDir);
            } else {
                JFileChooser fileChooser = new JFileChooser(previousAppDir);
                fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int returnVal = fileChooser.showDialog(null, "Select deploy directory");
                // Cancelling the chooser ends the action before anything is stored or written.
                if (returnVal != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                deployDir = fileChooser.getSelectedFile();
                // Storing the choice makes it the starting directory of the next chooser.
                FirenzeConfig.setProperty(PROP_DEPLOY_DIR, deployDir.getAbsolutePath());
                FirenzeConfig.saveProperties();
            }

            // Which solutions?
            Object[] solutionsToDeploy = getUserSelection();

            // Do the deploy
            for (int i = 0; i < solutionsToDeploy.length; i++) {
                // Each selected value is a SolutionWithPanel, because getUserSelection builds its
                // list only from those objects. Files go under a folder named after the display
                // name, with config files in its config subfolder.
                SolutionWithPanel solutionToDeploy = (SolutionWithPanel) solutionsToDeploy[i];
                File solutionDir = new File(deployDir, solutionToDeploy.getDisplayName());
                File configDir = new File(solutionDir, "config");
                StaticLogger.logDebug("Deploying solution " + solutionToDeploy.getDisplayName() + " to directory " + solutionDir.getAbsolutePath());

                if (AppFrame.IS_SNMP_STUDIO) {
                    // Blow away old solution
                    FirenzeFileIO.deleteFile(solutionDir);
                    // In SNMP mode only the fixed properties file is written here; the parameters,
                    // tasks and rules come later from deployCollectors.
                    deploySnmpProperties(configDir);
                } else {
                    // The order of these four calls only decides which files are written first,
                    // since each one reads its own elements independently.
                    deployParameters(solutionToDeploy, configDir);
                    deployProperties(solutionToDeploy, configDir);
                    deployTasks(solutionToDeploy, solutionDir);
                    deployRules(solutionToDeploy, solutionDir);
                }
                // Solution.xml is written in both modes from the solution's application model.
                FirenzeFileIO.saveToFile(new File(configDir, "Solution.xml"), ((Solution) solutionToDeploy.currentState()).getApplication().toXml(), true);
                deployCollectors(solutionToDeploy, solutionDir);  // Runs for both normal and SNMP studio; the helper behaves differently in each case.
            }   // end of all solutions deployed loop

            // Update WebUI?
            if (solutionsToDeploy.length > 0) {
                String lastMgmtStation = FirenzeConfig.getStringProp(PROP_WEBUI_DNS, "localhost");
                // 7228 is only the fallback when no port was stored.
                Integer port = FirenzeConfig.getIntProp(PROP_WEBUI_PORT, new Integer(7228));
                if (AppFrame.IS_SNMP_STUDIO) {
                    // The SNMP studio reloads the WebUI without asking, using the stored host and
                    // port.
                    deployToWebui(deployDir, solutionsToDeploy, lastMgmtStation, port.intValue());
                } else {
                    String message = "Your solution(s) have been deployed to disk. Do you also want to deploy these applications to a WebUI?";
                    JPanel messagePanel = new JPanel();
                    JTextField dnsField = new UndoableTextField(lastMgmtStation);
                    // The port spinner starts at the stored port and is limited to 1 through 9999,
                    // in steps of one.
                    JSpinner dnsSpinner = new JSpinner(new SpinnerNumberModel(port.intValue(), 1, 9999, 1));
                    messagePanel.setLayout(new GridBagLayout());
                    messagePanel.add(new JLabel(message), new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
                    messagePanel.add(dnsField, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
                    messagePanel.add(dnsSpinner, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
                    int result = JOptionPane.showConfirmDialog(null, messagePanel, "Update WebUI?", JOptionPane.OK_CANCEL_OPTION);
                    if (result == JOptionPane.OK_OPTION) {
                        // Host and port are stored only when the user confirms, so a cancelled
                        // dialog keeps the earlier values.
                        FirenzeConfig.setProperty(PROP_WEBUI_DNS, dnsField.getText());
                        FirenzeConfig.setProperty(PROP_WEBUI_PORT, dnsSpinner.getValue() + "");
                        FirenzeConfig.saveProperties();
                        deployToWebui(deployDir, solutionsToDeploy, dnsField.getText(), ((Integer) dnsSpinner.getValue()).intValue());
                    }
                }
            }
        } catch (Exception ex) {
            StaticLogger.logError("Solution deploy halted.", ex);
            return;
        }
    }

    /**
     * Writes config/Parameters.xml from every rule parameter whose name carries the solution's
     * prefix. The names are sorted first, so parameters appear in name order in the file.
     */
    private static void deployParameters(SolutionWithPanel solutionToDeploy, File configDir) throws XmlUtilException, FirenzeException {
        Vector paramNames = PrefixManager.filterByPrefix(solutionToDeploy.getPrefix(), Element.RULE_PARAMETER.getNames());
        Collections.sort(paramNames);
        StaticLogger.logDebug("Parameters are " + paramNames);
        RuleParameters ruleParameters = new RuleParameters();
        for (Iterator iter = paramNames.iterator(); iter.hasNext();) {
            String paramName = (String) iter.next();
            RuleParameterWithPanel ruleParameterWithPanel = (RuleParameterWithPanel) Element.RULE_PARAMETER.get(paramName);
            // Parameters marked for deletion are left out of the written XML.
            if (ruleParameterWithPanel.isMarkedForDeletion()) {
                continue;
            }
            // Each parameter is rebuilt as a RuleParameter model from the element's XML text
            // before being added.
            ruleParameters.addRuleParameter(new RuleParameter(ruleParameterWithPanel.currentOrOriginalXml()));
        }
        ruleParameters.setCount(paramNames.size());
        FirenzeFileIO.saveToFile(new File(configDir, PARAMETERS), ruleParameters.toXml(), true);
    }

    /**
     * Writes config/ApplicationProperties.xml from the property names listed by the solution's
     * current state, looking each one up in the APPLICATION_PROPERTY registry.
     */
    private static void deployProperties(SolutionWithPanel solutionToDeploy, File configDir) throws XmlUtilException, FirenzeException {
        String[] propNames = ((Solution) solutionToDeploy.currentState()).getApplicationProperties();
        FirenzeProperties props = new FirenzeProperties();
        for (int j = 0; j < propNames.length; j++) {
            ApplicationPropertyWithPanel propWithPanel = (ApplicationPropertyWithPanel) Element.APPLICATION_PROPERTY.get(propNames[j]);
            if (propWithPanel.isMarkedForDeletion()) {
                continue;
            }
            props.addProperty(new Property(propWithPanel.currentOrOriginalXml()));
        }
        props.setCount(propNames.length);
        FirenzeFileIO.saveToFile(new File(configDir, "ApplicationProperties.xml"), props.toXml(), true);
    }

    /**
     * The SNMP properties resource is read only the first time; after that, the cached text is
     * written for each solution.
     */
    private static void deploySnmpProperties(File configDir) throws IOException, XmlUtilException, FirenzeException {
        if (snmpProperties == null) {
            snmpProperties = FirenzeFileIO.inputStreamToString(StudioConstants.SNMP_PROPS_URL.openStream());
        }
        FirenzeFileIO.saveToFile(new File(configDir, "ApplicationProperties.xml"), snmpProperties, true);
    }

    /**
     * Do all tasks and rules for an snmp solution
     */
    private static RuleParameters deploySnmpTaskAndRules(File solutionDir, Collection<StudioCollector> studioCollectors, boolean instancesSupported) throws FirenzeException {
        // all parameters from all eventuses must be deployed to the rulesets, so capture them all here
        RuleParameters retVal = new RuleParameters();

        // keep track of all used eventNames - cannot be re-used in the same solution
        // String = eventName, String = component
        Map<String, String> eventNamesAndComponent = new Hashtable();

        // For each collector, builds one rule that selects rows from the table named application
        // plus component and adds one event definition per event use, plus a task that runs that
        // rule. Collectors whose first data source has no statistic uses are skipped and produce
        // no files. The parameters gathered from all rules are returned, so the caller can write a
        // single Parameters.xml.
        for (StudioCollector studioCollector : studioCollectors) {
            // skip a collector that has no statisticuse
            DataSource onlyDs = studioCollector.getCollectorProperties().getDataSource().iterator().next();
            StatisticUses statUses = onlyDs.getInput().getSnmp().getStatisticUses();
            if (statUses.getStatisticUse().isEmpty()) {
                continue;
            }
            String application = studioCollector.getCollectorProperties().getApplication();
            String component = studioCollector.getCollectorProperties().getComponent();
            // The primary key string is split on commas or spaces. Any key at all marks the
            // collector as enumerated, so an empty key means scalar.
            String[] primaryKeys = StringUtils.splitCommaOrSpaceDelimiter(studioCollector.getCollectorProperties().getPrimaryKey());
            boolean enumerated = primaryKeys.length > 0;

            // create the bean
            Rule rule = new Rule();
            rule.setName(studioCollector.getPrefixedName());
            rule.setForEach("");
            rule.setComponent(component);
            rule.setDescription(studioCollector.getDescription());

            // create the assumed task bean
            String prefix = studioCollector.getPrefixedName().substring(0, 4); // grab prefix

            // The task name is the first four characters of the prefixed collector name, then the
            // component, then "Task". For a prefixed name starting "Abcd" and component "Cpu", it
            // is "AbcdCpuTask", so collectors with the same prefix and component produce the same
            // task name.
            Task task = new Task();
            task.setName(prefix + component + "Task");
            task.setApplication(application);
            task.setComponent(component);
            task.setDescription("Runs rules for this custom Solution");
            // The schedule comes from the collector's consolidation collection, so the task runs
            // on that schedule.
            task.setScheduleName(studioCollector.getConsolidatorCollection().getCollection().getSchedule().getName());
            task.setScheduleType("Scheduled");

            RuleNames ruleNames = new RuleNames();
            ruleNames.addRuleName(rule.getName());


            task.setRuleNames(ruleNames);


            // sql
            // select *, ManagedDevice & ';' & Instance as Entity from ComputerCPUInfo
            Sql sql = new Sql();
            String entity = "ManagedDevice";

            // The entity key grows with the detail level. If instancesSupported is false and the
            // collector is enumerated, it is "ManagedDevice & ';' & Instance & ';' &
            // MeasuredObject"; if both are false, it is just "ManagedDevice". Enumerated
            // collectors always include Instance, even when instances are not supported.
            if (instancesSupported || enumerated) {
                entity += " & ';' & Instance";
                if (enumerated) {
                    entity += " & ';' & MeasuredObject";
                }
            }
            // For application "Net" and component "Cpu", the query reads from table NetCpu.
            // $LatestRowsFilter is left in the text as written.
            sql.setValue("select *, " + entity + " as Entity from " + application + component + " where $LatestRowsFilter");
            rule.addRuleElement(sql);

            for (Iterator iter = statUses.getStatisticUse().iterator(); iter.hasNext();) {
                StatisticUse statUse = (StatisticUse) iter.next();
                Collection eventUses = statUse.getEventUse();
                if (eventUses == null || eventUses.isEmpty()) {
                    continue;  // user chose not to overlay events for this stat
                }

                for (Iterator jiter = eventUses.iterator(); jiter.hasNext();) {
                    EventUse eventUse = (EventUse) jiter.next();

                    // create eventdefinition elem
                    EventDefinition eventDefinition = new EventDefinition();
                    eventDefinition.setName(eventUse.getName());

                    // if the current eventName cannot be used, warn the user and dont create the solution
                    if (eventNamesAndComponent.containsKey(eventUse.getName().toLowerCase())) {
                        JOptionPane.showMessageDialog(null, "Component " + component + " defines an event named " + eventUse.getName() + " but this event is already defined in component " + eventNamesAndComponent.get(eventUse.getName().toLowerCase()), "Deploy halted", JOptionPane.ERROR_MESSAGE);
                        throw new FirenzeException("Component " + component + " defines an event named " + eventUse.getName() + " but this event is already defined in component " + eventNamesAndComponent.get(eventUse.getName().toLowerCase()));
                    } else {
                        eventNamesAndComponent.put(eventUse.getName().toLowerCase(), component);
                    }


                    eventDefinition.setAllNames(eventUse.getName());



                    // create the if
                    String ifStr = "{" + Statistic.toSafeName(statUse.getName()) + "}";

                    // determine if we enclose in single quotes
                    boolean isString = statUse.getDataType().equalsIgnoreCase("String");

                    // constraint only enclose in single quotes in string case
                    if (isString) {
                        // The condition puts the statistic's safe name in braces, then the event's
                        // operator and operands. For string statistics the braces are quoted,
                        // giving the form '{name}' op operands; otherwise it is {name} op
                        // operands.
                        ifStr = "'" + ifStr + "'";
                    }

                    ifStr += " " + eventUse.getSqlOperator() + " " + eventUse.getSqlOperands(application);

                    eventDefinition.setIf(ifStr);

                    // brief text
                    eventDefinition.setBriefText(snmpRuleSafe(StringUtils.isWhiteSpace(eventUse.getBriefText()) ? "No brief text was defined" : eventUse.getBriefText()));

                    // value => full text def
                    FullTextDef ftd = new FullTextDef();
                    Text text = new Text();
                    text.setValue(snmpRuleSafe(StringUtils.isWhiteSpace(eventUse.getValue()) ? "No full text was defined" : eventUse.getValue()));
                    ftd.addText(text);
                    eventDefinition.setFullTextDef(ftd);

                    // severity
                    eventDefinition.setSeverity(eventUse.getSeverity());

                    // mode
                    eventDefinition.setMode("Multiple");

                    rule.addRuleElement(eventDefinition);

                    // get and deploy all ruleparameterers embedded for this event 
                    RuleParameterContext context = new RuleParameterContext();
                    // The level ends at the most detailed one that applies: ManagedDevice, then
                    // Instance if instances are supported, then MeasuredObject if enumerated,
                    // because each later setter overwrites the level.
                    context.setLevel("ManagedDevice");
                    context.setManagedDeviceDisplayName("Device");
                    // the level narrows to "Instance" or "MeasuredObject" where the collector supports it
                    if (instancesSupported) {
                        context.setLevel("Instance");
                        context.setInstanceDisplayName("Instance");
                    }
                    if (enumerated) {
                        context.setLevel("MeasuredObject");
                        context.setMeasuredObjectContext(studioCollector.getCollectorProperties().getPrimaryKey());
                    }
                    try {
                        // Parameters embedded in the event use are added to this rule; a clone
                        // failure is rethrown as FirenzeException.
                        rule.getRuleParameters().addAll(eventUse.getRuleParameters(application, component, statUse.getName(), isString, context));
                    } catch (CloneNotSupportedException ex) {
                        throw new FirenzeException(ex);
                    }
                } // for every eventUse
            } // for every statisticuse


            // The generated XML is text-replaced, so every {Computer} becomes {ManagedDevice},
            // including any the user typed.
            String ruleText = rule.toXml();
            // rule contents use {ManagedDevice} rather than {Computer}
            ruleText = StringUtils.replaceLiterals(ruleText, COMPUTER_TOKEN, MD_TOKEN);

            // DONT SAVE THE RULE FILE UNLESS IT HAS EVENTS IN IT
            if (rule.getElements().size() > 1) {
                FirenzeFileIO.saveToFile(new File(solutionDir, "tasks/" + task.getName() + ".xml"), task.toXml(), true);
                FirenzeFileIO.saveToFile(new File(solutionDir, "rules/" + rule.getName() + ".xml"), ruleText, true);
            }
            // ...but aggregate the parameters
            try {
                // The rule's parameters are cloned before being added to the returned set. Before
                // that, each parameter already gathered from earlier collectors has its current
                // value set to its factory value. Parameters of a rule with no events are still
                // gathered.
                RuleParameters theseParams = (RuleParameters) rule.getRuleParameters().clone();
                for (RuleParameter elem : retVal.getRuleParameter()) {
                    elem.setCurrentValue(elem.getFactoryValue());
                }
                retVal.addAll(theseParams);
            } catch (CloneNotSupportedException ex) {
                throw new FirenzeException(ex);
            }
        }


        return retVal;
    }

    /**
     * Prefixes each rule metacharacter with &, then turns each escaped {word} back into a
     * statistic reference. For example, "Load {Cpu} $5" becomes "Load &{Cpu&} &$5", and then
     * &{Cpu&} is replaced by {Statistic.toSafeName("Cpu")} in braces. Null input is returned as
     * null.
     */
    private static String snmpRuleSafe(String s) {
        // escape the rule metacharacters & { } $

        if (s != null) {
            // The ampersand is doubled first; doing it later would also double the & just added
            // before braces and dollars.
            s = StringUtils.replaceLiterals(s, "&", "&&");
            s = StringUtils.replaceLiterals(s, "{", "&{");
            s = StringUtils.replaceLiterals(s, "}", "&}");
            s = StringUtils.replaceLiterals(s, "$", "&$");

            // turn each escaped &{name&} back into a reference to the statistic's safe name
            Matcher m = ruleTokenPattern.matcher(s);
            // Each pass replaces every literal copy of the first token found, then rescans the new
            // string, and stops once no &{word&} remains. Only word characters count, so "{two
            // words}" stays escaped.
            while (m.matches()) {
                String varName = m.group(1);
                s = StringUtils.replaceLiterals(s, "&{" + varName + "&}", "{" + Statistic.toSafeName(varName) + "}");
                m = ruleTokenPattern.matcher(s);
            }
        }

        return s;
    }

    /**
     * Copies each prefixed task that is not marked for deletion to tasks/<prefixed name>.xml,
     * parsing it into a Task and writing its XML back.
     */
    private static void deployTasks(SolutionWithPanel solutionToDeploy, File solutionDir) throws XmlUtilException, FirenzeException {
        Vector taskNames = PrefixManager.filterByPrefix(solutionToDeploy.getPrefix(), Element.TASK.getNames());
        for (Iterator iter = taskNames.iterator(); iter.hasNext();) {
            String taskName = (String) iter.next();
            TaskWithPanel taskWithPanel = (TaskWithPanel) Element.TASK.get(taskName);
            if (taskWithPanel.isMarkedForDeletion()) {
                continue;
            }

            Task task = new Task(taskWithPanel.currentOrOriginalXml());
            FirenzeFileIO.saveToFile(new File(solutionDir, "tasks/" + taskWithPanel.getPrefixedName() + ".xml"), task.toXml(), true);
        }
    }

    /**
     * Copies each prefixed rule that is not marked for deletion to rules/<prefixed name>.xml,
     * parsing it into a Rule and writing its XML back.
     */
    private static void deployRules(SolutionWithPanel solutionToDeploy, File solutionDir) throws XmlUtilException, FirenzeException {
        Vector ruleNames = PrefixManager.filterByPrefix(solutionToDeploy.getPrefix(), Element.RULE.getNames());
        for (Iterator iter = ruleNames.iterator(); iter.hasNext();) {
            String ruleName = (String) iter.next();
            RuleWithPanel ruleWithPanel = (RuleWithPanel) Element.RULE.get(ruleName);
            if (ruleWithPanel.isMarkedForDeletion()) {
                continue;
            }

            Rule rule = new Rule(ruleWithPanel.currentOrOriginalXml());
            FirenzeFileIO.saveToFile(new File(solutionDir, "rules/" + ruleWithPanel.getPrefixedName() + ".xml"), rule.toXml(), true);
        }
    }

    /**
     * Gathers every prefixed collector that is not marked for deletion as a StudioCollector and
     * passes the whole set to deployCollectorsHelper, so SNMP rule generation sees all collectors
     * at once for its event-name check.
     */
    private static void deployCollectors(SolutionWithPanel solutionToDeploy, File solutionDir) throws XmlUtilException, FirenzeException {
        Vector studioCollectorNames = PrefixManager.filterByPrefix(solutionToDeploy.getPrefix(), Element.COLLECTOR.getNames());
        Collection<StudioCollector> studioCollectors = new ArrayList();
        for (Iterator iter = studioCollectorNames.iterator(); iter.hasNext();) {
            String studioCollectorName = (String) iter.next();
            CollectorWithPanel collectorWithPanel = (CollectorWithPanel) Element.COLLECTOR.get(studioCollectorName);
            if (collectorWithPanel.isMarkedForDeletion()) {
                continue;
            }

            String collectorXml = collectorWithPanel.currentOrOriginalXml();
            StudioCollector studioCollector = new StudioCollector(collectorXml);
            studioCollectors.add(studioCollector);

            if (AppFrame.IS_SNMP_STUDIO) {

                // silently remove any hidden old consolidations for this app / coll
                String collectionNameNoPlatform = collectorWithPanel.getDisplayName();
                QueriesTree.getInstance().dropConsolidationSilently(solutionToDeploy.getDisplayName() + collectionNameNoPlatform);

                CollectorPanel.setCollectorProperties(studioCollector.getCollectorProperties());

            }
        }   // collectors loop

        deployCollectorsHelper(studioCollectors, solutionDir, solutionToDeploy.getSolution().getApplication().getInstancesSupported(), AppFrame.IS_SNMP_STUDIO);
    }

    /**
     * Writes collector and collection files for every collector. In SNMP mode it also writes the
     * generated tasks, rules, reports and config/Parameters.xml. Rule generation runs first, so a
     * duplicate event name stops the deploy before any collector or collection file is written.
     */
    private static void deployCollectorsHelper(Collection<StudioCollector> studioCollectors, File solutionDir, boolean instancesSupported, boolean actLikeSnmpStudio) throws FirenzeException {
        RuleParameters allParams = null;
        if (actLikeSnmpStudio) {
            // deploy 1 rule and task for every collector/consolidation pair
            allParams = deploySnmpTaskAndRules(solutionDir, studioCollectors, instancesSupported);
        }
        for (StudioCollector studioCollector : studioCollectors) {
            // The display name is the prefixed name with its prefix removed by PrefixManager.
            String displayName = PrefixManager.trimPrefix(studioCollector.getPrefixedName());

            if (actLikeSnmpStudio) {
                // deploy reports for every collector/consolidation pair
                deploySnmpReports(studioCollector.getCollectorProperties(), solutionDir);
            }

            // the collections file holds the collector's consolidation collection inside a ConsolidatorCollections wrapper
            ConsolidatorCollections uselessWrapperForCompatibility = new ConsolidatorCollections();
            uselessWrapperForCompatibility.addConsolidatorCollection(studioCollector.getConsolidatorCollection());

            // For solution folder "Net" and display name "CpuInfo_Linux", this writes
            // collectors/Net_CpuInfo_Linux.xml.
            FirenzeFileIO.saveToFile(new File(solutionDir, "collectors/" + solutionDir.getName() + "_" + displayName + ".xml"), studioCollector.getCollectorProperties().toXml(), true);

            String collectionNameNoPlatform = displayName;
            // Text from the last underscore on is dropped for the collection file name, so
            // "CpuInfo_Linux" gives collections/Net_CpuInfo.xml. A name whose only underscore is
            // at index 0 is kept whole, and collectors differing only in that suffix share one
            // collection file name.
            if (collectionNameNoPlatform.indexOf("_") > 0) {
                collectionNameNoPlatform = collectionNameNoPlatform.substring(0, collectionNameNoPlatform.lastIndexOf("_"));
            }
            FirenzeFileIO.saveToFile(new File(solutionDir, "collections/" + solutionDir.getName() + "_" + collectionNameNoPlatform + ".xml"), uselessWrapperForCompatibility.toXml(), true);
        }

        // DEPLOY THE PARAMETERS GATHERED FROM ALL SNMP RULES
        if (actLikeSnmpStudio) {
            // Written once after the loop, holding the parameters of all generated rules.
            FirenzeFileIO.saveToFile(new File(solutionDir, "config/Parameters.xml"), allParams.toXml(), true);
        }
    }

    /**
     * Generate reports whereever there is a reportuse for this statisticuse
     */
    private static void deploySnmpReports(CollectorProperties cProps, File solutionDir) throws FirenzeException {
        // Only the first data source is read, as in deploySnmpTaskAndRules. Every statistic use
        // with a report use gets a report, labelled with its display name when that is not blank
        // and with its name otherwise.
        StatisticUses statUses = cProps.getDataSource().get(0).getInput().getSnmp().getStatisticUses();
        for (StatisticUse elem : statUses.getStatisticUse()) {
            if (elem.getReportUse() != null) {
                deploySnmpReport(cProps, elem.getName(), StringUtils.isWhiteSpace(elem.getDisplayName()) ? elem.getName() : elem.getDisplayName(), solutionDir);
            }
        }
    }

    private static void deploySnmpReport(CollectorProperties cProps, String statName, String displayName, File solutionDir) throws FirenzeException {
        // Four files per statistic are filled from the shared templates. The sections and fragment
        // templates are the scalar or enumerated ones, chosen by cProps.isScalar.
        String reportMain = reportSubst(cProps, statName, displayName, reportMainTemplate);
        String reportSections = reportSubst(cProps, statName, displayName, cProps.isScalar() ? reportSectionsScalarTemplate : reportSectionsEnumeratedTemplate);
        String reportFragment = reportSubst(cProps, statName, displayName, cProps.isScalar() ? reportFragmentScalarTemplate : reportFragmentEnumeratedTemplate);
        String reportTemplate = reportSubst(cProps, statName, displayName, reportTemplateTemplate);

        // if enumerated, add the MEASURED_OBJECTS queryparam
        if (!cProps.isScalar()) {
            // Enumerated reports get the MEASURED_OBJECTS query parameter, added after token
            // substitution.
            reportTemplate = reportTemplateToEnumerated(reportTemplate, cProps.getComponent());
        }


        // For application "Net" and statistic "InOctets", this writes
        // reports/templates/NetDetailInOctetsNew.xml plus a NetDetailInOctets folder holding
        // main.xml, main.jelly and sections.jelly.
        File reportDir = new File(solutionDir, "/reports/templates");
        FirenzeFileIO.saveToFile(new File(reportDir, cProps.getApplication() + "Detail" + statName + "New.xml"), reportTemplate, true);
        File innerDir = new File(reportDir, cProps.getApplication() + "Detail" + statName);
        FirenzeFileIO.saveToFile(new File(innerDir, "main.xml"), reportFragment, true);
        FirenzeFileIO.saveToFile(new File(innerDir, "main.jelly"), reportMain, true);
        FirenzeFileIO.saveToFile(new File(innerDir, "sections.jelly"), reportSections, true);
    }

    /**
     * Replaces the tokens one after another. "{Statistic}" ends with its brace, so it does not
     * touch "{StatisticDisplay}". A replacement value that itself contains a later token is
     * replaced as well.
     */
    private static String reportSubst(CollectorProperties cProps, String statName, String displayName, String orig) {
        String retVal = StringUtils.replaceLiterals(orig, APPLICATION_TOKEN, cProps.getApplication());
        retVal = StringUtils.replaceLiterals(retVal, COMPONENT_TOKEN, cProps.getComponent());
        retVal = StringUtils.replaceLiterals(retVal, STATISTIC_TOKEN, statName);
        retVal = StringUtils.replaceLiterals(retVal, STATISTIC_DISPLAY_TOKEN, displayName);
        return retVal;
    }

    /**
     * Asks the management station for the database user and password, then posts one reload form
     * per solution to /webui/Studio/deploy on the given host and HTTP port.
     */
    private static void deployToWebui(File solutionParentDir, Object[] sWithPsToDeploy, String dns, int httpPort) throws FirenzeException, IOException, InterruptedException {
        // Get credentials by talking to the management station
        int mgmtStnPort = FirenzeConfig.getIntProp(PROP_MGMT_STN_PORT, 7221);
        Client mgmtStn = new Client("mgmtStn", dns, mgmtStnPort, 10000);
        FirenzeProperties mgmtStnProps = mgmtStn.getClientProperties();
        String user = mgmtStnProps.getPropertyByName("DatabaseUser").getValue();
        String pwd = mgmtStnProps.getPropertyByName("DatabasePassword").getValue();

        for (int i = 0; i < sWithPsToDeploy.length; i++) {

            // the credentials go in the POST body, not in the URL
            String form = "username=" + URLEncoder.encode(String.valueOf(user), "UTF-8") + "&password=" + URLEncoder.encode(String.valueOf(pwd), "UTF-8") + "&action=reload&application=" + URLEncoder.encode(String.valueOf(((SolutionWithPanel) sWithPsToDeploy[i]).getDisplayName()), "UTF-8");
            URL reloadActionUrl = new URL("http", dns, httpPort, "/webui/Studio/deploy");
            HttpURLConnection conn = (HttpURLConnection) reloadActionUrl.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The form body is written after connecting. The response code is read only to log it,
            // and the loop goes on to the next solution whatever the status.
            conn.connect();
            OutputStream body = conn.getOutputStream();
            body.write(form.getBytes("UTF-8"));
            body.close();
            int code = conn.getResponseCode();
            StaticLogger.log("Reload solution response code:" + code);
            conn.disconnect();
        }
    }

    /**
     * State of solutions are encapsulated in their SolutionWithPanel, and users selects by them in the deploy box.
     */
    public static Object[] getUserSelection() {
        // Offers only solutions whose display names appear in PrefixManager.loadedApps. The list
        // keeps the registry's iteration order; the sorted name list serves only the membership
        // test.
        Vector loadedSolutionNames = new Vector(PrefixManager.loadedApps());
        Collections.sort(loadedSolutionNames);

        Vector loadedSolutions = new Vector(loadedSolutionNames.size());
        SolutionWithPanel sWithP;
        for (Iterator i = Element.SOLUTION.getAll().iterator(); i.hasNext();) {
            sWithP = (SolutionWithPanel) i.next();
            if (loadedSolutionNames.contains(sWithP.getDisplayName())) {
                loadedSolutions.add(sWithP);
            }
        }


        JList solutionSelection = new JList(loadedSolutions);
        // All solutions start selected, so pressing OK deploys every loaded solution.
        solutionSelection.setSelectionInterval(0, loadedSolutions.size() - 1);
        int result = JOptionPane.showConfirmDialog(
                DisplayController.getInstance().getEditorPanel(),
                solutionSelection,
                "Select Solution(s) to deploy",
                JOptionPane.DEFAULT_OPTION);
        // Closing the dialog returns an empty array, which makes actionPerformed skip both the
        // deploy and the WebUI step.
        if (result != JOptionPane.OK_OPTION) {
            return new Object[0];
        }
        return solutionSelection.getSelectedValues();
    }

    /**
     * Parses the report template XML and appends a StringEnumerated, non-runtime MEASURED_OBJECTS
     * query parameter for the component, then serializes the model back. The parameter's single
     * value is a macro with value FIRST, served by the named macro handler class.
     */
    private static String reportTemplateToEnumerated(String xml, String component) throws XmlUtilException {
        ReportTemplate model = new ReportTemplate(xml);


        QueryParameter param = new QueryParameter();
        param.setValues(new Values());

        param.setDescription("One or more Measured Objects");
        param.setType("StringEnumerated");
        param.setRuntime(false);
        param.setName("MEASURED_OBJECTS");
        param.setUndefined(false);
        param.setComponent(component);

        Value value = new Value();
        value.setMacro(true);
        value.setMacroHandler("com.zalrador.firenze.webui.controller.reports.macrohandler.MultiObjectHandler");
        value.setValue("FIRST");
        param.getValues().addValue(value);

        model.getReportInstance().getQueryParameters().addQueryParameter(param);

        return model.toXml();
    }

    // Headless, non-interactive SNMP deploy that reads the collectors from disk.
    public static void deploySnmpSolutionSilently(File srcSolutionDir, File solutionOutputDir) throws XmlUtilException, FirenzeException, IOException {
        // Reads every file in srcSolutionDir/collectors ending in .xml, in any letter case, as a
        // StudioCollector. It then runs the SNMP generation, writes the SNMP properties and copies
        // Solution.xml. Unlike the interactive path, nothing is deleted first and no QueriesTree
        // or CollectorPanel calls are made.
        Collection<StudioCollector> studioCollectors = new ArrayList();
        File collectorDir = new File(srcSolutionDir, "collectors");
        for (File collector : collectorDir.listFiles(new FileFilter() {

            public boolean accept(File file) {
                return file.getName().toLowerCase().endsWith(".xml");
            }
        })) {
            String xml = FirenzeFileIO.fileToString(collector);
            studioCollectors.add(new StudioCollector(xml));
        }

        // Passing false for instancesSupported means the entity key and context level depend only
        // on each collector's primary key.
        deployCollectorsHelper(studioCollectors, solutionOutputDir, false, true);
        deploySnmpProperties(new File(solutionOutputDir, "config"));
        FirenzeFileIO.copyFile(new File(srcSolutionDir, "config/Solution.xml"), new File(solutionOutputDir, "config/Solution.xml"));
    }
}
