// Stand-in for com.ibm.team.filesystem.common.workitems.internal.process.RequireWorkItemProblemObject (work-item
// server API): what a "change set needs a work item" problem is about, written as XML for the client.
package com.ibm.team.filesystem.common.workitems.internal.process;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;

public class RequireWorkItemProblemObject {

	private final UUID repositoryId;
	private final IWorkspaceHandle workspace;
	private final IComponentHandle component;
	private final IChangeSet changeSet;
	private final List<?> workItems;
	private final IProjectArea projectArea;
	private final String requires;
	private final boolean ownerMustBeUser;
	private final boolean needTarget;
	private final boolean needOwner;
	private final boolean wantsWorkItem;
	private final boolean wantsComment;

	public RequireWorkItemProblemObject(UUID repositoryId, IWorkspaceHandle workspace, IComponentHandle component,
			IChangeSet changeSet, List<?> workItems, IProjectArea projectArea, String requires,
			boolean ownerMustBeUser, boolean needTarget, boolean needOwner, boolean wantsWorkItem,
			boolean wantsComment) {
		this.repositoryId = repositoryId;
		this.workspace = workspace;
		this.component = component;
		this.changeSet = changeSet;
		this.workItems = workItems;
		this.projectArea = projectArea;
		this.requires = requires;
		this.ownerMustBeUser = ownerMustBeUser;
		this.needTarget = needTarget;
		this.needOwner = needOwner;
		this.wantsWorkItem = wantsWorkItem;
		this.wantsComment = wantsComment;
	}

	/**
	 * Appends the problem to the document as a requireWorkItemProblem element; item ids are
	 * attributes, and for AML clients the work items are child elements.
	 */
	public static void deflateInto(RequireWorkItemProblemObject problem, boolean consumesAML, Document doc) {
		Element root = doc.createElement("requireWorkItemProblem");
		setId(root, "repository", problem.repositoryId);
		setId(root, "workspace", problem.workspace);
		setId(root, "component", problem.component);
		setId(root, "changeSet", problem.changeSet);
		setId(root, "projectArea", problem.projectArea);
		if (problem.requires != null)
			root.setAttribute("requires", problem.requires);
		root.setAttribute("ownerMustBeUser", String.valueOf(problem.ownerMustBeUser));
		root.setAttribute("needTarget", String.valueOf(problem.needTarget));
		root.setAttribute("needOwner", String.valueOf(problem.needOwner));
		root.setAttribute("wantsWorkItem", String.valueOf(problem.wantsWorkItem));
		root.setAttribute("wantsComment", String.valueOf(problem.wantsComment));
		if (consumesAML && problem.workItems != null) {
			for (Object workItem : problem.workItems) {
				if (workItem instanceof IItemHandle) {
					Element e = doc.createElement("workItem");
					setId(e, "id", workItem);
					root.appendChild(e);
				}
			}
		}
		doc.appendChild(root);
	}

	private static void setId(Element element, String name, Object item) {
		if (item instanceof UUID)
			element.setAttribute(name, ((UUID) item).getUuidValue());
		else if (item instanceof IItemHandle)
			element.setAttribute(name, ((IItemHandle) item).getItemId().getUuidValue());
	}
}
