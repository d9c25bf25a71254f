/*
 * Base of the platform update clients: it builds a SOAP proxy for the update service, sends the
 * product and operating-system details to it, and provides the two dialogs that subclasses show.
 * getInstance picks the macOS or Windows subclass once and caches it in a static field; the
 * constructor creates the proxy, checkForUpdates uses it, and subclasses implement updateSoftware
 * to choose which dialog follows and doDownload to start the download. The optional icon image is
 * shared by the dialogs opened here.
 */
package ag.leonardo.update.client;

import ag.leonardo.update.client.handler.PreExitHandler;
import ag.leonardo.update.client.ui.AvailableUpdatesDialog;
import ag.leonardo.update.client.ui.UpdatesMessages;
import ag.leonardo.update.client.utils.FrameUtils;
import ag.leonardo.update.client.utils.PlatformUtils;

import java.awt.Frame;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.xml.namespace.QName;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class UpdateClient {

    private Updater updater;
    protected Image iconImage;

    /**
     * The Windows client passes this to its download dialog, while the macOS client passes null
     * instead.
     */
    protected String installDir = System.getProperty("user.dir");

    private static UpdateClient updateClient = null;

    private static final Logger LOGGER = LogManager.getLogger(UpdateClient.class);

    protected UpdateClient(String webServiceUrlString) throws UpdateClientException {
        createUpdater(webServiceUrlString);
    }

    public static UpdateClient getInstance(String webServiceUrlString) throws UpdateClientException {
        return getInstance(webServiceUrlString, null);
    }

    /**
     * Later calls return the cached client and ignore both arguments, so the first caller's URL
     * and icon win. On a system that is neither macOS nor Windows it throws on every call, because
     * nothing gets cached.
     */
    public static UpdateClient getInstance(String webServiceUrlString, Image iconImage) throws UpdateClientException {
        if (updateClient == null) {
            if (PlatformUtils.isMacOS()) {
                updateClient = new MacUpdateClient(webServiceUrlString, iconImage);
            } else if (PlatformUtils.isWindows()) {
                updateClient = new WindowsUpdateClient(webServiceUrlString, iconImage);
            } else {
                throw new UpdateClientException(UpdatesMessages.getString("unsupportedOperatingSystem"));
            }
        }
        return updateClient;
    }

    protected void createUpdater(String webServiceUrlString) throws UpdateClientException {
        try {
            // URI.create reports bad syntax with IllegalArgumentException, which falls to the
            // general catch below; only a MalformedURLException from toURL gets the malformed-URL
            // message.
            URL webserviceUrl = URI.create(webServiceUrlString).toURL();

            QName qName = new QName("http://leonardo.ag/Update/", "Updater");
            // The service URL also serves as the WSDL location, and a JAX-WS Service reads that
            // document when it is built, so an unreachable server already fails here.
            Updater_Service updaterService = new Updater_Service(webserviceUrl, qName);
            this.updater = updaterService.getUpdaterSOAP();
        } catch (MalformedURLException e) {
            throw new UpdateClientException(UpdatesMessages.getString("malformedUrlMessage"), e);
        } catch (Exception e) {
            throw new UpdateClientException(UpdatesMessages.getString("updateServiceNotAvailableMessage"), e);
        }
    }

    protected CheckForUpdatesResponse checkForUpdates(String productId, String productVersion) {
        String operatingSystemName = PlatformUtils.determineOperatingSystemName();
        String operatingSystemArchitecture = PlatformUtils.determineOperatingSystemArchitecture();
        String operatingSystemVersion = PlatformUtils.determineOperatingSystemVersion();
        LOGGER.info("checkForUpdates osName: {} osArch: {} osVersion: {} productId: {} productVersion {}", 
        		operatingSystemName,
        		operatingSystemArchitecture,
        		operatingSystemVersion,
        		productId,
        		productVersion);
        CheckForUpdatesRequest checkForUpdatesRequest = new CheckForUpdatesRequest();
        checkForUpdatesRequest.setOperatingSystemName(operatingSystemName);
        checkForUpdatesRequest.setOperatingSystemArchitecture(operatingSystemArchitecture);
        checkForUpdatesRequest.setOperatingSystemVersion(operatingSystemVersion);
        checkForUpdatesRequest.setProductId(productId);
        checkForUpdatesRequest.setProductVersion(productVersion);

        CheckForUpdatesResponse res;
        try {
            // Any failure, network or SOAP fault alike, is only logged as a warning and replaced
            // by an empty response, whose update list is empty and whose launcher URL is null.
            res = updater.checkForUpdates(checkForUpdatesRequest);
        } catch (Exception e) {
            LOGGER.warn(e);
            res = new CheckForUpdatesResponse();
        }
        return res;
    }

    public abstract void doDownload();

    public abstract void updateSoftware(Frame owner, String productName,
            String version, String applicationName,
            PreExitHandler preExitHandler, boolean silentOnNoUpdates);

    public void openUpdatesDialog(Frame owner, List<UpdateInfoType> updateInfos) {
        if (updateInfos == null
          || updateInfos.isEmpty()
          ) {
        	return;
        }

        AvailableUpdatesDialog availableUpdatesDialog = new AvailableUpdatesDialog(this, owner, updateInfos);
        if (iconImage != null) {
            availableUpdatesDialog.setIconImage(iconImage);
        }
        availableUpdatesDialog.setVisible(true);
        availableUpdatesDialog.toFront();
    }

    public void showNonModalInformationBox(Frame owner, String message, String title) {
        // A JDialog built this way is non-modal by default, so this method returns at once while
        // the box stays open.
        final JDialog dialog = new JDialog(owner);
        dialog.setIconImage(iconImage);
        dialog.setTitle(title);
        Object[] messages = new Object[] { message };
        final String okOption = "Ok";
        Object[] options = new Object[] { okOption };
        // The options array replaces the yes/no buttons of YES_NO_OPTION with a single Ok button,
        // which is also the initial selection.
        final JOptionPane optionPane = new JOptionPane(
                messages,
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.YES_NO_OPTION,
                null,
                options,
                options[0]);

        optionPane.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent event) {
                // Pressing Ok sets the pane's value property to the option string; any property
                // change whose new value equals that string disposes the dialog.
                if (okOption.equals(event.getNewValue())) {
                    dialog.dispose();
                }
            }
        });

        dialog.setContentPane(optionPane);
        dialog.pack();
        FrameUtils.center(null, dialog);
        // Closing through the window frame disposes the dialog as well, without passing through
        // the listener.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setVisible(true);
    }

    public Image getIconImage() {
        return iconImage;
    }

}
