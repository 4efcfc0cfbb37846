/*
 * Builds a fixed, in-memory list of four schedule and policy items, two tagged "Policy" and two
 * tagged "Schedule". SchedulePolicyViewFactory copies this list into a SchedulePolicyView.
 */
package com.ibm.stg.sysx.profile.view;

import java.util.ArrayList;
import java.util.List;

public class SchedulePolicyFactory {

    static List<SchedulePolicyItem> buildMockList() {
        // A new list is built on each call, so a caller may change the result without affecting
        // later calls.
        ArrayList<SchedulePolicyItem> list = new ArrayList<SchedulePolicyItem>();

        list.add(new SchedulePolicyItem("44", "Northwind Aggressive Policy 2", "Policy", true,
                        "Aggressive Failover Policy"));

        list.add(new SchedulePolicyItem("35", "Northwind Conservative Policy 4", "Policy", false,
                        "Conservative Failover Policy"));

        list.add(new SchedulePolicyItem("12", "Northwind Standard Schedule 1", "Schedule", true,
                        "Standard Activation Schedule"));

        list.add(new SchedulePolicyItem("20", "Nightly Work Window 1", "Schedule", false,
                        "Activation schedule set between 1-3am"));

        return list;

    }
}
