/*
 * Public upgrade server type; all state and XML binding come from UpgradeServerImpl.
 */
package com.zalrador.firenze.common.model.upgrade;

import com.zalrador.firenze.common.model.upgrade.impl.UpgradeServerImpl;

public class UpgradeServer extends UpgradeServerImpl {

}
