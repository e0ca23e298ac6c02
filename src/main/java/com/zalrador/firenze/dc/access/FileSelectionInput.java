package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.FileParse;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads lines from a file selected by ShareName and FileName: a share on the device, a local path
 * or a path under the Firenze home. FileProcessing ALL reads the whole file at each collection, EOF
 * only what was added since the last one (nothing at the first), EOF_START the whole file first
 * and then what was added. A FileName may hold * and ? wildcards; the last matching name is read.
 */
public class FileSelectionInput extends AbstractInput
{
    /// Read position per collection key ("collectionId.client"): file path and offset.
    private static final Map<String, Object[]> positions = new HashMap<String, Object[]>();

    public FileSelectionInput(Input input)
    {
        super(input);
    }

    /**
     * Drops the read positions of collections that no longer exist.
     * @param liveKeys the "collectionId.client" keys of the current collections.
     */
    public static void cleanup(ArrayList<String> liveKeys)
    {
        synchronized (positions)
        {
            positions.keySet().retainAll(liveKeys);
        }
    }

    @Override
    protected DataEnvelope getFormattedData(String md, FirenzeProperties mdProps, Parameters params,
                                            StateParameters stateParams, boolean thorough) throws FirenzeException
    {
        DataEnvelope raw = getMyData(md, mdProps, params, stateParams, thorough);
        String[] lines = raw.getRawDataArray();
        String[][] rows = new String[lines.length][];
        for (int i = 0; i < lines.length; i++)
            rows[i] = new String[] { lines[i] };
        return new DataEnvelope(rows, raw.getResponseMillis());
    }

    @Override
    protected DataEnvelope getRawData(String md, FirenzeProperties mdProps, Parameters params,
                                      StateParameters stateParams, boolean thorough) throws FirenzeException
    {
        return getMyData(md, mdProps, params, stateParams, thorough);
    }

    protected DataEnvelope getMyData(String md, FirenzeProperties mdProps, Parameters params,
                                     StateParameters stateParams, boolean thorough) throws FirenzeException
    {
        long start = System.currentTimeMillis();
        FileParse def = input.getFileParse();
        if (def == null && input.getSyslog() != null) def = input.getSyslog().getFileParse();
        if (def == null && input.getSnmpTrap() != null) def = input.getSnmpTrap().getFileParse();
        if (def == null && input.getNetFlow() != null) def = input.getNetFlow().getFileParse();
        if (def == null) def = new FileParse();
        boolean override = "yes".equalsIgnoreCase(def.getOverrideSolutionProperties());
        String share = setting(override, def.getShareName(), mdProps, "ShareName");
        String fileName = setting(override, def.getFileName(), mdProps, "FileName");
        String processing = setting(override, def.getFileProcessing(), mdProps, "FileProcessing");
        String isLocal = setting(false, def.getFileIsLocal(), mdProps, "FileIsLocal");
        String underHome = setting(false, def.getUnderLongitudeFolder(), mdProps, "UnderLongitudeFolder");
        if (StringUtils.isWhiteSpace(fileName))
            throw new FirenzeException("No FileName is set for the file input on " + md + ".");

        File dir;
        if ("yes".equalsIgnoreCase(underHome))
            dir = new File(FirenzeUtils.getFirenzeHome(), share == null ? "" : share);
        else if ("yes".equalsIgnoreCase(isLocal))
            dir = new File(share == null ? "" : share);
        else
            dir = new File("\\\\" + md + "\\" + (share == null ? "" : share));
        File file = selectFile(dir, fileName);
        FirenzeCollection coll = stateParams == null ? null : (FirenzeCollection) stateParams.getAttribute("FirenzeCollection");
        String key = coll == null ? md + "|" + dir + "|" + fileName : coll.getCollectionId() + "." + coll.getClient();
        // A wildcard that matches no file yet (a listener that has received nothing) gives no
        // lines; the file that appears later is read from its start.
        if (file == null)
        {
            synchronized (positions)
            {
                positions.put(key, new Object[] { "", Long.valueOf(0) });
            }
            return new DataEnvelope(new String[0], System.currentTimeMillis() - start);
        }
        if (!file.isFile())
            throw new FirenzeException("File " + new File(dir, fileName) + " was not found.");

        String mode = processing == null ? "EOF" : processing.toUpperCase();
        try
        {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try
            {
                long length = raf.length();
                long offset = 0;
                synchronized (positions)
                {
                    Object[] last = positions.get(key);
                    if (last != null && last[0].equals(file.getPath()) && ((Long) last[1]).longValue() <= length)
                        offset = ((Long) last[1]).longValue();
                    else if (last == null && mode.equals("EOF"))
                        offset = length;
                    if (mode.equals("ALL"))
                        offset = 0;
                }
                raf.seek(offset);
                byte[] bytes = new byte[(int) (length - offset)];
                raf.readFully(bytes);
                String text = new String(bytes, "ISO-8859-1");
                // An unfinished last line is left for the next collection.
                int end = text.lastIndexOf('\n') + 1;
                synchronized (positions)
                {
                    positions.put(key, new Object[] { file.getPath(), Long.valueOf(offset + end) });
                }
                String[] lines = end == 0 ? new String[0] : text.substring(0, end).split("\r?\n");
                return new DataEnvelope(lines, System.currentTimeMillis() - start);
            }
            finally
            {
                raf.close();
            }
        }
        catch (IOException e)
        {
            throw new FirenzeException("Failed to read file " + file + ".", e);
        }
    }

    /**
     * The definition's value when it overrides or no device property is set, else the device property.
     */
    private static String setting(boolean override, String defined, FirenzeProperties mdProps, String name)
    {
        String prop = mdProps == null ? null : mdProps.safeGetValue(name);
        return override || StringUtils.isWhiteSpace(prop) ? defined : prop;
    }

    private static File selectFile(File dir, String fileName)
    {
        if (fileName.indexOf('*') < 0 && fileName.indexOf('?') < 0)
            return new File(dir, fileName);
        final String regex = fileName.replace(".", "\\.").replace("*", ".*").replace("?", ".");
        String[] names = dir.list();
        if (names == null)
            return null;
        Arrays.sort(names);
        for (int i = names.length - 1; i >= 0; i--)
            if (names[i].matches(regex))
                return new File(dir, names[i]);
        return null;
    }
}
