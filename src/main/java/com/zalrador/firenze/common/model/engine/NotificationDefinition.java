/*
 * Notification definition model with no behavior beyond what NotificationDefinitionImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.NotificationDefinitionImpl;

public class NotificationDefinition extends NotificationDefinitionImpl
{
}
