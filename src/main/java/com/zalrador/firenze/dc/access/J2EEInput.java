/*
 * Supplies the JMX input with a library directory chosen by the device's Platform property, namely
 * a platform subdirectory under lib/J2EE of the Firenze home. main builds a J2EE configuration by
 * hand, with platform, type, MBean name keys, an attribute and a statistics description, then
 * fetches formatted data and prints each row.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.J2EE;
import com.zalrador.firenze.common.model.collector.MBeanAttr;
import com.zalrador.firenze.common.model.collector.MBeanName;
import com.zalrador.firenze.common.model.collector.MBeanStats;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.util.Arrays;

/**
 * Gathers J2EE metrics via JMX, using the libraries of the configured platform.
 */
public class J2EEInput extends AbstractJmxInput {
  /**
   * Computed once when the class loads, e.g. a home of /opt/fz with "/" as separator gives
   * /opt/fz/lib/J2EE.
   */
  public static final String LIB_LOC = FirenzeUtils.getFirenzeHome()
      .getAbsolutePath()
      + FirenzeConstants.FILESEP + "lib" + FirenzeConstants.FILESEP + "J2EE";

  public J2EEInput(Input input) {
    super(input);
  }

  @Override
  public String getLibDir(FirenzeProperties mdProps) throws FirenzeException {
    Property platformProp = mdProps.getPropertyByName("Platform");
    // The Platform value names the subdirectory to load from.
    String platform = platformProp.getValue();
    // For Platform "JBoss4.0" this yields LIB_LOC/JBoss4.0.
    return LIB_LOC + FirenzeConstants.FILESEP + platform;
  }

  public static void main(String[] args) throws Exception {
    Input input = new Input();
    J2EE mejb = new J2EE();
    input.setJ2EE(mejb);

    // The platform is set on the J2EE model here and also as the Platform property below, which is
    // the one getLibDir reads.
    mejb.setPlatform("JBoss4.0");
    mejb.setType("JCAResource");

    MBeanName serverName = new MBeanName();
    serverName.setKey("J2EEServer");
    mejb.addMBeanName(serverName);

    MBeanName resourceAdapterName = new MBeanName();
    resourceAdapterName.setKey("ResourceAdapter");
    mejb.addMBeanName(resourceAdapterName);

    MBeanAttr statisticsProvider = new MBeanAttr();
    statisticsProvider.setName("statisticsProvider");
    mejb.addMBeanAttr(statisticsProvider);

    // The XML asks, under the ConnectionPools sub-stats keyed by ConnectionFactory, for WaitTime's
    // TotalTime and WaitingThreadCount's HighWaterMark.
    mejb
        .setMBeanStats(new MBeanStats(
                    "<MBeanStats><MBeanSubStats name='ConnectionPools'>"
                        + "<StatsAttr name='ConnectionFactory'/>"
                        + "<MBeanStatistic name='WaitTime'>"
                        + "<MBeanTimeStatistic><TotalTime/></MBeanTimeStatistic></MBeanStatistic>"
                        + "<MBeanStatistic name='WaitingThreadCount'>"
                        + "<MBeanRangeStatistic><HighWaterMark/></MBeanRangeStatistic></MBeanStatistic></MBeanSubStats></MBeanStats>"));

    J2EEInput mejbInput = new J2EEInput(input);
    FirenzeProperties fprops = new FirenzeProperties();
    // Host and port of the JMX endpoint to query.
    fprops.addProperty("Host", "localhost");
    fprops.addProperty("Port", "1099");
    fprops.addProperty("Platform", "JBoss4.0");

    // "Chicago" is passed as the device name, with null params and state parameters.
    String[][] result = mejbInput.getFormattedData("Chicago", fprops, null,
        null, false).getFormattedData();
    for (int i = 0; i < result.length; i++) {
      System.out.println(Arrays.asList(result[i]));
    }
  }
}
