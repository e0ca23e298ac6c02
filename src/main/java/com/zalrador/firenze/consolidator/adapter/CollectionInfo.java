/*
 * Holds one collection definition, its canonical DNS name and its trimmed identifying fields,
 * checked once when the object is built. Both constructors end in the field-by-field one, which
 * copies the values into a private FirenzeCollection, trims the strings and validates the result.
 * compareTo orders infos by managed device, application, client, component and instance. A managed
 * device equal to this object's canonical DNS name counts as a match. createFromFirenzeCollections
 * builds one info for each collection in a container.
 */
package com.zalrador.firenze.consolidator.adapter;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeCollections;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.utils.DateTime;

import java.util.Date;

public class CollectionInfo implements Comparable {
    
    /**
     * A private instance filled by the constructor; the caller's FirenzeCollection is read but not
     * kept.
     */
    final private FirenzeCollection modelObject = new FirenzeCollection();

    final private String canonicalDns;

    
    /**
     * Passes each field of the model object to the main constructor. A null managed device,
     * application, component, instance or client therefore throws NullPointerException when it is
     * trimmed.
     */
    public CollectionInfo(FirenzeCollection modelObject, String canonicalDns) throws ValidateException {
        this(
                modelObject.getManagedDevice(),
                canonicalDns,
                modelObject.getApplication(),
                modelObject.getComponent(),
                modelObject.getInstance(),
                modelObject.getClient(),
                modelObject.getLastRetrieval(),
                modelObject.getParameters(),
                modelObject.getProperties(),
                modelObject.getSchedule());
    }


    public CollectionInfo(String managedDevice, 
                          String canonicalDns,
                          String application, 
                          String component, 
                          String instance,
                          String client,
                          Date lastRetrieval,
                          Parameters parameters,
                          FirenzeProperties mdProps,
                          Schedule collectionSchedule) throws ValidateException {
        
        this.canonicalDns = canonicalDns;
        
        
        // The values we get are not already trimmed.
        
        modelObject.setManagedDevice(managedDevice.trim());
        // Trimming here lets compareTo match values that differ only by surrounding whitespace.
        modelObject.setApplication(application.trim());
        modelObject.setComponent(component.trim());
        modelObject.setInstance(instance.trim());
        modelObject.setClient(client.trim());
        modelObject.setLastRetrieval(lastRetrieval);
        
        modelObject.setSchedule(collectionSchedule);
        
        
        // Null is ok for parameters
        modelObject.setParameters(parameters);
        
        // Set the properties
        modelObject.setProperties(mdProps);
        
        // Runs after all setters, so it checks the trimmed values; a failure throws
        // ValidateException and no instance is created.
        modelObject.validate();
    }

    

    public String getInstanceStr() {
        return modelObject.getInstance();
    }
    
    public String getManagedDeviceStr() {
        return modelObject.getManagedDevice();
    }

    public String getApplicationStr() {
        return modelObject.getApplication();
    }

    public String getComponentStr() {
        return modelObject.getComponent();
    }

    public String getCanonicalDns() {
        return canonicalDns;
    }
    
    public String getClientStr() {
        return modelObject.getClient();
    }

    public Date getLastRetrieval() {
        return modelObject.getLastRetrieval();
    }
    
    public Parameters getParameters() {
        // Semantically equivalent null or empty have to match
        if (modelObject.getParameters() == null || modelObject.getParameters().getCount() == 0){
            return null;
        }
        return modelObject.getParameters();
    }
    
    public FirenzeProperties getProperties() {
        return modelObject.getProperties();
    }

    
    public Schedule getCollectionSchedule() {
        return modelObject.getSchedule();
    }
    
    public int compareTo(Object o) {
        
        CollectionInfo info = (CollectionInfo)o;
        
        // Example: this device "hostA", canonical DNS "hostA.corp", other device "hostA.corp". The
        // device names differ, but the other name equals this canonical DNS, so the comparison
        // goes on to the application. Only this object's canonical DNS is checked, not the
        // other's.
        int retVal = getManagedDeviceStr().compareTo(info.getManagedDeviceStr());
        
        if (retVal != 0) {
            // Also treat the other's managed device as matching when it equals this canonical DNS name.
            if (canonicalDns.compareTo(info.getManagedDeviceStr()) != 0) {
                return retVal;
            }
        }
        
        // Ties are broken in this order: application, then client, then component, then instance.
        retVal = getApplicationStr().compareTo(info.getApplicationStr());
        if (retVal != 0) return retVal;
        
        retVal = getClientStr().compareTo(info.getClientStr());
        if (retVal != 0) return retVal;
        
        retVal = getComponentStr().compareTo(info.getComponentStr());
        if (retVal != 0) return retVal;
        
        retVal = getInstanceStr().compareTo(info.getInstanceStr());
        return retVal;
    }



    /*
     * Static methods.
     */

    public static CollectionInfo[] createFromFirenzeCollections(FirenzeCollections colls, String canonicalDns) throws ValidateException {
        // A null container yields an empty array rather than null.
        if (colls == null) {
            return new CollectionInfo[0];
        }
        FirenzeCollection[] collections = colls.getCollections();
        // Entries keep the index of their source collection; one invalid collection throws
        // ValidateException and no array is returned.
        CollectionInfo[] infos = new CollectionInfo[collections.length];
        for(int i = 0 ; i < infos.length ; i ++) {
            infos[i] = new CollectionInfo(collections[i], canonicalDns);
        }
        return infos;
    }


    public String toString() {
        // Parameters are shown through getParameters, so an empty set prints as null.
        return "CollectionInfo [ Application= " + getApplicationStr() + ", Component=" + getComponentStr()
                + ", ManagedDevice=" + getManagedDeviceStr() + ", CanonicalDns=" + canonicalDns + ", Client="
                + getClientStr() + ", Instance=" + getInstanceStr() + ", Parameters=" + getParameters()
                + ", lastRetrieval=" + DateTime.formatDate(getLastRetrieval()) + "]";

    }


}
