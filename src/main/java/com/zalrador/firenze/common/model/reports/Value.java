/*
 * Holds one value string and defines the macro names a value may carry, each constant equal to its
 * own name. isMacroSupported checks a name against ALL_MACROS, and getMacrosWithAll returns the
 * four macros that cover all items of a kind.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ValueImpl;

import java.util.ArrayList;

public class Value extends ValueImpl
{
    public final static String ALL_COMPUTERS    = "ALL_COMPUTERS";    
    public final static String COMPUTERS_IN_APPLICATION    = "COMPUTERS_IN_APPLICATION";    
    public final static String FIRST_COMPUTER    = "FIRST_COMPUTER";
    public final static String FIRST_COMPUTER_IN_APPLICATION    = "FIRST_COMPUTER_IN_APPLICATION";
    public final static String FIRST_DATABASE_IN_APPLICATION    = "FIRST_DATABASE_IN_APPLICATION";
    public final static String FIRST_DISK_ON_COMPUTER    = "FIRST_DISK_ON_COMPUTER";
    public final static String FIRST_IODISK_ON_COMPUTER    = "FIRST_IODISK_ON_COMPUTER";
    public final static String FIRST_SUBNETADDR_ON_COMPUTER    = "FIRST_SUBNETADDR_ON_COMPUTER";
    public final static String ALL_SLAS    = "ALL_SLAS";
    public final static String FIRST_SLA    = "FIRST_SLA";
    public final static String ALL    = "ALL";    
    public final static String FIRST    = "FIRST";
    public final static String ALL_CE_COMPUTERS    = "ALL_CE_COMPUTERS";
    public final static String FIRST_CE_COMPUTER    = "FIRST_CE_COMPUTER";
    public final static String FIRST_INSTANCE_IN_APPLICATION    = "FIRST_INSTANCE_IN_APPLICATION";
    
    /**
     * Only names in this array count as supported by isMacroSupported.
     */
    public final static String [] ALL_MACROS = { ALL_COMPUTERS, COMPUTERS_IN_APPLICATION, FIRST_COMPUTER, FIRST_COMPUTER_IN_APPLICATION, FIRST_DATABASE_IN_APPLICATION, FIRST_DISK_ON_COMPUTER, FIRST_SUBNETADDR_ON_COMPUTER, ALL_SLAS, FIRST_SLA, ALL, FIRST, ALL_CE_COMPUTERS, FIRST_CE_COMPUTER, FIRST_INSTANCE_IN_APPLICATION };             
    
    /**
     * The match is exact and case-sensitive. Null or an unknown name returns false.
     */
    public static boolean isMacroSupported(String macro)
    {
        for (int i = 0; i < ALL_MACROS.length; i++)
        {
            if (ALL_MACROS[i].equals(macro))
                return true;
        }
        return false;
    }
    
    /**
     * Builds a new list on each call, so callers may change it without affecting later calls.
     */
    public static ArrayList<String> getMacrosWithAll()
    {
        ArrayList<String> list = new ArrayList<String>();
        list.add(ALL_COMPUTERS);
        list.add(COMPUTERS_IN_APPLICATION);
        list.add(ALL_SLAS);
        list.add(ALL_CE_COMPUTERS);
        return list;
    }

        
}
