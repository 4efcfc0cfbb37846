package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

/**
 * This factory class is for building JSON or Java POJO representations of the EndpointListView.
 */
@Copyright("")
public class EndpointListViewFactory {

	/********************************************************************************************
	 *  Class Name
	 ********************************************************************************************/
	private static final String CLASSNAME = EndpointListViewFactory.class.getCanonicalName();
	
	/********************************************************************************************
	 *  Logging
	 ********************************************************************************************/
	private static final CPLogger logger = LoggerFactory.getLogger(EndpointListViewFactory.class.getPackage().getName());
	
	/**
	 * Build a view of all the registered endpoints
	 * 
	 * @param persist
	 * @return view
	 */
	public static EndpointListView buildFromPersistence(PersistenceServicesHDDFacade persist) {
		EndpointListView view = new EndpointListView();
		
		// The view holds its own list; the persisted endpoints are copied into it, so later
		// changes to the view's list do not touch the persistence facade's collection.
		view.getEndpoints().addAll(persist.getEndPoints());
		
		return view;
	}
	
	/**
	 * Build a JSON representation of all registered endpoints.
	 * 
	 * @param persist
	 * @return JSON artifact
	 */
	public static String buildJSON(PersistenceServicesHDDFacade persist) {

		final String METHOD = "buildJSON";
		
		// Stays "{}" when serialization fails, so callers always get parseable JSON rather than
		// null.
		String json = "{}";
		EndpointListView view = buildFromPersistence(persist);
		// A clone of the shared default is configured so the global serializer is never changed;
		// null properties are kept so every field appears in the output.
		JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
		
		try {
			json = serializer.serialize(view);
		} catch (SerializeException e) {
			// The failure is only logged; the caller receives the "{}" fallback.
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		}
		
		return json;
	}
}
