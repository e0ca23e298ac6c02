/*
 * Struts action that drives a multi-screen wizard: it builds an SLA from user service conditions
 * and saves it together with its schedules. execute checks access, refreshes the form model and
 * sets page attributes, then routes on the "currentScreen" parameter. "serviceCondition" edits the
 * condition held in the form's temp slot, "default" edits the SLA itself, and any other value is
 * the first hit. Conditions are edited on a temp object and copied into the SLA only on submit. On
 * the final submit registerSla normalises cluster thresholds, registers schedules and stores the
 * SLA.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.ModifySlaForm;
import com.zalrador.firenze.webui.model.sla.ConditionOfService;
import com.zalrador.firenze.webui.model.sla.ConditionsOfService;
import com.zalrador.firenze.webui.model.sla.CscController;
import com.zalrador.firenze.webui.model.sla.ManagedDeviceInstance;
import com.zalrador.firenze.webui.model.sla.MeasuredObjectsList;
import com.zalrador.firenze.webui.model.sla.SLATestTemplate;
import com.zalrador.firenze.webui.model.sla.UserServiceCondition;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * Action class to add SLA.
 */
public class AddSlaAction extends Action
{
  
  /**
   * Add-mode flag: it sets the "ADD" attribute and is passed to SLA validation. It also makes the
   * first hit set the category to "Custom" and makes registerSla create a collection schedule.
   */
  protected Boolean isAdd(){
	  
      return Boolean.TRUE;
    
  }
  
  /**
   * Supplies the "SHOW" request attribute; false here.
   */
  protected Boolean isShow(){
  	  
      return Boolean.FALSE;
      
  }
  
  
     
  public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) throws Exception
  {	  
	  if(!FunctionsManager.isAllowedForPackage(getClass())) {
	 		return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
	    }  
    req.setAttribute("ADD", isAdd());
    req.setAttribute("SHOW", isShow());
    ModifySlaForm form = (ModifySlaForm)actionForm;
    req.setAttribute("formName", "ModifySlaForm");
    // updateModel runs on every request before any screen logic, and a FirenzeException from it
    // propagates out of execute.
    form.updateModel();
    req.setAttribute("SAMPLE", Boolean.FALSE);
    
    // An SLA whose category is "Default" in any case is flagged to the page as a sample through
    // "SAMPLE".
    if(form.getSla().getCategory() != null)
    	if(form.getSla().getCategory().equalsIgnoreCase("Default"))
    		req.setAttribute("SAMPLE", Boolean.TRUE);
    
    req.setAttribute("allTemplates",SlaManager.getInstance().getAllTemplates());
    req.setAttribute("slaSchedules", form.getSlaSchedules());
    
    // When a condition application is set, the tree on the page is filtered to that application.
    if(form.getTempScApplication() != null && form.getTempScApplication() != ""){
    	Parameter filter = new Parameter("Application", "", form.getTempScApplication());
    	req.setAttribute("treeFilter", filter);
    }
    // The page posts the screen it came from; a null value or any unrecognised value falls to the
    // first-hit branch.
    String currentScreen = req.getParameter("currentScreen");        
    String nextActionForward = null;
    if (StringUtils.equalsNullSafe(currentScreen, "serviceCondition")){
    	nextActionForward = doScScreenActions(actionMapping, form, req, res);
    }else if(StringUtils.equalsNullSafe(currentScreen, "default")){
    	nextActionForward = doDefaultScreenActions(actionMapping, form, req, res);
    }else{
    	nextActionForward = doFirstHitActions(actionMapping, form, req, res);
    }
    return actionMapping.findForward(nextActionForward);       
  }
   
  /**
   * Handles posts from the service-condition screen. Validation runs on every post, but its errors
   * are used only on submit. A submit with no errors either appends the temp condition or replaces
   * the one at tempScIndex, then returns to the SLA screen; cancel discards the temp condition.
   * The other buttons change the condition's rows or its template, and the method then shows this
   * screen again.
   */
  protected String doScScreenActions(ActionMapping actionMapping, ModifySlaForm form, HttpServletRequest req, HttpServletResponse res) {
	  // The reference is kept before the slot is cleared, so the status message below can still
	  // use the condition's name and application.
	  UserServiceCondition tempSc = form.getTempSc();
	  ActionErrors errs = form.validateTempSc(actionMapping, req);
	  
	  if(req.getParameter("webuiSubmit") != null){
		  if(errs.isEmpty()){
			 if(form.getTempScNew()){
				 form.getSla().addServiceCondition(form.getTempSc());
				 form.setTempSc(null);
			 }else{ 
				 form.getSla().updateServiceCondition(form.getTempScIndex(), form.getTempSc());
				 form.setTempSc(null);
				 // An index of -1 marks that no existing condition is being edited.
				 form.setTempScIndex(-1);
			 }
			 ActionUtils.setStatus(req, ("Service condition "+tempSc.getName()+" saved successfully"));
			 // The application is remembered in the session so the SLA screen can preselect it
			 // when useSessionApplication is posted.
			 ActionUtils.setLastApplication(req, tempSc.getApplication());
		     return "default";
		  }else{
			  // A generic error is added to the field errors. There is no return here, so after
			  // the status is set the flow goes on to show the condition screen with the errors.
			  errs.add("commonError", new ActionError("CommonErrors.fullText"));
              saveErrors(req, errs);
              ActionUtils.setStatus(req, "Saving service condition "+tempSc.getName()+" failed");
		  }		  
	  }
	  if(req.getParameter("webuiCancel") != null){
		  form.setTempSc(null);
		  return "default";		  
	  }
	  
	  if(req.getParameter("action_addCondition") != null){
		  form.getTempSc().addConditionOfService();
	  }
	  
	  if(req.getParameter("action_removeCondition") != null){
		  // statIndex names the row to remove; a missing or non-numeric value makes parseInt throw
		  // NumberFormatException.
		  String index = req.getParameter("statIndex");
		  int idx = Integer.parseInt(index);
		  form.getTempSc().removeConditionOfService(idx);
	  }
	  req.setAttribute("templateList", (SlaManager.getInstance()).getTemplateList(form.getTempScApplication()));
	  // Only the "Transaction" application needs its list of collections on the page.
	  if(form.getTempScApplication().equalsIgnoreCase("Transaction"))
		  req.setAttribute("applicationCollections", SolutionsManager.getCollections(form.getTempScApplication()));
	  
	  // changeTemplate and changeApplication are read without a null check, so the page must
	  // always post both.
	  if(req.getParameter("changeTemplate").equalsIgnoreCase("yes")){
		  // A changed application clears the template name. Otherwise a named template loads its
		  // conditions, and "(custom)" replaces them with a single empty condition of service.
		  if(req.getParameter("changeApplication").equalsIgnoreCase("yes"))
			  form.getTempSc().setTemplateName("");
		  else if(!(form.getTempSc().getTemplateName() == null || form.getTempSc().getTemplateName()== "")){
			  if(!form.getTempSc().getTemplateName().equalsIgnoreCase("(custom)")){
				  loadSc(form);
				  try {
					form.updateModel();
				} catch (FirenzeException ex) {
					ActionUtils.setStatus(req, "Updating service condition " + form.getTempSc().getName() + " failed");
				}
			  }else{
				  if(form.getTempSc().getConditionOfService() != null)
					  form.getTempSc().getConditionOfService().clear();
				  form.getTempSc().addConditionOfService();
			  }			  
		  }
	  }
	  
	  
	  // SC_ADD tells the page whether the condition is new or being edited.
	  req.setAttribute("SC_ADD", new Boolean(form.getTempScNew()));
	  return "serviceCondition";	  
  }
  
  /**
   * First entry: in add mode the SLA starts in category "Custom", and the SLA screen is shown.
   */
  protected String doFirstHitActions(ActionMapping  actionMapping, ModifySlaForm form, HttpServletRequest req, HttpServletResponse res){
	  
	  if(isAdd())
		  form.getSla().setCategory("Custom");
	  return "default";
  }
   
  protected String doDefaultScreenActions(ActionMapping  actionMapping, ModifySlaForm form, HttpServletRequest req, HttpServletResponse res) throws FirenzeException{       
	  // Validation runs first, but its errors are reported only for action_submit; the add, modify
	  // and remove buttons ignore them.
	  ActionErrors errs = form.validateSla(actionMapping, req, isAdd());
	 if(req.getParameter("useSessionApplication") != null && req.getParameter("useSessionApplication").equalsIgnoreCase("yes"))
		req.setAttribute("webuiApplication", ActionUtils.getLastApplication(req)); 
	  if(req.getParameter("action_addSc") != null){
		  	  form.setTempSc(new UserServiceCondition());
		  	  // With no template name, or with "(custom)", the new condition starts with one empty
		  	  // condition of service; any other template loads that template's conditions.
		  	  if(form.getTempSc().getTemplateName() != null){
		  		if(form.getTempSc().getTemplateName().equalsIgnoreCase("(custom)"))
		  			form.getTempSc().addConditionOfService();
		  		else{
		  			loadSc(form);
		  			form.updateModel();
		  		}
		  	  }else
		  		form.getTempSc().addConditionOfService();
		  		
		  	  // pick the first "Condition N" name not yet used in this SLA
		  	  int scN = form.getSla().getUserServiceCondition().size();
		  	  // Example: with 3 existing conditions the search starts at "Condition 4"; if that
		  	  // name is taken in any case, it tries "Condition 5", and so on.
		  	  int count = 1;
		  	  String scName = "Condition " + String.valueOf(scN + count);
		  	  while(isScNameExist(form.getSla(), scName)){
		  		  count++;
		  		  scName = "Condition " + String.valueOf(scN + count);
		  	  }
		  	  
		  	  form.getTempSc().setName(scName);
	          form.setTempScNew(true);
	          req.setAttribute("SC_ADD", Boolean.TRUE);
	          return "serviceCondition";
	  }else if(req.getParameter("action_modifySc") != null){
		  
		  UserServiceCondition temp = null;
		  try{
			  // Editing works on a clone, so cancelling leaves the SLA's own condition untouched;
			  // if cloning is unsupported, the temp slot is set to null.
			  temp = (UserServiceCondition)form.getSla().getUserServiceConditionByIndex(form.getTempScIndex()).clone();
		  } catch (CloneNotSupportedException ex) {
    	  }
		  form.setTempSc(temp);
		  form.setTempScNew(false);
          req.setAttribute("SC_ADD", Boolean.FALSE);
          // This branch returns at once, so it sets the filter and template attributes the
          // condition screen needs itself.
          if(form.getTempScApplication() != null && form.getTempScApplication() != ""){
          	Parameter filter = new Parameter("Application", "", form.getTempScApplication());
           	req.setAttribute("treeFilter", filter);
		  }
		  req.setAttribute("templateList", (SlaManager.getInstance()).getTemplateList(form.getTempScApplication()));
		  if(form.getTempScApplication().equalsIgnoreCase("Transaction"))
			  req.setAttribute("applicationCollections", SolutionsManager.getCollections(form.getTempScApplication()));
		  return "serviceCondition";
		  
	  }else if(req.getParameter("action_removeSc") != null){
		  // Removal uses tempScIndex as the selected row; the flow then goes on to the submit and
		  // cancel checks below.
		  form.getSla().removeServiceCondition(form.getTempScIndex());
	  }
	  
	  if(req.getParameter("action_submit") != null){
		if(!errs.isEmpty()){
	      	        	
	      saveErrors(req, errs);
	      ActionUtils.setStatus(req, "Adding SLA failed");
	      return "default";
		}
	    return submitForm(form, req, res);
	  } else if(req.getParameter("action_cancel") != null){
		return "done";
	  }
	  return "default";
  } 
  
  /**
   * Wraps registerSla. A FirenzeException from any step is shown as an error and keeps the user on
   * the SLA screen; steps that completed before the failure are not rolled back here.
   */
  protected String submitForm(ModifySlaForm form, HttpServletRequest req, HttpServletResponse res) throws FirenzeException {
	    
		try {
			registerSla(form);
	    } catch (FirenzeException e) {
	        ActionUtils.setError(req, e, "Error while adding SLA.");
	        ActionUtils.setStatus(req, "Adding SLA "+form.getSla().getName()+" failed");
	        return "default";
	    }
	    ActionUtils.setStatus(req, "SLA "+form.getSla().getName()+" added successfully");	
	    return "done";
	  }
  /**
   * Normalises every condition before saving. A cluster "Count" threshold becomes a percentage. A
   * non-cluster controller, a measured-object list typed "none" and a non-cluster cos-on-md
   * controller each get a 100/100 percent cluster default. The method then registers the
   * schedules, stores the SLA and links it to its maintenance schedule.
   */
  protected void registerSla(ModifySlaForm form) throws FirenzeException {
	  Iterator iter = form.getSla().getUserServiceCondition().iterator();
	  while(iter.hasNext()){
		  UserServiceCondition sc = (UserServiceCondition)iter.next();
		  int countComputers = sc.getComputers().size();
		  CscController csc = sc.getClusterMdInstancesController();
		  // convert count thresholds to percentages of the computers in the condition
		  if(csc.isCluster() && csc.getType().equalsIgnoreCase("Count")){
			  csc.setType("Percent");
			  // Example: with 4 computers, degraded 2 becomes 100*2/4 = 50 and good 4 becomes 100
			  // percent.
			  csc.setDegraded(100 * csc.getDegraded()/countComputers);
			  csc.setGood(100 * csc.getGood()/countComputers);
		  }  
		  if(!csc.isCluster()){
			  // A non-cluster condition is stored as a cluster that needs 100 percent for both
			  // good and degraded, and is flagged as not a real cluster.
			  sc.setCscController(new CscController(true, "Percent", 100, 100));
			  sc.setRealCluster(false);
		  }
		  
		  int mdIndex = 0;
		  Iterator iter1 = sc.getMdInstances().iterator();
		  while(iter1.hasNext()){
			  ManagedDeviceInstance mdInstance = (ManagedDeviceInstance)iter1.next();
			  Iterator moListIt = mdInstance.getMeasuredObjectLists().values().iterator();
			  while(moListIt.hasNext()){
				  MeasuredObjectsList moList = (MeasuredObjectsList)moListIt.next();
				  // The type is compared without regard to case.
				  if(moList.getCscController().getType().equalsIgnoreCase("none"))
					  moList.setCscController(new CscController(true, "Percent", 100, 100));
			  }
			  
			 mdIndex++;
		  }   
		  if(!sc.getClusterCosOnMdController().isCluster()){
			  sc.setClusterCosOnMdController(new CscController(true, "Percent", 100, 100));
		  }
	  }
	  
	  // The collection interval is set to the form's minimum schedule interval before that
	  // schedule is built below.
	  form.getCollectionScheduleForm().setInterval(form.getMinScheduleInterval());
	  // "(new)" means a maintenance schedule was defined inline. It is registered first, and the
	  // SLA then refers to it by name.
	  if (StringUtils.equalsNullSafe(form.getSla().getMaintenanceSchedule(), "(new)")){
		  	Schedule schedule = form.getScheduleForm().makeSchedule();
			EngineManager.registerSchedule(schedule);
	  		form.getSla().setMaintenanceSchedule(schedule.getName());
	  }
	  
	  // Only add mode creates a collection schedule; its name is set on the SLA before the SLA is
	  // stored.
	  if(isAdd()){
	  	  Schedule runSchedule = form.getCollectionScheduleForm().makeSchedule();
		  form.getSla().setCollectionSchedule(runSchedule.getName());
		  EngineManager.registerSchedule(runSchedule);
	  }
	  SlaManager.getInstance().addSla(form.getSla());
	  // The SLA is linked to its maintenance schedule only after addSla, as a one-item list.
	  if(form.getSla().getMaintenanceSchedule() != null){
		  ArrayList slaList = new ArrayList();
	      slaList.add(form.getSla()); 
	      (SlaManager.getInstance()).setMaintenanceSchedule(form.getSla().getMaintenanceSchedule(), slaList);
	  }
  }
  
  /**
   * Replaces the temp condition's conditions of service with those of the template found by its
   * application and template name; an unknown template leaves them unchanged. Each group in the
   * template also sets the cos-on-md cluster flag, so the last group's allConditions value is the
   * one kept.
   */
  private void loadSc(ModifySlaForm form){
	  String applicationName = form.getTempSc().getApplication();
	  String templateName = form.getTempSc().getTemplateName();
	  SLATestTemplate template = SlaManager.getInstance().getSLATestTemplateByName(applicationName, templateName);
	  if(template != null){
		  if(form.getTempSc().getConditionOfService() != null)
	  		 form.getTempSc().getConditionOfService().clear();
		  Iterator iter = template.getConditionsOfService().iterator();
		  while(iter.hasNext()){
		      ConditionsOfService cosIt = (ConditionsOfService)iter.next();
		      form.getTempSc().getClusterCosOnMdController().setCluster(new Boolean(cosIt.getAllConditions()));
		      Iterator iter1 = cosIt.getConditionOfService().iterator();
			  while(iter1.hasNext()){
			      ConditionOfService cos = (ConditionOfService)iter1.next();
			      form.getTempSc().addConditionOfService(cos);
			  }			  
		  }
	  }
  }
  
  /**
   * The comparison ignores case, so "condition 4" also counts as taken.
   */
  private boolean isScNameExist(UserServiceLevelAgreement sla, String scName){
	  Iterator iter = sla.getUserServiceCondition().iterator();
	  while(iter.hasNext()){
		  if(((UserServiceCondition)iter.next()).getName().equalsIgnoreCase(scName))
			  return true;
	  }
	  return false;
  }
  
  /**
   * Marks as not real clusters the conditions whose cluster controller has both good and degraded
   * at 100, the same values as the default registerSla installs.
   */
  protected void resetRealCluster(UserServiceLevelAgreement sla){
	  Iterator iter = sla.getUserServiceCondition().iterator();
	  while(iter.hasNext()){
		  UserServiceCondition sc = (UserServiceCondition)iter.next();
		  if(sc.getClusterMdInstancesController().getGood() == 100 && sc.getClusterMdInstancesController().getDegraded() == 100 )
			  sc.setRealCluster(false);
	  }
  }
    
}
