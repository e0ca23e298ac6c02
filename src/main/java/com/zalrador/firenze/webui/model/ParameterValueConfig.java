/*
 * Plain holder of a time column name and an application.
 */
package com.zalrador.firenze.webui.model;

public class ParameterValueConfig {

    public String timeColumn;
    public String application;

}
