// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): the base of a plug-in's collections; keeps the nodes added to it and tells the console (property change
// listeners) when nodes go or the label changes.
package com.ibm.usmi.console.navigator.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public abstract class NavCollectionAdapter implements INavCollection {

    private final INavigationHint hint;
    private final List<INavNode> nodes = new ArrayList<INavNode>();
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public NavCollectionAdapter() {
        this(null);
    }

    public NavCollectionAdapter(INavigationHint hint) {
        this.hint = hint;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    /** A collection with no tasks of its own. */
    public List<INavTask> getGlobalTasks(INavCollectionSelection selection) throws NavException {
        return new ArrayList<INavTask>();
    }

    /** A collection whose nodes can't be removed. */
    public boolean deleteNodes(List<INavNode> removed, boolean all) throws NavException {
        return false;
    }

    protected void addNodes(List<INavNode> added) {
        if (added != null) {
            nodes.addAll(added);
        }
    }

    protected void removeNodesAndNotify(List<INavNode> removed) {
        List<INavNode> before = new ArrayList<INavNode>(nodes);
        nodes.removeAll(removed);
        changes.firePropertyChange("nodes", before, new ArrayList<INavNode>(nodes));
    }

    protected void fireCollectionLabelChanged() {
        changes.firePropertyChange("label", null, getLabel());
    }
}
