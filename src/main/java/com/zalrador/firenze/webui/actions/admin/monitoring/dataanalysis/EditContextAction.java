/*
 * Edits the per-context values of one rule parameter for a component. It reads the application,
 * task, rule, component and parameter name from the request. It keeps only the stored rows whose
 * device, instance and measured-object context still appears in the component's context
 * definitions, and shows them in a checkbox tree. On submit it makes one clone of the template
 * parameter per checked node, deletes the matching stored rows (or every kept row when reset is
 * "all"), writes the clones back when reset is "false", and redirects to itself. extractMd parses
 * and caches a row's context and is the sort key for the matching walk.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.dataanalysis;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameterContext;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.dataanalysis.AddParameterForm;
import com.zalrador.firenze.webui.model.ContextConfig;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.MenuItemHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditContextAction extends AbstractAction {

  @Override
  public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
    HttpServletRequest request, HttpServletResponse response) throws Exception {
    AddParameterForm form = (AddParameterForm) actionForm;
    ActionErrors actionErrors = null;
    boolean formValid = true;
    boolean actionAttempted = false;

    String application = getParamOrAttribute(request, "application");
    String task = getParamOrAttribute(request, "task");
    String rule = getParamOrAttribute(request, "rule");
    String paramComp = getParamOrAttribute(request, "paramComponent");
    String editParam = getParamOrAttribute(request, "editParam");

    // Without a parameter name nothing can be listed, so the request fails before any attributes
    // are set.
    if (editParam == null) {
      ActionUtils.setStatus(request, "Loading parameters failed");
      return actionMapping.findForward("failure");
    }

    request.setAttribute("application", application);
    request.setAttribute("task", task);
    request.setAttribute("rule", rule);

    // Cancel forwards to success after application, task and rule are set as attributes but before
    // the component and parameter name are.
    if (ActionUtils.isCancel(request)) {
      return actionMapping.findForward("success");
    }
    request.setAttribute("paramComponent", paramComp);
    request.setAttribute("editParam", editParam);
    // params holds every stored row of this parameter for the component, one per context;
    // defaultParam is the rule's default and serves as the template for new rows.
    RuleParameter[] params = EngineManager.listParameters(application, paramComp, editParam);
    RuleParameter defaultParam = EngineManager.getDefaultParameterByName(application, task, rule,
      editParam);

    // select only parameters that are in CC
    RuleParameters currentParameters = new RuleParameters();
    ContextConfig[] currentCC = new ContextConfig[0];
    // The default's context level decides the flag passed to getContextDefinitions: true for
    // ManagedDevice-level parameters, otherwise the collector's isScalar setting for the
    // component.
    if (defaultParam.getRuleParameterContext().getLevel().equalsIgnoreCase("ManagedDevice")) {
      currentCC = ConsolidatorManager.getContextDefinitions(application, paramComp, true);
    } else {
      currentCC = ConsolidatorManager.getContextDefinitions(application, paramComp, SolutionsManager
        .getCollectorProperties(application, paramComp).isScalar());
    }

    // Both arrays are sorted by managed-device name so the loop below can walk them together like
    // a merge; sorting params through extractMd also fills in each row's parsed context fields.
    Arrays.sort(currentCC, new Comparator<ContextConfig>() {
      @Override
      public int compare(ContextConfig o1, ContextConfig o2) {
        return o1.getMdName().compareTo(o2.getMdName());
      }

      @Override
      public boolean equals(Object obj) {
        return false;
      }
    });

    Arrays.sort(params, new Comparator<RuleParameter>() {
      @Override
      public int compare(RuleParameter o1, RuleParameter o2) {
        return extractMd(o1).compareTo(extractMd(o2));
      }

      @Override
      public boolean equals(Object obj) {
        return false;
      }
    });
    // The first sorted row becomes the fallback template; a row with an empty context value met in
    // the loop replaces it.
    if (params.length > 0) {
      defaultParam = params[0];
    }
    // Compare the CC keys to the parameter contexts, and keep the ones that match
    int paramIndex = 0;
    int contextIndex = 0;
    while ((paramIndex < params.length) && (contextIndex < currentCC.length)) {
      // A row with no context value is the component-wide value; it becomes the template and is
      // never kept as a context row.
      if (StringUtils.isNullString(params[paramIndex].getRuleParameterContext().getValue())) {
        defaultParam = params[paramIndex];
        paramIndex++;
        continue;
      }
      RuleParameter rp = params[paramIndex];
      RuleParameterContext rc = rp.getRuleParameterContext();
      ContextConfig cc = currentCC[contextIndex];
      int mdComparison = extractMd(rp).compareTo(cc.getMdName());
      if (mdComparison < 0) {
        paramIndex++; // choose next parameter
        continue;
      }
      if (mdComparison > 0) {
        contextIndex++; // choose next cc
        continue;
      }

      boolean found = false;
      // A device-level match uses up the definition, so a second row for the same device is
      // compared against the next definition.
      if (rc.getLevel().equals("ManagedDevice")) {
        found = true;
        contextIndex++; // choose next context, as this MD already matches
      } else if (rc.getLevel().equals("Instance")) {
        found = (cc.getInstances().contains(rc.getInstanceContext()));
      } else {
        found =
          (cc.getInstances().contains(rc.getInstanceContext()) && cc.getMeasuredObjects().contains(
            rc.getMeasuredObjectContext()));
      }
      if (found) {
        currentParameters.addRuleParameter(rp);
      }
      paramIndex++; // choose next parameter
    }
    // Tells the view whether the component has any context definitions at all.
    defaultParam.setContextsExist(currentCC.length > 0);
    try {
      View currentView = (View) request.getSession().getAttribute("webuiCurrentView");
      // The tree is rebuilt only on first load or when the session's current view differs from the
      // name of the form's first tree; otherwise the form's existing tree is reused.
      if (form.getParameters() == null || !((Tree) form.getTrees().get(0)).getName().equalsIgnoreCase(currentView.getName())) {
        loadParameters(currentParameters.getRuleParameter(), form, application, paramComp, currentView, defaultParam);
      }
    } catch (FirenzeException e) {
      ActionUtils.setError(request, e, "Unable to load parameters.");
      ActionUtils.setStatus(request, "Loading parameters failed");
    }

    if (form != null) {
      actionErrors = form.validate(null, request);
      if (actionErrors != null && !actionErrors.isEmpty()) {
        formValid = false;
      }
      // For the Transaction application, validation errors don't block a submit.
      if (application.equalsIgnoreCase("Transaction")) {
        formValid = true; 
      }
    }
    if (ActionUtils.isSubmit(request)) {

      RuleParameters newParameters = new RuleParameters();
      actionAttempted = true;
      // Nothing is saved when the form is invalid or carries no value; control then falls through
      // to redisplay the page.
      if (formValid && (form.getParamValue() != null)) {
        String paramValue = form.getParamValue();

        int treeIndex = 0;
        for (Iterator iter = form.getTrees().iterator(); iter.hasNext();) {
          Tree formTree = (Tree) iter.next();
          ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
          ArrayList idList = new ArrayList();
          // Collects the tree's checkbox ids into idList; a node counts as checked when the
          // request has a parameter named checkbox_treeTable followed by the tree index and the
          // id.
          Tree.getCheckboxIds(formTree, new boolean[0], new int[] { treeIndex }, idList);
          for (Iterator idIter = idList.iterator(); idIter.hasNext();) {
            String id = (String) idIter.next();
            String checkedValue = request.getParameter("checkbox_treeTable" + treeIndex + id);
            if (checkedValue != null) {
              // since there is only one level of tree for these parameter lists,
              // we can do this.
              MenuItem item = formTree.getChildByNodeId(id);
              item.setValue(paramValue);
              menuItems.add(item);
            }
          }
          // A tree with no checked node is removed from the form through the iterator, so the form
          // keeps only trees that contributed parameters.
          if (menuItems.size() == 0) {
            iter.remove();
          } else {
	          for (MenuItem item : menuItems) {
              // Each checked node yields a clone of the template that carries the node's context
              // and the submitted value.
              RuleParameter newParam = defaultParam.clone();
	            MenuItemHelper.populateContext(item, newParam.getRuleParameterContext());
	            newParam.setCurrentValue(item.getValue());
	            newParameters.addRuleParameter(newParam);
	          }
          }
          ++treeIndex;
        }
        String statusMsg = "No parameters saved";
        // When "All" is selected as the parameter value, the parameter should be reset to default.
        // So, remove all the current parameters of the component instead of the ones for the
        // selected items
        try {
          // Deletion always comes first: without "all" only the rows for the checked contexts are
          // removed, and with "all" every row kept by the matching walk is removed.
          if (!"all".equalsIgnoreCase(form.getResetDefaults())) {
            if (newParameters != null) {
              EngineManager.deleteParameters(newParameters);
                statusMsg = "Parameters removed successfully";
            }	
          } else {
            if (currentParameters != null) {
              EngineManager.deleteParameters(currentParameters);
              statusMsg = "Parameters removed successfully";
            }
          }
        } catch (FirenzeException fe) {
          ActionUtils.setError(request, fe, "Error saving the parameters");
          ActionUtils.setStatus(request, "Saving parameters failed");
          return actionMapping.findForward("failure");
        }
        // The true flag below makes Struts redirect to this URL, which reloads this action with
        // the same selection.
        String fwdStr = "/Monitoring/ManageParameters/editContext.do?application=" + application + "&task=" + task
          + "&rule=" + rule + "&editParam=" + editParam + "&paramComponent=" + paramComp;
        // Rows are written back only when reset is "false" and at least one node was checked;
        // otherwise the parameter is left with just the deletions.
        if ((newParameters.getCount() > 0) && ("false".equalsIgnoreCase(form.getResetDefaults()))) {
          try {
            if (newParameters != null) {
              EngineManager.setParameters(newParameters);
            }
            ActionUtils.setStatus(request, "Parameters saved successfully");
            return new ActionForward(fwdStr, true);
          } catch (FirenzeException fe) {
            ActionUtils.setError(request, fe, "Error saving the parameters");
            ActionUtils.setStatus(request, "Saving parameters failed");
            return actionMapping.findForward("failure");
          }
        }
        ActionUtils.setStatus(request, statusMsg);
        return new ActionForward(fwdStr, true);
      }
    }

    // now setup things appropriately for the form.
    request.setAttribute("DEFAULTPARAMETER", defaultParam);

    ArrayList defaultParameterInAList = new ArrayList();
    defaultParameterInAList.add(defaultParam);
    request.setAttribute("DEFAULTPARAMETERLIST", defaultParameterInAList);
    request.setAttribute("CONTEXTCONFIG", currentCC);
    // A TreeSet gives the view a sorted list of the distinct device names in the context
    // definitions.
    Set mds = new TreeSet();
    for (int index = 0; index < currentCC.length; index++) {
      mds.add(currentCC[index].getMdName());
    }
    request.setAttribute("COMPUTERSLIST", mds);

    // Validation errors are stored for display only after a submit attempt or when the form failed
    // validation.
    if (actionAttempted || !formValid) {
      if (actionErrors != null && !actionErrors.isEmpty()) saveErrors(request, actionErrors);
    }

    request.setAttribute("AddParameterForm", form);
    return actionMapping.findForward("reload");
  }

  /**
   * Parses the context value "device;instance;measured object" once and caches the parts on the
   * context, so later calls return the cached device. Example: "hostA;inst1" sets device hostA and
   * instance inst1 and leaves the measured object unset; a value with no semicolon gives only a
   * device.
   */
  private static String extractMd(RuleParameter rp) {
    RuleParameterContext rc = rp.getRuleParameterContext();
    if (rc.getManagedDeviceContext() == null) {
      String[] values = rc.getValue().split(";");
      rc.setManagedDeviceContext(values[0]);
      if (values.length > 1) {
        rc.setInstanceContext(values[1]);
        if (values.length > 2) {
          rc.setMeasuredObjectContext(values[2]);
        }
      }
    }
    return rc.getManagedDeviceContext();
  }

  /**
   * Splits each kept row's context value into device, instance and measured object, overwriting
   * what extractMd set, then builds one filtered tree from the rows, or from the template alone
   * when none were kept. The single tree gets outer index 0, matching the index the submit step
   * uses in checkbox names.
   */
  private void loadParameters(ArrayList paramsList, AddParameterForm form, String application, String paramComp,
    View view, RuleParameter defaultParam) throws FirenzeException {
    ArrayList treeList = new ArrayList();
    ArrayList parameterContextLists = new ArrayList();

    ArrayList<RuleParameterContext> contexts = new ArrayList<RuleParameterContext>();
    int paramCount = 0;

    for (Iterator iter = paramsList.iterator(); iter.hasNext(); ) {
      RuleParameter param = (RuleParameter) iter.next();
      String contextValue = param.getRuleParameterContext().getValue();
      String contextMd = null;
      String contextInstance = null;
      String contextMo = null;
      // A null value makes split throw, and that exception is swallowed; a value with more than
      // three parts matches no case. In both cases all three fields end up null.
      try {
        String[] values = contextValue.split(";");
        switch (values.length) {
        case 1:
          contextMd = values[0];
          break;
        case 2:
          contextMd = values[0];
          contextInstance = values[1];
          break;
        case 3:
          contextMd = values[0];
          contextInstance = values[1];
          contextMo = values[2];
          break;
        default:
        }
      } catch (Exception e) {
      }
      param.getRuleParameterContext().setManagedDeviceContext(contextMd);
      param.getRuleParameterContext().setInstanceContext(contextInstance);
      param.getRuleParameterContext().setMeasuredObjectContext(contextMo);
      contexts.add(param.getRuleParameterContext());

      paramCount++;
    }

    Tree formTree;
    if (paramCount == 0) {
      contexts.add(defaultParam.getRuleParameterContext());
      RuleParameter[] ruleParams = { defaultParam };
      formTree = ViewManager.buildTreeFilterInstMo(view, null, application, paramComp, ruleParams);
    } else {
      RuleParameter[] ruleParams =
        (RuleParameter[]) paramsList.toArray(new RuleParameter[paramsList.size()]);
      formTree = ViewManager.buildTreeFilterInstMo(view, null, application, paramComp, ruleParams);
    }

    formTree.setOuterIndex(0);
    treeList.add(formTree);
    parameterContextLists.add(contexts);
    // An empty list still counts as loaded, so the next request for the same view doesn't rebuild
    // the tree.
    form.setParameters(paramsList);
    
    form.setTrees(treeList);
  }

}
