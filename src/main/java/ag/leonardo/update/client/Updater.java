/*
 * Declares the single SOAP operation the update clients call, using bare parameter style so the
 * request and response elements form the message bodies.
 */
package ag.leonardo.update.client;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * SOAP port of the update service.
 */
@WebService(name = "Updater", targetNamespace = "http://leonardo.ag/Update/")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({ ObjectFactory.class })
public interface Updater {

    // Sends the product and operating-system fields as one request element and returns the
    // response holding the launcher URL and the update list.
    @WebMethod(action = "http://www.leonardo.ag/Updater/checkForUpdates")
    @WebResult(name = "checkForUpdatesResponse", targetNamespace = "http://leonardo.ag/Update/", partName = "parameters")
    public CheckForUpdatesResponse checkForUpdates(
            @WebParam(name = "checkForUpdatesRequest", targetNamespace = "http://leonardo.ag/Update/", partName = "parameters") CheckForUpdatesRequest parameters);
}
