/*
 * A JAXB XmlAdapter between date text and Calendar; UpdaterStub calls unmarshal to turn catalog
 * dates into update dates.
 */
package ag.leonardo.update.client;

import jakarta.xml.bind.DatatypeConverter;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Calendar;

/**
 * Converts the xsd:dateTime text of UpdateInfoType's date to and from a Calendar.
 */
public class Adapter1 extends XmlAdapter<String, Calendar> {

    @Override
    public Calendar unmarshal(String value) {
        return DatatypeConverter.parseDateTime(value);
    }

    @Override
    public String marshal(Calendar value) {
        // A null Calendar gives null text and never reaches printDateTime.
        if (value == null) {
            return null;
        }
        return DatatypeConverter.printDateTime(value);
    }
}
