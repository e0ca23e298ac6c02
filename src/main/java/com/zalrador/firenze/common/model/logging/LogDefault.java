package com.zalrador.firenze.common.model.logging;

import com.zalrador.firenze.common.model.logging.impl.LogDefaultImpl;

/**
 * <code>LogDefault</code>
 * <p/>
 * 默认日志组件单元
 */
public class LogDefault extends LogDefaultImpl {
}
