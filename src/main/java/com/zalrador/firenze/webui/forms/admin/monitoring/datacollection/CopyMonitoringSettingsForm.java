/*
 * Struts form bean for copying monitoring settings from one source managed device to one or more
 * targets, with an instance on each side when the application supports instances. The application
 * name drives the rest. reset falls back to ActionUtils.getLastApplication when none is held,
 * getAppConfig and getTreeFilter derive from it, and validate picks the required fields from that
 * config's instance support. getFromMonitoredApplication resolves the source from fromMd and
 * fromInstance through MonitoringController. The page's component lists are built from that
 * source's collection settings. Trees travel between requests as a serialized string.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.datacollection;

import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.webui.CollectionSettings;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.model.ApplicationConfig;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class CopyMonitoringSettingsForm extends ActionForm
{
	private String application;
	private String component;
	private String fromMd;
	private String fromInstance;
	private String[] toMds;
	private String[] toMdInstances;
	private String[] propertyNames;
	private String[] filterIndexes;
	private String[] copyEnabled;
	private String[] clearExistingParameters;
	
	private ArrayList<Tree> trees = new ArrayList<Tree>();
	private String fromId;
	
	/**
	 * Backing map for the name-keyed params property. getParams(name) and setParams(name, value)
	 * read and write one String[] per name, and getParamsMap exposes the whole map; a name never
	 * set yields null.
	 */
	private HashMap params = new HashMap();
	public String[] getParams( String name )
	{
		return (String[]) params.get( name );
	}

	public void setParams( String name, String[] value )
	{
		params.put( name, value );
	}

	/**
	 * Returns an Application filter only when application is non-empty; otherwise it returns null.
	 */
	public Parameter getTreeFilter()
	{
		if ( !StringUtils.isNullString( application ) )
		{
			return new Parameter( "Application", "", application );
		}
		
		return null;
	}
	
	/**
	 * Uses the same non-empty check as getTreeFilter, so it returns null when no application is
	 * chosen.
	 */
	public ApplicationConfig getAppConfig()
	{
		if ( !StringUtils.isNullString( application ) )
		{
			return SolutionsManager.getApplicationConfig( application );
		}
		
		return null;
	}

	/**
	 * Passes application as it stands to SolutionsManager and returns the consolidator collection
	 * of the result.
	 */
	public Collection getCollections()
	{
		return SolutionsManager.getCollections( application ).getConsolidatorCollection();
	}
	
	/**
	 * With instance support, the source is the single app matching fromMd, application and
	 * fromInstance. Without it, fromInstance is ignored and the first app listed for fromMd and
	 * application is taken, or null when there are none. Needs application set, since getAppConfig
	 * returns null for an empty application.
	 */
	public MonitoredApplication getFromMonitoredApplication()
	{
		if ( getAppConfig().isInstancesSupported() )
			return MonitoringController.getInstance().getMonitoredApp( fromMd, application, fromInstance );
		else
		{
			Collection c = MonitoringController.getInstance().getMonitoredApps( fromMd, application );
			if ( c.isEmpty() ) return null;
			
			return (MonitoredApplication) c.iterator().next();
		}
	}

	/**
	 * Lists the components of the source app's collection settings that MonitoringController marks
	 * optional, in collection-settings order. The list is empty when no source app is found.
	 */
	public ArrayList getOptionalComponents()
	{
		ArrayList components = new ArrayList();
		
		MonitoredApplication monApp = getFromMonitoredApplication();
		
		if ( monApp != null )
		{
			for( Iterator iter = monApp.getCollectionSettings().iterator(); iter.hasNext(); )
			{
				CollectionSettings colSet = (CollectionSettings) iter.next();
				
				if ( MonitoringController.getInstance().isComponentOptional( monApp.getApplication(), colSet.getComponent() ) )
					components.add( colSet.getComponent() );
			}
		}
			
		return components;
	}
	
	/**
	 * Walks the settings the same way as getOptionalComponents, but keeps components whose
	 * collector properties report the collection type exactly "Enumerated" (a case-sensitive
	 * equals).
	 */
	public ArrayList getEnumeratedComponents()
	{
		ArrayList components = new ArrayList();
		
		MonitoredApplication monApp = getFromMonitoredApplication();
		
		if ( monApp != null )
		{
			for( Iterator iter = monApp.getCollectionSettings().iterator(); iter.hasNext(); )
			{
				CollectionSettings colSet = (CollectionSettings) iter.next();
				CollectorProperties props = SolutionsManager.getCollectorProperties( monApp.getApplication(), colSet.getComponent() );
				if ( props.getCollectionType().equals( "Enumerated" ) )
					components.add( colSet.getComponent() );
			}
		}
			
		return components;
	}

	public void reset( ActionMapping mapping, HttpServletRequest req )
	{
		// reset all checkbox fields manually
		ActionUtils.resetCheckboxFields( req, this );
		
		// Fills application only while it is still null, so a value the form already holds is
		// kept; Struts then overwrites it if the request carries an application field.
		if ( application == null )
			application = ActionUtils.getLastApplication( req );	
		
		// Trees become null, not empty, when serializedTree is absent, so getTrees(int) cannot be
		// used in that case.
		String serializedTrees = req.getParameter( "serializedTree" );
		if ( serializedTrees != null )
			trees = (ArrayList<Tree>) ActionUtils.deserialize( serializedTrees );
		else
			trees = null;
	}

	/**
	 * With instance support, the required fields are fromMd, fromInstance and at least one
	 * toMdInstances entry; without it, fromMd and at least one toMds entry. Each missing field
	 * adds its own error, so several can be reported together. Needs application set, since
	 * getAppConfig is used directly.
	 */
	public ActionErrors validate( ActionMapping actionMapping, HttpServletRequest req )
	{
		ActionErrors errs = new ActionErrors();

		if ( getAppConfig().getInstancesSupported() )
		{
			if ( StringUtils.isNullString( fromMd ) )
				errs.add( "fromMd", new ActionError( "CopyMonitoringSettingsForm.fromMd.empty" ) );
			if ( StringUtils.isNullString( fromInstance ) )
				errs.add( "fromInstance", new ActionError( "CopyMonitoringSettingsForm.fromInstance.empty" ) );
			if ( toMdInstances == null || toMdInstances.length == 0 )
				errs.add( "toMdInstances", new ActionError( "CopyMonitoringSettingsForm.toMdInstances.empty" ) );
		}
		else
		{
			if ( StringUtils.isNullString( fromMd ) )
				errs.add( "fromMd", new ActionError( "CopyMonitoringSettingsForm.fromMd.empty" ) );
			if ( toMds == null || toMds.length == 0 )
				errs.add( "toMds", new ActionError( "CopyMonitoringSettingsForm.toMds.empty" ) );
		}

		return errs;
	}

	public ArrayList getTrees()
	{
		return trees;
	}
	/**
	 * Indexed getter returning trees[index]; the index must lie within the list and trees must not
	 * be null.
	 */
	public Tree getTrees(int index)
	{
		return trees.get(index);
	}

	/**
	 * @param trees The trees to set.
	 */
	public void setTrees( ArrayList trees )
	{
		this.trees = trees;
	}
	/**
	 * @return Returns the fromId.
	 */
	public String getFromId()
	{
		return fromId;
	}
	/**
	 * @param fromId The fromId to set.
	 */
	public void setFromId( String fromId )
	{
		this.fromId = fromId;
	}

	public String getApplication()
	{
		return application;
	}

	public void setApplication(String application)
	{
		this.application = application;
	}

	public String getFromInstance()
	{
		return fromInstance;
	}

	public void setFromInstance(String fromInstance)
	{
		this.fromInstance = fromInstance;
	}

	public String getFromMd()
	{
		return fromMd;
	}

	public void setFromMd(String fromMd)
	{
		this.fromMd = fromMd;
	}

	public String[] getToMdInstances()
	{
		return toMdInstances;
	}

	public void setToMdInstances(String[] toMdInstances)
	{
		this.toMdInstances = toMdInstances;
	}

	public String[] getToMds()
	{
		return toMds;
	}

	public void setToMds(String[] toMds)
	{
		this.toMds = toMds;
	}

	/**
	 * @return the filterIndexes
	 */
	public String[] getFilterIndexes()
	{
		return filterIndexes;
	}

	/**
	 * @param filterIndexes the filterIndexes to set
	 */
	public void setFilterIndexes(String[] filterIndexes)
	{
		this.filterIndexes = filterIndexes;
	}

	/**
	 * @return the propertyNames
	 */
	public String[] getPropertyNames()
	{
		return propertyNames;
	}

	/**
	 * @param propertyNames the propertyNames to set
	 */
	public void setPropertyNames(String[] propertyNames)
	{
		this.propertyNames = propertyNames;
	}

	/**
	 * @return the copyEnabled
	 */
	public String[] getCopyEnabled()
	{
		return copyEnabled;
	}

	/**
	 * @param copyEnabled the copyEnabled to set
	 */
	public void setCopyEnabled(String[] copyEnabled)
	{
		this.copyEnabled = copyEnabled;
	}

	/**
	 * @return the clearExistingParameters
	 */
	public String[] getClearExistingParameters()
	{
		return clearExistingParameters;
	}

	/**
	 * @param clearExistingParameters the clearExistingParameters to set
	 */
	public void setClearExistingParameters(String[] clearExistingParameters)
	{
		this.clearExistingParameters = clearExistingParameters;
	}

	public HashMap getParamsMap()
	{
		return params;
	}
	
	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}
}
