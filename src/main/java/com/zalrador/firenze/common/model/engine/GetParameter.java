/*
 * Get-parameter model with no behavior beyond what GetParameterImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.GetParameterImpl;

public class GetParameter extends GetParameterImpl
{
}
