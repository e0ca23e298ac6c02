package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.StartMatchImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

/**
 * The Class StartMatch.
 */
public class StartMatch extends StartMatchImpl
{

    public StartMatch () {
        super ();
    }

	public StartMatch(String xml) throws XmlUtilException {
		super(xml);
	}

    /**
     * Sets includeMatch from a text value; only "yes" means true.
     * 
     * @param includeMatch
     */
    public void setIncludeMatch (String includeMatch) {
        // Any other text, including null or "Yes", sets false.
        setIncludeMatch ("yes".equals (includeMatch));
    }
}
