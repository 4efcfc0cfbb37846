package com.ibm.stg.sysx.profile.console.task;

import com.ibm.usmi.console.faces.binding.BaseMethodBinding;
import com.ibm.usmi.kernel.task.USMSTaskService;
import com.ibm.usmi.kernel.task.UserInterfaceTaskActivation;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.ITask;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;

/**
 * Very minimal class to provide a link launch context for the Chassis Details Page
 * This takes in an IManageableElement and
 * launches the details task in context with this one
 * 
 */
public class ChassisDetailsLinkMethodBinding extends BaseMethodBinding 
{
	
	/** The manageable element to launch chassis details view against*/
	private IManageableElement me_m = null;
	
	/** the context of who they are launching this from*/
	private IManageableElement targetContext_m = null;
	
	/**
	 * Constructor
	 */
	public ChassisDetailsLinkMethodBinding(IManageableElement me, IManageableElement targetContext)
	{
		me_m = me;
		targetContext_m=targetContext;
	}

	@SuppressWarnings("javadoc")
	public Object invoke(FacesContext facesContext, Object[] args) throws EvaluationException, MethodNotFoundException 
	{
		// First Find the corresponding ITask for the Chassis Details view 
		ITask cdTask = USMSTaskService.getInstance().getByTaskID(ChassisDetailsTask.TASK_ID);
		if(cdTask != null)
		{
			//If it exists, cast and create an in context task activation object, then execute it
			ChassisDetailsTask castTask = (ChassisDetailsTask)cdTask;
			List<IManageableElement> meList = new ArrayList<IManageableElement>();
			meList.add(me_m);
			UserInterfaceTaskActivation taskActivation = new UserInterfaceTaskActivation(castTask, targetContext_m, meList, null);
			castTask.execute(taskActivation);
		}
		
		// Always returns null, whether or not the task was launched.
		return null;
	}
	
	
}
