package com.ibm.stg.iipmds.icof.webclient.clearquest;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Axis service that hands out the CqServiceSOAP port. The default address is the PROD entry of
 * service.props; the clients then point the port at the address of their chosen mode.
 */
public class CqService_ServiceLocator extends org.apache.axis.client.Service implements CqService_Service {

    public String getCqServiceSOAPAddress() {
        try {
            return CqClientUtil.getServiceAddress(null);
        } catch (Exception e) {
            // No usable address; getCqServiceSOAP() reports it as a ServiceException.
            return null;
        }
    }

    public CqService_PortType getCqServiceSOAP() throws ServiceException {
        URL endpoint;
        try {
            // new URL wraps a null address in MalformedURLException too, so both failures end as
            // ServiceException.
            endpoint = new URL(getCqServiceSOAPAddress());
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getCqServiceSOAP(endpoint);
    }

    public CqService_PortType getCqServiceSOAP(URL portAddress) throws ServiceException {
        // A new stub for every request; stubs hold no shared state.
        return new CqServiceSOAPStub(portAddress, this);
    }
}
