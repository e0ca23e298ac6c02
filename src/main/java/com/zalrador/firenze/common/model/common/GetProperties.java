/*
 * Properties request model whose visibility defaults to the user level, and which passes validate
 * only when the visibility is the admin or the user level.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.impl.GetPropertiesImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetProperties extends GetPropertiesImpl {
   /**
     * Help Note:
     * When getVisibility is not selected the default
     * visibility is USER
     */
   public GetProperties() {
       if(visibility == null)
       {
           visibility = Property.Visibility.USER.toString();
       }        
   }

   public GetProperties(String xml) throws XmlUtilException {
      super(xml);
       // This runs after the superclass parses the XML, so a visibility given in the document is
       // kept and only a missing one takes the default.
       if(visibility == null)
       {
           visibility = Property.Visibility.USER.toString();
       }        
   }

   /**
     * Validate our inputs
     *
     * @throws ValidateException Thrown if validation fails.
     */
    public void validate() throws ValidateException
    {
        // The value must match an enum constant's string form exactly, so any other text,
        // including the same word in different letter case, fails.
        if (!visibility.equals(Property.Visibility.ADMIN.toString()) &&
                !visibility.equals(Property.Visibility.USER.toString()))
            throw new ValidateException("Visibility '"+visibility+"' is not valid.");
    }
}
