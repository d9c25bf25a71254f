package ag.leonardo.update.client;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element
 * interface generated in the ag.leonardo.update.client package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java
 * representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions,
 * element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: ag.leonardo.update.client
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CheckForUpdatesRequest }
     * 
     */
    public CheckForUpdatesRequest createCheckForUpdatesRequest() {
        // Registered through @XmlSeeAlso on Updater, so the JAXB context knows the request,
        // response and UpdateInfoType classes. Each method only calls the no-argument constructor
        // and leaves every field null.
        return new CheckForUpdatesRequest();
    }

    /**
     * Create an instance of {@link CheckForUpdatesResponse }
     * 
     */
    public CheckForUpdatesResponse createCheckForUpdatesResponse() {
        return new CheckForUpdatesResponse();
    }

    /**
     * Create an instance of {@link UpdateInfoType }
     * 
     */
    public UpdateInfoType createUpdateInfoType() {
        return new UpdateInfoType();
    }

}
