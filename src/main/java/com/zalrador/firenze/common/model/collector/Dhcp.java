/*
 * Concrete Dhcp type that reuses JdbcImpl's fields and behaviour without additions.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.JdbcImpl;

public class Dhcp extends JdbcImpl {


}
