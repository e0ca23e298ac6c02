/*
 * Names the elements, attributes and allowed values of a logger configuration vocabulary, using
 * the same suffix scheme of _ELEM, Element_Attribute_ATTR, _VAL and _STR constants, with no
 * __DEFAULT constants.
 */
package com.zalrador.firenze.common.xml.dtd;

/**
 * Logger DTDs Constants
 * 
 */

interface LoggerDtdConstants {

    //Elements
    String Handler_ELEM = "Handler";
    String LogComponents_ELEM = "LogComponents";
    String LogDefault_ELEM = "LogDefault";
    String Logger_ELEM = "Logger";
    /**
     * Property_ELEM, Properties_ELEM, Name_STR, yes_STR, no_STR and the Property attribute
     * constants repeat names from the common protocol constants. A type inheriting both interfaces
     * must qualify them, since an unqualified use of a field inherited from two interfaces does
     * not compile.
     */
    String Properties_ELEM = "Properties";
    String Property_ELEM = "Property";
    //Attributes
    String Handler_JavaClass_ATTR = "JavaClass";
    String Handler_Name_ATTR = "Name";
    String Logger_Console_ATTR = "Console";
    String Logger_Handler_ATTR = "Handler";
    String Logger_Identity_ATTR = "Identity";
    /**
     * Level and MaxLevel take the same four values: NONE, NORMAL, DETAIL and DEBUG.
     */
    String Logger_Level_ATTR = "Level";
    String Logger_MaxLevel_ATTR = "MaxLevel";
    String Logger_ParserHandler_ATTR = "ParserHandler";
    String Property_Encrypted_ATTR = "Encrypted";
    String Property_Modifiable_ATTR = "Modifiable";
    String Property_Name_ATTR = "Name";
    //Values
    String DEBUG_STR = "DEBUG";
    String DETAIL_STR = "DETAIL";
    String Handler_STR = "Handler";
    String Logger_Console_no_VAL = "no";
    String Logger_Console_yes_VAL = "yes";
    String Logger_Level_DEBUG_VAL = "DEBUG";
    String Logger_Level_DETAIL_VAL = "DETAIL";
    String Logger_Level_NONE_VAL = "NONE";
    String Logger_Level_NORMAL_VAL = "NORMAL";
    String Logger_MaxLevel_DEBUG_VAL = "DEBUG";
    String Logger_MaxLevel_DETAIL_VAL = "DETAIL";
    String Logger_MaxLevel_NONE_VAL = "NONE";
    String Logger_MaxLevel_NORMAL_VAL = "NORMAL";
    String NONE_STR = "NONE";
    String NORMAL_STR = "NORMAL";
    String Name_STR = "Name";
    String Property_Encrypted_no_VAL = "no";
    String Property_Encrypted_yes_VAL = "yes";
    String Property_Modifiable_no_VAL = "no";
    String Property_Modifiable_yes_VAL = "yes";
    String no_STR = "no";
    String yes_STR = "yes";
}
