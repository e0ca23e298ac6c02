/*
 * Adds three things to the WebSphere model: a query for the highest level among its PmiStats
 * children, a rule that its count equals the sum of the children's counts, and value equality over
 * type, recursive flag, count and children.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.impl.WebSphereImpl;

import java.util.Iterator;

public class WebSphere extends WebSphereImpl
{

    public int getMaxLevel()
    {
        int max = 0;
        // The cast assumes every element is a PmiStats; with no children, or only levels at or
        // below 0, the result is 0, while levels 2, 5, 3 give 5.
        Iterator i = getPmiStats().iterator();
        while (i.hasNext())
        {
            PmiStats ps = (PmiStats) i.next();
            if (ps.getLevel() > max)
                max = ps.getLevel();
        }
        return max;
    }

    public void validate() throws ValidateException
    {
        int totalCount = 0;
        Iterator i = getPmiStats().iterator();
        while (i.hasNext())
        {
            PmiStats ps = (PmiStats) i.next();
            // Each child is validated before summing, so a bad child throws before the count check
            // runs.
            ps.validate();
            totalCount += ps.getCount();
        }
        // Children counting 3 and 4 pass only when the element's count is 7; the message embeds
        // this element's XML.
        if (totalCount != getCount())
            throw new ValidateException(
                    "The count in WebSphere element does not match the total of the count in its subelements: "
                            + toXml());
    }


    public int hashCode()
    {
        int code = getType() == null ? 0 : getType().hashCode();
        code = code*31 + (getRecursive() ? 1 : 0);
        // The count enters as the hash of its decimal text, so a count of 7 adds "7".hashCode(),
        // which is 55.
        code = code*31 + (String.valueOf(getCount())).hashCode();
        code = code*31 + getPmiStats().hashCode();
        return code;
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj instanceof WebSphere)
        {
            WebSphere other = (WebSphere) obj;
            return (getType() == null ? other.getType() == null : getType().equals(other.getType()))
                    && getRecursive() == other.getRecursive()
                    && getCount() == other.getCount()
                    && getPmiStats().equals(other.getPmiStats());
        }
        return false;
    }
}
