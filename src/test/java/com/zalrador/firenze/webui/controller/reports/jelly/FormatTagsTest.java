package com.zalrador.firenze.webui.controller.reports.jelly;

import static org.junit.Assert.assertEquals;

import com.zalrador.firenze.common.io.FirenzeFileIO;

import java.io.File;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.NumberFormat;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.XMLOutput;
import org.junit.Test;

public class FormatTagsTest {

    /** Runs the layout script with the format tags and the given variables, returning what it wrote. */
    private static String run(String body, Object... vars) throws Exception {
        File script = File.createTempFile("format", ".jelly", new File("target"));
        FirenzeFileIO.saveToFile(script, "<j:jelly xmlns:j=\"jelly:core\" xmlns:fmt=\"firenze:format\">" + body + "</j:jelly>");
        JellyContext context = new JellyContext();
        context.registerTagLibrary("firenze:format", new FormatTagLibrary());
        for (int i = 0; i < vars.length; i += 2)
            context.setVariable((String) vars[i], vars[i + 1]);
        StringWriter out = new StringWriter();
        XMLOutput xml = XMLOutput.createXMLOutput(out);
        context.runScript(script, xml);
        xml.flush();
        return out.toString();
    }

    /** A date in the brief or time style, and an empty row's date, which prints nothing. */
    @Test
    public void dateStylesAndMissingDate() throws Exception {
        Timestamp when = Timestamp.valueOf("2026-03-01 08:30:00");
        assertEquals("2026-03-01|08:30:00|", run("<fmt:Date value=\"${when}\" style=\"brief\"/>|"
                + "<fmt:Date value=\"${when}\" style=\"time\"/>|<fmt:Date value=\"${none}\"/>", "when", when));
    }

    /** A byte count beyond the int range prints as itself. */
    @Test
    public void integerBeyondIntRange() throws Exception {
        NumberFormat fmt = NumberFormat.getIntegerInstance();
        assertEquals(fmt.format(5000000001L) + "|" + fmt.format(5000000002L),
                run("<fmt:Integer value=\"${big}\"/>|<fmt:Integer value=\"5000000001.6\"/>", "big", new Long(5000000001L)));
    }
}
