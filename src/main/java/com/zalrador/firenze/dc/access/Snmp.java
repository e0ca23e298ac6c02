package com.zalrador.firenze.dc.access;

/**
 * Base of the SNMP trap receiver: helpers shared by SNMP programs.
 */
public class Snmp
{
    public Snmp()
    {
    }

    /**
     * @param s "0x" followed by hex digits, or plain text.
     * @return the bytes the hex digits spell, else the bytes of the text.
     */
    public static byte[] getHexString(String s)
    {
        if (s == null)
            return new byte[0];
        if (!s.toLowerCase().startsWith("0x"))
            return s.getBytes();
        String hex = s.substring(2);
        if (hex.length() % 2 != 0)
            hex = "0" + hex;
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
