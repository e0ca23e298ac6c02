package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.NetworkUtils;
import com.zalrador.firenze.dc.access.AccessProtocol;
import com.zalrador.firenze.dc.access.CommandInput;

import java.net.InetAddress;

/**
 * Discovers how to reach a Unix host (AccessProtocol: LOCAL for this machine, else SSH when port
 * 22 answers, else REXEC when port 512 answers) and its Platform from uname.
 */
public class UnixEnvironment extends ApplicationEnvironment {

   public static final String UNIX = "Unix";
   public static final String PROP_PROTOCOL = "AccessProtocol";
   public static final String PROP_PLATFORM = "Platform";

   public UnixEnvironment() {
      super(UNIX, new String[]{PROP_PLATFORM, PROP_PROTOCOL}, EMPTY_STR_ARR);
   }

   public void discoverProperties(FirenzeProperties mdProps, String md) throws FirenzeException {
      discoverProperties(mdProps, md, true);
   }

   /**
    * @param validateConnection run uname even when the platform is known, to prove the access works.
    */
   public void discoverProperties(FirenzeProperties mdProps, String md, boolean validateConnection) throws FirenzeException {
      if (mdProps.getPropertyByName(PROP_PROTOCOL) == null) {
         mdProps.addProperty(PROP_PROTOCOL, discoverProtocol(md).name());
      }
      if (mdProps.getPropertyByName(PROP_PLATFORM) == null || validateConnection) {
         Input input = new Input();
         input.setCommand("uname");
         String[] out = new CommandInput(input).getRawData(md, mdProps, new Parameters(), new StateParameters(), false).getRawDataArray();
         String uname = out.length == 0 ? "" : out[0].trim();
         String platform;
         if (uname.startsWith("AIX")) platform = "AIX";
         else if (uname.startsWith("HP-UX")) platform = "HPUX";
         else if (uname.startsWith("SunOS")) platform = "SunOs";
         else if (uname.startsWith("Linux")) platform = "Linux";
         else throw new FirenzeException("Unsupported Unix platform '" + uname + "' on " + md + ".");
         mdProps.addPropertyIfAbsent(PROP_PLATFORM, platform);
      }
   }

   private static AccessProtocol discoverProtocol(String md) throws FirenzeException {
      if (md.equalsIgnoreCase("local")) {
         return AccessProtocol.LOCAL;
      }
      try {
         InetAddress addr = InetAddress.getByName(md);
         if (md.equalsIgnoreCase("local") || addr.isLoopbackAddress() || addr.equals(InetAddress.getLocalHost())) {
            return AccessProtocol.LOCAL;
         }
      }
      catch (Exception e) {
         throw new FirenzeException("Unknown host " + md + ".", e);
      }
      if (NetworkUtils.isAlive(md, new int[]{22})) {
         return AccessProtocol.SSH;
      }
      if (NetworkUtils.isAlive(md, new int[]{512})) {
         return AccessProtocol.REXEC;
      }
      throw new FirenzeException("Neither SSH (port 22) nor rexec (port 512) answers on " + md + ".");
   }

   public FirenzeProperties[] discoverInstances(FirenzeProperties mdProps, String md) throws FirenzeException {
      return new FirenzeProperties[0];
   }
}
