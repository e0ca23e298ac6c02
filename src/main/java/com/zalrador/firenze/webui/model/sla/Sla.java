package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.webui.model.sla.impl.SlaImpl;

/**
 * Adds nothing to SlaImpl.
 */
public class Sla extends SlaImpl {

}
