/*
 * Forwards each CqService_PortType call to a port object that it builds lazily and caches. The
 * port comes from a JNDI lookup of a CqService_Service, or else from a new
 * CqService_ServiceLocator. The endpoint address in _endpoint is kept in step with the stub's
 * endpoint property. A set value is pushed onto the stub, and otherwise the stub's own address is
 * read back. Calling useJNDI or init clears or rebuilds the cached port.
 */
package com.ibm.stg.iipmds.icof.webclient.clearquest;

import java.rmi.RemoteException;

import javax.naming.InitialContext;
import javax.xml.rpc.Stub;

public class CqService_PortTypeProxy implements CqService_PortType {
  /**
   * Read only inside init, so a change made through useJNDI takes effect once the cached port is
   * cleared.
   */
  private boolean _useJNDI = true;
  /**
   * Null means the proxy takes whatever address the built stub already has.
   */
  private String _endpoint = null;
  private CqService_PortType __cqService_PortType = null;
  
  public CqService_PortTypeProxy() {
    _initCqService_PortTypeProxy();
  }
  
  /**
   * NamingException and ServiceException are swallowed, so a failed step leaves the port null and
   * the next step is tried.
   */
  private void _initCqService_PortTypeProxy() {
    if (_useJNDI) {
      try {
        javax.naming.InitialContext ctx = new InitialContext();
        // The JNDI entry must be a CqService_Service, because a ClassCastException here is not
        // caught.
        __cqService_PortType = ((com.ibm.stg.iipmds.icof.webclient.clearquest.CqService_Service)ctx.lookup("java:comp/env/service/CqService")).getCqServiceSOAP();
      }
      catch (javax.naming.NamingException namingException) {}
      catch (javax.xml.rpc.ServiceException serviceException) {}
    }
    if (__cqService_PortType == null) {
      try {
        __cqService_PortType = (new com.ibm.stg.iipmds.icof.webclient.clearquest.CqService_ServiceLocator()).getCqServiceSOAP();
      }
      catch (javax.xml.rpc.ServiceException serviceException) {}
    }
    // An endpoint set earlier overrides the stub's default. Otherwise the default is recorded so
    // that getEndpoint can report it.
    if (__cqService_PortType != null) {
      if (_endpoint != null)
        ((Stub)__cqService_PortType)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint);
      else
        _endpoint = (String)((Stub)__cqService_PortType)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
    
  }
  
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    // Dropping the cached port makes the next call rebuild it under the new lookup choice.
    __cqService_PortType = null;
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    // When no port exists yet, the stored value is applied later by init.
    if (__cqService_PortType != null)
      ((Stub)__cqService_PortType)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint);
    
  }
  
  public String createProblem(String cqRequestXMLStr) throws RemoteException{
    // Every forwarding method first rebuilds the port if it was never built or has been cleared.
    if (__cqService_PortType == null)
      _initCqService_PortTypeProxy();
    return __cqService_PortType.createProblem(cqRequestXMLStr);
  }
  
  public String getQueries(String cqRequestXMLStr) throws RemoteException{
    if (__cqService_PortType == null)
      _initCqService_PortTypeProxy();
    return __cqService_PortType.getQueries(cqRequestXMLStr);
  }
  
  public String runQuery(String cqRequestXMLStr) throws RemoteException{
    if (__cqService_PortType == null)
      _initCqService_PortTypeProxy();
    return __cqService_PortType.runQuery(cqRequestXMLStr);
  }
  
  public String listDBs(String cqRequestXMLStr) throws RemoteException{
    if (__cqService_PortType == null)
      _initCqService_PortTypeProxy();
    return __cqService_PortType.listDBs(cqRequestXMLStr);
  }
  
  public String fetch(String cqRequestXMLStr) throws RemoteException{
    if (__cqService_PortType == null)
      _initCqService_PortTypeProxy();
    return __cqService_PortType.fetch(cqRequestXMLStr);
  }
  
  public String update(String cqRequestXMLStr) throws RemoteException{
    if (__cqService_PortType == null)
      _initCqService_PortTypeProxy();
    return __cqService_PortType.update(cqRequestXMLStr);
  }
  
  
  /**
   * Returns the cached port itself, building it first when needed.
   */
  public CqService_PortType getCqService_PortType() {
    if (__cqService_PortType == null)
      _initCqService_PortTypeProxy();
    return __cqService_PortType;
  }
  
}
