package com.zalrador.firenze.engine.util;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.engine.EngineException;

import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class EngineXmlUtils {
    
    private static String dtdLocation = null;
    
    /**
     * DOTALL lets the declaration span line breaks; the lazy match stops at the first "?>".
     */
    private static Pattern xmlDeclPat = Pattern.compile("<\\?xml\\s*?version.*?\\?>", Pattern.DOTALL);
    
    /**
     * Matches a PUBLIC or SYSTEM doctype with double-quoted ids; a doctype with an internal subset
     * or single quotes does not match and gets a second doctype prepended.
     */
    private static Pattern doctypeDeclPat = Pattern.compile(
            "<!DOCTYPE\\s*?(\\w*)\\s*?(?:(?:(PUBLIC)\\s*?\"(.*?)\"\\s*\"(.*?)\"\\s*?)|(?:(SYSTEM)\\s*?\"(.*?)\"\\s*?))>",
            Pattern.DOTALL);
    
    /**
     * $1 takes the root element name and $2 the DTD URL through StringUtils.replace, not through
     * regex groups.
     */
    private static String doctypeTemplate = "<!DOCTYPE $1 SYSTEM \"$2\">\n";
    
    /**
     * Prepare the xml content for validation so that it refers to the
     * specified (local) DTD for validation.
     * 
     * @param xml
     *            The string of xml content that is to be validated.
     * @param dtd
     *            The resource path of the dtd file, from which the doctype declaration will be compiled.
     * @return The xml content that is ready for validation.
     */
    public static String prepValidate(String xml, String dtd){
        Matcher m = doctypeDeclPat.matcher(xml);
        Matcher mx = xmlDeclPat.matcher(xml);
        // A dtd path that is not on the classpath makes getResource return null and this line
        // throw.
        String dtdUrl = EngineXmlUtils.class.getResource(dtd).toExternalForm();
        CharSequence root = ParserUtils.getElementName(xml);
        String declare = StringUtils.replace(doctypeTemplate, root, dtdUrl);
        String retval;
        // With no doctype, the new one must follow the xml declaration, because that declaration
        // is only legal at the very start of the document.
        if(!m.find()){
            if(mx.find()){
                retval = mx.group() + declare + xml.substring(mx.end());
            }else{
                retval = declare + xml;
            }
        }else{
            // Only the first doctype is replaced; the rest of the content is left as it was.
            retval = m.replaceFirst(declare);
        }
        return retval;
    }
    
    /**
     * Get the location of the directory that stores the engine dtd file.
     */
    public static String getEngineDtdLocation(){
        // Computed lazily with no locking; concurrent first calls just compute the same string
        // twice.
        if(dtdLocation == null){
            String enginedtd = EngineXmlUtils.class.getResource("/engine/engine-protocol.dtd").toExternalForm();
            // Keeps the trailing slash, e.g. "file:/x/engine/engine-protocol.dtd" gives
            // "file:/x/engine/".
            dtdLocation = enginedtd.substring(0, enginedtd.lastIndexOf("/")+1);
        }
        return dtdLocation;
    }

    /**
     * Validate the xml content against the given dtd. The declared doctype of the xml content will be replaced, then the
     * given dtd is used to validate the xml content.
     * 
     * @param xml
     *            The string of xml content that is to be validated.
     * @param dtd
     *            The resource path of the dtd file, from which the doctype declaration will be compiled.
     * @throws EngineException
     *             if xml does not coform to the given dtd, or if xml or dtd argument is null.
     */
    public static void validate(String xml, String dtd) throws EngineException{
        if(xml==null) throw new EngineException("XML is null.");
        if(dtd==null) throw new EngineException("DTD is null.");
        try{
            SAXParserFactory parserFactory = SAXParserFactory.newInstance(); 
            parserFactory.setValidating(true);
            // the DTD is still loaded for validation; only external general entities are refused
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            SAXParser parser = parserFactory.newSAXParser();
            InputSource is = new InputSource(new StringReader(prepValidate(xml, dtd)));
            parser.parse(is, new DefaultHandler(){
                // Recoverable validation errors would otherwise be ignored by DefaultHandler;
                // rethrowing makes any DTD violation fail validation.
                public void error(SAXParseException e) throws SAXException{
                    throw new SAXException(e);
                }
            });
        }catch(Exception e){
            // Parser setup, parse and validation failures all surface as one EngineException.
            throw new EngineException(e);
        }
    }

}
