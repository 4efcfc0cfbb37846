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
 * This class represents a binding between the Configuration link in Server properties to the ServerDetailsTask.
 */
public class ServerDetailsLinkMethodBinding extends
         BaseMethodBinding {
   // Manageable element that has been selected by the user
   private IManageableElement me_m = null;
   // Manageable element used as the target of the task
   private IManageableElement targetContext_m = null;

  /**
   * Both elements are held until invoke runs; either may be null, and they are passed through
   * unchecked.
   */
  public ServerDetailsLinkMethodBinding(IManageableElement me, IManageableElement targetContext) {
    me_m = me;
    targetContext_m = targetContext;
  }

  /*
   * (non-Javadoc)
   * @see javax.faces.el.MethodBinding#invoke(javax.faces.context.FacesContext, java.lang.Object[])
   */
  @Override
  public Object invoke(
            FacesContext facesContext,
            Object[] objArr) throws EvaluationException, MethodNotFoundException
   {
      // The task is looked up from the registry rather than constructed, so it runs as the
      // registered instance.
      ITask task = USMSTaskService.getInstance().getByTaskID(ServerDetailsTask.TASK_ID);
      // If the task is not registered the click does nothing; no error is raised.
      if (task != null)
      {
         // The cast assumes the ID maps to a ServerDetailsTask; any other registered type would
         // throw ClassCastException.
         ServerDetailsTask sdTask = (ServerDetailsTask)task;
         List<IManageableElement> meList = new ArrayList<IManageableElement>();
         // The selected element becomes the single activation target, while targetContext_m is the
         // launch context.
         meList.add(me_m);
         UserInterfaceTaskActivation taskActivation =
                  new UserInterfaceTaskActivation(sdTask, targetContext_m, meList, null);
         sdTask.execute(taskActivation);
      }

      // Null means no navigation outcome; the page is driven by the task execution itself.
      return null;
   }
}
