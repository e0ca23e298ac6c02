/*
 * Public model type that adds nothing to ConditionsOfServiceImpl and takes all its state and
 * behaviour from it.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.webui.model.sla.impl.ConditionsOfServiceImpl;

public class ConditionsOfService
		extends ConditionsOfServiceImpl {
  
}
