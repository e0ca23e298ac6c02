/*
 * Email action model; all fields and behavior come from EmailActionImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EmailActionImpl;

public class EmailAction extends EmailActionImpl {
}
