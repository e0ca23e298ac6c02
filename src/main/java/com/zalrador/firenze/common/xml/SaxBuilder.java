/*
 * Parses XML into an XmlDocument tree by running a SAX reader whose content handler, a
 * SaxXmlHandler, builds the elements as events arrive. Readers are kept in two soft-reference
 * pools, one validating and one not, and the validate flag picks the pool that build borrows from
 * and returns to. When validating, the input is first wrapped in a DefaultDtdReader. That reader
 * reads ahead to the root element and, if no DOCTYPE was seen and a default DTD URL is set,
 * inserts a DOCTYPE declaration just before the root element. A reader's handler is reset each
 * time the reader goes back to its pool.
 */
package com.zalrador.firenze.common.xml;

import com.zalrador.firenze.common.pool.SoftRefPool;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * SaxBuilder parses an XML document with the SAX2 API
 * into a DOM-like composition of XmlElement's.
 *
 */
public class SaxBuilder
{
  /**
   * Declaration text with $1 and $2 slots, filled through StringUtils.replace with the root
   * element name and the external form of the default DTD URL.
   */
  private static String doctypeTemplate = "\n<!DOCTYPE $1 SYSTEM \"$2\">\n";

  /**
   * Selects the parser pool and whether build wraps the input so a default DOCTYPE can be
   * inserted.
   */
  private boolean validate = false;
  /**
   * When null, getReader never inserts a DOCTYPE, so a validating parse of a document without one
   * runs without a DTD.
   */
  private URL defaultDtdUrl = null;

  // "org.apache.xerces.parsers.SAXParser"
  private static final String DEFAULT_SAX_DRIVER = "org.apache.xerces.parsers.SAXParser";

  // "org.apache.xerces.jaxp.SAXParserFactoryImpl"
  private static final String DEFAULT_SAX_PARSER_FACTORY_IMPL = "org.apache.xerces.jaxp.SAXParserFactoryImpl";

  // regex to parse the xml doc for the root element
  private static Pattern openElementPattern = Pattern.compile("<([\\w:][\\w.:-]*)", Pattern.DOTALL);
  /**
   * Capture group holding the tag name. The pattern needs a word character or colon right after
   * '<', so "<?xml", "<!DOCTYPE" and "<!--" never match, while "<ns:root a='1'>" yields "ns:root".
   */
  private static int ELEMENT_NAME = 1;

  // regex to parse the xml doc for the doctype declaration
  private static Pattern doctypeDeclPat = Pattern.compile("<!DOCTYPE\\s*?([\\w.:-]*)\\s*?" +
  "(?:(?:(PUBLIC)\\s*?\"(.*?)\"\\s*\"(.*?)\"\\s*?)|(?:(SYSTEM)\\s*?\"(.*?)\"\\s*?))" + 
  ">", Pattern.DOTALL);


  /**
   * Capture group numbers of doctypeDeclPat: 1 root name, 2 the word PUBLIC, 3 public identifier,
   * 4 its system identifier, 5 the word SYSTEM, 6 its system identifier.
   */
  static private int DOCTYPE_ROOT = 1;
  static private int DOCTYPE_PUBLIC = 2;
  static private int DOCTYPE_PUBLIC_IDENT = 3;
  static private int DOCTYPE_PUBLIC_SYS = 4;
  static private int DOCTYPE_SYSTEM = 5;
  static private int DOCTYPE_SYSTEM_SYS = 6;

  /**
   * Kept separate because a reader's validation setting is fixed when createParser builds it.
   */
  private SoftRefPool validatingParserPool = new ParserPool(true);
  private SoftRefPool nonValidatingPool = new ParserPool(false);

  /**
   * Pool whose create builds a reader with a fresh handler configured for this pool's validation
   * mode.
   */
  private static class ParserPool extends SoftRefPool
  {
    boolean validate;

    public ParserPool(boolean validate)
    {
      this.validate = validate;
    }

    public Object create()
    {
      try
      {
        return SaxBuilder.createParser(new SaxXmlHandler(), this.validate);
      }
      catch (XmlUtilException e)
      {
        // create declares no checked exceptions, so parser creation failures are rethrown wrapped
        // in XmlUtilError.
        throw new XmlUtilError("Unable to create sax parser", e);
      }
      catch (SAXException e)
      {
        throw new XmlUtilError("Unable to create sax parser", e);
      }
    }

    public boolean isValid(Object obj)
    {
      return (obj instanceof XMLReader);
    }

    /**
     * The handler is reset before the reader is pooled, so the next build starts with an empty
     * document and stack.
     */
    public void put(Object obj)
    {
      XMLReader parser = (XMLReader) obj;
      SaxXmlHandler handler = (SaxXmlHandler) parser.getContentHandler();
      handler.reset();
      super.put(parser);
    }

  }

  /**
   * Return whether this builder validates the parsed documents.
   */
  public boolean isValidating()
  {
    return this.validate;
  }

  public void setValidating(boolean validate)
  {
    this.validate = validate;
  }

  /**
   * Both convenience overloads delegate to build(InputSource). The URL form passes only a system
   * id, which the parser opens itself unless validation rewrites the source.
   */
  public XmlDocument build(Reader characterStream)
  throws XmlUtilException
  {
    return build(new InputSource(characterStream));
  }

  public XmlDocument build(URL url)
  throws XmlUtilException
  {
    String systemID = url.toExternalForm();
    InputSource source = new InputSource(systemID);
    return build(source);
  }

  public XmlDocument build(InputSource in)
  throws XmlUtilException
  {
    XMLReader parser = null;
    try
    {
      // Borrowed reader; the finally block returns it to a pool whatever happens during the parse.
      parser = getReader();
      SaxXmlHandler contentHandler = (SaxXmlHandler) parser.getContentHandler();


      if (validate){
        in = getValidatingInputSource(in, parser); 
      }

      parser.parse(in);

      // The document is taken before putReader resets the handler. reset assigns a new XmlDocument
      // rather than clearing this one, so the returned tree survives.
      XmlDocument doc = contentHandler.getDocument();
      return doc;
    }
    catch (Exception e)
    {
      if (e instanceof SAXParseException)
      {
        SAXParseException p = (SAXParseException)e;
        p.getSystemId();
        throw new XmlUtilException("SaxParseException " + p.getMessage() + " (" + p.getSystemId() + ":" + p.getLineNumber() + "," + p.getColumnNumber() + ")", e);
      }
      else
      {
        throw new XmlUtilException("Error in building: " + e.getMessage(), e);
      }
    }
    finally
    {
      if (parser != null)
      {
        putReader(parser);
      }
    }
  }

  protected XMLReader getReader()
  {
    if (this.validate)
    {
      return (XMLReader) this.validatingParserPool.get();
    }
    else
    {
      return (XMLReader) this.nonValidatingPool.get();
    }
  }

  protected void putReader(Object obj)
  {
    if (this.validate)
    {
      this.validatingParserPool.put(obj);
    }
    else
    {
      this.nonValidatingPool.put(obj);
    }
  }

  /**
   * Builds the reader through JAXP by reflection: SAXParserFactory.newInstance, setValidating,
   * newSAXParser, then getXMLReader. Only if that yields null does it fall back to
   * XMLReaderFactory with the Xerces driver name and set the validation feature directly.
   */
  protected static XMLReader createParser(SaxXmlHandler contentHandler, boolean validate)
  throws SAXException, XmlUtilException
  {
    XMLReader parser = null;

    try
    {
      Class factoryClass = Class.forName("javax.xml.parsers.SAXParserFactory");
      Method newParserInstance = factoryClass.getMethod("newInstance", (Class[]) null);
      Object factory = newParserInstance.invoke(null, (Object[]) null);
      Method setValidating = factoryClass.getMethod("setValidating", new Class[] { boolean.class });
      setValidating.invoke(factory, new Boolean(validate));

      Method newSAXParser = factoryClass.getMethod("newSAXParser", (Class[]) null);
      Object jaxpParser = newSAXParser.invoke(factory, (Object[]) null);
      Class parserClass = jaxpParser.getClass();
      Method getXMLReader = parserClass.getMethod("getXMLReader", (Class[]) null);

      parser = (XMLReader) getXMLReader.invoke(jaxpParser, (Object[]) null);

      if (parser == null)
      {
        parser = XMLReaderFactory.createXMLReader(SaxBuilder.DEFAULT_SAX_DRIVER);
        parser.setFeature("http://xml.org/sax/features/validation", validate);
      }

      // do not expand external general or parameter entities
      setOptionalFeature(parser, "http://xml.org/sax/features/external-general-entities", false);
      setOptionalFeature(parser, "http://xml.org/sax/features/external-parameter-entities", false);

      // configure lexical event reporting
      boolean lexicalReporting = false;
      // Two property names are tried in turn. If neither is accepted, the handler never receives
      // startCDATA or endCDATA, and its CDATA flags stay false.
      try
      {
        parser.setProperty("http://xml.org/sax/handlers/LexicalHandler", contentHandler);
        lexicalReporting = true;
      }
      catch (SAXNotSupportedException e) {}
      catch (SAXNotRecognizedException e) {}

      if (!lexicalReporting)
      {
        try
        {
          parser.setProperty("http://xml.org/sax/properties/lexical-handler", contentHandler);
          lexicalReporting = true;
        }
        catch (SAXNotSupportedException e) {}
        catch (SAXNotRecognizedException e) {}
      }
    }
    catch (ClassNotFoundException e)
    {
      // Reflection failures are wrapped in XmlUtilException, while a SAXException from setFeature
      // reaches the caller unchanged.
      throw new XmlUtilException("Class not found while loading the parser", e);
    }
    catch (InvocationTargetException e)
    {
      throw new XmlUtilException("InvocationTargetException while loading the parser", e);
    }
    catch (NoSuchMethodException e)
    {
      throw new XmlUtilException("NoSuchMethodException while loading the parser", e);
    }
    catch (IllegalAccessException e)
    {
      throw new XmlUtilException("IllegalAccessException while loading the parser", e);
    }

    // register the default handler.
    parser.setContentHandler(contentHandler);
    // One handler object serves as content, error and entity handler, so its error method makes
    // validation errors abort the parse.
    parser.setErrorHandler(contentHandler);
    parser.setEntityResolver(contentHandler);
    return parser;
  }

  private static void setOptionalFeature(XMLReader parser, String feature, boolean value)
  {
    try
    {
      parser.setFeature(feature, value);
    }
    catch (SAXNotSupportedException e) {}
    catch (SAXNotRecognizedException e) {}
  }

  /**
   * Picks the first usable form of the source: character stream, then byte stream, then system id,
   * then public id. The byte stream is decoded with the platform default charset. For a public id,
   * the handler's resolver is asked for a source and the method recurses on it. Otherwise the
   * source is returned unchanged.
   */
  private InputSource getValidatingInputSource(InputSource in, XMLReader parser)
      throws IOException, SAXException
  {
//  check if source has a doc type def. if not, add one
    if (in.getCharacterStream() != null)
    {
      return new InputSource(getReader(in.getCharacterStream(), defaultDtdUrl));
    }
    else if (in.getByteStream() != null)
    {
      Reader r = new InputStreamReader(in.getByteStream());
      return new InputSource(getReader(r, defaultDtdUrl));
    }
    else if (in.getSystemId() != null)
    {
      URL url = new URL(in.getSystemId());
      InputSource wrapped = new InputSource(getReader(url, defaultDtdUrl));
      // The system id is copied onto the wrapper so the parser can still resolve relative
      // references, such as a relative DTD path, against the document's location.
      wrapped.setSystemId(in.getSystemId());
      return wrapped;
    }
    else if (in.getPublicId() != null)
    {
//  resolve public id and try again
      InputSource src = parser.getEntityResolver().resolveEntity(
          in.getPublicId(), in.getSystemId());
      if (src.getSystemId() != null || src.getByteStream() != null || src.getCharacterStream() != null)
      {
        return getValidatingInputSource(src, parser);
      }
    } 
    return in;
  }

  /**
   * Returns a reader for the url that contains a doctype declaration.
   * If the original url did not contain a doctype declaration, then a
   * doctype declaration referring to dtdUrl is inserted.
   */
  public static Reader getReader(URL url, URL dtdUrl) throws IOException
  {
    // DefaultDtdReader.close does nothing, so the anonymous FilterReader closes the stream opened
    // here.
    final InputStreamReader r = new InputStreamReader(url.openStream());
    return new FilterReader(getReader(r, dtdUrl))
    {
      public void close() throws IOException
      {
        r.close();
      }
    };
  }


  /**
   * Returns a reader for a reader that contains a doctype declaration. If the
   * original did not contain a doctype declaration, then a new Reader is
   * created, a doc-type declaration line is added and then the original reader
   * is appended to it.
   */
  public static Reader getReader(Reader body, URL dtdUrl) throws IOException
  {
//  add a doctype declaration to it.
    BufferedReader r = new BufferedReader(body);
    StringBuffer head = new StringBuffer();
    boolean foundDoctype = false;
    boolean foundFirstElement = false;
    String line;

    // Both matchers search the growing buffer from position 0 after every line. The loop ends as
    // soon as either a root element or a DOCTYPE has been seen, or input runs out.
    Matcher openElementMatcher = openElementPattern.matcher(head);
    Matcher doctypeMatcher = doctypeDeclPat.matcher(head);

    do
    {
//  read the next line of this file.
      line = r.readLine();
      if (line != null)
      {
        head.append(line);
        head.append("\n");
//  check for the root element and a doctype declaration
        foundFirstElement = openElementMatcher.find(0);
        foundDoctype = doctypeMatcher.find(0);
      }
    }
    while (!foundFirstElement && !foundDoctype && line != null);

    Reader reader = null;
    // Example: the head "<?xml version=\"1.0\"?>\n<config>\n" puts the root start at 22. The
    // reader then serves those 22 chars, then the DOCTYPE line, then "<config>\n", then the rest
    // of the buffered body.
    if (!foundDoctype && foundFirstElement && dtdUrl != null)
    {
//  insert the default dtd def
      String rootElementName = openElementMatcher.group(ELEMENT_NAME);
      String doctype = StringUtils.replace(doctypeTemplate, rootElementName, dtdUrl.toExternalForm());
      int rootElementStart = openElementMatcher.start();
      CharSequence start = head.subSequence(0, rootElementStart);
      start = (start == null ? "" : start);
      CharSequence end = head.subSequence(rootElementStart, head.length());
      end = (end == null ? "" : end);
      CharSequence[] seq = { start, doctype, end };
      reader = new DefaultDtdReader(seq, r);
    }

    if (reader == null)
    {
      // Used when nothing is inserted: the lines already consumed are replayed unchanged before
      // the rest of the body.
      CharSequence[] seq = { head };
      reader = new DefaultDtdReader(seq, r);
    }
    return reader;
  }


  /**
   * Replays each char sequence in order and then hands every further read to the body reader.
   */
  public static class DefaultDtdReader extends Reader
  {
    /**
     * seqIndex is the current sequence in seqArray; readCount is how many of its chars have been
     * served; readFromBody is set once all sequences are used up.
     */
    private int seqIndex = 0;
    private CharSequence[] seqArray;
    private int readCount = 0;
    private CharSequence seq;
    private Reader body;
    private boolean readFromBody = false;

    public DefaultDtdReader(CharSequence[] head, Reader body)
    {
      this.seqArray = head;
      this.seq = head[0];
      this.body = body;
    }

    /**
     * Closes nothing; the body's stream must be closed by whoever opened it.
     */
    public void close()
    {
    }

    public int read(char[] buf, int start, int len) throws IOException
    {
      if (readFromBody)
      {
        return body.read(buf, start, len);
      }

      // A finished sequence moves to the next one. Past the last one, reads go straight to the
      // body, which is the only source of the -1 end marker.
      if (readCount == seq.length())
      {
        seqIndex++;
        if (seqIndex >= seqArray.length)
        {
          readFromBody = true;
          return body.read(buf, start, len);
        }
        seq = seqArray[seqIndex];
        readCount = 0;
      }
      int oldReadCount = readCount;
      // Copies at most the rest of the current sequence, so one call never spans two sequences.
      // With len 1024 and an 8-char sequence, it returns 8.
      for (int i = start; i < start + len; i++)
      {
        if (readCount < seq.length())
        {
          buf[i] = seq.charAt(readCount);
          readCount++;
        }
        else
        {
          break;
        }
      }
      return (readCount - oldReadCount);
    }
  }

  /**
   * Builds one file with validation on and prints the resulting tree to standard output.
   */
  public static void main(String args[])
  {
    try
    {
      SaxBuilder sx = new SaxBuilder();
      sx.setValidating(true);
      XmlDocument doc = sx.build(new File("c:\\java\\Firenze\\StatisticsServer\\config\\ss-collections.xml").toURL());
      XmlPrint pr = new XmlPrint();
      OutputStreamWriter osw = new OutputStreamWriter(System.out);
      pr.print(osw, doc);
      osw.close();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public URL getDefaultDtdUrl()
  {
    return defaultDtdUrl;
  }

  public void setDefaultDtdUrl(URL defaultDtdUrl)
  {
    this.defaultDtdUrl = defaultDtdUrl;
  }

}
