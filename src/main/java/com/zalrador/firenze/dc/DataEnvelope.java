package com.zalrador.firenze.dc;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.utils.StringUtils;

/**
 * Encapsulates the collected data along with the time to collect it.
 */
public class DataEnvelope
{
    /// The data.
    private final Object data;
    /// The time in milliseconds that it took to collect the data.
    private final long responseMillis;

    /**
     * Constructor.
     * @param data the data.
     * @param responseMillis the time in milliseconds that it took to collect the data.
     */
    public DataEnvelope(String data, long responseMillis)
    {
        this((Object)data, responseMillis);
    }

    /**
     * Constructor.
     * @param data the data.
     * @param responseMillis the time in milliseconds that it took to collect the data.
     */
    public DataEnvelope(String[] data, long responseMillis)
    {
        this((Object)data, responseMillis);
    }

    /**
     * Constructor.
     * @param data the data.
     * @param responseMillis the time in milliseconds that it took to collect the data.
     */
    public DataEnvelope(String[][] data, long responseMillis)
    {
        this((Object)data, responseMillis);
    }

    /**
     * Create a pre-formatted response for what used to be a raw response. Internal implementation detail.
     * @param status the status.
     * @param detail the detail text.
     * @param responseMillis the response time in milliseconds.
     * @return a formatted envelope with status, response time and detail.
     */
    public static DataEnvelope transactionResponse(int status, String detail, long responseMillis)
    {
        String responsetimeMs = "no";
        try
        {
            responsetimeMs = FirenzeConfig.getStringProp("ResponsetimeinMilliseconds", "no");
        }
        catch (ConfigException ex) { ; }

        // Only "yes" (any case) reports milliseconds. Otherwise the time is in seconds, so 1500
        // becomes "1.5". A configuration error counts as seconds.
        if (responsetimeMs.equalsIgnoreCase("yes"))
            return new DataEnvelope(new String[][] { {status+"" ,""+responseMillis, detail} }, responseMillis);
        else
            return new DataEnvelope(new String[][] { {status+"" ,""+(responseMillis/1000d), detail} }, responseMillis);
    }

    /**
     * Encode the formatted data to raw.
     * @param delimiter the delimiter used to join each row.
     */
    public DataEnvelope toRaw(String delimiter)
    {
        // This works only on formatted data; raw or string data throws ClassCastException.
        String[][] data = (String[][]) this.data;
        String[] newData = new String[data.length];
        for (int i = 0; i < data.length; i++)
            newData[i] = StringUtils.join(data[i], delimiter);
        return new DataEnvelope(newData, responseMillis);
    }

    /**
     * The public constructors limit the data to String, String[] or String[][], which the getters
     * check.
     */
    private DataEnvelope(Object data, long responseMillis)
    {
        this.data = data;
        this.responseMillis = responseMillis;
    }

    /**
     * Return the time in milliseconds that it took to collect the data.
     * @return response time ms.
     */
    public long getResponseMillis()
    {
        return responseMillis;
    }

    /**
     * Get Raw Data if the data is a string.
     * @return The Raw Data.
     * @throws IllegalStateException if this is not RAW or STRING data.
     */
    public String getRawData()
    {
        if (!(data instanceof String))
            throw new IllegalStateException("Data is not a String: " + data);
        return (String)data;
    }

    public String[] getRawDataArray()
    {
        if (!(data instanceof String[]))
            throw new IllegalStateException("Data is not a String[]" + data);
        return (String[])data;
    }

    /**
     * Return the data if the data is Pre-formatted CSV.
     * @throws IllegalStateException if this is not formatted data.
     */
    public String[][] getFormattedData()
    {
        if (!(data instanceof String[][]))
            throw new IllegalStateException("Data is not a String[][]" + data);
        return (String[][])data;
    }
}
