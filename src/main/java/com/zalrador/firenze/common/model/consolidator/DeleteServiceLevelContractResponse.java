/*
 * Empty subclass of DeleteServiceLevelContractResponseImpl that inherits everything unchanged.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.DeleteServiceLevelContractResponseImpl;

public class DeleteServiceLevelContractResponse
        extends DeleteServiceLevelContractResponseImpl {
}
