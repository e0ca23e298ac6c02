/*
 * Public model type for one SLA test template, adding nothing to SLATestTemplateImpl.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.webui.model.sla.impl.SLATestTemplateImpl;

public class SLATestTemplate
		extends SLATestTemplateImpl {

}
