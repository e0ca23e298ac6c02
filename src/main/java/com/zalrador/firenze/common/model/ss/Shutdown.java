/*
 * Public model type that adds nothing to ShutdownImpl; all state and behaviour are inherited from
 * it.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ShutdownImpl;

public class Shutdown extends ShutdownImpl {

}
