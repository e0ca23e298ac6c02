package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.PathElementImpl;

public class PathElement extends PathElementImpl {
	public PathElement() {
	}
}
