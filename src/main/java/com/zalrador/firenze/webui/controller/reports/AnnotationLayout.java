/*
 * Holds a fixed HTML fragment that loads two hint scripts and sets an empty HINTS_ITEMS array,
 * joined by FirenzeConstants.NEWLINE; the class cannot be instantiated.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.utils.FirenzeConstants;

public class AnnotationLayout {
	
	private static final String JAVASCRIPT = "<script language=\"JavaScript\" src=\"/webui/scripts/hints.js\"></script>"+
	FirenzeConstants.NEWLINE + "<script language=\"JavaScript\" src=\"/webui/scripts/hints_cfg.js\"></script>" +
			FirenzeConstants.NEWLINE + "<script language=\"JavaScript\">HINTS_ITEMS = [];" +
			FirenzeConstants.NEWLINE + "</script>";

	
	private AnnotationLayout() {
		// util class, prohibit instantiation
	}
}
