/*
 * Publish result set model with no behavior beyond what PublishResultSetImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.PublishResultSetImpl;

public class PublishResultSet extends PublishResultSetImpl
{
}
