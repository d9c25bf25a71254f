/*
 * Checked error thrown while building an update client, holding a message and optionally the
 * underlying cause.
 */
package ag.leonardo.update.client;

public class UpdateClientException extends Exception {

	public UpdateClientException(String message) {
        super(message);
    }

    public UpdateClientException(String message, Throwable e) {
        super(message, e);
    }

}
