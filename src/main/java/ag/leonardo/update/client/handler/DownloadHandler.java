/*
 * Downloads a list of updates into one directory on a SwingWorker background thread and reports
 * progress, errors and success to a DownloadListener. downloadTheUpdates first opens a connection
 * for every URL and sums their content lengths. It then streams each one to a file through
 * downloadUpdate, whose byte count is measured against that sum to give the percentage. Downloaded
 * files collect in installersList, which getInstallersList exposes afterwards. cancel acts on the
 * worker, so downloadTheUpdates must have run first.
 */
package ag.leonardo.update.client.handler;

import ag.leonardo.update.client.UpdateInfoType;
import ag.leonardo.update.client.ui.UpdatesMessages;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DownloadHandler {
    /**
     * Null until downloadTheUpdates runs, so calling cancel before then throws a
     * NullPointerException.
     */
    private SwingWorker<Void, Integer> worker;
    /**
     * Sum of the content lengths of all updates, used as the denominator of the progress
     * percentage.
     */
    private int totalUpdatesLength;
    private File downloadDirectory;
    /**
     * Counts bytes over all files of the run together, so the percentage covers the whole batch
     * rather than one file.
     */
    private int numWritten;
    /**
     * Value of numWritten at the last progress report; the next report waits until more than
     * REPORT_EVERY_X_BYTES further bytes have arrived.
     */
    private long lastDisplayed = 0;
    private ArrayList<File> installersList = new ArrayList<>();
    /**
     * Connections opened in the first pass, keyed by the URL string, and reused in the second pass
     * so the length check and the download use the same connection.
     */
    private HashMap<String, URLConnection> connections = new HashMap<>();
    private DownloadListener downloadListener;
    private static final long REPORT_EVERY_X_BYTES = 10000;
    private static final Logger LOGGER = LogManager.getLogger(DownloadHandler.class);

    public DownloadHandler(DownloadListener downloadListener, File downloadDirectory) {
        this.downloadListener = downloadListener;
        this.downloadDirectory = downloadDirectory;
    }

    public void downloadTheUpdates(List<UpdateInfoType> updateInfos) {

        worker = new SwingWorker<Void, Integer>() {
            @Override
            protected Void doInBackground() {
                // Reset because the sum is rebuilt from scratch on each run.
                totalUpdatesLength = 0;

                //check all of the update - connections
                // and count the total content Length
                for (final UpdateInfoType updateInfo : updateInfos) {
                    final String uri = updateInfo.getUrl();
                    try {
                        final URL url = URI.create(uri).toURL();

                        final URLConnection connection
                                = url.openConnection();

                        connections.put(uri, connection);

                        // getContentLength returns -1 when the server sends no length, and without
                        // every length the overall percentage cannot be computed, so the whole
                        // batch is aborted before any file is written.
                        final int fileSize = connection.getContentLength();
                        //if we could not determine the length of the
                        //contents of the update, we cannot continue
                        if (fileSize < 0) {
                            final String str
                                    = UpdatesMessages.getString(
                                    "CannotGetUpdateFromServer") + " " + uri;
                            LOGGER.error(str);
                            throw new Exception(str);
                        }
                        totalUpdatesLength += fileSize;

                    } catch (Exception e) {
                        // tellTheUser cancels the worker, so done() later returns early and the
                        // listener gets only onDownloadError.
                        LOGGER.error(e);
                        // if the connection is broken, we cancel and
                        // let the user know
                        tellTheUser(e);
                        installersList.clear();
                        return null;
                    }
                }
                // Catches a cancel from the user during the first pass, before any file is
                // written.
                if (isCancelled()) {
                    return null;
                }
                for (final UpdateInfoType updateInfo : updateInfos) {
                    final String uri = updateInfo.getUrl();
                    try {

                        final URL url = URI.create(uri).toURL();

                        final URLConnection connection
                                = connections.get(uri);

                        // A cancelled download returns normally from downloadUpdate, so the
                        // isCancelled check after it is what stops the loop.
                        downloadUpdate(
                                connection, url, updateInfo.getVersion());

                        if (isCancelled()) {
                            return null;
                        }
                    } catch (Exception e) {
                        // Any failure discards files already downloaded in this run, so a partial
                        // set is never reported as a success.
                        installersList.clear();
                        LOGGER.error(e);
                        tellTheUser(e);
                        return null;
                    }
                }
                return null;
            }

            // called when the background work has finished
            @Override
            public void done() {

                // Covers both the user's cancel and the error paths, which cancel through
                // tellTheUser.
                if (isCancelled()) {
                    return;
                }
                // Runs on the event dispatch thread after doInBackground; success needs at least
                // one downloaded file.
                if (!installersList.isEmpty()
                        && downloadListener != null) {
                    downloadListener.onDownloadSuccess();
                }
            }
        };
        worker.execute();
    }

    /**
     * Takes the last path segment as the file name, e.g. /files/setup.exe gives setup.exe; a path
     * with no slash, or one ending in a slash such as /files/, is returned whole.
     */
    private String getFilePartOfURL(URL url) {
        final String completePath = url.getPath();
        int lastSlashIndex = completePath.lastIndexOf('/');
        if (lastSlashIndex == -1
                || lastSlashIndex  == completePath.length() - 1
                || completePath.substring(lastSlashIndex + 1).isEmpty()) {
            return completePath;
        }
        return completePath.substring(lastSlashIndex + 1);
    }

    private void downloadUpdate(
            URLConnection connection,
            URL url, String version) throws IOException {

        File downloadedFile =
                new File(downloadDirectory, getFilePartOfURL(url));

        InputStream in = null;
        OutputStream out = null;
        FileOutputStream fileOutputStream = null;
        if (downloadListener != null) {
            downloadListener.updateProgress(
                    UpdatesMessages.getString("update") + " " + version
                            + " " + UpdatesMessages.getString("isDownloaded"));
        }
        LOGGER.info("downloading Update url {} version {} to {}",
                url, version, downloadedFile);
        try {
            fileOutputStream = new FileOutputStream(downloadedFile);
            out = new BufferedOutputStream(fileOutputStream);

            in = connection.getInputStream();

            byte[] buffer = new byte[1024];

            int numRead;

            while ((numRead = in.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, numRead);
                numWritten += numRead;
                // Example with a total of 50000 bytes: once numWritten reaches 10240, which
                // exceeds 0 + 10000, progress is 10240 / 50000 * 100 = 20.48, reported as 20, and
                // the next report waits until numWritten passes 20240.
                if (numWritten > lastDisplayed + REPORT_EVERY_X_BYTES) {
                    double progress =
                            numWritten / (double) totalUpdatesLength
                            * 100;
                    if (downloadListener != null) {
                        downloadListener.updateProgress((int) progress);
                    }
                    lastDisplayed = numWritten;
                    // Cancellation is checked only at report points; returning skips adding the
                    // file to installersList and leaves deleting it to the finally block.
                    if (worker.isCancelled()) {
                        return;
                    }
                }
            }

            // Reached only after the stream has ended; 100 is sent only when the bytes written
            // equal the announced total exactly, which can only happen after the last file.
            installersList.add(downloadedFile);
            if (numWritten == totalUpdatesLength) {
                if (downloadListener != null) {
                    downloadListener.updateProgress(100);
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            // A cancelled download leaves an incomplete file, so it is deleted; a failed delete is
            // only logged and does not stop the worker.
            if (worker.isCancelled()) {
                try {
                    if (!downloadedFile.delete()) {
                        LOGGER.info(
                                "Partially downloaded file could not be deleted: {}",
                                downloadedFile::getAbsolutePath);
                    }
                } catch (RuntimeException e) {
                    //if we cannot delete the file we should not crash
                    LOGGER.error("Caught exception while trying "
                            + "to delete the partially downloaded file.",
                            e);
                }
            }
        }
    }

    /**
     * Interrupts the background thread; downloadUpdate notices at its next progress report and
     * doInBackground stops after the current file.
     */
    public void cancel() {
        worker.cancel(true);
    }

    /**
     * Returns the live list itself, not a copy; it is cleared on errors, so read it after
     * onDownloadSuccess.
     */
    public List<File> getInstallersList() {
        return installersList;
    }

    /**
     * Clears the result and cancels the worker before notifying, so done() skips
     * onDownloadSuccess; onDownloadError is called on the background thread.
     */
    private void tellTheUser(Exception e) {
        installersList.clear();
        worker.cancel(true);
        if (downloadListener != null) {
            downloadListener.onDownloadError(e);
        }
    }
}
