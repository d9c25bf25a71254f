/*
 * Windows variant of the update client: updateSoftware asks the service for updates, then opens
 * the available-updates dialog or, unless silent, a no-updates notice. It keeps the owner frame,
 * application name, pre-exit handler, update list and whole response in fields so that doDownload,
 * called afterwards, can build the download dialog with the install directory and the launcher URL
 * from that response.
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

public class WindowsUpdateClient extends UpdateClient {

    private Frame owner;
    private String applicationName;
    private PreExitHandler preExitHandler;

    private List<UpdateInfoType> updateInfos;
    /**
     * Kept whole because doDownload reads the launcher URL from it; it stays null until
     * updateSoftware has run.
     */
    private CheckForUpdatesResponse res;

    private static final Logger LOGGER = LogManager.getLogger(WindowsUpdateClient.class);

    /**
     * Without an icon the inherited field stays null, so openUpdatesDialog and doDownload skip
     * setting one.
     */
    public WindowsUpdateClient(String webServiceUrlString) throws UpdateClientException {
        super(webServiceUrlString);
    }

    public WindowsUpdateClient(String webServiceUrlString, Image iconImage) throws UpdateClientException {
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
    	
        this.owner = owner;
        this.applicationName = applicationName;
        this.preExitHandler = preExitHandler;

        // A failed request comes back as an empty response, so it is reported the same way as
        // having no updates.
        res = checkForUpdates(productName, version);
        LOGGER.info("updateSoftware productName: {} version {} applicationName {} silentOnNoUpdates {}", 
        		productName, 
        		version, 
        		applicationName, 
        		silentOnNoUpdates);

        updateInfos = res.getUpdateInfo();
        if (updateInfos != null 
        		&& !updateInfos.isEmpty()
        		) {
            logAvailableUpdates();
            openUpdatesDialog(owner, updateInfos);
        } else {
            LOGGER.info("updates List is {}", updateInfos);
            if (! silentOnNoUpdates) {
                tellNoUpdates(owner);
            }
        }
    }

    /**
     * Reads the list stored by updateSoftware rather than taking a parameter, so it only works
     * once that field is set.
     */
    private void logAvailableUpdates() {
        for (UpdateInfoType updateInfoType : updateInfos) {
            String msg = "available update: url {} "
            		+ "version {} date {} description {}";
            LOGGER.info(msg, updateInfoType.getUrl(),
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
        // Has to follow updateSoftware, since res is dereferenced here; if the request failed, the
        // launcher URL passed on is null.
        DownloadUpdatesDialog downloadUpdatesDialog =
        		new DownloadUpdatesDialog(
                this,
                owner,
                installDir,
                applicationName,
                updateInfos,
                res.getLauncherUrl(),
                preExitHandler
                );
        downloadUpdatesDialog.openDownloadDialog();
        if (iconImage != null) {
            downloadUpdatesDialog.setIconImage(iconImage);
        }
        downloadUpdatesDialog.setVisible(true);
    }

}
