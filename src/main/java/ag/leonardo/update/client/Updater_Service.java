/*
 * Creates JAX-WS proxies for the update service port. A static block fixes a default WSDL location
 * and keeps any URL error aside; constructors without a location use that default, while those
 * taking a URL bypass it. getUpdaterSOAP then returns an Updater proxy for the port.
 */
package ag.leonardo.update.client;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceException;
import jakarta.xml.ws.WebServiceFeature;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;

/**
 * Service client for the update service.
 */
@WebServiceClient(name = "Updater", targetNamespace = "http://leonardo.ag/Update/", wsdlLocation = "file:/Users/builder/builds/X2g-8MxEx/1/leonardo-developers/updater/ag.leonardo.update.client/src/main/wsdl/Updater.wsdl")
public class Updater_Service extends Service {

    private final static URL UPDATER_WSDL_LOCATION;
    private final static WebServiceException UPDATER_EXCEPTION;
    private final static QName UPDATER_QNAME = new QName("http://leonardo.ag/Update/", "Updater");

    static {
        // The URL error is stored rather than thrown, so a bad default location does not fail
        // class loading; it surfaces only when a constructor needs that location.
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("file:/Users/builder/builds/X2g-8MxEx/1/leonardo-developers/updater/ag.leonardo.update.client/src/main/wsdl/Updater.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        UPDATER_WSDL_LOCATION = url;
        UPDATER_EXCEPTION = e;
    }

    public Updater_Service() {
        super(__getWsdlLocation(), UPDATER_QNAME);
    }

    public Updater_Service(WebServiceFeature... features) {
        super(__getWsdlLocation(), UPDATER_QNAME, features);
    }

    public Updater_Service(URL wsdlLocation) {
        super(wsdlLocation, UPDATER_QNAME);
    }

    public Updater_Service(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, UPDATER_QNAME, features);
    }

    /**
     * UpdateClient uses this form, passing the service URL as the WSDL location, so the default
     * location is not read on that path.
     */
    public Updater_Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Updater_Service(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return returns Updater
     */
    @WebEndpoint(name = "UpdaterSOAP")
    public Updater getUpdaterSOAP() {
        // The port name has to match an endpoint in the loaded WSDL; the returned proxy is typed
        // by the Updater interface.
        return super.getPort(new QName("http://leonardo.ag/Update/", "UpdaterSOAP"), Updater.class);
    }

    /**
     * 
     * @param features A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the
     *                 proxy. Supported features not in the <code>features</code> parameter will have their default values.
     * @return returns Updater
     */
    @WebEndpoint(name = "UpdaterSOAP")
    public Updater getUpdaterSOAP(WebServiceFeature... features) {
        return super.getPort(new QName("http://leonardo.ag/Update/", "UpdaterSOAP"), Updater.class, features);
    }

    private static URL __getWsdlLocation() {
        // Rethrows the same stored exception on each call that needs the default location.
        if (UPDATER_EXCEPTION != null) {
            throw UPDATER_EXCEPTION;
        }
        return UPDATER_WSDL_LOCATION;
    }

}
