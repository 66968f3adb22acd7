package com.ixleza.imaging.webcontrols.capture.sharepoint.serviceproxies.webservice;

import javax.jws.WebService;

/**
 * The port of the SharePoint "Webs" service; the files call none of its operations.
 */
@WebService(name = "WebsSoap", targetNamespace = "http://schemas.microsoft.com/sharepoint/soap/")
public interface WebsSoap {
}
