/*
 * Empty subclass; all state and behaviour come from UpgradeServerImpl.
 */
package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.UpgradeServerImpl;

public class UpgradeServer extends UpgradeServerImpl {
}
