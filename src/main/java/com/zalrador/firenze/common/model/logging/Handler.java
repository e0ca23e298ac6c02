package com.zalrador.firenze.common.model.logging;

import com.zalrador.firenze.common.model.logging.impl.HandlerImpl;

/**
 * <code>Handler</code>
 * <p/>
 * 日志句柄
 */
public class Handler extends HandlerImpl {

}
