/*
 * Empty subclass; all state and behaviour come from UpgradePlanImpl.
 */
package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.UpgradePlanImpl;

public class UpgradePlan extends UpgradePlanImpl {
}
