/*
 * Orders report templates first by category rank (Major, Minor, Hidden, then anything else), then
 * by folder name ignoring case, then by numeric display order, then by description ignoring case.
 * A later field decides only when all earlier ones are equal under StringUtils.equalsNullSafe.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.Comparator;

public class ReportTemplateComparator implements Comparator {

    /**
     * Folder name used in place of a null folder, so templates without a folder sort as if filed
     * under this menu.
     */
    private String componentsMenu = "Components";

    /**
     * ReportTemplateComparator - create the comparator
     * 
     * Comparator is based on the following fields:
     * Category (Major, Minor, Hidden), Menu Folder, DisplayOrder, description
     * 
     */
    public ReportTemplateComparator(String componentsMenu) {
        this.componentsMenu = componentsMenu;
    }

    public int compare(Object o1, Object o2) {

        // Both arguments must be ReportTemplate objects; anything else throws ClassCastException.
        final ReportTemplate t1 = (ReportTemplate)o1;
        final ReportTemplate t2 = (ReportTemplate)o2;

        if ( !StringUtils.equalsNullSafe(t1.getCategory(), t2.getCategory()) ) {
            return categoryIndex(t1.getCategory())-categoryIndex(t2.getCategory());
        }
        else if ( !StringUtils.equalsNullSafe(t1.getFolder(), t2.getFolder()) ) {
            final String f1 = t1.getFolder()!=null ? t1.getFolder() : componentsMenu;
            final String f2 = t2.getFolder()!=null ? t2.getFolder() : componentsMenu;
            return StringUtils.CASE_INSENSITIVE_COMPARATOR.compare(f1, f2);
        }
        else if ( !StringUtils.equalsNullSafe(t1.getDisplayOrder(), t2.getDisplayOrder()) ) {
            // Once the display orders differ, both must be numeric text; a null or non-numeric
            // value throws NumberFormatException.
            final int d1 = Integer.parseInt(t1.getDisplayOrder());
            final int d2 = Integer.parseInt(t2.getDisplayOrder());
            return d1-d2;
        }
        else {
            return StringUtils.CASE_INSENSITIVE_COMPARATOR.compare(t1.getDescription(), t2.getDescription());
        }
    }

    /**
     * Unknown or null categories rank 3, after Hidden. For example, Major against Hidden gives 0 -
     * 2 = -2, so Major sorts first.
     */
    private int categoryIndex(String cat) {

        if ( "Major".equals(cat) ) {
            return 0;
        }
        else if ( "Minor".equals(cat) ) {
            return 1;
        }
        else if ( "Hidden".equals(cat) ) {
            return 2;
        }

        return 3;
    }
}
