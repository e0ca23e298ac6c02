package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;

/**
 * WebSphere servers: the Version property picks the client libraries under lib/WebSphere; it is not discovered.
 */
public class WebSphereEnvironment extends ApplicationEnvironment {

   public WebSphereEnvironment() {
      super("WebSphere", new String[]{"Version"}, EMPTY_STR_ARR);
   }

   public void discoverProperties(FirenzeProperties mdProps, String md) throws FirenzeException {
      if (mdProps.getPropertyByName("Version") == null) {
         throw new FirenzeException("The WebSphere Version property must be provided for " + md + ".");
      }
   }

   public FirenzeProperties[] discoverInstances(FirenzeProperties mdProps, String md) throws FirenzeException {
      return new FirenzeProperties[0];
   }
}
