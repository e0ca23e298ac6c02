package com.zalrador.firenze.webui.model;

import java.io.Serializable;

/**
 * Holds descriptive inventory values for one managed device; identity for equals and hashCode
 * rests on managedDeviceId alone.
 */
public class Attribute implements Serializable {
	private int managedDeviceId;
	private String operatingSystem = "";
	private String version = "";
	private String processor = "";
	private int processorCount;
	private int cpuSpeed;
	private int memory;
	private int storage;
	private String location = "";
	private String timeZone = "";
    private String primaryUse = "";
    private String primaryApp = "";
    private String secondaryApp = "";
    private String tertiaryApp = "";
    private String division = "";
    private String department = "";
    private String administrator = "";
    private String contactEmail = "";
    private String user1 = "";
    private String user2 = "";
    private String user3 = "";
    /**
     * Unlike the other text fields this starts as null, so callers must not assume it is non-empty
     * after the short constructor.
     */
    private String managedDeviceName = null;
    
    /**
     * Constructor with just the ID and name
     * 
     * @param managedDeviceId
     * @param managedDeviceName
     */
	public Attribute(int managedDeviceId, String managedDeviceName) {
		// Every other field keeps its default: empty strings for text and zero for the numbers.
		this.managedDeviceId = managedDeviceId;
		this.managedDeviceName = managedDeviceName;
	}

	/**
	 * Full constructor
	 * 
	 * @param managedDeviceId
	 * @param operatingSystem
	 * @param version
	 * @param processor
	 * @param processorCount
	 * @param cpuSpeed
	 * @param memory
	 * @param storage
	 * @param location
	 * @param timeZone
	 * @param primaryUse
	 * @param primaryApp
	 * @param secondaryApp
	 * @param tertiaryApp
	 * @param division
	 * @param department
	 * @param administrator
	 * @param contactEmail
	 * @param user1
	 * @param user2
	 * @param user3
	 * @param managedDeviceName
	 */
	public Attribute(int managedDeviceId, String operatingSystem, String version, String processor, int processorCount, 
			         int cpuSpeed, int memory, int storage, String location, String timeZone,
			         String primaryUse, String primaryApp, String secondaryApp, String tertiaryApp,
			         String division, String department, String administrator, String contactEmail,
			         String user1, String user2, String user3, String managedDeviceName) {
		// Values are stored as given, without the trimming the setters apply, so a value passed
		// here with spaces keeps them.
		this.managedDeviceId = managedDeviceId;
		this.operatingSystem = operatingSystem;
		this.version = version;
		this.processor = processor;
		this.processorCount = processorCount;
		this.cpuSpeed = cpuSpeed;
		this.memory = memory;
		this.storage = storage;
		this.location = location;
		this.timeZone = timeZone;
		this.primaryUse = primaryUse;
		this.primaryApp = primaryApp;
		this.secondaryApp = secondaryApp;
		this.tertiaryApp = tertiaryApp;
		this.division = division;
		this.department = department;
		this.administrator = administrator;
		this.contactEmail = contactEmail;
		this.user1 = user1;
        this.user2 = user2;
        this.user3 = user3;
        this.managedDeviceName = managedDeviceName;
	}

    /**
     * @return Returns the managedDeviceId.
     */
    public int getManagedDeviceId() {
        return managedDeviceId;
    }

    /**
     * @param newManagedDeviceId The managedDeviceId to set.
     */
    public void setManagedDeviceId(int newManagedDeviceId) {
        managedDeviceId = newManagedDeviceId;
    }
    
    /**
     * @return Returns the managedDeviceName.
     */
    public String getManagedDeviceName() {
        return managedDeviceName;
    }

    /**
     * @param newManagedDeviceName The managedDeviceName to set.
     */
    public void setManagedDeviceName(String newManagedDeviceName) {
        managedDeviceName = newManagedDeviceName;
    }
    
	/**
	 * @return Returns the operatingSystem.
	 */
	public String getOperatingSystem() {
		return operatingSystem;
	}
	/**
	 * @param newOperatingSystem The operatingSystem to set.
	 */
	public void setOperatingSystem(String newOperatingSystem) {
		// Text setters trim surrounding whitespace but let null through unchanged, so a field can
		// move from its empty-string default to null.
		if(newOperatingSystem != null) {
			operatingSystem = newOperatingSystem.trim();
		} else {
			operatingSystem = newOperatingSystem;
		}
	}
	/**
	 * @return Returns the version.
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param newVersion The version to set.
	 */
	public void setVersion(String newVersion) {
		if(newVersion != null) {
			version = newVersion.trim();
		} else {
			version = newVersion;
		}
	}
	/**
	 * @return Returns the processor.
	 */
	public String getProcessor() {
		return processor;
	}
	/**
	 * @param newProcessor The processor to set.
	 */
	public void setProcessor(String newProcessor) {
		if(newProcessor != null) {
			processor = newProcessor.trim();
		} else {
			processor = newProcessor;
		}
	}
	/**
	 * @return Returns the processorCount.
	 */
	public int getProcessorCount() {
		return processorCount;
	}
	/**
	 * @param newProcessorCount The processorCount to set.
	 */
	public void setProcessorCount(int newProcessorCount) {
		processorCount = newProcessorCount;
	}
	/**
	 * @return Returns the cpuSpeed.
	 */
	public int getCpuSpeed() {
		return cpuSpeed;
	}
	/**
	 * @param newCpuSpeed The cpuSpeed to set.
	 */
	public void setCpuSpeed(int newCpuSpeed) {
		cpuSpeed = newCpuSpeed;
	}
	/**
	 * @return Returns the memory.
	 */
	public int getMemory() {
		return memory;
	}
	/**
	 * @param newMemory The memory to set.
	 */
	public void setMemory(int newMemory) {
		memory = newMemory;
	}
	/**
	 * @return Returns the storage.
	 */
	public int getStorage() {
		return storage;
	}
	/**
	 * @param newStorage The storage to set.
	 */
	public void setStorage(int newStorage) {
		storage = newStorage;
	}
	/**
	 * @return Returns the location.
	 */
	public String getLocation() {
		return location;
	}
	/**
	 * @param newLocation The location to set.
	 */
	public void setLocation(String newLocation) {
		if(newLocation != null) {
			location = newLocation.trim();
		} else {
			location = newLocation;
		}
	}
	/**
	 * @return Returns the primaryUse.
	 */
	public String getPrimaryUse() {
		return primaryUse;
	}
	/**
	 * @param newPrimaryUse The primaryUse to set.
	 */
	public void setPrimaryUse(String newPrimaryUse) {
		if(newPrimaryUse != null) {
			primaryUse = newPrimaryUse.trim();
		} else {
			primaryUse = newPrimaryUse;
		}
	}
	/**
	 * @return Returns the primaryApp.
	 */
	public String getPrimaryApp() {
		return primaryApp;
	}
	/**
	 * @param newPrimaryApp The primaryApp to set.
	 */
	public void setPrimaryApp(String newPrimaryApp) {
		if(newPrimaryApp != null) {
			primaryApp = newPrimaryApp.trim();
		} else {
			primaryApp = newPrimaryApp;
		}
	}
	/**
	 * @return Returns the secondaryApp.
	 */
	public String getSecondaryApp() {
		return secondaryApp;
	}
	/**
	 * @param newSecondaryApp The secondaryApp to set.
	 */
	public void setSecondaryApp(String newSecondaryApp) {
		if(newSecondaryApp != null) {
			secondaryApp = newSecondaryApp.trim();
		} else {
			secondaryApp = newSecondaryApp;
		}
	}
	/**
	 * @return Returns the tertiaryApp.
	 */
	public String getTertiaryApp() {
		return tertiaryApp;
	}
	/**
	 * @param newTertiaryApp The tertiaryApp to set.
	 */
	public void setTertiaryApp(String newTertiaryApp) {
		if(newTertiaryApp != null) {
			tertiaryApp = newTertiaryApp.trim();
		} else {
			tertiaryApp = newTertiaryApp;
		}
	}
	public String getDivision() {
		return division;
	}
    public void setDivision(String newDivision) {
		if(newDivision != null) {
			division = newDivision.trim();
		} else {
			division = newDivision;
		}
	}
	public String getDepartment() {
		return department;
	}
    public void setDepartment(String newDepartment) {
		if(newDepartment != null) {
			department = newDepartment.trim();
		} else {
			department = newDepartment;
		}
	}
	public String getAdministrator() {
		return administrator;
	}
    public void setAdministrator(String newAdministrator) {
		if(newAdministrator != null) {
			administrator = newAdministrator.trim();
		} else {
			administrator = newAdministrator;
		}
	}
	/**
	 * @return Returns the user1.
	 */
	public String getUser1() {
		return user1;
	}
	/**
	 * @param newUser1 The user1 to set.
	 */
	public void setUser1(String newUser1) {
		if(newUser1 != null) {
			user1 = newUser1.trim();
		} else {
			user1 = newUser1;
		}
	}
	/**
	 * @return Returns the user2.
	 */
	public String getUser2() {
		return user2;
	}
	/**
	 * @param newUser2 The user2 to set.
	 */
	public void setUser2(String newUser2) {
		if(newUser2 != null) {
			user2 = newUser2.trim();
		} else {
			user2 = newUser2;
		}
	}
	/**
	 * @return Returns the user3.
	 */
	public String getUser3() {
		return user3;
	}
	/**
	 * @param newUser3 The user3 to set.
	 */
	public void setUser3(String newUser3) {
		if(newUser3 != null) {
			user3 = newUser3.trim();
		} else {
			user3 = newUser3;
		}
	}
	/**
	 * This is a shallow toString, it does not print out the managedDevice name
	 */
	public String toString() {
		
        StringBuilder retVal = new StringBuilder();
        retVal.append("\n").append("[Attribute has ManagedDeviceID = ").append(managedDeviceId).append(" and the following values:\n")
			.append("operatingSystem = ").append(operatingSystem).append("\n")
			.append("version = ").append(version).append("\n")
			.append("processor = ").append(processor).append("\n")
			.append("processor count = ").append(processorCount).append("\n")
			.append("cpuSpeed in Mhz = ").append(cpuSpeed).append("\n")
			.append("memory in MB = ").append(memory).append("\n")
			.append("storage in GB = ").append(storage).append("\n")
			.append("location = ").append(location).append("\n")
			.append("primaryUse = ").append(primaryUse).append("\n")
			.append("primaryApp = ").append(primaryApp).append("\n")
			.append("secondaryApp = ").append(secondaryApp).append("\n")
			.append("tertiaryApp = ").append(tertiaryApp).append("\n")
            .append("division = ").append(division).append("\n")
            .append("department = ").append(department).append("\n")
            .append("administrator = ").append(administrator).append("\n")
			.append("user1 = ").append(user1).append("\n")
			.append("user2 = ").append(user2).append("\n")
			.append("user3 = ").append(user3).append("]\n");

		return retVal.toString();
	}
	
	/**
	 * Consistent with equals, which also compares only the ID; for example ID 3 hashes to 123
	 * whatever the other fields hold.
	 */
	public int hashCode() {
		
		// multiplying the ID by a prime number, any prime number will work
		return managedDeviceId * 41;
	}
	
	/**
	 * Equals in this case is based on ID alone, so Attributes for the same
	 * ManagedDevice are considered to be equal.
	 */
	public boolean equals(Object o) {
		
		// A null argument fails instanceof, so equals(null) returns false without a null check.
		if(! (o instanceof Attribute)) {
			return false;
		}
		
		Attribute other = (Attribute)o;
		
		// Two Attributes with the same ID but different values are equal, so sets and maps keep
		// just one of them.
		return managedDeviceId == other.getManagedDeviceId();
	}
	public String getContactEmail() {
		return contactEmail;
	}
	/**
	 * Unlike the other text setters this does not trim, so surrounding spaces are kept.
	 */
	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}
	public String getTimeZone() {
		return timeZone;
	}
	/**
	 * Stored untrimmed, as with contactEmail.
	 */
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	
}
