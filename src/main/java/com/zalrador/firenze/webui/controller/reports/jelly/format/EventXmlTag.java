/*
 * Turns an event XML string from a Jelly expression into readable text through
 * GetTextFromXmlTag.getEventText, then writes either the full or the brief form of that text. The
 * output is an empty string when no event is parsed or no style is set.
 */
package com.zalrador.firenze.webui.controller.reports.jelly.format;

import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.webui.taglib.GetTextFromXmlTag;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.expression.Expression;
import org.xml.sax.SAXException;

public class EventXmlTag extends TagSupport
{
    public static final String STYLE_BRIEF = "brief";
    public static final String STYLE_FULL = "full";
    private Expression value;
    private String style;

    public void doTag(XMLOutput output) throws MissingAttributeException, JellyTagException
    {
        // The expression must evaluate to a String or null; any other type fails this cast.
        String xmlObj = (String) value.evaluate(context);
        Event evt = GetTextFromXmlTag.getEventText(xmlObj);
        String out = "";
        if (evt != null)
        {
            // Without a style nothing is written even when the event parsed, so a template has to
            // set style to get any text.
            if (style != null)
            {
                // "full" matches in any letter case, and every other non-null style value, not
                // only "brief", selects the brief text.
                if (style.equalsIgnoreCase(STYLE_FULL))
                {
                    out = evt.getFullText();
                }
                else
                {
                    out = evt.getBriefText();
                }
            }
        }

        try
        {
            output.write(out);
        }
        catch (SAXException e)
        {
            throw new JellyTagException("Unable to write xml string.", e);
        }
    }

    public Expression getValue()
    {
        return value;
    }

    public void setValue(Expression value)
    {
        this.value = value;
    }

    public String getStyle()
    {
        return style;
    }

    public void setStyle(String style)
    {
        this.style = style;
    }
}
