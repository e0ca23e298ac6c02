package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.GetRuleResponseImpl;

public class GetRuleResponse extends GetRuleResponseImpl
{
}
