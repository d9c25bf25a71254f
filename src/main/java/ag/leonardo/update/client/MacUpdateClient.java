/*
 * Checks the update service for a product on macOS and, when updates come back, opens the shared
 * available-updates dialog; otherwise it can show a non-modal no-updates notice. updateSoftware
 * fetches the list and stores it, with the application name and pre-exit handler, in fields that
 * doDownload later reads to build the download dialog, so the two calls share state and must run
 * in that order. The icon image given to the constructor goes into the inherited field and is
 * applied to the dialogs opened from here.
 */
package ag.leonardo.update.client;

import ag.leonardo.update.client.handler.PreExitHandler;
import ag.leonardo.update.client.ui.DownloadUpdatesDialog;
import ag.leonardo.update.client.ui.UpdatesMessages;

import java.awt.Frame;
import java.awt.Image;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * macOS variant. The download dialog gets no owner frame, install directory or launcher URL; only
 * the application name, the update list and the pre-exit handler are passed on.
 */
public class MacUpdateClient extends UpdateClient {

    private String applicationName;
    private PreExitHandler preExitHandler;
    private List<UpdateInfoType> updateInfos;

    private static final Logger LOGGER = LogManager.getLogger(MacUpdateClient.class);

    /**
     * The superclass constructor builds the SOAP proxy first, so a malformed or unreachable
     * service URL throws before the icon is stored.
     */
    public MacUpdateClient(String webServiceUrlString, Image iconImage) throws UpdateClientException {
        super(webServiceUrlString);
        this.iconImage = iconImage;
    }

    @Override
    public void updateSoftware(
    		Frame owner,
    		String productName,
    		String version,
    		String applicationName,
    		PreExitHandler preExitHandler,
    		boolean silentOnNoUpdates) {
    	
        // Kept for doDownload, which must therefore run after updateSoftware; until then
        // applicationName, preExitHandler and updateInfos are null.
        this.applicationName = applicationName;
        this.preExitHandler = preExitHandler;

        // A failed service call yields an empty response rather than an exception, so that case
        // takes the no-updates branch below.
        CheckForUpdatesResponse res = checkForUpdates(productName, version);

        LOGGER.debug("UpdateSoftware productName: {} "
        		+ "version: {} applicationName: {} "
        		+ "silentOnNoUpdates: {}", productName, version, applicationName, silentOnNoUpdates);

        updateInfos = res.getUpdateInfo();
        if (updateInfos != null
        		&& !updateInfos.isEmpty()
        		) {
            logAvailableUpdates(updateInfos);
            openUpdatesDialog(owner, updateInfos);
        } else {
            LOGGER.debug("Updates List is {}", updateInfos);
            // With silentOnNoUpdates true, both an empty list and a failed request end without any
            // dialog.
            if (! silentOnNoUpdates) {
                tellNoUpdates(owner);
            }
        }
    }

    private void logAvailableUpdates(List<UpdateInfoType> updateInfos) {
        for (UpdateInfoType updateInfoType : updateInfos) {
            // A missing date is logged as the text null instead of calling getTime on it.
            LOGGER.info("Available update: url {} version {} date {} description {}", 
            		updateInfoType.getUrl(),
            		updateInfoType.getVersion(),
            		updateInfoType.getDate() == null ? "null" : updateInfoType.getDate().getTime(),
            		updateInfoType.getDescription());
        }
    }

    private void tellNoUpdates(Frame owner) {
        String message = UpdatesMessages.getString("noUpdatesMessage");
        String title = UpdatesMessages.getString("noUpdatesTitle");

        LOGGER.info(message);

        showNonModalInformationBox(owner, message, title);
    }

    @Override
    public void doDownload() {
        DownloadUpdatesDialog downloadUpdatesDialog = new DownloadUpdatesDialog(
                this,
                null,
                null,
                applicationName,
                updateInfos,
                null,
                preExitHandler);
        downloadUpdatesDialog.openDownloadDialog();
        if (iconImage != null) {
            downloadUpdatesDialog.setIconImage(iconImage);
        }
        downloadUpdatesDialog.setVisible(true);
    }

}
