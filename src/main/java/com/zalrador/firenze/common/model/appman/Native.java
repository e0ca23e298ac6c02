package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.NativeImpl;

public class Native extends NativeImpl {
	public Native() {
	}
}
