/*
 * SMS action type with no members of its own; behavior comes from SMSActionImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SMSActionImpl;

public class SMSAction extends SMSActionImpl {
}
