package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.TransformationImpl;

/**
 * Class Transformation
 *
 */
public class Transformation extends TransformationImpl {

	/**
	 * Constructor
	 */
	public Transformation() {
	}

}
