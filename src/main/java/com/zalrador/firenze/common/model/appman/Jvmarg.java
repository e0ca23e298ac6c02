package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.JvmargImpl;

public class Jvmarg extends JvmargImpl {
	public Jvmarg() {
	}
}
