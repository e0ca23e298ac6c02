package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.UpgradeFileImpl;

/**
 * Class UpgradeFile
 *
 */
public class UpgradeFile extends UpgradeFileImpl {

	/**
	 * Constructor
	 */
	public UpgradeFile() {
	}
}
