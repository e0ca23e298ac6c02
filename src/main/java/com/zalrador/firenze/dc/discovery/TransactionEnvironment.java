/*
 * Fills in platform and access protocol properties for transaction components and reports no
 * instances. Components named UnixProcess, UnixConnect or UnixScript, compared case-insensitively,
 * are delegated to UnixEnvironment. WinScript gets a local protocol, and every other component
 * gets "NotApplicable" for both properties.
 */
package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.dc.access.AccessProtocol;

public class TransactionEnvironment extends ApplicationEnvironment {

   public static final String TRANSACTION = "Transaction";
   public static final String PROP_PROTOCOL = "AccessProtocol";
   public static final String PROP_PLATFORM = "Platform";
   public static final String IRRELEVANT_PROP_VALUE = "NotApplicable";
   public static final String PROP_COMPONENT = "Component";
   public static final String PROP_PORT = "Port";
   public static final String DEF_PORT = "-1";

   /**
    * Constructs a ApplicationEnvironment object for Transactions
    */
   public TransactionEnvironment() {
      // Passes the environment name and two lists of property names to the base class.
      super(TRANSACTION, new String[]{PROP_PLATFORM, PROP_PROTOCOL}, new String[]{PROP_COMPONENT, PROP_PORT});

   }

   public void discoverProperties(FirenzeProperties pProps, String pMd) throws FirenzeException {

      // Unix components take their platform and protocol from UnixEnvironment discovery; the other
      // branches only add defaults when a value is absent, so values the caller set survive.
      if (careAboutAutoDiscovery(pProps)) {

         UnixEnvironment ue = new UnixEnvironment();
         // connection validation is not requested for script access
         ue.discoverProperties(pProps, pMd, false);
      }
      else if ("WinScript".equalsIgnoreCase(pProps.safeGetValue(PROP_COMPONENT))) {
         pProps.addPropertyIfAbsent(PROP_PLATFORM, IRRELEVANT_PROP_VALUE);
         pProps.addPropertyIfAbsent(PROP_PROTOCOL, AccessProtocol.LOCAL.name());
      }
      else {
         pProps.addPropertyIfAbsent(PROP_PLATFORM, IRRELEVANT_PROP_VALUE);
         pProps.addPropertyIfAbsent(PROP_PROTOCOL, IRRELEVANT_PROP_VALUE);
      }
   }

   public FirenzeProperties[] discoverInstances(FirenzeProperties pProps, String pMd) throws FirenzeException {

      // Instances are never discovered for transactions; the result is always empty.
      return new FirenzeProperties[0];
   }

   public boolean careAboutAutoDiscovery(FirenzeProperties pProps) {
      String comp = pProps.safeGetValue(PROP_COMPONENT);
      pProps.safeGetValue(PROP_PLATFORM);
      if ("UnixProcess".equalsIgnoreCase(comp) || "UnixConnect".equalsIgnoreCase(comp)
            || "UnixScript".equalsIgnoreCase(comp)) {
         return true;
      }
      return false;
   }

}
