/*
 * Gives ServiceLevelContractImpl a name in the consolidator package, adding no members.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.ServiceLevelContractImpl;

public class ServiceLevelContract extends ServiceLevelContractImpl {
}
