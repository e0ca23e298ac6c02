package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;

import java.util.LinkedList;
import java.util.List;

/**
 * Parsed form of a FullText element: an optional trimmed text value plus any number of Text
 * children, at least one of which must be present.
 */
class FullTextDef
{
    private String textString;      // optional;
    private LinkedList textList;    // list of Text objs; optional

    FullTextDef(XmlElement fullTextElem) throws EngineRuleException
    {
        // Both fields are set before the null check, so even a rejected element leaves textList
        // non-null.
        textString = null;
        textList = new LinkedList();

        if (fullTextElem == null) {
            throw new EngineRuleException("Cannot create FullTextDef with null XmlElement.");
        }
        else {
            // Get the value of this FullTextElem and trim the white space from either end.
            String elemValue = fullTextElem.getValue();
            if (elemValue != null) {
                textString = elemValue.trim();
            }

            // Examine the FullTextElemSubElements.  There may be as many Text subElements
            // as the user wishes to place here.
            List textElems = fullTextElem.getChildren();
            for (int i = 0; i < textElems.size(); i++) {
                XmlElement textElem = (XmlElement)textElems.get(i);
                // Every child element is treated as a Text, whatever its tag name.
                textList.add(new Text(textElem));
            }

            // If the element is included, it must have a FullTextDef value or one or more
            // Text subElements.
            if (StringUtils.isWhiteSpace(textString) && textList.size() == 0) {
                throw new EngineRuleException("FullTextDef element is optional, but must have either a " +
                                              "value or Text sub-elements if included in EventDefinition.");
            }
        }
    }

    String getTextString()
    {
        return textString;
    }

    LinkedList getTextList()
    {
        return textList;
    }
}
