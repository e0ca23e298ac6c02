/*
 * Adds read defaults and inner-request helpers to the generated request wrapper. A blank computer
 * reads as null and a blank process reads as "Engine". Both helpers work from this object's own
 * serialized form and look for the one request nested inside it.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SendRequestImpl;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SendRequest extends SendRequestImpl {

    public SendRequest(String xml) throws XmlUtilException {
        super(xml);
    }

    public SendRequest() throws XmlUtilException {
        super();
    }

    public String getComputer() {
        if(StringUtils.isWhiteSpace(super.getComputer())) {
            return null;
        } else {
            return super.getComputer();
        }
    }

    public String getProcess() {
        if(StringUtils.isWhiteSpace(super.getProcess())) {
            return "Engine";
        } else {
            return super.getProcess();
        }
    }

    /**
     * Serializes this object, parses that text, then parses the outer element's body and returns
     * the name of the element found there. Only the second parse is inside the try, so any
     * exception from it yields "Unparseable Request" instead of a name.
     */
    public String getInnerRequest() {
        ParserUtils.ElementInfo elemInfo = ParserUtils.parseElement(toXml());
        try {
            ParserUtils.ElementInfo innerReqElemInfo = ParserUtils.parseElement(elemInfo.body);
            return innerReqElemInfo.name;
        } catch(Exception ex) {
            return "Unparseable Request";
        }
    }

    /**
     * Uses the element tree instead of the string. With no children it returns the same
     * "Unparseable Request" marker. Otherwise it prints only the first child, and any later
     * children are ignored.
     */
    public String getInnerRequestXml() {
        XmlElement thisElement = toXmlElement();
        if(!thisElement.hasChildren()) return "Unparseable Request";

        XmlElement innerEl = (XmlElement )thisElement.getChildren().get(0);
        return XmlPrint.printXml(innerEl);
    }

}
