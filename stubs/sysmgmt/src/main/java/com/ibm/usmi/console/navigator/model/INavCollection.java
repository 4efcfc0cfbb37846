// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): a collection of nodes that a model extension contributes.
package com.ibm.usmi.console.navigator.model;

import java.util.List;

public interface INavCollection {

    String getCollectionId();

    String getLabel();

    List<INavNode> getAllNodes();

    /** The tasks the console offers on the collection whatever is selected. */
    List<INavTask> getGlobalTasks(INavCollectionSelection selection) throws NavException;

    /** Removes the nodes (all: for good); true when the collection removed them. */
    boolean deleteNodes(List<INavNode> nodes, boolean all) throws NavException;
}
