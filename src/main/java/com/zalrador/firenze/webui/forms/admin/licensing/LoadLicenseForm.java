package com.zalrador.firenze.webui.forms.admin.licensing;

import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Struts form holding an uploaded license file.
 */
public class LoadLicenseForm extends ActionForm {
    private FormFile licenseFile;

    public LoadLicenseForm() {
        super();
    }

    public void setLicenseFile(FormFile f) {
        this.licenseFile = f;
    }

    public FormFile getLicenseFile() {
        return licenseFile;
    }

    /**
     * This method verifies that the user entered all of the fields accurately before proceeding.
     *
     * @param actionMapping
     * @param request
     * @return
     */
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {
        // A request carrying "confirm" skips all checks, so the file is not required at the
        // confirm step.
        if (request.getParameter("confirm") != null)
            return null;
        if (ActionUtils.isSubmit(request)) {
            ActionErrors errors = new ActionErrors();
            // Treats both a missing upload and a zero-byte file as no file.
            if (licenseFile == null || licenseFile.getFileSize() == 0)
                errors.add("licenseFile", new ActionError("LoadLicenseForm.fileRequired"));

            return errors;
        } else
            return null;
    }

    /**
     * Reset bean properties to their default state, as needed.  This method is
     * called before the properties are populated.
     *
     * @param actionMapping
     * @param httpServletRequest
     */
    public void reset(ActionMapping actionMapping, HttpServletRequest httpServletRequest) {

    }
}
