package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.VersionImpl;

/**
 * Class Version
 *
 */
public class Version extends VersionImpl {

	/**
	 * Constructor
	 */
	public Version() {

	}

}
