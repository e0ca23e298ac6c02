/*
 * Two-valued type with SCALAR and ENUMERATED constants. parseType maps text to one of them,
 * ignoring case and surrounding whitespace, so " scalar " gives SCALAR. It returns null for blank
 * or unrecognised text.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.utils.StringUtils;

public class CollectionType 
{
    public static CollectionType SCALAR = new CollectionType("SCALAR");
    public static CollectionType ENUMERATED = new CollectionType("ENUMERATED");
    private final String type;
    
    public String asString() {
        return type;
    }
    
    private CollectionType(String type)
    {
        this.type = type;
    }
    
    public static CollectionType parseType(String type)
    {
        // Null is returned for whitespace-only input before trim is applied.
        if (StringUtils.isWhiteSpace(type))
        {
            return null;
        }
        type = type.trim();
        if (type.equalsIgnoreCase(SCALAR.type))
        {
            return SCALAR;
        }
        else if (type.equalsIgnoreCase(ENUMERATED.type))
        {
            return ENUMERATED;
        }
        else
        {
            return null;
        }
    }

    public String toString()
    {
        return "CollectionType: " + type;
    }
}
