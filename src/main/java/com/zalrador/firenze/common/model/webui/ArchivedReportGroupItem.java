/*
 * Defines equality for archived report group items by their application, template and instance
 * values only.
 */
package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.ArchivedReportGroupItemImpl;
import com.zalrador.firenze.common.utils.StringUtils;

/**
 * A class that represents an archived report group item in the Firenze system.
 */
public class ArchivedReportGroupItem extends ArchivedReportGroupItemImpl {

        public boolean equals(Object obj) {
        	if (this == obj)
        		return true;

        	if (obj instanceof ArchivedReportGroupItem) {
        		ArchivedReportGroupItem anotherARGI = (ArchivedReportGroupItem) obj;

        		// Each pair is compared with StringUtils.equalsNullSafe; other fields play no
        		// part, and a non-item or any differing value gives false.
        		if (StringUtils.equalsNullSafe(application, anotherARGI.getApplication())
        				&& StringUtils.equalsNullSafe(template, anotherARGI.getTemplate())
        				&& StringUtils.equalsNullSafe(instance, anotherARGI.getInstance())) {
        			return true;
        		}
        	}

        	return false;
        }

}
