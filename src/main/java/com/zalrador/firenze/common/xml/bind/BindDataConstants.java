/*
 * String constants naming the elements, attributes and attribute values of a binding description;
 * the prefix tells the owner (Element_, Elements_, Subelement_), _ELEM marks an element name,
 * _ATTR an attribute name and _VAL an XmlType value.
 */
package com.zalrador.firenze.common.xml.bind;

/**
 * Constants of XmlBindMgr implementation
 */
public interface BindDataConstants
{
	String Name_STR =
			"Name";

	String XmlType_STR =
			"XmlType";

	String Element_DefaultJavaClass_ATTR =
			"DefaultJavaClass";

	String Element_ELEM =
			"Element";

	/**
	 * Reuses Name_STR, as Subelement_Name_ATTR does, so both attributes share one spelling and a
	 * change to Name_STR changes both.
	 */
	String Element_Name_ATTR =
			Name_STR;

	String Element_XmlType_ATTR =
			XmlType_STR;

	String Element_XmlType_Cdata_VAL =
			"Cdata";

	String Element_XmlType_Normal_VAL =
			"Normal";

	String Elements_ELEM =
			"Elements";

	String Subelement_ELEM =
			"Subelement";

	String Subelement_JavaClass_ATTR =
			"JavaClass";

	String Subelement_KeyJavaClass_ATTR =
			"KeyJavaClass";

	String Subelement_KeyMethod_ATTR =
			"KeyMethod";

	String Subelement_Name_ATTR =
			Name_STR;

	String Subelement_XmlType_ATTR =
			XmlType_STR;

	/**
	 * Subelements have seven XmlType values defined here, while Element has only Cdata and Normal.
	 */
	String Subelement_XmlType_Attribute_VAL =
			"Attribute";

	String Subelement_XmlType_CdataSubelementMultiple_VAL =
			"CdataSubelementMultiple";

	String Subelement_XmlType_CdataSubelementSingle_VAL =
			"CdataSubelementSingle";

	String Subelement_XmlType_CdataValue_VAL =
			"CdataValue";

	String Subelement_XmlType_SubelementMultipleList_VAL =
			"SubelementMultipleList";

	String Subelement_XmlType_SubelementMultipleMap_VAL =
			"SubelementMultipleMap";

	String Subelement_XmlType_SubelementSingle_VAL =
			"SubelementSingle";
}
