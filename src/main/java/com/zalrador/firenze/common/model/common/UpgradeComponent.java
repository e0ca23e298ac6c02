package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.UpgradeComponentImpl;

/**
 * Class UpgradeComponent
 *
 */
public class UpgradeComponent extends UpgradeComponentImpl {

	/**
	 * Constructor
	 */
	public UpgradeComponent() {

	}
}
