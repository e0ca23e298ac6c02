/*
 * Serves the listInternetMacros and setInternetMacros operations over a shared in-memory table of
 * named HTML macros, backed by files in the Internet application's macros directory. The table is
 * filled once when the class loads, keyed by the name before the last dot. getMacro reads the
 * table, listing returns its keys, and setting writes each macro to disk before updating the
 * table. Requests are dispatched by their root element name, and any failure is returned as error
 * XML.
 */
package com.zalrador.firenze.dc;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.ss.InternetMacro;
import com.zalrador.firenze.common.model.ss.ListInternetMacros;
import com.zalrador.firenze.common.model.ss.ListInternetMacrosResponse;
import com.zalrador.firenze.common.model.ss.SetInternetMacros;
import com.zalrador.firenze.common.model.ss.SetInternetMacrosResponse;
import com.zalrador.firenze.common.rd.delegate.AbstractDelegate;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.ParserUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Hashtable;

public class InternetMacroDelegate extends AbstractDelegate
{
    /**
     * Macro directory, resolved relative to the Firenze home.
     */
    private static final File MACROS_DIR = new File(FirenzeUtils.getFirenzeHome(), "applications/Internet/macros");

    private static final OperationInfo[] operations = new OperationInfo[]
    {
        new OperationInfo("listInternetMacros", "1.0.0"),
        new OperationInfo("setInternetMacros", "1.0.0"),
    };

    /**
     * Shared by all instances and by the static getMacro; keyed by macro name without suffix, with
     * the file's full text as the value.
     */
    private static Hashtable<String, String> macros = new Hashtable<String, String>();

    static
    {
        StaticLogger.logWarn("Loading internet macros from " + MACROS_DIR.getAbsolutePath());
        if (MACROS_DIR.exists())
        {
            File[] files = MACROS_DIR.listFiles(new FilenameFilter() 
                {
                    public boolean accept(File dir, String name) 
                    {
                        // Accepts any name ending in html regardless of case, including names
                        // without a dot.
                        return name.toLowerCase().endsWith("html");
                    }
                });
            // listFiles gives null if the directory cannot be read, in which case no macros
            // are loaded.
            for (File file : files != null ? files : new File[0])
            {
                try
                {
                    // A matched name without a dot makes substring throw; that file is logged and
                    // skipped, like any other load failure.
                    macros.put(file.getName().substring(0, file.getName().lastIndexOf(".")), FirenzeFileIO.fileToString(file));
                }
                catch (Exception e)
                {
                    StaticLogger.logError("Error loading internet macro " + file.getName());
                }
            }            
        }
    }

    public static synchronized String getMacro(String name)
    {
        return macros.get(name);
    }
    
    public void execute(String request, ResponseWriter writer)
    {
        writer.write(execute(request));
    }

    /**
     * Dispatches on the request's root element name. An unknown name throws
     * UnsupportedOperationException, which the catch turns into error XML like any other failure.
     */
    public String execute(String request)
    {
        ParserUtils.ElementInfo requestElement = ParserUtils.parseElement(request);
        try
        {
            if ("listInternetMacros".equals(requestElement.name))
                return listInternetMacros(new ListInternetMacros(request)).toXml();
            else if ("setInternetMacros".equals(requestElement.name))
                return setInternetMacros(new SetInternetMacros(request)).toXml();
            else
                throw new UnsupportedOperationException();
        }
        catch (Exception e)
        {
            return new FirenzeException("Error processing request " + request, e).getError().toXml();
        }
    }

    /**
     * Only the names are returned; macro contents are not part of the response.
     */
    private synchronized ListInternetMacrosResponse listInternetMacros(ListInternetMacros request) throws FirenzeException
    {
        ListInternetMacrosResponse response = new ListInternetMacrosResponse();
        for (String name : macros.keySet())
        {
            InternetMacro macro = new InternetMacro();
            macro.setName(name);
            response.addInternetMacro(macro);
        }
        return response;
    }

    public synchronized SetInternetMacrosResponse setInternetMacros(SetInternetMacros request) throws FirenzeException
    {
        // Creates the macros directory if it is absent, so the files below can be written.
        if (!MACROS_DIR.exists())
            MACROS_DIR.mkdirs();

        for (InternetMacro macro : request.getInternetMacro())
        {
            // Each file is written before its table entry. A failing save leaves the earlier
            // macros of the same request saved and stored while the error goes back to execute.
            File file = macroFile(macro.getNameNoSuffix());
            FirenzeFileIO.saveToFile(file, macro.getValue());
            macros.put(macro.getNameNoSuffix(), macro.getValue());
        }
        return new SetInternetMacrosResponse();
    }

    /**
     * Rejects any name whose .html file would not sit directly in the macros directory after
     * canonicalization: a/b resolves into a subdirectory and ../b into the parent, so both throw.
     */
    private static File macroFile(String name) throws FirenzeException
    {
        File file = new File(MACROS_DIR, name + ".html");
        try
        {
            File dir = MACROS_DIR.getCanonicalFile();
            if (!dir.equals(file.getCanonicalFile().getParentFile()))
                throw new FirenzeException("Invalid internet macro name: " + name);
        }
        catch (IOException e)
        {
            throw new FirenzeException("Invalid internet macro name: " + name, e);
        }
        return file;
    }

    public OperationInfo[] getOperations()
    {
        // Advertises both operations at version 1.0.0.
        return operations;
    }

    public void shutdown()
    {
        // nop
    }
}
