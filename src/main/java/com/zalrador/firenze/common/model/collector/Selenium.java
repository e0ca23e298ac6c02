package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.SeleniumImpl;

/**
 * The Class Selenium.
 */
public class Selenium extends SeleniumImpl { }
