/*
 * Public model type that adds nothing to ShutdownListenerImpl; all state and behaviour are
 * inherited from it.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ShutdownListenerImpl;

public class ShutdownListener extends ShutdownListenerImpl {

}
