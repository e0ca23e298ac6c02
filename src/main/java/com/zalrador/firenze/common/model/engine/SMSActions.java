/*
 * Container of SMS actions with no members of its own; behavior comes from SMSActionsImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SMSActionsImpl;

public class SMSActions extends SMSActionsImpl {
}
