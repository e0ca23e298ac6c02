package com.zalrador.firenze.webui.taglib;

/**
 * Writes a value as a JavaScript string literal.
 */
public class JavascriptStringTag {

    /**
     * @return obj.toString() quoted and escaped as a JavaScript string literal, or "null"
     */
    public static String makeJsString(Object obj) {
        if (obj == null)
            return "null";
        String s = obj.toString();
        StringBuffer buf = new StringBuffer(s.length() + 2);
        buf.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '"': buf.append("\\\""); break;
            case '\'': buf.append("\\'"); break;
            case '\\': buf.append("\\\\"); break;
            case '\n': buf.append("\\n"); break;
            case '\r': buf.append("\\r"); break;
            case '\t': buf.append("\\t"); break;
            case '<': buf.append("\\x3c"); break;
            case '>': buf.append("\\x3e"); break;
            default:
                if (c < 0x20)
                    buf.append("\\u").append(String.format("%04x", (int) c));
                else
                    buf.append(c);
            }
        }
        buf.append('"');
        return buf.toString();
    }
}
