/*
 * Adds lookup by name to the template collection inherited from SLATestTemplatesImpl.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.model.sla.impl.SLATestTemplatesImpl;

import java.util.Iterator;

public class SLATestTemplates
		extends SLATestTemplatesImpl {

    /**
     * Scans the templates in list order and returns the first whose name matches under
     * StringUtils.equalsNullSafe, or null when none does. Duplicates after the first match are
     * never reached.
     */
    public SLATestTemplate getTemplateByName(String templateName) {
        for (Iterator iter = getSLATestTemplate().iterator(); iter.hasNext();) {
            SLATestTemplate tmpl = (SLATestTemplate) iter.next();
            if (StringUtils.equalsNullSafe(templateName, tmpl.getName())) {
                return tmpl;
            }
        }
        return null;
    }

}
