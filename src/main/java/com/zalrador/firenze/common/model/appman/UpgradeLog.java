/*
 * Empty subclass; all state and behaviour come from UpgradeLogImpl.
 */
package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.UpgradeLogImpl;

public class UpgradeLog extends UpgradeLogImpl {
}
