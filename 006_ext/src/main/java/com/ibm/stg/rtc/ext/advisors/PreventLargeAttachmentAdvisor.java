/*
 * Checks attachment sizes during a work item or attachment save against a megabyte limit read from
 * the advisor's XML configuration. run reads the limit first, and a missing or unparseable value
 * produces a configuration problem and stops. For a saved attachment it checks that attachment's
 * raw content length. For a saved work item it walks the new attachment references, loads each one
 * that already exists and checks it the same way. Each oversized attachment adds a problem info
 * that points at its handle.
 */
package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.IReference;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.model.IAttachment;
import com.ibm.team.workitem.common.model.IAttachmentHandle;
import com.ibm.team.workitem.common.model.WorkItemEndPoints;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This advisor verifies that an attachment is less than a specified number of MB.
 * 
 */
@SuppressWarnings("rawtypes")
public class PreventLargeAttachmentAdvisor extends AbstractService implements IOperationAdvisor {
    /**
     * Passed as the advisor id to every problem info this class reports.
     */
    public static final String ID = "com.ibm.stg.advisor.ValidateAttachmentSizeAdvisor";
    private static final String TAG_ATTACHMENTS = "attachments";
    private static final String ATTR_MAX_SIZE = "maxSizeMB";
    /**
     * Used to convert the configured megabytes to bytes and back again; one MB here is 1,048,576
     * bytes.
     */
    private static final long BYTES_IN_MEGABYTE = 1024L * 1024;

    /**
     * Acts only when the operation data is a save parameter; any other operation returns without
     * adding info.
     */
    @Override
    public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration, IAdvisorInfoCollector collector,
        IProgressMonitor monitor) throws TeamRepositoryException {
        // variables
        ISaveParameter saveParameter = null;
        long maxSize;
        IAdvisorInfo info;
        //
        WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
        IAuditableCommon auditableCommon = getService(IAuditableCommon.class);
        IRepositoryItemService repositoryItemService = getService(IRepositoryItemService.class);
        // get the data
        Object operationData = operation.getOperationData();
        // Is save-parameter type
        if (workItemCommonTasks.isSaveParamterType(operationData)) {
            saveParameter = (ISaveParameter) operationData;
            // get configuration attributes
            try {
                // The limit is read before the new state is inspected, so a bad configuration is
                // reported even when the save involves no attachment.
                maxSize = getMaxAttachmentSize(advisorConfiguration);
            } catch (NumberFormatException e) {
                info =
                    collector.createProblemInfo("Configuration Error",
                        "The PreventLargeAttachment precondition must contain a valid max size attribute in its xml configuration.",
                        ID);
                collector.addInfo(info);
                // Returning here skips all size checks once the configuration error has been
                // recorded.
                return;
            }
            // get new state
            operationData = saveParameter.getNewState();
            // Check - Attachment save
            if (operationData instanceof IAttachment) {
                IAttachment attachment = (IAttachment) operationData;
                // The raw length is in bytes, matching the byte value held in maxSize.
                long contentLength = attachment.getContent().getRawLength();
                // verify size
                if (contentLength > maxSize) {
                    // Add to info collector
                    info = collector.createProblemInfo("Attachment too large", "The max attachment size is " + (maxSize / BYTES_IN_MEGABYTE) + "MB.", ID);
                    // The message divides the byte limit back into whole MB, so a configured 5
                    // becomes 5,242,880 bytes and prints as 5MB. The problem is tied to the
                    // attachment's handle.
                    info.setProblemObject(attachment.getItemHandle());
                    collector.addInfo(info);
                }
                // Check - WorkItem save
            } else if (workItemCommonTasks.isIWorkItemType(operationData)) {
                // for each attachment reference
                List<IReference> attachmentRefs = (saveParameter.getNewReferences()).getReferences(WorkItemEndPoints.ATTACHMENT);
                // Iterates over the references in the save's new state that use the attachment end
                // point.
                for (IReference attachmentRef : attachmentRefs) {
                    // References that do not point to a repository item are skipped.
                    if (attachmentRef.isItemReference()) {
                        IItemHandle itemHandle = ((IItemReference) attachmentRef).getReferencedItem();
                        // If it's an attachment handle
                        if (itemHandle instanceof IAttachmentHandle) {
                            IAttachmentHandle attHandle = (IAttachmentHandle) itemHandle;
                            // ..and exists in server
                            if (repositoryItemService.itemExists(attHandle)) {
                                // The default profile is used to load the attachment so its
                                // content length can be read.
                                IAttachment attachment = auditableCommon.findCachedAuditable(attHandle, IAttachment.DEFAULT_PROFILE);
                                long contentLength = attachment.getContent().getRawLength();
                                // verify size
                                if (contentLength > maxSize) {
                                    // Add to info collector
                                    info =
                                        collector.createProblemInfo("Attachment too large", "The max attachment size is " + (maxSize / BYTES_IN_MEGABYTE) + "MB.",
                                            ID);
                                    info.setProblemObject(attachment.getItemHandle());
                                    collector.addInfo(info);
                                }
                            }
                        }
                    }
                }
                // end - for each attachment
                return;
            }// end - if : operationData is IAttachment, or workItem
        }// end - if : operationData is of type ISaveParameter
    }// end - run(..)

    /**
     * Scans the advisor's child elements for the first one named attachments, reads its maxSizeMB
     * attribute and returns that value in bytes. If no such element exists, strSize stays null,
     * and Long.parseLong then throws the NumberFormatException that run handles.
     */
    private long getMaxAttachmentSize(IProcessConfigurationElement advisorConfiguration) {
        // variables
        IProcessConfigurationElement configurationElement;
        String strSize = null;
        // for each configuration element
        IProcessConfigurationElement[] configurationElements = advisorConfiguration.getChildren();
        for (IProcessConfigurationElement configurationElement_ind : configurationElements) {
            configurationElement = configurationElement_ind;
            if (configurationElement.getName().equals(TAG_ATTACHMENTS)) {
                strSize = configurationElement.getAttribute(ATTR_MAX_SIZE);
                // Stops at the first matching element, so any later attachments elements are
                // ignored.
                break;
            }
        }

        // end -for configuration nodes

        long size = Long.parseLong(strSize);
        // Converts to bytes; for example, a setting of 10 gives 10,485,760.
        size *= BYTES_IN_MEGABYTE;
        return size;
    }// end -getMaxAttachmentSize(..)

}// end - class
