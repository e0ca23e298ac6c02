/*
 * Exposes a PropertyManager to remote requests. execute routes a request string to either a
 * property read or a batch property write, then writes back the operation's result as XML, or an
 * error response built from any exception. Reads are filtered by the visibility the request names.
 * Writes go through PropertyManager.setProperty, so its modifiability, veto and set-on-reboot
 * rules apply to each item separately.
 */
package com.zalrador.firenze.common.config;

import com.zalrador.firenze.common.error.ErrorCode;
import com.zalrador.firenze.common.error.ErrorManager;
import com.zalrador.firenze.common.error.ErrorResponse;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.GetProperties;
import com.zalrador.firenze.common.model.common.GetPropertiesResponse;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.SetProperties;
import com.zalrador.firenze.common.model.common.SetPropertiesResponse;
import com.zalrador.firenze.common.rd.delegate.AbstractDelegate;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.xml.IXmlable;

import java.util.Collection;
import java.util.Iterator;

public class PropertyManagerDelegate extends AbstractDelegate
{
    private final static FirenzeLogger log = FirenzeLogManager
                                                                          .getLogger(PropertyManagerDelegate.class);

	private static final OperationInfo[] operations = {
			new OperationInfo("getProperties", "1.0.0"),
			new OperationInfo("setProperties", "1.0.0")
	};

	private static final String PROPERTY_ERROR_MSG = "Error setting property \"$1\": $2";
	public static final ErrorCode PROPERTY_ERROR_CODE = new ErrorCode(
			new ErrorCode(ErrorCode.DELEGATE_ERROR, "PropertyManagerDelegate"),
			"PROPERTY_ERROR_MSG");

	private PropertyManager manager;

	/**
	 * Constructor for PropertyManagerDelegate.
	 */
	public PropertyManagerDelegate(PropertyManager manager)
	{
		this.manager = manager;
	}

	@Override
	public OperationInfo[] getOperations()
	{
		return operations;
	}

    public void shutdown()
    {
    }
	/**
	 * Handle a getProperties or setProperties request and write the response.
	 * 
	 * @param requestStr
	 * @param writer
	 */
	public void execute(String requestStr, ResponseWriter writer)
	{
		IXmlable response = null;
		try
		{
			// Matching is a plain substring search on the raw request, so a request containing
			// both operation names is handled as getProperties.
			if (requestStr.indexOf("getProperties") >= 0)
			{
				response = this.getProperties(new GetProperties(requestStr));
			}
			else if (requestStr.indexOf("setProperties") >= 0)
			{
				response = this.setProperties(new SetProperties(requestStr));
			}
		}
        catch (Exception e)
		{
			FirenzeException firExc = new FirenzeException("Error processing request: "
					+ requestStr, e);
			response = firExc.getErrorResponse();
		}
        finally
		{
			writer.write(response.toXml());
		}
	}

	private GetPropertiesResponse getProperties(GetProperties request) throws ValidateException
	{

		request.validate();

		GetPropertiesResponse response = new GetPropertiesResponse();

		FirenzeProperties propertiesToReturn = new FirenzeProperties();
		// Admin callers get the manager's own FirenzeProperties object, not a filtered copy; every
		// other visibility gets only the USER-visibility properties.
		if(request.getVisibility().equals(Property.Visibility.ADMIN.toString())) { //Send an Admin user all the properties.
			propertiesToReturn = manager.getFirenzeProperties();
		} else {
			Collection allProps = manager.getProperties();
			Iterator iter = allProps.iterator();
			while(iter.hasNext()) { 
				Property prop = (Property) iter.next();
				if(prop.getVisibility().equals(Property.Visibility.USER)) {
					propertiesToReturn.addProperty(prop);
				}
			}
		}
		response.setProperties(propertiesToReturn);
		response.validate();
		return response;
	}

	private SetPropertiesResponse setProperties(SetProperties request) throws ValidateException
	{

		SetPropertiesResponse response = new SetPropertiesResponse();
		FirenzeProperties setProps = new FirenzeProperties();
		response.setResult("Success");
        Iterator iter = request.getProperties().getProperty().iterator();
        while(iter.hasNext())
        {
            Property item = (Property)iter.next();
			// Each item is applied on its own. A ConfigException records an error and downgrades
			// the result to Warning, but the remaining items are still applied, so a batch can
			// partly succeed.
			try
			{
                manager.setProperty(item);
                // This reads back the stored property rather than echoing the request item. For a
                // setOnReboot property the stored value stays unchanged, and only its next reboot
                // value carries the new value.
                setProps.addProperty(manager.getProperty(item.getName()));
				// The count is tracked by hand here, alongside addProperty, so it only reflects
				// properties that were set successfully.
				setProps.setCount(setProps.getCount() + 1);
			}
			catch (ConfigException ex)
			{
				ErrorResponse res = ErrorManager.getDefaultManager().getErrorResponse(
						PROPERTY_ERROR_CODE, item.getName(), ex.getMessage());
				response.addError(res.toError());
				response.setResult("Warning");
			}
		}
		response.setProperties(setProps);

		return response;
	}
}
