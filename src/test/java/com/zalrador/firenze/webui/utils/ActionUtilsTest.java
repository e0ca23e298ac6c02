package com.zalrador.firenze.webui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalrador.firenze.common.security.Base64;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.forms.actionrules.ModifyActionRuleForm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;

import org.junit.Test;

/**
 * ActionUtils.deserialize reads back a form's state that a page carries as Base64 Java
 * serialization (serializedForm.jspf, the serialize tag), and refuses other classes.
 */
public class ActionUtilsTest {

    private static String serialize(Object value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        out.close();
        return Base64.encode(bytes.toByteArray());
    }

    @Test
    public void formDataComesBackThroughReset() throws Exception {
        ModifyActionRuleForm form = new ModifyActionRuleForm();
        form.initAr();
        form.setMyformname("DiskWatch");
        ModifyActionRuleForm next = new ModifyActionRuleForm();
        next.reset(null, WebuiTestSupport.request("/Actions/ManageActionRules/addActionRule.do", WebuiTestSupport.session(),
                ModifyActionRuleForm.SERIALIZED_FORM, serialize(form.getData())));
        assertEquals("DiskWatch", next.getMyformname());
    }

    @Test
    public void classThatNoFormHoldsIsRefused() throws Exception {
        assertNull(ActionUtils.deserialize(serialize(new File("notes.txt"))));
    }
}
