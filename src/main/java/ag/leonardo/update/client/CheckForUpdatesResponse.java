package ag.leonardo.update.client;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "launcherUrl",
    "updateInfo"
})
@XmlRootElement(name = "checkForUpdatesResponse")
public class CheckForUpdatesResponse {

    // launcherUrl is required in the schema, but a response built locally after a failed call
    // leaves it null.
    @XmlElement(required = true)
    protected String launcherUrl;
    // Optional, repeated element. When the service sends none, it stays null until getUpdateInfo
    // is called.
    protected List<UpdateInfoType> updateInfo;

    /**
     * Gets the value of the launcherUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLauncherUrl() {
        return launcherUrl;
    }

    /**
     * Sets the value of the launcherUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLauncherUrl(String value) {
        this.launcherUrl = value;
    }

    /**
     * Gets the value of the updateInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the updateInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUpdateInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UpdateInfoType }
     * 
     * 
     */
    public List<UpdateInfoType> getUpdateInfo() {
        // Created lazily, so this getter never returns null. No updates shows up as an empty list,
        // and changes to the returned list are changes to this response.
        if (updateInfo == null) {
            updateInfo = new ArrayList<UpdateInfoType>();
        }
        return this.updateInfo;
    }

}
