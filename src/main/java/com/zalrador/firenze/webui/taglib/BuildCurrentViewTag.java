/*
 * Builds a Tree for a JSP page when the tag ends, choosing the builder from type, and stores the
 * tree as a request attribute named by var. Sla and CE build fixed trees. RuleParameter builds a
 * fully expanded filtered tree and rewrites var with outerIndex. Level builds from the view's
 * levels. Any other type, including the default empty string, builds from view with the optional
 * filter and appFilter and then expands the result. If a builder throws FirenzeException, the
 * trace is printed and no attribute is set.
 */
package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.TagUtils;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class BuildCurrentViewTag extends TagSupport {

	private String var ;
	private boolean expandAll = false;
	private View view ;
	private Collection managedDevices;
	private Parameter filter = null;
	/**
	 * Defaults to the empty string so that doEndTag falls through to the general view branch; it
	 * must not be null, because doEndTag calls equalsIgnoreCase on it.
	 */
	private String type = "" ;
	private String appFilter = null;
	private String application;
	private String component;
	private Collection ruleParams;
	private Integer outerIndex;
	
    public BuildCurrentViewTag() {
        super();
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean isExpandAll() {
        return expandAll;
    }

    public void setExpandAll(boolean expandAll) {
        this.expandAll = expandAll;
    }

    public String getVar() {
        return var;
    }

    public void setVar(String var) {
        this.var = var;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public Object getManagedDevices() {
        return managedDevices;
    }

    public void setManagedDevices(Object managedDevices) {
    	// Stored as the collection that TagUtils.makeCollection builds from the value; doEndTag
    	// checks its size and converts it to strings.
    	this.managedDevices = TagUtils.makeCollection(managedDevices);
        
    }

    public Parameter getFilter() {
        return filter;
    }

    public void setFilter(Parameter parameter) {
        if ( parameter != null) {
        	// Keeps the result of clone() rather than the caller's object; a null argument clears
        	// the filter.
        	filter = parameter.clone();
        } else {
        	filter = null;
        }
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public Collection getRuleParams() {
        return ruleParams;
    }

    public void setRuleParams(Collection ruleParams) {
        this.ruleParams = ruleParams;
    }

    public String getAppFilter() {
        return appFilter;
    }

    public void setAppFilter(String appFilter) {
        this.appFilter = appFilter;
    }

    public Integer getOuterIndex() {
        return outerIndex;
    }

    public void setOuterIndex(Integer outerIndex) {
        this.outerIndex = outerIndex;
    }

    public int doEndTag() throws JspException {

        HttpServletRequest request  = (HttpServletRequest) super.pageContext.getRequest();

        Tree tree = new Tree();
        try {

        	if ( type.equalsIgnoreCase("Sla")) {
        		tree = SlaManager.getInstance().buildSlaTree();
            } else if ( type.equalsIgnoreCase("CE")) {
        		tree = ViewManager.buildCETree();
        	} else if ( type.equalsIgnoreCase("RuleParameter")) {
        		RuleParameter[] params = null ;
        		if ( ruleParams != null) {
        			// Copies the collection into a RuleParameter array for the builder; a null
        			// collection passes a null array.
        			params = (RuleParameter[]) ruleParams.toArray(new RuleParameter[ruleParams.size()]);
        		} 
        		tree = ViewManager.buildTreeFilterInstMo(getView(), getFilter(), application, component, params);
        		tree.setOuterIndex(outerIndex);
        		// Sets the field itself, so this branch always expands fully whatever the
        		// expandAll attribute says, and the tag keeps that value afterwards.
        		setExpandAll(true);
        		ViewManager.expand(tree, isExpandAll());

        		String tempVar = getVar();
        		// Matches a name made of non-digits followed by optional trailing digits, so an
        		// index left by an earlier call is replaced rather than appended to: var tree3
        		// with outerIndex 5 becomes tree5.
        		Pattern STRIP_OFF_FINAL_NUMBERS = Pattern.compile("([^\\d]+)(\\d*)");
        		Matcher matcher = STRIP_OFF_FINAL_NUMBERS.matcher(tempVar);
        		if( matcher.matches() ){
        		    String base = matcher.group(1);
        		    setVar( base + outerIndex );
        		} else {
        		    // Names that start with a digit or have digits before the end, such as a1b2,
        		    // do not match and get the index appended, giving a1b25 for outerIndex 5.
        		    setVar( var + outerIndex );
        		}
			} else if ( type.equalsIgnoreCase("Level")) {
        		tree = ViewManager.buildTreeLevel(view);
        	} else {
        		if ( filter != null) {
        			tree = ViewManager.buildTreeFilter(view, filter, appFilter);
        		} else {
        			tree = ViewManager.buildTree(view, appFilter);
        		}

        		ViewManager.expand(tree, expandAll);

        		// Only when at least one managed device is given are the parents of those devices
        		// expanded, on top of the expandAll setting applied above.
        		if ( managedDevices != null && managedDevices.size() > 0) {
        			String[] mdList = StringUtils.toStringArray(managedDevices);
        			ViewManager.expandParents(tree, mdList);
        		}
        	}

            // Reached only when the chosen builder returned; for RuleParameter this uses the
            // rewritten var.
            request.setAttribute(var, tree);

        } catch(FirenzeException ex) {
            ex.printStackTrace();
        }
        return super.doEndTag();
    }
}
