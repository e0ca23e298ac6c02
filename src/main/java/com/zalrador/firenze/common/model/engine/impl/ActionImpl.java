/*
 * Holds one engine action as a flat bean of optional settings and nested command objects, and
 * converts it to and from XML through an XmlBindUtil obtained from XmlBindUtilFactory with the
 * engine protocol DTD path and the engine model package. Callers either build an action with the
 * no-argument constructor and the setters, or pass XML text to the String constructor, which fills
 * the fields by unmarshalling into this instance. The three output methods each fetch a binder and
 * marshal the current field values, so the output reflects whatever was set at the moment of the
 * call. Cloning makes a shallow copy and then hands the original and the copy to CloneUtil.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.CleanTable;
import com.zalrador.firenze.common.model.engine.CompressTable;
import com.zalrador.firenze.common.model.engine.DeleteTask;
import com.zalrador.firenze.common.model.engine.DisableTask;
import com.zalrador.firenze.common.model.engine.EnableTask;
import com.zalrador.firenze.common.model.engine.GetResultSet;
import com.zalrador.firenze.common.model.engine.Log;
import com.zalrador.firenze.common.model.engine.RunCommand;
import com.zalrador.firenze.common.model.engine.RunScript;
import com.zalrador.firenze.common.model.engine.SendMail;
import com.zalrador.firenze.common.model.engine.SendRequest;
import com.zalrador.firenze.common.model.engine.SetResultSet;
import com.zalrador.firenze.common.model.engine.SetRule;
import com.zalrador.firenze.common.model.engine.SetSchedule;
import com.zalrador.firenze.common.model.engine.SetTask;
import com.zalrador.firenze.common.model.engine.TransformTable;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ActionImpl implements IXmlable2, Cloneable{
  /**
   * Every String field is stored exactly as given; no setter trims, parses or checks it, and each
   * stays null until a setter or unmarshalling supplies a value.
   */
  protected String errorAction;
  protected String coolOff;
  /**
   * Object-typed fields hold nested model objects from the engine package by reference; setters
   * store the caller's instance, so later changes to that instance show through this action.
   */
  protected SetTask setTask;
  protected CleanTable cleanTable;
  protected CompressTable compressTable;
  protected String name;
  protected SetRule setRule;
  protected String description;
  protected String deleteRule;
  protected SendMail sendMail;
  protected String deleteSchedule;
  protected String executeTask;
  protected String errorTolerance;
  protected SendRequest sendRequest;
  protected RunCommand runCommand;
  protected String resultSet;
  protected TransformTable transformTable;
  protected RunScript runScript;
  protected GetResultSet getResultSet;
  protected String mode;
  protected SetSchedule setSchedule;
  protected String if_;
  protected String deleteResultSet;
  protected SetResultSet setResultSet;
  protected DeleteTask deleteTask;
  protected EnableTask enableTask;
  protected DisableTask disableTask;
  protected Log log;
  
  public void setDescription(String s) {
    this.description=s;
  }
  public String getMode() {
    return mode;
  }
  public void setErrorAction(String s) {
    this.errorAction=s;
  }
  public void setSendMail(SendMail sendMail) {
    this.sendMail=sendMail;
  }
  public void setSetTask(SetTask setTask) {   
    this.setTask=setTask;     
  }
  public SetSchedule getSetSchedule() {
    return setSchedule;
  }

  public DeleteTask getDeleteTask() {
    return deleteTask;
  }

  public void setDeleteResultSet(String s) {
    deleteResultSet=s;
  }
  
  public SetTask getSetTask() {
    return setTask;   
  }
  public void setSetResultSet(SetResultSet setResultSet) {
    this.setResultSet=setResultSet;
  }
  public void setGetResultSet(GetResultSet getResultSet) {
    this.getResultSet=getResultSet;
  }

  public GetResultSet getGetResultSet() {
    return getResultSet;
  }

  public void setEnableTask(EnableTask enableTask) {
    this.enableTask=enableTask;
  }

  public RunScript getRunScript() {
    return runScript;
  }

  public void setDisableTask(DisableTask disableTask) {
    this.disableTask = disableTask;
  }

  public String getErrorAction() {
    return errorAction;
  }

  public void setCompressTable(CompressTable compressTable) {
    this.compressTable=compressTable;
  }

  public SendMail getSendMail() {
    return sendMail;
  }

  public String getDescription() {
    return description;
  }

  public EnableTask getEnableTask() {
    return enableTask;
  }

  public void setRunScript(RunScript runScript) {
    this.runScript=runScript;
  }

  public void setSetRule(SetRule setRule){
    this.setRule = setRule;
  }

  public SetRule getSetRule() {
    return setRule;
  }

  public void setCleanTable(CleanTable cleanTable) {
    this.cleanTable=cleanTable;
  }

  public void setTransformTable(TransformTable transformTable) {
    this.transformTable=transformTable;
  }

  public void setResultSet(String resultSet) {
    this.resultSet=resultSet;
  }

  public CleanTable getCleanTable() {
    return cleanTable;
  }

  public void setDeleteTask(DeleteTask deleteTask) {
    this.deleteTask=deleteTask;
  }

  public Log getLog() {
    return log;
  }

  public void setSetSchedule(SetSchedule setSchedule) {
    this.setSchedule=setSchedule;
  }

  public void setRunCommand(RunCommand runCommand) {
    this.runCommand=runCommand;
  }

  /**
   * The argument is stored in executeTask and read back by getExecuteTask; the parameter name
   * differs from the field, but nothing else happens.
   */
  public void setExecuteTask(String processTask){
    this.executeTask=processTask;
  }

  public void setCoolOff(String coolOff) {
    this.coolOff=coolOff;
  }

  public String getDeleteResultSet() {
    return deleteResultSet;
  }

  /**
   * setIf and getIf write and read the if_ field, and the condition text is stored unchanged.
   */
  public void setIf(String condition) {
    this.if_=condition;
  }

  /**
   * Performs no checks, so it never throws ValidateException and accepts any mix of set and null
   * fields.
   */
  public void validate() throws ValidateException {
  }

  public DisableTask getDisableTask() {
    return disableTask;
  }

  public void setDeleteSchedule(String deleteSchedule) {
    this.deleteSchedule=deleteSchedule;
  }

  public SetResultSet getSetResultSet() {
    return setResultSet;
  }

  public String getResultSet() {
    return resultSet;
  }

  public SendRequest getSendRequest() {
    return sendRequest;
  }

  public void setMode(String mode) {
    this.mode=mode;
  }

  public void setSendRequest(SendRequest sendRequest) {
    this.sendRequest=sendRequest;
  }

  public RunCommand getRunCommand() {
    return runCommand;
  }

  public String getIf() {
    return if_;
  }

  public String getDeleteSchedule() {
    return deleteSchedule;
  }

  public String getExecuteTask(){
    return executeTask;
  }

  public String getErrorTolerance() {
    return errorTolerance;
  }

  public String getCoolOff() {
    return coolOff;
  }

  public void setDeleteRule(String deleteRule){
    this.deleteRule=deleteRule;
  }

  public void setErrorTolerance(String errorTolerance) {
    this.errorTolerance=errorTolerance;
  }

  public String getDeleteRule() {
    return deleteRule;
  }

  public TransformTable getTransformTable() {
    return transformTable;
  }

  public CompressTable getCompressTable() {
    return compressTable;
  }

  public void setLog(Log log) {
    this.log=log;
  }

  public void setName(String name) {
    this.name=name;
  }

  public String getName() {
    return name;
  }

  /**
   * Unmarshals the given XML into this newly built instance; any XmlUtilException raised while
   * getting the binder or unmarshalling reaches the caller as a checked exception rather than
   * being wrapped as in the output methods.
   */
  public ActionImpl(String xml) throws XmlUtilException {
    XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
        "com.zalrador.firenze.common.model.engine");
    util.unmarshal(this, xml);
  }

  /**
   * Leaves every field null, for callers that fill the action through the setters.
   */
  public ActionImpl() {
  }

  /**
   * Marshals the current fields into an XmlElement tree; because the method declares no checked
   * exceptions, an XmlUtilException is rethrown wrapped in XmlUtilError, which callers need not
   * catch.
   */
  public XmlElement toXmlElement() {
    try {
      XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
          "com.zalrador.firenze.common.model.engine");
      return util.marshal(this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  /**
   * Same marshalling as toXmlElement, after which XmlPrint.printXml renders the element tree as a
   * String; failures surface as XmlUtilError.
   */
  public String toXml() {
    try {
      XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
          "com.zalrador.firenze.common.model.engine");
      return XmlPrint.printXml(util.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  /**
   * Marshal this object into xml.
   * @param w The writer object where the method needs to write data into.
   */
  public void toXml(Writer w){
    // Marshals straight to the writer instead of building a String first; binding errors are
    // wrapped in XmlUtilError as in the other output methods.
    try {
      XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
          "com.zalrador.firenze.common.model.engine");
      util.marshal(w, this);
      return ;
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  /**
   * super.clone makes a field-by-field copy that still shares nested objects with this action;
   * CloneUtil.autoClone then receives the original, the copy and ActionImpl.class for any further
   * per-field copying. Because the class implements Cloneable, super.clone does not throw the
   * declared CloneNotSupportedException.
   */
  public ActionImpl clone() throws CloneNotSupportedException {
    ActionImpl obj=(ActionImpl)super.clone();
    CloneUtil.autoClone(this, obj, ActionImpl.class);
    return obj;
  }
}
