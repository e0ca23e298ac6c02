package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.JdbcImpl;

/**
 * Just empty shell to extend JdbcImpl
 */
public class Jdbc extends JdbcImpl {


}
