/**
 * Sets the default XML namespace for the JAXB bindings in this package.
 */
@XmlSchema(namespace = "http://leonardo.ag/Update/")
package ag.leonardo.update.client;

import jakarta.xml.bind.annotation.XmlSchema;
