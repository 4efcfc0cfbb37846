/*
 * Service interface that hands out CqService_PortType stubs, for its default address or a given
 * URL, and reports that default address.
 */
package com.ibm.stg.iipmds.icof.webclient.clearquest;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface CqService_Service extends Service {
    public String getCqServiceSOAPAddress();

    public CqService_PortType getCqServiceSOAP() throws ServiceException;

    public CqService_PortType getCqServiceSOAP(URL portAddress) throws ServiceException;
}
