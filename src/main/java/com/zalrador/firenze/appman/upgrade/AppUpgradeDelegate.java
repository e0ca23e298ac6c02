/*
 * Handles the upgrade operations by reading the root element name of the XML request and sending
 * it to one handler. Each handler asks the IUpgradeManager for data or action and writes one XML
 * response through the ResponseWriter. Unknown names get an unsupported-operation error instead of
 * an exception.
 */
package com.zalrador.firenze.appman.upgrade;

import com.zalrador.firenze.common.error.ErrorManager;
import com.zalrador.firenze.common.error.ErrorResponse;
import com.zalrador.firenze.common.model.appman.DoUpgrade;
import com.zalrador.firenze.common.model.appman.DoUpgradeResponse;
import com.zalrador.firenze.common.model.appman.GetInstallationResponse;
import com.zalrador.firenze.common.model.appman.ListUpgrades;
import com.zalrador.firenze.common.model.appman.ListUpgradesResponse;
import com.zalrador.firenze.common.rd.RdErrorCode;
import com.zalrador.firenze.common.rd.delegate.AbstractDelegate;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

/**
 * This class handles all the requests regarding the upgrade process and returns
 * proper xml responses.  It relies on an IUpgradeManager to actually
 * do the upgrades.
 *
 */
public class AppUpgradeDelegate extends AbstractDelegate
{
 /**
  * These names must match the element names tested in execute, or an advertised operation would
  * fall through to the error reply.
  */
 private static final OperationInfo[] info = {
  new OperationInfo("doUpgrade", "1.0.0"),
  new OperationInfo("getInstallation", "1.0.0"),
  new OperationInfo("listUpgrades", "1.0.0"),
 };
 private IUpgradeManager provider;

 public AppUpgradeDelegate(IUpgradeManager provider)
 {
  this.provider = provider;
 }

 public OperationInfo[] getOperations()
 {
  return info;
 }

 public void shutdown()
 {
 }

 public void execute(String request, ResponseWriter out)
 {
  // The root element name alone picks the handler; each handler parses the full request again if
  // it needs the content.
  String name = ParserUtils.getElementName(request).toString();
  if (name.equals("doUpgrade"))
  {
   doUpgrade(request, out);
  }
  else if (name.equals("listUpgrades"))
  {
   listUpgrades(request, out);
  }
  else if (name.equals("getInstallation"))
  {
   getInstallation(request, out);
  }
  else
  {
   // The unknown name is passed into the error reply so the caller can see which operation was
   // refused.
   ErrorResponse res = ErrorManager.getDefaultManager().getErrorResponse(RdErrorCode.UNSUPPORTED_OPERATION, name);
   out.write(res.toXml());
  }
 }

 public void doUpgrade(String request, ResponseWriter out)
 {
  try
  {
   DoUpgrade req = null;

   try
   {
    req = new DoUpgrade(request);
   }
   catch (XmlUtilException ex)
   {
    throw new UpgradeException("Error in doUpgrade request.", ex);
   }

   DoUpgradeResponse res = new DoUpgradeResponse();
   res.setResult("Success");
   // The success reply is written before provider.doUpgrade runs, so the reply does not wait for
   // the upgrade to finish.
   out.write(res.toXml());
   // An UpgradeException from parsing is caught below and an error reply is written.
   provider.doUpgrade(req.getMailTo());
  }
  catch (UpgradeException ex)
  {
   out.write(ErrorManager.getDefaultManager().getErrorResponse(RdErrorCode.OPERATION_EXCEPTION).setException(ex).toXml());
  }
 }

 public void listUpgrades(String request, ResponseWriter out)
 {
  ListUpgrades req = null;
  try
  {
   // Any parse failure is ignored: req stays null and the reply is still built, only without the
   // log and plan.
   req = new ListUpgrades(request);
  }
  catch (Exception ex)
  {
  }

  ListUpgradesResponse res = new ListUpgradesResponse();
  res.setResult("Success");
  res.setAutoUpgrade(new Boolean(provider.isAutoUpgrade()));
  res.setLocalVersion(provider.getLocalVersion());
  res.setServerVersion(provider.getServerVersion());
  res.setDescription(provider.getServerDescription());

  // The log and plan are added only when a parsed request asks for tasks; otherwise the reply
  // carries just the versions, description and auto-upgrade flag.
  if (req != null && req.getListTasks())
  {
   res.setUpgradeLog(provider.getUpgradeLog());
   res.setUpgradePlan(provider.getUpgradePlan());
  }
  out.write(res.toXml());
 }

 public void getInstallation(String request, ResponseWriter out)
 {
  GetInstallationResponse res = new GetInstallationResponse();
  res.setResult("Success");
  res.setInstallation(provider.getInstallation());
  out.write(res.toXml());
 }
}
