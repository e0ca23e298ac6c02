package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.UpgradeFileImpl;

/**
 Represents upgrade file information for a file in the application directory.
 Note that this object holds the local UpgradeFileVersion (version, size and checksum)
 in addition to the base file data.
 */
public class UpgradeFile extends UpgradeFileImpl implements Cloneable{

    /**
     * Created lazily by the getters and setters, so it is non-null after any of them is called.
     */
    protected UpgradeFileVersion localVersion;

    /**
     Sets the local version by breaking the given version object into its parts.
     */
    public void setLocalVersion(UpgradeFileVersion fileVersion){
        // Each part goes through its own setter, so the stored object is a fresh
        // UpgradeFileVersion rather than the one passed in; later changes to the argument do not
        // reach this file.
        setLocalVersion(fileVersion.getVersion());
        setSize(fileVersion.getSize());
        setChecksum(fileVersion.getChecksum());
    }

    public UpgradeFileVersion getLocalVersionObj(){
        return localVersion;
    }

    @Override
    public long getChecksum() {
        //for xml binding, make sure local version isn't null
        if (localVersion == null){
            // Getters create an empty version too, so a read during binding never throws and
            // yields 0.0.0, size 0 and checksum 0.
            localVersion = new UpgradeFileVersion();
        }
        return localVersion.getChecksum();
    }

    @Override
    public String getLocalVersion() {
        //for xml binding, make sure local version isn't null
        if (localVersion == null){
            localVersion = new UpgradeFileVersion();
        }			
        return localVersion.getVersion();
    }
    
    @Override
    public void setLocalVersion(String version) {

        // The previous version is read but not used; only the new text is stored.
        UpgradeVersion oldVersion = null;
        if (localVersion == null){
            localVersion = new UpgradeFileVersion();
        } else{
            oldVersion = localVersion.getVersionObj();
        }
        // Malformed text is stored as 0.0.0 rather than rejected, per UpgradeVersion's parsing.
        localVersion.setVersion(version);
    }

    @Override
    public void setChecksum(long checksum) {
        if (localVersion == null){
            localVersion = new UpgradeFileVersion();
        }
        localVersion.setChecksum(checksum);
    }

    @Override
    public void setSize(long size) {
        if (localVersion == null){
            localVersion = new UpgradeFileVersion();
        }
        localVersion.setSize(size);
    }

    @Override
    public long getSize(){
        //for xml binding, make sure local version isn't null
        if (localVersion == null){
            localVersion = new UpgradeFileVersion();
        }   
        return localVersion.getSize();
    }


    /**
     Compares files with respect to versions. If these are equal, we compare size
     then checksum.
     */
    public int compareTo(Object obj) {
        UpgradeFile other = (UpgradeFile)obj;
        // Ordering is by version first, then size, then checksum. If either side has never had a
        // getter or setter called, localVersion is null here and this throws.
        int comp = getLocalVersionObj().compareTo(other.getLocalVersionObj());
        if (comp == 0){ //if the versions are equal
            // The long difference is cut down to int, so sizes 4294967296 apart give 0 and larger
            // gaps can flip the sign.
            comp = (int)(getSize() - other.getSize());
            if (comp == 0){ //if the sizes are the same, we compare checksum.
                comp = (int)(getChecksum() - other.getChecksum());
            }
        }
        return comp;
    }

    @Override
    public UpgradeFile clone(){
        UpgradeFile file = null;
        try{
            file = (UpgradeFile)super.clone();
            // The copy gets its own localVersion, so setting version, size or checksum on the
            // clone leaves the original alone.
            file.localVersion = null;
            if (localVersion != null){
                file.setLocalVersion(localVersion);
            }
        } catch (CloneNotSupportedException ex){
            // This should never happen since this is a Cloneable
            throw new InternalError(ex.toString());
        }
        return file;
    }
    
    @Override
    public String toString() {
        // Calling getLocalVersion here also creates an empty local version if none is set.
        return location + " " + getLocalVersion();
    }
}
