/*
 * Loads every asset of one solution from its directory into memory, all at once, when the object
 * is built. The constructor runs a series of loaders, each reading a fixed file or subdirectory
 * under the application directory, and stores the results in fields that the getters later expose.
 * Several loaders catch errors for each file and log them, so one bad file is skipped while the
 * rest still load. The package type reported by LicenseManager narrows Transaction collections and
 * collectors to a configured list of components when it is "Standard".
 */
package com.zalrador.firenze.webui.controller.solutions;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.model.ApplicationConfig;
import com.zalrador.firenze.webui.model.dashboard.StatisticDashboardConfig;
import com.zalrador.firenze.webui.model.dashboard.StatisticDashboards;
import com.zalrador.firenze.webui.model.sla.ConditionOfService;
import com.zalrador.firenze.webui.model.sla.ConditionsOfService;
import com.zalrador.firenze.webui.model.sla.SLATestTemplate;
import com.zalrador.firenze.webui.model.sla.SLATestTemplates;
import com.zalrador.firenze.webui.model.sla.UserServiceCondition;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreements;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SolutionAssets implements Serializable
{
	String name;
	/**
	 * Filled lazily by getAppConfigFile, which loadApplicationConfig calls first during
	 * construction.
	 */
	File appConfigFile;
	/**
	 * Stays null when config/Solution.xml is absent or fails to parse.
	 */
	ApplicationConfig appConfig;
	File applicationDir;
	/**
	 * Holds property metadata from ApplicationProperties.xml, with each value reset to its
	 * default; it is non-null even if loading fails.
	 */
	FirenzeProperties applicationProperties;
	ConsolidatorCollections collections;
	CollectorProperties[] collectorProperties;
	RuleParameters ruleParameters;
	Rule[] rules;
	Schedule[] schedules;
	Task[] tasks;
	ReportAssets reportAssets;

	/**
	 * Merged from every template file found under slas/templates; loadSlaData builds the SLA
	 * samples from it.
	 */
	SLATestTemplates slaTemplates;
	UserServiceLevelAgreements slaSamples;
	StatisticDashboards stDbSamples;

	/**
	 * The solution name is the last element of the directory path. loadSlaData fills the templates
	 * before it builds the samples from them, and ReportAssets is built last over the same
	 * directory.
	 */
	public SolutionAssets(File applicationDir)
	{
		this.applicationDir = applicationDir;
		this.name = applicationDir.getName();
		this.loadApplicationConfig();
		this.loadApplicationProperties();
		this.loadCollections();
		this.loadCollectorProperties();
		this.loadRuleParameters();
		this.loadRules();
		this.loadSchedules();
		this.loadTasks();
		this.loadSlaData();
		this.loadStDashboards();

		this.reportAssets = new ReportAssets(this.applicationDir);
	}

	private void loadSlaData()
	{
		// first load the SLA Templates to be used by every default SLA condition that eventually gets loaded
		this.slaTemplates = new SLATestTemplates();

		File templatesDir = new File(this.applicationDir, "slas" + File.separator + "templates");
		// Each element of the returned collection is cast to SLATestTemplates, so every file in
		// this directory must hold a template set. Their templates are merged into one set.
		Collection coll = SolutionsManager.unmarshalDirectory(templatesDir, SolutionsManager.slaXutil);
		Iterator iter = coll.iterator();
		while(iter.hasNext())
		{
			SLATestTemplates tmpls = (SLATestTemplates)iter.next();
			Iterator templateIter = tmpls.getSLATestTemplate().iterator();
			while(templateIter.hasNext())
			{
				SLATestTemplate template = (SLATestTemplate)templateIter.next();
				this.slaTemplates.addSLATestTemplate(template);
			}
		}

		// now let's process the SLA Samples
		this.slaSamples = new UserServiceLevelAgreements();

		File slasDir = new File(this.applicationDir, "slas");
		Collection samplesCol = SolutionsManager.unmarshalDirectory(slasDir, SolutionsManager.slaXutil);
		Iterator sampleIter = samplesCol.iterator();
		while(sampleIter.hasNext())
		{
			// The sample's stored conditions serve only as a source of shared fields. They are
			// replaced below by conditions built from the template.
			UserServiceLevelAgreement sample = (UserServiceLevelAgreement)sampleIter.next();

			// grab first userServiceCondition data to reuse for all conditions throughout this sla
			UserServiceCondition orgUserSc = sample.getUserServiceConditionByIndex(0);
			String applicationName = orgUserSc.getApplication();
			String templateName = orgUserSc.getTemplateName();
			// A blank or whitespace-only template name falls back to the template named "default".
			if(StringUtils.isWhiteSpace(templateName))
			{
				templateName = "default";
			}
			String description = orgUserSc.getDescription();
			String name = orgUserSc.getName();

			// Cleared before the rebuild so the sample ends with only template-derived conditions.
			// If the template step fails, it keeps whatever was added before the failure.
			sample.clearUserServiceConditions();

			// grab the test template to use
			SLATestTemplate testTemplate = this.slaTemplates.getTemplateByName(templateName);

			// now let's get the Conditions of Service for the template
			try
			{
				// Builds one UserServiceCondition per ConditionsOfService group. For example, a
				// template with two groups gives the sample two conditions, each copying the
				// application, template name, description and name taken from the original first
				// condition.
				Iterator cosIter = testTemplate.getConditionsOfService().iterator();
				while(cosIter.hasNext())
				{
					ConditionsOfService cosIt = (ConditionsOfService)cosIter.next();

					UserServiceCondition userSc = new UserServiceCondition();
					// The group's allConditions flag becomes the cluster flag of the new
					// condition.
					userSc.getClusterCosOnMdController().setCluster(new Boolean(cosIt.getAllConditions()));
					userSc.setApplication(applicationName);
					userSc.setTemplateName(templateName);
					userSc.setDescription(description);
					userSc.setName(name);

					Iterator conditionIter = cosIt.getConditionOfService().iterator();
					while(conditionIter.hasNext())
					{
						ConditionOfService cos = (ConditionOfService)conditionIter.next();
						userSc.addConditionOfService(cos);
					}

					sample.addServiceCondition(userSc);
				}
			}
			catch(Exception ex)
			{
				// A failure during the template lookup or iteration is only printed, and the
				// sample is still added below.
				ex.printStackTrace();
			}


			// loaded used SLA sample, let's moved on
			this.slaSamples.addUserServiceLevelAgreement(sample);
		}
	}

	private void loadStDashboards()
	{
		this.stDbSamples = new StatisticDashboards();

		File stDbDir = new File(this.applicationDir, "dashboards");
		// Each unmarshalled dashboard file is cast to StatisticDashboardConfig and appended in the
		// order the collection returns them.
		Collection samplesCol = SolutionsManager.unmarshalDirectory(stDbDir, SolutionsManager.stDbXutil);
		Iterator sampleIter = samplesCol.iterator();
		while(sampleIter.hasNext())
		{
			StatisticDashboardConfig sample = (StatisticDashboardConfig)sampleIter.next();
			this.stDbSamples.addStatisticDashboardConfig(sample);
		}

	}

	/**
	 * The path is always config/Solution.xml under the application directory. After the first call
	 * the same File object is returned.
	 */
	public File getAppConfigFile()
	{
		if (this.appConfigFile == null)
			this.appConfigFile = new File(this.applicationDir, "config" + File.separator + "Solution.xml");
		return this.appConfigFile;
	}

	private void loadTasks()
	{
		File tasksDir = new File(this.applicationDir, "tasks");
		// listFiles returns null when the tasks directory is missing or unreadable, which leaves
		// an empty task array.
		File[] files = tasksDir.listFiles();
		int numFiles = 0;
		if (files != null)
		{
			numFiles = files.length;
		}
		ArrayList tasksFromFiles = new ArrayList(numFiles);
		for (int i=0; files!=null && i<files.length; i++)
		{
			try
			{
				if (files[i].isFile() && files[i].getName().endsWith(".xml"))
				{
					files[i].toURL();
					// Only regular files ending in ".xml" are unmarshalled, and a null result is
					// skipped. Each task is stamped with its file's modification time.
					Task task = (Task)SolutionsManager.engineXutil.unmarshal(files[i].toURL());
					if (task != null)
					{
						task.setLastModTime(files[i].lastModified());
						tasksFromFiles.add(task);
					}
				}
			}
			catch (Exception ex)
			{
				// An error is logged per file, and the loop goes on to the next file.
				ErrorLogger.logError("Error loading Solution xml from "+files[i], ex);
			}
		}
		this.tasks = (Task[]) tasksFromFiles.toArray(new Task[0]);
	}

	/**
	 * A missing Parameters.xml gives an empty RuleParameters. If unmarshalling throws, the error
	 * is logged and the field is left unset.
	 */
	private void loadRuleParameters()
	{
		try
		{
			File ruleParamsFile = new File(this.applicationDir, "config"+File.separator+"Parameters.xml");
			if (ruleParamsFile.isFile() && ruleParamsFile.getName().endsWith(".xml"))
			{
				RuleParameters params = (RuleParameters)SolutionsManager.engineXutil.unmarshal(ruleParamsFile.toURL());
				this.ruleParameters = params;
			}
			else
			{
				this.ruleParameters = new RuleParameters();
			}

		}
		catch (Exception ex)
		{
			ErrorLogger.logError(RB.getString("LOAD_TASKS_ERROR"), ex);
		}
	}

	private void loadRules()
	{
		File rulesDir = new File(this.applicationDir, "rules");
		File files[] = rulesDir.listFiles();
		if (files == null)
		{
			files = new File[0];
		}
		ArrayList rulesFromFiles = new ArrayList(files.length);

		for (int i=0; files!=null && i<files.length; i++)
		{
			try
			{
				if (files[i].isFile() && files[i].getName().endsWith(".xml"))
				{
					// The file bytes are decoded with the platform default charset, and Rule
					// parses the resulting XML text.
					String ruleXml = new String(FirenzeFileIO.getFileBytes(files[i]));
					Rule rule = new Rule(ruleXml);
					rule.setLastModTime(files[i].lastModified());
					rulesFromFiles.add(rule);
				}
			}
			catch (Exception ex)
			{
				ErrorLogger.logError("Error loading rule", ex);
			}
		}

		this.rules = (Rule[]) rulesFromFiles.toArray(new Rule[0]);
	}

	private void loadSchedules()
	{
		File schedulesDir = new File(this.applicationDir, "schedules");
		Collection schedules = SolutionsManager.unmarshalDirectory(schedulesDir, SolutionsManager.engineXutil);
		// toArray throws ArrayStoreException if any unmarshalled element is not a Schedule. Unlike
		// loadTasks, there is no per-file error handling here.
		this.schedules = (Schedule[]) schedules.toArray(new Schedule[0]);
	}


	private void loadApplicationConfig()
	{
		ApplicationConfig config = null;
		File configFile = this.getAppConfigFile();
		if(configFile != null && configFile.exists())
		{
			try
			{
				// On a FirenzeException, config is still null, so appConfig is cleared rather than
				// left at an older value.
				String configStr = FirenzeFileIO.fileToString(configFile);
				config = new ApplicationConfig(configStr);
			}
			catch (FirenzeException e)
			{
				e.printStackTrace();
			}
			this.appConfig = config;
		}
	}

	private void loadApplicationProperties()
	{
		// Created before the try so the getter never returns null, even when the file is missing
		// or fails to load.
		this.applicationProperties = new FirenzeProperties();

		try
		{
			File appPropsFile = new File(this.applicationDir, "config"+File.separator+"ApplicationProperties.xml");
			if(appPropsFile.isFile() && appPropsFile.exists())
			{
				FirenzeProperties props = (FirenzeProperties)SolutionsManager.consolidatorXutil.unmarshal(appPropsFile.toURL());
				Iterator iter = props.getProperty().iterator();
				while(iter.hasNext())
				{
					Property item = (Property)iter.next();
					// Copies only metadata, and the value starts at the default. Absent fields
					// fall back: a null delimiter becomes ",", a null type becomes "String", a
					// null visibility becomes USER, and a null required becomes false.
					Property prop = new Property(item.getName(), "", item.getEncrypted());
					prop.setRequired(item.getRequired()==null?Boolean.FALSE:item.getRequired());
					prop.setDescription(item.getDescription()==null?"":item.getDescription());
					prop.setDefaultValue(item.getDefaultValue()==null?"":item.getDefaultValue());
					prop.setEnumeratedValues(item.getEnumeratedValues()==null?"":item.getEnumeratedValues());
					prop.setDelimiter(item.getDelimiter()==null?",":item.getDelimiter());
					prop.setValue(prop.getDefaultValue());
					prop.setVisibility(item.getVisibility()==null? Property.Visibility.USER:item.getVisibility());
					prop.setModifiable(item.getModifiable());
					prop.setType(item.getType()==null?"String":item.getType());
					prop.setSubstMarker(item.getSubstMarker()==null?"":item.getSubstMarker());
					prop.setNextReboot(item.getNextReboot()==null?"":item.getNextReboot());
					prop.setSetOnReboot(item.getSetOnReboot());
					prop.setAdHocValue(item.getAdHocValue());
					prop.setMultiInstance(item.getMultiInstance());
					this.applicationProperties.addProperty(prop);
				}
			}
		}
		catch (Exception ex)
		{
			ErrorLogger.logError(RB.getString("LOAD_APPPROPERTIES_ERROR"), ex);
		}

	}

	private void loadCollections()
	{
		this.collections = new ConsolidatorCollections();
		File collsDir = new File(this.applicationDir, "collections");
		Collection collList = SolutionsManager.unmarshalDirectory(collsDir, SolutionsManager.consolidatorXutil);

		// The package type is read once per load and compared without regard to case.
		String packageType = LicenseManager.getPackageType();
		Iterator collsIter = collList.iterator();
		while(collsIter.hasNext())
		{
			ConsolidatorCollections colls = (ConsolidatorCollections)collsIter.next();
			Iterator iter = colls.getConsolidatorCollection().iterator();
			while(iter.hasNext())
			{
				ConsolidatorCollection conCol = (ConsolidatorCollection)iter.next();
				// The application is matched without regard to case, but the component lookup is
				// exact. split does not trim, so a space in the list stops a match. Under a
				// Standard package, a Transaction collection whose component is not listed is
				// dropped; every other collection is kept.
				if (conCol.getCollection().getApplication().equalsIgnoreCase("Transaction")
						&& packageType.equalsIgnoreCase("Standard"))
				{
					if (Arrays.asList(SolutionsManager.TRANSACTION_COMPONENT_FOR_STANDARD.split(",")).contains(conCol.getCollection().getComponent()))
						this.collections.addConsolidatorCollection(conCol);
				}
				else
					this.collections.addConsolidatorCollection(conCol);
			}	
		}
	}

	private void loadCollectorProperties()
	{
		File collectorsDir = new File(this.applicationDir, "collectors");
		File files[] = collectorsDir.listFiles();
		if (files == null)
		{
			files = new File[0];
		}
		ArrayList collectorsFromFiles = new ArrayList(files.length);

		String packageType = LicenseManager.getPackageType();
		for (int i=0; files!=null && i<files.length; i++)
		{
			try
			{
				if (files[i].isFile() && files[i].getName().endsWith(".xml"))
				{
					// The filter is chosen by the directory name, which must end with
					// "Transaction" in matching case, not by each file's content.
					if (this.applicationDir.getName().endsWith("Transaction") 
							&& packageType.equalsIgnoreCase("Standard"))
					{
						// A file whose name yields no component after "Transaction_" returns null
						// and is skipped.
						String component = extractComponent("Transaction", files[i].getName());
						if (component != null && Arrays.asList(SolutionsManager.TRANSACTION_COMPONENT_FOR_STANDARD.split(",")).contains(component))
						{
							String collectorXml = new String(FirenzeFileIO.getFileBytes(files[i]));
							CollectorProperties collector = new CollectorProperties(collectorXml);
							collectorsFromFiles.add(collector);
						}
					}
					else
					{
						String collectorXml = new String(FirenzeFileIO.getFileBytes(files[i]));
						CollectorProperties collector = new CollectorProperties(collectorXml);
						collectorsFromFiles.add(collector);
					}
				}
			}
			catch (Exception ex)
			{
				ErrorLogger.logError("Error loading collector", ex);
			}
		}

		// Collectors excluded by the filter, and files that fail to parse, are absent from this
		// array.
		this.collectorProperties = (CollectorProperties[]) collectorsFromFiles.toArray(new CollectorProperties[0]);
	}

	/**
	 * Null when the solution has no Solution.xml or it could not be parsed.
	 */
	public ApplicationConfig getAppConfig()
	{
		return appConfig;
	}

	public File getApplicationDir()
	{
		return applicationDir;
	}

	public FirenzeProperties getApplicationProperties()
	{
		return applicationProperties;
	}

	public ConsolidatorCollections getCollections()
	{
		return collections;
	}

	public String getName()
	{
		return name;
	}

	public RuleParameters getRuleParameters()
	{
		// Null only if Parameters.xml existed but could not be loaded.
		return ruleParameters;
	}

	public Rule[] getRules()
	{
		return rules;
	}

	public Schedule[] getSchedules()
	{
		return schedules;
	}

	public Task[] getTasks()
	{
		return tasks;
	}

	public ReportAssets getReportAssets()
	{
		return reportAssets;
	}

	/**
	 * Get the SLA samples for this solution
	 */
	public UserServiceLevelAgreements getSlaSamples()
	{ 
		return this.slaSamples;
	}
	/**
	 * Holds templates from all files under slas/templates, merged into one set.
	 */
	public SLATestTemplates getSlaTemplates()
	{
		return this.slaTemplates;
	}

	public CollectorProperties[] getCollectorProperties()
	{
		return collectorProperties;
	}

	private String extractComponent(String application, String fileName)
	{
		// find is used, so any text may come before the application name. For example,
		// "Transaction_Web.xml" yields "Web". The group \w+ stops at the first character that is
		// not a letter, digit or underscore, so a hyphenated component name does not match this
		// way.
		String patternStr = application + "_(\\w+).xml"; 
		Pattern pattern = Pattern.compile(patternStr); 
		Matcher matcher = pattern.matcher(fileName); 
		if (matcher.find() && matcher.groupCount() > 0)
		{
			return matcher.group(1);
		}
		return null;
	}
	/**
	 * Holds one entry per dashboard file, in the order loadStDashboards added them.
	 */
	public StatisticDashboards getStDbSamples()
	{
		return stDbSamples;
	}

}
