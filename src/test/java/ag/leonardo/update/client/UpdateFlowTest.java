/*
 * Drives the Windows update client against an UpdaterStub service on a free localhost port, from
 * the update check through the updates dialog to the download dialog. The service and one client
 * are shared by all tests. Each test resets java.io.tmpdir so that downloads go to its own
 * temporary folder, and every window is disposed afterwards so that the next test starts with none
 * showing. Swing work goes through onEdt, which runs a task on the event thread and waits for its
 * result. awaitOnly polls from the test thread for downloads that finish later.
 */
package ag.leonardo.update.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ag.leonardo.update.client.ui.AvailableUpdatesDialog;
import ag.leonardo.update.client.ui.DownloadUpdatesDialog;
import ag.leonardo.update.client.ui.UpdatesMessages;
import ag.leonardo.update.stub.UpdaterStub;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs as Windows against the update service stand-in on a free localhost port: checking,
 * choosing and downloading, up to the install confirmation.
 */
class UpdateFlowTest {

    static {
        // PlatformUtils reads os.name once; surefire gives this class a JVM of its own.
        System.setProperty("os.name", "Windows 10");
    }

    /**
     * This is also the subfolder of the temporary folder that downloaded() reads the fetched files
     * from.
     */
    private static final String APPLICATION = "flow";

    private static HttpServer service;
    /**
     * This is the singleton from getInstance; the first test shows that a later call with another
     * URL returns this same object.
     */
    private static UpdateClient client;

    @TempDir
    Path tempDir;

    @BeforeAll
    static void startService() throws Exception {
        // The catalog path resolves against the working directory, and port 0 takes a free port
        // whose number the client URL reads back.
        service = UpdaterStub.start(0, Path.of("stubs/catalog.txt"));
        client = UpdateClient.getInstance(
                "http://localhost:" + service.getAddress().getPort() + "/Updater?wsdl");
    }

    @AfterAll
    static void stopService() {
        service.stop(0);
    }

    @BeforeEach
    void downloadIntoTheTempDir() {
        // Set before each test because the downloads asserted below are expected under
        // tempDir/flow.
        System.setProperty("java.io.tmpdir", tempDir.toString());
    }

    @AfterEach
    void closeWindows() throws Exception {
        onEdt(() -> {
            // Disposing the windows means showing() lists only the windows that the next test
            // opens, so its single-window asserts hold.
            Arrays.stream(Window.getWindows()).forEach(Window::dispose);
            return null;
        });
    }

    @Test
    void newerVersionsOpenTheUpdatesDialogAndNoneTheNoUpdatesBox() throws Exception {
        assertInstanceOf(WindowsUpdateClient.class, client);
        // Port 1 has nothing listening, yet no error comes and the same object is returned, so the
        // URL is ignored once a client exists.
        assertSame(client, UpdateClient.getInstance("http://localhost:1/Updater?wsdl"));

        check("1.0.0", false);
        List<Window> windows = showing();
        assertEquals(1, windows.size());
        JTable table = find(windows.get(0), JTable.class).get(0);
        // The dialog lists the two versions newer than 1.0.0 in column 0, oldest first.
        assertEquals(List.of("1.1.0", "2.0.0"), List.of(table.getValueAt(0, 0), table.getValueAt(1, 0)));
        onEdt(() -> button(windows.get(0), UpdatesMessages.getString("common.cancel")));
        // Cancel closes the dialog without downloading anything.
        assertEquals(List.of(), showing());

        // With nothing newer than 2.0.0 and silentOnNoUpdates false, a box titled noUpdatesTitle
        // appears instead.
        check("2.0.0", false);
        assertEquals(List.of(UpdatesMessages.getString("noUpdatesTitle")), titles());
        Window box = showing().get(0);
        // The box's button is matched by the literal text Ok rather than a bundle text.
        onEdt(() -> button(box, "Ok"));
        // With silentOnNoUpdates true, the same check leaves no window at all.
        check("2.0.0", true);
        assertEquals(List.of(), showing());

        // The service may leave an update's description out.
        UpdateInfoType undescribed = fileUpdate("3.0.0", false);
        // The update is dated but its description is never set; the dialog must still open and
        // show an empty text.
        undescribed.setDate(Calendar.getInstance());
        onEdt(() -> {
            client.openUpdatesDialog(null, List.of(undescribed));
            return null;
        });
        assertEquals("", find(showing().get(0), JTextArea.class).get(0).getText());
    }

    @Test
    void theChosenUpdateIsDownloadedWithTheLauncherAndAwaitsConfirmation() throws Exception {
        check("1.0.0", false);
        AvailableUpdatesDialog dialog = (AvailableUpdatesDialog) showing().get(0);
        JTable table = find(dialog, JTable.class).get(0);
        JTextArea description = find(dialog, JTextArea.class).get(0);
        // Dates are shown as day.month.year with two-digit day and month.
        assertEquals(List.of("02.03.2026", "20.11.2026"), List.of(table.getValueAt(0, 1), table.getValueAt(1, 1)));
        // Before any row is selected, the area already holds this text.
        assertEquals("Faster start.\nFixes the printing of long reports.", description.getText());
        onEdt(() -> {
            // Selecting row 1, version 2.0.0, swaps in that update's description.
            table.setRowSelectionInterval(1, 1);
            return null;
        });
        assertTrue(description.getText().startsWith("New layout"), description.getText());
        // Ctrl-clicking the selected row leaves no row selected; the description stays.
        onEdt(() -> {
            table.clearSelection();
            return null;
        });
        assertTrue(description.getText().startsWith("New layout"), description.getText());

        // OK starts the download of the selected update; it completes later, so awaitOnly waits
        // for the confirmation box to become the only window.
        onEdt(() -> button(dialog, UpdatesMessages.getString("common.ok")));
        Window download = awaitOnly(UpdatesMessages.getString("installConfirmationTitle"));
        assertInstanceOf(DownloadUpdatesDialog.class, download);
        assertEquals("Update 2.0.0 is downloaded", find(download, JLabel.class).get(0).getText());
        // Only the selected 2.0.0 is fetched, together with launcher.exe; 1.1.0 is not.
        assertEquals(Set.of("launcher.exe", "demo-2.0.0.exe"), downloaded());
    }

    @Test
    void withoutALauncherEveryUpdateIsDownloaded() throws Exception {
        // Both files are written under tempDir/source and are fetched through file: URLs.
        List<UpdateInfoType> updates = List.of(fileUpdate("1.1.0", true), fileUpdate("2.0.0", true));
        // A launcher URL ending in a slash names no file, so no launcher is fetched and every
        // listed update is downloaded.
        openDownload(updates, "http://localhost/files/");
        awaitOnly(UpdatesMessages.getString("installConfirmationTitle"));
        assertEquals(Set.of("demo-1.1.0.exe", "demo-2.0.0.exe"), downloaded());
    }

    @Test
    void aFailedDownloadShowsTheErrorBoxAndClosesTheDialog() throws Exception {
        // The update file was never written and the launcher URL is null, so the download fails.
        DownloadUpdatesDialog dialog = openDownload(List.of(fileUpdate("2.0.0", false)), null);
        awaitOnly(UpdatesMessages.getString("downloadingErrorTitle"));
        // Not displayable means that the download dialog was disposed, not just hidden.
        assertFalse(dialog.isDisplayable());
    }

    private void check(String version, boolean silentOnNoUpdates) throws Exception {
        onEdt(() -> {
            // No parent window and no pre-exit handler; this runs on the event thread, as the
            // example program does.
            client.updateSoftware(null, "demo", version, APPLICATION, null, silentOnNoUpdates);
            return null;
        });
    }

    /** An update at a file: URL in the temp folder; a missing one is not written. */
    private UpdateInfoType fileUpdate(String version, boolean present) throws Exception {
        // Sources sit in tempDir/source, apart from tempDir/flow, so downloaded() sees only
        // fetched copies.
        Path file = tempDir.resolve("source").resolve("demo-" + version + ".exe");
        if (present) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, "update " + version);
        }
        UpdateInfoType update = new UpdateInfoType();
        update.setVersion(version);
        update.setUrl(file.toUri().toString());
        return update;
    }

    private DownloadUpdatesDialog openDownload(List<UpdateInfoType> updates, String launcherUrl)
            throws Exception {
        return onEdt(() -> {
            DownloadUpdatesDialog dialog = new DownloadUpdatesDialog(
                    client, null, "C:\\app", APPLICATION, updates, launcherUrl, null);
            dialog.openDownloadDialog();
            dialog.setVisible(true);
            return dialog;
        });
    }

    /** Waits until the one window showing has this title, and returns it. */
    private static Window awaitOnly(String title) throws Exception {
        // Polls up to 200 times at 50 ms, about 10 seconds; a window that never shows fails the
        // assert with the titles actually showing.
        for (int i = 0; i < 200 && !titles().equals(List.of(title)); i++) {
            Thread.sleep(50);
        }
        assertEquals(List.of(title), titles());
        return showing().get(0);
    }

    private Set<String> downloaded() {
        // list() gives null when the folder is missing, so Set.of throws and a test that
        // downloaded nothing fails here.
        return Set.of(tempDir.resolve(APPLICATION).toFile().list());
    }

    private static List<Window> showing() throws Exception {
        return onEdt(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing).toList());
    }

    private static List<String> titles() throws Exception {
        // Every showing window is cast to Dialog, so a showing frame would throw
        // ClassCastException.
        return showing().stream().map(w -> ((Dialog) w).getTitle()).toList();
    }

    /**
     * Returns Void so that it can serve as an onEdt Callable; orElseThrow fails when no button has
     * that text.
     */
    private static Void button(Container root, String text) {
        find(root, AbstractButton.class).stream()
                .filter(b -> b.getText().equals(text)).findFirst().orElseThrow().doClick();
        return null;
    }

    /**
     * Searches depth first in component order, so get(0) takes the first matching component of the
     * window.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : root.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container container) {
                found.addAll(find(container, type));
            }
        }
        return found;
    }

    /**
     * invokeAndWait waits for the task, and get then rethrows whatever the task threw, wrapped in
     * ExecutionException, so assertion failures reach the test.
     */
    private static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        SwingUtilities.invokeAndWait(future);
        return future.get();
    }
}
