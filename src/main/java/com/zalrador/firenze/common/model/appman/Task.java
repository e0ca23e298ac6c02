/*
 * Empty subclass; every field and method comes from TaskImpl.
 */
package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.TaskImpl;

public class Task extends TaskImpl {
}
