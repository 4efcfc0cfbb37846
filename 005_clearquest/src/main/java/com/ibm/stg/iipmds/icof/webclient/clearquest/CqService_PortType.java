/*
 * Remote service interface with six operations. Each takes one request string, returns the reply
 * as a string, and may throw RemoteException.
 */
package com.ibm.stg.iipmds.icof.webclient.clearquest;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface CqService_PortType extends Remote {
    public String createProblem(String cqRequestXMLStr) throws RemoteException;
    public String getQueries(String cqRequestXMLStr) throws RemoteException;
    public String runQuery(String cqRequestXMLStr) throws RemoteException;
    public String listDBs(String cqRequestXMLStr) throws RemoteException;
    public String fetch(String cqRequestXMLStr) throws RemoteException;
    public String update(String cqRequestXMLStr) throws RemoteException;
}
