/*
 * Holds an application name, which is set only through the package-private constructor.
 */
package com.zalrador.firenze.common.license;

public class LicensedApplication {
    private String name;

    LicensedApplication(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
