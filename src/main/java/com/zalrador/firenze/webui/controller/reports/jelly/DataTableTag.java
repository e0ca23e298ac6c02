/*
 * Renders the collection stored in the context under query as a table. The body runs once in
 * STATE_HEAD for the header row, then once per element in STATE_BODY with currentRow set to that
 * element. Nested DataColumnTags read both through getState and getCurrentRow. The context
 * variable must hold a Collection whose elements are Maps.
 */
package com.zalrador.firenze.webui.controller.reports.jelly;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class DataTableTag extends TagSupport {
	public static final int STATE_HEAD = 0;
	public static final int STATE_BODY = 1;
	private boolean scrolling;
	private String query;
	private Integer scrollHeight;

	private Iterator it;
	private int state;
	private Map currentRow;

	public void doTag(XMLOutput output) throws MissingAttributeException, JellyTagException {
		Collection l = (Collection)getContext().getVariable(query);
		it = l.iterator();
        int count = 0;
		// This counting pass also leaves currentRow at the last element.
		if(it.hasNext()) {
            while(it.hasNext()) {
                currentRow = (Map)it.next();
                ++count;
            }
		}
        // selection queries with at most one row produce no table
        if(("MdSelectionQuery".compareToIgnoreCase(query) ==0
                 || "DeviceSelectionQuery".compareToIgnoreCase(query) ==0)
                 && count <= 1 ) {
            ;
        }
        else {
            // A new iterator is needed because the counting pass used up the first one.
            it = l.iterator();

            try {
                // An empty collection writes no table element at all.
                if(it.hasNext()) {
                    if(scrolling) {
                        AttributesImpl atts = new AttributesImpl();
                        atts.addAttribute(null, null, "scrolling", null, "yes");
                        // scrollHeight must be set whenever scrolling is true.
                        atts.addAttribute(null, null, "scrollHeight", null, scrollHeight.toString());
                        output.startElement("table", atts);
                    }
                    else {
                        output.startElement("table");
                    }
                    // State is set before each invokeBody because the column tags branch on it.
                    state = STATE_HEAD;
                    output.startElement("thead");
                        output.startElement("tr");
                            invokeBody(output);
                        output.endElement("tr");
                    output.endElement("thead");

                    state = STATE_BODY;
                    while(it.hasNext()) {
                        currentRow = (Map)it.next();
                        output.startElement("tr");
                            invokeBody(output);
                        output.endElement("tr");
                    }
                    output.endElement("table");
                }
            }
            catch (SAXException e) {
                throw new JellyTagException("Unable to generate table ", e);
            }
        }
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public boolean isScrolling() {
		return scrolling;
	}

	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	/**
	 * Package-private, so only tags in this package, such as DataColumnTag, read the row being
	 * rendered.
	 */
	Map getCurrentRow() {
		return currentRow;
	}

	int getState() {
		return state;
	}

	public Integer getScrollHeight() {
		return scrollHeight;
	}

	public void setScrollHeight(Integer scrollHeight) {
		this.scrollHeight = scrollHeight;
	}
}
