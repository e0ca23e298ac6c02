/*
 * Lets an element report its current state as an IXmlable2.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.xml.IXmlable2;

public interface IChangeable {

    public IXmlable2 currentState() throws FirenzeException ;

}
