/*
 * Builds the reply to the "getStatus" operation as a set of named properties. It combines the
 * start time and uptime of this class with version, check and upgrade status from the upgrade info
 * provider, plus any database properties it offers. The result is written as one XML response, and
 * the request text is not read.
 */
package com.zalrador.firenze.appman.server;

import com.zalrador.firenze.appman.upgrade.IUpgradeInfoProvider;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.rd.delegate.AbstractDelegate;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.utils.DateTime;

import java.text.NumberFormat;
import java.util.Date;

public class StatusDelegate extends AbstractDelegate
{
 private static OperationInfo[] operations = {new OperationInfo("getStatus", "1.0.0"),};

 /**
  * Static, so it is set once when the class is loaded and not when a delegate is built; every
  * instance reports the same start time.
  */
 private static Date START_TIME = new Date();
 private IUpgradeInfoProvider provider;

 public StatusDelegate(IUpgradeInfoProvider provider)
 {
  this.provider = provider;
 }

 /**
  * Returns a list of the operations this delegate supports.
  */
 public OperationInfo[] getOperations()
 {
  return operations;
 }

 public void shutdown()
 {
 }

 public void execute(String request, ResponseWriter out)
 {
  GetStatusResponse res = new GetStatusResponse();
  FirenzeProperties props = new FirenzeProperties();
  res.setResult("Success");
  res.setProperties(props);
  props.addProperty("StartTime", DateTime.formatDate(START_TIME));
  props.addProperty("UpTime", getUptime());

  props.addProperty("LocalPatch", provider.getLocalVersion());
  props.addProperty("ServerPatch", provider.getServerVersion());

  // If the provider has never checked for updates, the property is still added, with an empty
  // value rather than being left out.
  String lastCheck = "";
  if (provider.getLastCheckTime() != null)
   lastCheck = DateTime.formatDate(provider.getLastCheckTime());
  props.addProperty("LastCheckForUpdates", lastCheck);
  props.addProperty("LastCheckStatus", provider.getLastCheckStatus());
  props.addProperty("LastUpgradeStatus", provider.getLastUpgradeStatus());

  // Database properties are merged into the same property set only when the provider returns some.
  FirenzeProperties dbProps = provider.getDatabaseStatus();
  if (dbProps != null)
   props.addProperties(dbProps);

  out.write(res.toXml());
 }


 /**
  * Returns the time since START_TIME as hh:mm:ss.
  */
 private String getUptime()
 {
  long now = System.currentTimeMillis();
  long start = START_TIME.getTime();

  // Whole seconds, for example 3725; then secs is 5, mins is (3725 / 60) % 60 = 2 and hours is
  // 3725 / 3600 = 1, giving "01:02:05".
  long uptime = (now - start) / 1000l;

  long secs = uptime % 60l;
  long mins = (uptime / 60l) % 60l;
  // Hours are not wrapped at 24, so 100 hours of uptime appears as "100:00:00"; the formatter only
  // sets a minimum of two digits.
  long hours = (uptime / 3600l);
  NumberFormat format = NumberFormat.getIntegerInstance();
  format.setMinimumIntegerDigits(2);
  format.setGroupingUsed(false);

  StringBuffer buf = new StringBuffer(9);
  buf.append(format.format(hours));
  buf.append(":");
  buf.append(format.format(mins));
  buf.append(":");
  buf.append(format.format(secs));

  return buf.toString();
 }
}
