/*
 * Reads the full text behind one location string, which may be an absolute or engine-home-relative
 * URI, a URL, or a file path. The string is fixed at construction. The logger is taken from the
 * constructing thread and is used only to report failures while closing the reader.
 */
package com.zalrador.firenze.engine.util;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.EngineException;
import com.zalrador.firenze.engine.EngineMain;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class Location {
    
    private FirenzeLogger logger;
    private String location;
    
    /**
     * The location is stored before the white-space check, but a throw means no instance reaches
     * the caller.
     */
    public Location(String location) throws EngineException{
        logger = EngineLogMgr.getLoggerByThread();
        this.location = location;
        if(StringUtils.isWhiteSpace(location)){
            throw new EngineException("Location cannot be white space.");
        }
    }
    
    /**
     * Every IOException or FirenzeException comes back wrapped in an EngineException.
     */
    public String read() throws EngineException{
        String content = null;
        Reader reader = null;
        URI uri = null;
        try{
            try{
                uri = new URI(location);
                // A relative URI such as "conf/a.xml" is resolved against the engine home's URI.
                if(!uri.isAbsolute()){
                    URI engineURI = EngineMain.getEngineHome().toURI();
                    uri = engineURI.resolve(uri);
                }
                reader = new InputStreamReader(uri.toURL().openStream());
            }catch(URISyntaxException e){
                // not a valid URI: try it as a URL, then as a file path relative to the engine home
                try{
                    URL url = new URL(location);
                    reader = new InputStreamReader(url.openStream());
                }catch(MalformedURLException ex){
                    // This branch is reached only when the string is neither a valid URI nor a
                    // valid URL.
                    File file = new File(location);
                    if(!file.isAbsolute()){
                        file = new File(EngineMain.getEngineHome(), location);
                    }
                    reader = new FileReader(file);
                }
            }
            content = FirenzeFileIO.readerToString(reader);
        }catch(IOException e){
            throw new EngineException(e);
        }catch(FirenzeException e){
            throw new EngineException(e);
        }finally{
            // The reader is null if opening failed. A close error is logged and not thrown, so
            // content already read is still returned.
            if(reader != null)
            try{
                reader.close();
            }catch(IOException e){
                EngineErrorLogger.logError(logger, e);
            }
        }
        return content;
    }
}
