package com.zalrador.firenze.common.model.logging;

import com.zalrador.firenze.common.model.logging.impl.LoggerImpl;

/**
 * <code>Logger</code>
 * <p/>
 * 日志设置：日志等级与输出句柄
 */
public class Logger extends LoggerImpl {
}
