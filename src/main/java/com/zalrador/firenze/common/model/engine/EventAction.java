package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EventActionImpl;

public class EventAction extends EventActionImpl {
}
