/*
 * Creates a SchedulePolicyView and fills it with the four items from
 * SchedulePolicyFactory.buildMockList.
 */
package com.ibm.stg.sysx.profile.view;

public class SchedulePolicyViewFactory {

    public static SchedulePolicyView buildMockSchedulePolicyView() {
        SchedulePolicyView view = new SchedulePolicyView();
        view.getItems().addAll(SchedulePolicyFactory.buildMockList());

        return view;
    }
}
