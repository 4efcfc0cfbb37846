// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): the base of a plug-in's model extension, which gives the console its collections by id.
package com.ibm.usmi.console.navigator.model;

public abstract class NavModelExtensionAdapter {

    public abstract String[] getCollectionIds();

    public abstract INavCollection getCollection(String collectionId, String[] parameters) throws NavException;

    public abstract boolean isAuthorized(String user, String collectionId);
}
