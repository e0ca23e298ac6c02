/*
 * Public model type that adds nothing to ShutdownResponseImpl; all state and behaviour are
 * inherited from it.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ShutdownResponseImpl;

public class ShutdownResponse extends ShutdownResponseImpl {

}
