package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IWorkItem;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This advisor sets a value for the universal ID attribute (com.ibm.stg.attribute.universalId) that is generated from a configured prefix and the work item ID.
 * <p>
 * The value is generated when the attribute has no value, or on creation when forceNewUniversalIdOnCreate is configured.
 * <p>
 * The advisor must be configured with the repository URI and a prefix, for example:
 * <pre>
 *   &lt;universalID repositoryURI="https://jazz.example:9443" prefix="AB"/&gt;
 * </pre>
 * 
 * The prefix of the universalID element whose repository URI matches this repository is used.
 * <p>
 * The prefix is any two characters that will be prepended to the resulting ID.
 * <p>
 * An ID is created in the following format PPZZZZZZ where:
 * <ul>
 * <li>PP is a two character prefix</li>
 * <li>ZZZZZZ is the work item ID encoded in base 31 with the characters 0123456789BCDFGHJKLMNPQRSTVWXYZ, padded with leading '0' to at least 6 characters</li>
 * </ul>   
 * 
 */
public class UniversalIDAdvisor extends AbstractService implements IOperationAdvisor {
	public static final String	ID	= "com.ibm.stg.rtc.ext.advisors.UniversalIDAdvisor";


	private final static String TAG_UNIV_ID = "universalID";
	private final static String TAG_FORCE_NEW_UNIVERSAL_ID_ON_CREATE = "forceNewUniversalIdOnCreate";	
	private final static String ATTR_PRIFIX = "prefix";
	
	
    // ENCODE is a 31 character string to use in encoding
    //  note:
    //  The string does not contain the vowels 'A', 'E', 'I', 'O' or 'U'.
    private static final String ENCODE = "0123456789BCDFGHJKLMNPQRSTVWXYZ";

    /**
     * Never reassigned; the encoder relies on it staying equal to the length of ENCODE.
     */
    private static int BASE = ENCODE.length(); // = 31
    /**
     * Minimum width of the encoded part; longer encodings are kept whole and never cut.
     */
    private static final int UID_LENGTH = 6;
	/**
	 * Construct the universal ID.
	 */
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {

				
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;

		/* The operation data will be a parameter object of some kind */
		Object tempObj = operation.getOperationData();
		if (!workItemCommonTasks.isSaveParamterType(tempObj)) {
			return;
		}

		saveParameter = (ISaveParameter) tempObj;
		tempObj = saveParameter.getNewState();
		if (!workItemCommonTasks.isIWorkItemType(tempObj)) {
			return;
		}

		newWorkItemState = (IWorkItem) tempObj;
		
		// Only handle work item types configured for this advisor
		IProcessConfigurationElement witConfig =  ConfigurationHelper.getWITypeConfiguration(advisorConfiguration,newWorkItemState.getWorkItemType());
		if (witConfig == null) {
			return;
		}
		
		IAttribute univIdAttr = workItemCommonTasks.getAttribute("com.ibm.stg.attribute.universalId",newWorkItemState.getProjectArea(), workItemCommon, monitor);
		
		// Reflects whether the attribute lacks a value; the name says null but a missing attribute
		// counts too.
		boolean universalIdIsNull = !workItemCommonTasks.attributeHasNonNullValue(newWorkItemState, univIdAttr, workItemCommon.getAuditableCommon());
		
		// An existing value is kept on later saves; it is replaced only on creation and only when
		// forceNewUniversalIdOnCreate is set.
		if (!universalIdIsNull && saveParameter.isCreation()){
			boolean isForceNewUniversalIdOnCreate = ConfigurationHelper.getBooleanTagValue(advisorConfiguration, TAG_FORCE_NEW_UNIVERSAL_ID_ON_CREATE);
			if (isForceNewUniversalIdOnCreate){
				universalIdIsNull = true;
			}
		}
		
		if (universalIdIsNull) {
			String univId;
			// A missing or badly formed prefix is reported as a problem and the work item is saved
			// without a new ID.
			try {
				univId = buildUniversalID(advisorConfiguration, workItemCommon.getAuditableCommon(),newWorkItemState.getId());
			} catch (Exception e) {
				IReportInfo info = collector.createProblemInfo("Universal ID creation failed", e.getMessage(), UniversalIDAdvisor.ID);

				collector.addInfo(info);
				return;
			}
			// Work items created before the attribute existed lack it, so it is added before the
			// value is set.
			if (!newWorkItemState.hasAttribute(univIdAttr)){
				newWorkItemState.addCustomAttribute(univIdAttr);
			}
			newWorkItemState.setValue(univIdAttr, univId);			
		}
		
	}

	/**
	 * Build the universal ID
	 * 
	 * @param configuration The {@link IProcessConfigurationElement} for this specific advisor
	 * @param auditableCommon The {@link IAuditableCommon} used to check the repository URI
	 * @param workItemId The id of this work item.
	 * @return a String representation of the universal ID
	 * @throws Exception if the prefix is missing or invalid
	 */
	private String buildUniversalID(IProcessConfigurationElement configuration, IAuditableCommon auditableCommon, int workItemId)
			throws Exception {
		String prefix = getUniversalIDPrefix(configuration, auditableCommon);
		
		// Example: id 100 encodes to "37" (3*31+7), padded to "000037", giving "AB000037" with
		// prefix "AB".
		return prefix + padLeft(encode(workItemId), UID_LENGTH, '0');
	}

	/**
	 * Read the prefix definition
	 * @param configuration The configuration of this advisor
	 * @param auditableCommon The {@link IAuditableCommon} used to check the repository URI
	 * @return the two character prefix
	 * @throws Exception if the prefix is missing or not exactly two characters
	 */
	private String getUniversalIDPrefix(IProcessConfigurationElement configuration, IAuditableCommon auditableCommon)
			throws Exception {
		String prefix = null;

		// Only the first universalID element whose repository URI matches this repository is used;
		// later matches are ignored.
		for (IProcessConfigurationElement configurationElement : configuration.getChildren()) {
			if (configurationElement.getName().equals(TAG_UNIV_ID)) {
				if (ConfigurationHelper.hasThisRepositoryUriAttribute(configurationElement, auditableCommon)) {
					prefix = configurationElement.getAttribute(ATTR_PRIFIX);
					break;
				}
			}
		}
		// An empty prefix gets the same message as a missing one, since both mean it was not
		// configured.
		if ((prefix == null) || (prefix.length() == 0)) {
			throw new Exception("The universal ID could not be created because the prefix was not specified correctly in the process config. <universalID repositoryURI=\"https://localhost:9443\" prefix=\"AB\"/>");
		} else if (prefix.length() != 2) {
			throw new Exception("The universal ID could not be created because the prefix was not in the correct format. The prefix must be exactly two characters.");
		}
		
		return prefix;
	}

	/**
	 * Returns a string that is the encoding into base 31 of the
	 * parameter id.
	 */ 
	private String encode(long id) {
			if (id < 0)
				throw new IllegalArgumentException("Cannot ENCODE a negative id.");
				
			StringBuffer encodeBuf = new StringBuffer();
			encodeBuf.setLength(0);
			
			// Digits are produced least significant first and inserted at the front, so the buffer
			// reads most significant first.
			long quotient = id / BASE;
			int remainder = (int)(id % BASE);
			boolean quit = false;
			while (!quit) {
				encodeBuf.insert(0, ENCODE.charAt(remainder));
				// When the quotient falls below the base it becomes the leading digit, so id 0
				// encodes to "00" and id 5 to "05".
				if (quotient < BASE) {
					encodeBuf.insert(0, ENCODE.charAt((int)quotient));
					quit = true;
				}
				remainder = (int)(quotient % BASE);
				quotient /= BASE;
			}			
			return encodeBuf.toString();
	}
	
	/**
	 * Pads the left side of the string with the pad character
	 * until the total length of the string is the desired length.
	 */
	private String padLeft(String str, int length, char padChar) {
		// Padding on the left keeps the encoded digits' value unchanged.
		if (str.length() < length) {
			StringBuffer buf = new StringBuffer(str);
			for (int i = str.length(); i < length; i++)
				buf.insert(0, padChar);

			str = buf.toString();
		}
		return str;
	}	

}
