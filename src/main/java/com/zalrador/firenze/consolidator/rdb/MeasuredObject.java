/*
 * Models one measured-object row as a database id plus a key made of a collection and an object
 * name. When built, it passes the collection's consolidation settings to RowOwner. The nested key
 * normalizes the name when it is constructed: null becomes empty, the name is trimmed, and it is
 * lower-cased unless case is preserved. So keys built from "Disk " and "disk" without preserving
 * case compare equal. Objects themselves compare, test equality and hash by id only, never by key.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;

/**
 * Represents a unique Measured Object row in the database.
 */
public class MeasuredObject extends RowOwner implements Comparable
{



    /**
     * Value key pairing a collection with a normalized object name, with equals and hashCode both
     * built from the two parts.
     */
    public static class MeasuredObjectKey
    {
        private final FirenzeCollection collection;
        private final String objectName;

        public MeasuredObjectKey ( FirenzeCollection collection, String objectName,  boolean preserveCase )
        {
            // The 255-character limit is checked on the untrimmed name, so a name padded past 255
            // is rejected even if trimming would shorten it.
            if (objectName == null)
                objectName = "";
            else if (objectName.length() > 255)
                throw new IllegalArgumentException("Object name is limited to 255 characters.  The illegal name, with " + objectName.length() + " characters was " + objectName);

            if (collection == null)
                throw new NullPointerException("Collection cannot be null.");

            this.collection = collection;
            this.objectName = preserveCase ? objectName.trim() : objectName.trim().toLowerCase();
        }


        public String getObjectName()
        {
            return objectName;
        }


        public FirenzeCollection getCollection()
        {
            return collection;
        }


        @Override
        public boolean equals ( Object o )
        {
            if ( !(o instanceof MeasuredObjectKey) )
                return false;

            MeasuredObjectKey key = (MeasuredObjectKey)o;

            return (this.collection.equals(key.collection) && this.objectName.equals(key.objectName));
        }


        @Override
        public int hashCode ()
        {
            return (collection.hashCode() + objectName.hashCode());
        }
    }

    private final MeasuredObjectsTable.MeasuredObjectId measuredObjectId;
    private final MeasuredObjectKey key;


    public MeasuredObject(MeasuredObjectsTable.MeasuredObjectId measuredObjectId, MeasuredObjectKey key, Integer initialDowntimeMinutes) throws FirenzeException
    {
        // The row-owner name joins collection name and object name with a dot, e.g. collection cpu
        // and object disk1 give cpu.disk1; consolidation, data life and schedule all come from the
        // key's collection.
        super(measuredObjectId, key.getCollection().name()+"."+key.getObjectName(), key.getCollection().getStoreConsolidation(), key.getCollection().getDataLifeMillis(), key.collection.getCollectionScheduleIntervalMillis(), initialDowntimeMinutes);
        this.measuredObjectId = measuredObjectId;
        this.key = key;
    }


    public int compareTo ( Object o )
    {
        MeasuredObject mo = (MeasuredObject) o;
        // Sorts ascending by numeric id; an argument that is not a MeasuredObject fails with
        // ClassCastException.
        return (measuredObjectId.asInt() - mo.measuredObjectId.asInt());
    }


    public MeasuredObjectsTable.MeasuredObjectId getId()
    {
        return measuredObjectId;
    }


    public MeasuredObjectKey getKey()
    {
        return key;
    }


    /**
     * Equality rests on the id alone, so two instances with different keys but the same id are
     * equal.
     */
    public boolean equals ( Object o )
    {
        if ( !(o instanceof MeasuredObject) )
            return false;

        MeasuredObject measuredObject = (MeasuredObject)o;

        return this.measuredObjectId.equals(measuredObject.measuredObjectId);
    }


    public int hashCode ()
    {
        return measuredObjectId.hashCode();
    }


    public String toString()
    {
        return "MeasuredObject["+
                " MeasuredObjectId=" + measuredObjectId +
                ", Collection=" + key.collection.name() +
                ", ObjectName=" + key.objectName + ']';
    }

}
