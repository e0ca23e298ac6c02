/*
 * Appends one of ten fixed salts to a challenge and hashes the result with the given generator.
 */
package com.zalrador.firenze.common.utils;

import com.zalrador.firenze.common.security.HashGenerator;

public final class SecurityUtils
{
    // one salt is picked per challenge by its hash code
    private final static String[] SALTS = new String[] {
        "SALT_PLACEHOLDER_0",
        "SALT_PLACEHOLDER_1",
        "SALT_PLACEHOLDER_2",
        "SALT_PLACEHOLDER_3",
        "SALT_PLACEHOLDER_4",
        "SALT_PLACEHOLDER_5",
        "SALT_PLACEHOLDER_6",
        "SALT_PLACEHOLDER_7",
        "SALT_PLACEHOLDER_8",
        "SALT_PLACEHOLDER_9",
    };

    public static String hash(HashGenerator gen, String challenge)
    {
        // Taking abs of the remainder keeps the index within 0..9 even for negative hash codes.
        // With a null gen, the challenge is returned unchanged.
        int sidx = Math.abs(challenge.hashCode() % 10);
        if( gen != null ) {
            return gen.hash(challenge + SALTS[sidx]);
        }
        return challenge;
    }
}
