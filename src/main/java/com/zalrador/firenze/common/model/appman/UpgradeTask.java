/*
 * Empty subclass; all state and behaviour come from UpgradeTaskImpl.
 */
package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.UpgradeTaskImpl;

public class UpgradeTask extends UpgradeTaskImpl {
}
