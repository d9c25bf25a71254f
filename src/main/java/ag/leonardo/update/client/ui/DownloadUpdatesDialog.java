package ag.leonardo.update.client.ui;

import ag.leonardo.update.client.UpdateClient;
import ag.leonardo.update.client.UpdateInfoType;
import ag.leonardo.update.client.handler.DownloadHandler;
import ag.leonardo.update.client.handler.DownloadListener;
import ag.leonardo.update.client.handler.InstallHandler;
import ag.leonardo.update.client.handler.PreExitHandler;
import ag.leonardo.update.client.utils.FrameUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Displays the dialog with the progress of the downloading of each update item.
 */
public class DownloadUpdatesDialog extends JDialog
        implements DownloadListener {

    /**
     * URI subcontext for files; a launcher URI ending with it is skipped.
     */
    private static final String FILES_SUBCONTEXT = "files/";
    // UI Components
    private JButton cancelButton;
    private JProgressBar progressBar;
    private JLabel progressDescriptionLabel;
    private JPanel cardsPanel;
    private JButton okButton;
    // Core fields
    private final Frame owner;
    private final String installDir;
    private final String applicationName;
    private final String installersLauncherUri;
    private final transient DownloadHandler downloadHandler;
    private final transient InstallHandler installHandler;
    private final transient UpdateClient updateClient;
    private final transient List<UpdateInfoType> updateInfos;
    private static final String PAGE_ONE = "page1";
    private static final String PAGE_TWO = "page2";

    private static final Logger LOGGER = LogManager.getLogger(DownloadUpdatesDialog.class);

    /**
     * Constructor.
     *
     * @param updateClient          the update client
     * @param owner                 the parent frame
     * @param installDir            the target installation directory
     * @param applicationName       the name of the application being updated
     * @param updateInfos           the list of UpdateInfo retrieved from the provider
     * @param installersLauncherUri the URI of the installers launcher
     * @param preExitHandler        the actions to execute before launching the installers
     */
    public DownloadUpdatesDialog(final UpdateClient updateClient,
                                 final Frame owner,
                                 final String installDir,
                                 final String applicationName,
                                 final List<UpdateInfoType> updateInfos,
                                 final String installersLauncherUri, // null means omit
                                 final PreExitHandler preExitHandler) {

        super(owner);
        Objects.requireNonNull(updateClient);
        Objects.requireNonNull(updateInfos);
        this.installDir = installDir;
        this.applicationName = applicationName;
        this.owner = owner;
        this.installersLauncherUri = installersLauncherUri;
        this.updateInfos = updateInfos;
        this.updateClient = updateClient;

        // Building the handler here creates the temp directory as soon as the dialog is
        // constructed, even if openDownloadDialog is never called. The dialog registers itself as
        // the handler's listener.
        this.downloadHandler = new DownloadHandler(this,
            createApplicationTempDirectory(this.applicationName));
        this.installHandler = new InstallHandler(preExitHandler);
    }

    /**
     * Opens the download progress dialog and starts the async download of the updates.
     */
    public void openDownloadDialog() {
        // initialize must run before the download starts, because the listener callbacks write to
        // progressBar, progressDescriptionLabel, cardsPanel and the buttons that it creates.
        setIconImage(updateClient.getIconImage());
        initialize();
        setAlwaysOnTop(true);

        final List<UpdateInfoType> artifactsToDownload;
        if (installersLauncherUri != null &&
                ! (installersLauncherUri.isBlank() || installersLauncherUri.endsWith(FILES_SUBCONTEXT))) {
            LOGGER.debug("Installers launcher URI: {}", installersLauncherUri);

            // Only the launcher and the last update are downloaded, in that order; any earlier
            // entries of updateInfos are dropped.
            artifactsToDownload = addLauncherToUpdates(updateInfos, installersLauncherUri);
        } else {
            LOGGER.debug("Installers launcher skipped");
            // The list is copied, so the handler never holds the caller's list.
            artifactsToDownload = new ArrayList<>(updateInfos);
        }

        // The supplier defers the URL join until debug logging is enabled.
        LOGGER.debug("Artifacts to download: [{}]",
            () -> artifactsToDownload
                    .stream()
                    .map(UpdateInfoType::getUrl)
                    .collect(Collectors.joining(",")));

        downloadHandler.downloadTheUpdates(artifactsToDownload);
    }

    /**
     * The order is significant: handleOk treats the first downloaded file as the launcher. Throws
     * NoSuchElementException when updateInfos is empty.
     */
    private List<UpdateInfoType> addLauncherToUpdates(List<UpdateInfoType> updateInfos, String installersLauncherUri) {
        final List<UpdateInfoType> updatesAndLauncher = new ArrayList<>();
        final UpdateInfoType launcherInfoType = new UpdateInfoType();
        launcherInfoType.setUrl(installersLauncherUri);
        launcherInfoType.setVersion("launcher");
        updatesAndLauncher.add(launcherInfoType);
        updatesAndLauncher.add(updateInfos.getLast());
        return updatesAndLauncher;
    }

    /**
     * Builds the components and the layout of the dialog.
     */
    private void initialize() {
        // Dialog settings
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(UpdatesMessages.getString("downloadUpdatesDialog.title"));

        // Create the cards panel with the progress panel and confirmation panel
        cardsPanel = new JPanel(new CardLayout());
        cardsPanel.add(getDownloadingPanel(), PAGE_ONE);
        cardsPanel.add(getInstallConfirmationPanel(), PAGE_TWO);

        final CardLayout cl = (CardLayout) cardsPanel.getLayout();
        cl.show(cardsPanel, PAGE_ONE);

        // Create the main content panel with the cards and buttons
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(cardsPanel, BorderLayout.CENTER);
        panel.add(getButtonsPanel(), BorderLayout.SOUTH);

        setContentPane(panel);
        // The size must be set before centering, because FrameUtils.center reads the current size.
        setSize(350, 180);
        // A null owner centers the dialog on the screen rather than on the owner frame.
        FrameUtils.center(null, this);
    }

    /**
     * @return the panel to ask for permission to install the downloaded packages.
     */
    private JPanel getInstallConfirmationPanel() {
        JPanel installConfirmationPanel = new JPanel(new BorderLayout());
        final JTextArea ta = new JTextArea();
        ta.setEditable(false);
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        ta.setRows(3);
        ta.setText(UpdatesMessages.getString("installationPermissionMessage"));

        installConfirmationPanel.add(new JScrollPane(ta), BorderLayout.CENTER);
        return installConfirmationPanel;
    }

    /**
     * @return the panel containing the buttons
     */
    private JPanel getButtonsPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        cancelButton = new JButton(UpdatesMessages.getString("common.cancel"));
        cancelButton.addActionListener(this::handleCancel);

        okButton = new JButton(UpdatesMessages.getString("common.yes"));
        okButton.addActionListener(this::handleOk);
        // The Yes button stays hidden until onDownloadSuccess switches to the confirmation card.
        okButton.setVisible(false);
        panel.add(okButton);
        panel.add(cancelButton);
        return panel;
    }

    /**
     * Handler for cancel action.
     * Cancel the download handler and close the dialog.
     *
     * @param e the action event
     */
    private void handleCancel(ActionEvent e) {
        // Also reached from onDownloadError with a null event; the event is never read.
        downloadHandler.cancel();
        setVisible(false);
        dispose();
    }

    /**
     * Handler for ok action.
     * Close the dialog and launches the installers.
     *
     * @param e the action event
     */
    private void handleOk(ActionEvent e) {
        setVisible(false);
        dispose();

        final List<File> installersList = downloadHandler.getInstallersList();
        // The first file is always passed as the launcher and the rest as installers. This matches
        // the list built in openDownloadDialog when the launcher is included. getFirst throws if
        // the list is empty.
        final File launcher = installersList.getFirst();
        final List<File> installers = installersList.stream().skip(1).toList();
        installHandler.launchInstallers(launcher, installers, this.installDir, this.applicationName);
    }

    /**
     * Create a panel for the downloading operation.
     * It contains: a progress bar and the description of the current progress.
     */
    private JPanel getDownloadingPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(getProgressPanel(), BorderLayout.NORTH);
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(UpdatesMessages.getString("downloading")),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        return panel;
    }

    private JPanel getProgressPanel() {
        JPanel progressPanel = new JPanel(new BorderLayout());
        progressPanel.add(getProgressBar(), BorderLayout.CENTER);
        progressPanel.add(getProgressDescription(), BorderLayout.SOUTH);
        return progressPanel;
    }

    /**
     * Prepare the progress description label.
     */
    private JLabel getProgressDescription() {
        if (progressDescriptionLabel == null) {
            progressDescriptionLabel = new JLabel(" ");
        }
        return progressDescriptionLabel;
    }

    /**
     * Prepare the progress bar.
     */
    private JProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = new JProgressBar(0, 100);
            progressBar.setPreferredSize(new Dimension(100, 20));
            progressBar.setValue(0);
            progressBar.setStringPainted(true);
        }
        return progressBar;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDownloadError(Exception e) {
        // Listener callbacks may arrive off the event dispatch thread. The error box and the
        // cancel run later on it, so Swing is touched from one thread.
        SwingUtilities.invokeLater(
                () -> {LOGGER.error(() -> "Failed to download or open installer", e);
                    showNonModalErrorBox(
                            owner,
                            UpdatesMessages.getString("downloadingError") + "\n" + e.getMessage(),
                            UpdatesMessages.getString("downloadingErrorTitle"));
                    // The error box has owner as its parent, not this dialog, so it stays open
                    // after this dialog is disposed.
                    handleCancel(null);
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDownloadSuccess() {
        final CardLayout cl = (CardLayout) cardsPanel.getLayout();
        cl.show(cardsPanel, PAGE_TWO);
        okButton.setVisible(true);
        cancelButton.setText(UpdatesMessages.getString("common.no"));
        this.setTitle(UpdatesMessages.getString("installConfirmationTitle"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateProgress(String text) {
        // Both updateProgress overloads queue the change on the event dispatch thread. Values are
        // 0 to 100, matching the bar's range.
        SwingUtilities.invokeLater(() -> progressDescriptionLabel.setText(text));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateProgress(int progress) {
        SwingUtilities.invokeLater(() -> progressBar.setValue(progress));
    }

    /**
     * Shows a non-modal error dialog box with a message, making the owner frame still accessible and moveable around.
     *
     * @param owner   the owner frame
     * @param message the message of the alert
     * @param title   the title of the alert
     */
    public void showNonModalErrorBox(Frame owner, String message, String title) {
        // A JOptionPane is embedded in a plain JDialog, which is non-modal by default. This keeps
        // the owner usable while the error is shown, unlike the modal showMessageDialog.
        JDialog dialog = new JDialog(owner);
        dialog.setIconImage(updateClient.getIconImage());
        dialog.setTitle(title);

        Object[] messages = {message};
        final String okOption = "Ok";
        Object[] options = {okOption};

        // Because custom options are given, they replace the buttons YES_NO_OPTION would produce,
        // so only "Ok" appears.
        JOptionPane optionPane = new JOptionPane(messages,
                JOptionPane.ERROR_MESSAGE,
                JOptionPane.YES_NO_OPTION,
                null,
                options,
                options[0]);

        // The listener sees every property change of the pane. It disposes only when the selected
        // value becomes "Ok".
        optionPane.addPropertyChangeListener(evt -> {
            if (okOption.equals(evt.getNewValue())) {
                dialog.dispose();
            }
        });

        dialog.setContentPane(optionPane);
        dialog.pack();
        // Closing with the window's close control also disposes the dialog, so it is released
        // either way.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setVisible(true);
    }

    /**
     * Creates the directory in which to store the downloaded files during the installation.<br/>
     * The path of the temporary directory is formed by joining the temp directory ("java.io.tmpdir" system property)
     * with the application's name.<br/><br/>
     *
     * For example, on an Unix-like system, if the name of the application is "myapp", this method will create
     * the directory "<code>/tmp/myapp</code>" as the target temporary folder.
     *
     * @param applicationName the name of the application being updated
     * @return a non-null temporary directory
     */
    private File createApplicationTempDirectory(String applicationName) {

        // For example, with tmpdir "/tmp" and name "myapp" this gives "/tmp/myapp". A null
        // applicationName makes resolve throw.
        var tempDir = Path.of(System.getProperty("java.io.tmpdir"));
        var targetDir = tempDir.resolve(applicationName).toFile();
        //noinspection ResultOfMethodCallIgnored
        targetDir.mkdirs();
        return targetDir;
    }
}
