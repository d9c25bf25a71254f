/*
 * Callbacks through which DownloadHandler reports status text, percentage, failure and success.
 */
package ag.leonardo.update.client.handler;

public interface DownloadListener {
    void updateProgress(String message);

    void updateProgress(int value);

    void onDownloadError(Exception e);

    void onDownloadSuccess();
}
