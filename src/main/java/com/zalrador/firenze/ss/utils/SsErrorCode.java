/*
 * Defines the statistics server's error codes as constants of an ErrorCode subclass. Each is
 * created through the protected constructor with its own field name as the code string, and is
 * chained to one shared parent code built from ErrorCode.DELEGATE_ERROR and the name
 * StatisticsServer. The main method passes this class and the error manager from ServerUtils to
 * ErrorManager.printErrors.
 */
package com.zalrador.firenze.ss.utils;

import com.zalrador.firenze.common.error.ErrorCode;
import com.zalrador.firenze.common.error.ErrorManager;

/**
 * Statistics server specific error codes. This is where all new SS error codes 
 * will be located.
 *
 */
public class SsErrorCode extends ErrorCode{

	/**
	 * Static fields initialize in textual order, so this parent must stay declared above the code
	 * constants. If it were moved below them, every constructor call would pass null to the
	 * superclass.
	 */
	private static final ErrorCode SS_DEFAULT_CODE = new ErrorCode(ErrorCode.DELEGATE_ERROR, "StatisticsServer");

	/**
	 * Protected, so codes are created only here or in subclasses. Each constant below passes its
	 * own field name, keeping code strings and field names the same.
	 */
	protected SsErrorCode(String code){
		super(SS_DEFAULT_CODE, code);	
	}
	
	
	/**
	 * Uses getErrorManager, which falls back to the default ErrorManager when the error
	 * definitions fail to load, so printErrors still receives a manager.
	 */
	public static void main(String args[]) {
		 ErrorManager.printErrors(ServerUtils.getErrorManager(), SsErrorCode.class);
	}
	
	/**
	 * Each constant is created once, when the class is initialized, after SS_DEFAULT_CODE. To add
	 * a code, add a field like these whose string matches its name.
	 */
	public static final SsErrorCode COLLECTOR_POOL_CREATE_ERROR = new SsErrorCode("COLLECTOR_POOL_CREATE_ERROR");
	public static final SsErrorCode LOAD_COLLECTIONS_ERROR = new SsErrorCode("LOAD_COLLECTIONS_ERROR");
	public static final SsErrorCode NO_CLIENTS_FOUND = new SsErrorCode("NO_CLIENTS_FOUND");
	public static final SsErrorCode NO_CLIENTS_DEFINED = new SsErrorCode("NO_CLIENTS_DEFINED");
	public static final SsErrorCode ARCHIVED_DATA_REQUEST_FORMAT = new SsErrorCode("ARCHIVED_DATA_REQUEST_FORMAT");
	public static final SsErrorCode LOG_OPERATION_FAILED = new SsErrorCode("LOG_OPERATION_FAILED");
	public static final SsErrorCode MANAGEDDEVICE_LOAD_ERROR = new SsErrorCode("MANAGEDDEVICE_LOAD_ERROR");
	public static final SsErrorCode APPLICATIONS_LOAD_ERROR = new SsErrorCode("APPLICATIONS_LOAD_ERROR");
	public static final SsErrorCode NO_COLLECTIONS_FOUND = new SsErrorCode("NO_COLLECTIONS_FOUND");
	public static final SsErrorCode ARCHIVED_DATA_DATE_FORMAT = new SsErrorCode("ARCHIVED_DATA_DATE_FORMAT");
	public static final SsErrorCode ARCHIVED_DATA_NO_DATA = new SsErrorCode("ARCHIVED_DATA_NO_DATA");
	public static final SsErrorCode ARCHIVED_DATA_NO_COLLECTION = new SsErrorCode("ARCHIVED_DATA_NO_COLLECTION");
	public static final SsErrorCode LIGHTSS_MANAGEDDEVICE_ERROR = new SsErrorCode("LIGHTSS_MANAGEDDEVICE_ERROR");
	public static final SsErrorCode MANAGEDDEVICE_LIST_ERROR = new SsErrorCode("MANAGEDDEVICE_LIST_ERROR");
	public static final SsErrorCode MANAGEDDEVICE_SAVE_ERROR = new SsErrorCode("MANAGEDDEVICE_SAVE_ERROR");
	public static final SsErrorCode NO_MANAGEDDEVICES_FOUND = new SsErrorCode("NO_MANAGEDDEVICES_FOUND");
	public static final SsErrorCode APPLICATIONS_SAVE_ERROR = new SsErrorCode("APPLICATIONS_SAVE_ERROR");
	public static final SsErrorCode COLLECTOR_NOT_FOUND = new SsErrorCode("COLLECTOR_NOT_FOUND");
	public static final SsErrorCode SAVE_COLLECTIONS_ERROR = new SsErrorCode("SAVE_COLLECTIONS_ERROR");
	public static final SsErrorCode ARCHIVED_DATA_SAVE_ERROR = new SsErrorCode("ARCHIVED_DATA_SAVE_ERROR");
	public static final SsErrorCode COLLECTION_REGISTRATION_FAILED = new SsErrorCode("COLLECTION_REGISTRATION_FAILED");
	public static final SsErrorCode NO_COLLECTIONS_FOR_CLIENT = new SsErrorCode("NO_COLLECTIONS_FOR_CLIENT");
	public static final SsErrorCode NO_LOG_FILES_FOUND = new SsErrorCode("NO_LOG_FILES_FOUND");
	public static final SsErrorCode OPERATION_NOT_DEFINED = new SsErrorCode("OPERATION_NOT_DEFINED");
	public static final SsErrorCode MANAGEDDEVICE_ADD_ERROR = new SsErrorCode("MANAGEDDEVICE_ADD_ERROR");
	public static final SsErrorCode MANAGEDDEVICE_SETPROPERTIES_ERROR = new SsErrorCode("MANAGEDDEVICE_SETPROPERTIES_ERROR");
	public static final SsErrorCode NO_APPLICATIONS_DEFINED = new SsErrorCode("NO_APPLICATIONS_DEFINED");
	public static final SsErrorCode NO_MANAGEDDEVICE_FOUND = new SsErrorCode("NO_MANAGEDDEVICE_FOUND");
	public static final SsErrorCode test = new SsErrorCode("test");
	public static final SsErrorCode NO_APPLICATION_DEFINED = new SsErrorCode("NO_APPLICATION_DEFINED");
	public static final SsErrorCode MANAGEDDEVICE_DELETE_ERROR = new SsErrorCode("MANAGEDDEVICE_DELETE_ERROR");
	public static final SsErrorCode NO_APPLICATION_FOUND = new SsErrorCode("NO_APPLICATION_FOUND");
	public static final SsErrorCode NO_LOG_ENTRIES_FOUND = new SsErrorCode("NO_LOG_ENTRIES_FOUND");
	public static final SsErrorCode NO_RESPONSE_WRITER = new SsErrorCode("NO_RESPONSE_WRITER");
	public static final SsErrorCode NO_COLLECTIONS_DEFINED = new SsErrorCode("NO_COLLECTIONS_DEFINED");
	

}
