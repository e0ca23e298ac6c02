/*
 * Concrete class that takes all its behaviour from JniImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.JniImpl;

public class Jni extends JniImpl {

}
