/*
 * Checks the three ways that creating an update client fails: an unsupported system, an unknown
 * URL scheme and a WSDL URL where nothing listens. Each failure arrives as an
 * UpdateClientException whose message is the matching bundle text.
 */
package ag.leonardo.update.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ag.leonardo.update.client.ui.UpdatesMessages;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/**
 * Runs on this JVM's own operating system, Linux, which the client does not support.
 */
class UpdateClientTest {

    @Test
    void creationFailsOnAnUnsupportedSystemABadUrlAndAMissingService() throws IOException {
        UpdateClientException e = assertThrows(UpdateClientException.class,
                () -> UpdateClient.getInstance("http://localhost/Updater?wsdl"));
        assertEquals(UpdatesMessages.getString("unsupportedOperatingSystem"), e.getMessage());

        // Building WindowsUpdateClient directly bypasses the platform check that getInstance made
        // fail above, so only the URL can fail here.
        e = assertThrows(UpdateClientException.class,
                () -> new WindowsUpdateClient("nosuchscheme://localhost/Updater?wsdl"));
        assertEquals(UpdatesMessages.getString("malformedUrlMessage"), e.getMessage());

        int freePort;
        // Port 0 picks a free port, and closing the socket at once leaves nothing listening there,
        // so the WSDL fetch is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        String noService = "http://localhost:" + freePort + "/Updater?wsdl";
        e = assertThrows(UpdateClientException.class, () -> new MacUpdateClient(noService, null));
        assertEquals(UpdatesMessages.getString("updateServiceNotAvailableMessage"), e.getMessage());
    }
}
