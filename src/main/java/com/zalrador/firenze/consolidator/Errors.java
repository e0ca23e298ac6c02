/*
 * Holds consolidator error definitions; REGISTER_COLLECTION_FAILED gets the code
 * Error.ConsolidatorRegistrationFailed.
 */
package com.zalrador.firenze.consolidator;

import com.zalrador.firenze.common.model.common.FirenzeError;

public class Errors {
    private static final String PREFIX = "Error.Consolidator";

    public static final FirenzeError REGISTER_COLLECTION_FAILED = new FirenzeError("Collection registration failed.",
            PREFIX + "RegistrationFailed",
            "Resolve cause of inner exception",
            "registerCollection");

}
