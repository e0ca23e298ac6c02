/*
 * Holds the editable attributes of a managed device for a Struts form, along with a list of
 * selected managed devices. Setters trim text values and turn blank numeric values into "0".
 * validate first checks that the numeric fields are integers and that any contact email is well
 * formed. It then walks the view field names from ViewManager, calls the matching getter by
 * reflection and rejects any value that contains an underscore.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.attributes;

import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ModifyAttributeForm extends ActionForm {
    private int managedDeviceId;
    private String operatingSystem = "";
    private String version = "";
    /**
     * The text fields start as empty strings, but processor, the numeric fields and contactEmail
     * start as null, so validate skips them until a setter has run.
     */
    private String processor = null;
    private String processorCount = null;
    private String cpuSpeed = null;
    private String memory = null;
    private String storage = null;
    private String location = "";
    private String timeZone = "";
    private String primaryUse = "";
    private String primaryApp = "";
    private String secondaryApp = "";
    private String tertiaryApp = "";
    private String division = "";
    private String department = "";
    private String administrator = "";
    private String contactEmail = null;
    private String user1 = "";
    private String user2 = "";
    private String user3 = "";
    private String managedDevice = null;


    /**
     * Backs both the whole-array setter and the index-based accessors, so Struts can fill it
     * either way.
     */
    private ArrayList managedDevices = new ArrayList();

    /**
     * This method verifies that the user entered all of the fields accurately before proceeding.
     *
     * @param actionMapping
     * @param request
     * @return
     */
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {
        // Every failure is collected instead of stopping at the first, and an empty ActionErrors
        // is returned when all checks pass, never null.
        ActionErrors e = new ActionErrors();

        // After a setter has run, a blank value has already become "0", so it passes this check;
        // for example, setMemory("") stores "0".
        if (getProcessorCount() != null && !ValidationUtils.isValidInteger(getProcessorCount()))
            e.add("processorCount", new ActionError("ModifyAttributeForm.processorCount.integer"));
        if (getCpuSpeed() != null && !ValidationUtils.isValidInteger(getCpuSpeed()))
            e.add("cpuSpeed", new ActionError("ModifyAttributeForm.cpuSpeed.integer"));
        if (getMemory() != null && !ValidationUtils.isValidInteger(getMemory()))
            e.add("memory", new ActionError("ModifyAttributeForm.memory.integer"));
        if (getStorage() != null && !ValidationUtils.isValidInteger(getStorage()))
            e.add("storage", new ActionError("ModifyAttributeForm.storage.integer"));
        // An empty email is accepted, and only non-empty text goes to the email check.
        if (getContactEmail() != null && getContactEmail().length() > 0 && !ValidationUtils.isEmail(getContactEmail()))
            e.add("contactEmail", new ActionError("ModifyAttributeForm.contactEmail.email"));

        //emulate calling each get() method (of the view fields defined by ViewManager) by name -- check to see that no values have underscores (_)
        String[] valueNames = ViewManager.VIEW_PARAMETERS;

        //for each of the view field names defined by ViewManager
        for (int idx = 2; idx < valueNames.length; idx++) {                                //start at 2 to skip the first two fields
            // The view name becomes the getter suffix and the error key, so a name added to
            // VIEW_PARAMETERS needs a public no-arg getter here, or the name must be translated
            // below.
            String valueName = valueNames[idx];
            //some view field names don't match these getter method names so translate here
            if (valueName.equalsIgnoreCase("OS"))
                valueName = "OperatingSystem";
            // For example, MdTimezone becomes TimeZone, so getTimeZone is called and an error is
            // filed under the key TimeZone.
            if (valueName.equalsIgnoreCase("MdTimezone"))
                valueName = "TimeZone";

            String value = null;
            try {
                // If a name has no public no-arg getter, NoSuchMethodException is thrown and
                // caught below, so that field is skipped without any error.
                Method method = getClass().getMethod("get" + valueName);
                // Null values are not checked, which lets trimmed-null fields pass.
                value = (String) method.invoke(this);

                //check to see if the value has underscores
                if (value != null && ValidationUtils.hasUnderscore(value))
                    e.add(valueName, new ActionError("ModifyAttributeForm.hasUnderscore"));
            }
            catch (InvocationTargetException ex) {
            }
            catch (IllegalArgumentException ex) {
            }
            catch (IllegalAccessException ex) {
            }
            catch (SecurityException ex) {
            }
            catch (NoSuchMethodException ex) {
            }
        }

        // Only the exception types listed above are caught, and every one of them means that name
        // is skipped.
        return e;
    }

    /**
     * Nothing is cleared here, so fields keep their earlier values until a setter overwrites them.
     */
    public void reset(ActionMapping actionMapping, HttpServletRequest request) {

    }

    public Collection getManagedDevices() {
        return managedDevices;
    }

    /**
     * The list is cleared first so no earlier entries remain; a null array makes Arrays.asList
     * throw NullPointerException.
     */
    public void setManagedDevices(String[] c) {
        managedDevices.clear();
        managedDevices.addAll(Arrays.asList(c));
    }

    /**
     * An idx outside the current list size throws IndexOutOfBoundsException.
     */
    public String getManagedDeviceByIndex(int idx) {
        return (String) managedDevices.get(idx);
    }

    /**
     * An idx outside the list appends instead of placing the value there; for example, with 2
     * entries and idx 5, the value goes to position 2.
     */
    public void setManagedDeviceByIndex(int idx, String s) {
        if (idx < managedDevices.size() && idx >= 0)
            managedDevices.set(idx, s);
        else
            managedDevices.add(s);
    }

    public int getManagedDeviceId() {
        return managedDeviceId;
    }

    public void setManagedDeviceId(int newManagedDeviceId) {
        this.managedDeviceId = newManagedDeviceId;
    }

    public String getManagedDevice() {
        return managedDevice;
    }

    public void setManagedDevice(String newManagedDevice) {
        this.managedDevice = newManagedDevice;
    }

    public String getOperatingSystem() {
        return this.operatingSystem;
    }

    /**
     * The text fields in this class follow the same rule: surrounding whitespace is trimmed and
     * null is kept as null, replacing the empty-string default.
     */
    public void setOperatingSystem(String newOperatingSystem) {
        if (newOperatingSystem != null) {
            this.operatingSystem = newOperatingSystem.trim();
        } else {
            this.operatingSystem = newOperatingSystem;
        }
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String newVersion) {
        if (newVersion != null) {
            this.version = newVersion.trim();
        } else {
            this.version = newVersion;
        }
    }

    public String getProcessor() {
        return this.processor;
    }

    public void setProcessor(String newProcessor) {
        if (newProcessor != null) {
            this.processor = newProcessor.trim();
        } else {
            this.processor = newProcessor;
        }
    }

    public String getProcessorCount() {
        return this.processorCount;
    }

    /**
     * A null or empty value becomes "0"; any other value is stored untrimmed, unlike setCpuSpeed
     * and setMemory.
     */
    public void setProcessorCount(String newProcessorCount) {
        if (newProcessorCount == null || newProcessorCount.length() == 0) {
            this.processorCount = "0";
        } else {
            this.processorCount = newProcessorCount;
        }
    }

    public String getCpuSpeed() {
        return this.cpuSpeed;
    }

    /**
     * A null or empty value becomes "0", otherwise the trimmed text is stored; for example, " 2400
     * " becomes "2400".
     */
    public void setCpuSpeed(String newCpuSpeed) {
        if (newCpuSpeed == null || newCpuSpeed.length() == 0) {
            this.cpuSpeed = "0";
        } else {
            this.cpuSpeed = newCpuSpeed.trim();
        }
    }

    public String getMemory() {
        return this.memory;
    }

    /**
     * Same rule as setCpuSpeed: a blank value becomes "0" and anything else is trimmed before
     * validate checks it as an integer.
     */
    public void setMemory(String newMemory) {
        if (newMemory == null || newMemory.length() == 0) {
            this.memory = "0";
        } else {
            this.memory = newMemory.trim();
        }
    }

    public String getStorage() {
        return this.storage;
    }

    /**
     * Like setProcessorCount, an empty value becomes "0" and a non-empty value is stored without
     * trimming.
     */
    public void setStorage(String newStorage) {
        if (newStorage == null || newStorage.length() == 0) {
            this.storage = "0";
        } else {
            this.storage = newStorage;
        }
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String newLocation) {
        if (newLocation != null) {
            this.location = newLocation.trim();
        } else {
            this.location = newLocation;
        }
    }

    public String getPrimaryUse() {
        return this.primaryUse;
    }

    public void setPrimaryUse(String newPrimaryUse) {
        if (newPrimaryUse != null) {
            this.primaryUse = newPrimaryUse.trim();
        } else {
            this.primaryUse = newPrimaryUse;
        }
    }

    public String getPrimaryApp() {
        return this.primaryApp;
    }

    public void setPrimaryApp(String newPrimaryApp) {
        if (newPrimaryApp != null) {
            this.primaryApp = newPrimaryApp.trim();
        } else {
            this.primaryApp = newPrimaryApp;
        }
    }

    public String getSecondaryApp() {
        return this.secondaryApp;
    }

    public void setSecondaryApp(String newSecondaryApp) {
        if (newSecondaryApp != null) {
            this.secondaryApp = newSecondaryApp.trim();
        } else {
            this.secondaryApp = newSecondaryApp;
        }
    }

    public String getTertiaryApp() {
        return this.tertiaryApp;
    }

    public void setTertiaryApp(String newTertiaryApp) {
        if (newTertiaryApp != null) {
            this.tertiaryApp = newTertiaryApp.trim();
        } else {
            this.tertiaryApp = newTertiaryApp;
        }
    }

    public String getDivision() {
        return this.division;
    }

    public void setDivision(String newDivision) {
        if (newDivision != null) {
            this.division = newDivision.trim();
        } else {
            this.division = newDivision;
        }
    }

    public String getDepartment() {
        return this.department;
    }

    public void setDepartment(String newDepartment) {
        if (newDepartment != null) {
            this.department = newDepartment.trim();
        } else {
            this.department = newDepartment;
        }
    }

    public String getAdministrator() {
        return this.administrator;
    }

    public void setAdministrator(String newAdministrator) {
        if (newAdministrator != null) {
            this.administrator = newAdministrator.trim();
        } else {
            this.administrator = newAdministrator;
        }
    }

    public String getUser1() {
        return user1;
    }

    public void setUser1(String newUser1) {
        if (newUser1 != null) {
            this.user1 = newUser1.trim();
        } else {
            this.user1 = newUser1;
        }
    }

    public String getUser2() {
        return user2;
    }

    public void setUser2(String newUser2) {
        if (newUser2 != null) {
            this.user2 = newUser2.trim();
        } else {
            this.user2 = newUser2;
        }
    }

    public String getUser3() {
        return user3;
    }

    public void setUser3(String newUser3) {
        if (newUser3 != null) {
            this.user3 = newUser3.trim();
        } else {
            this.user3 = newUser3;
        }
    }

    public String getContactEmail() {
        return contactEmail;
    }

    /**
     * The value is stored exactly as given, and validate checks it only when it is non-null and
     * non-empty.
     */
    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    /**
     * @return the timezone
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * @param timezone the timezone to set
     */
    public void setTimeZone(String timezone) {
        // The value is stored untrimmed and may be null; validate reaches it through the
        // MdTimezone view name.
        this.timeZone = timezone;
    }
}
