/*
 * Stand-in for the update SOAP service, which these machines lack. It publishes the client's own
 * Updater port on localhost, answers checkForUpdates from a catalog file (stubs/catalog.txt) and
 * serves the update and launcher files of stubs/files over HTTP with their Content-Length.
 */
package ag.leonardo.update.stub;

import ag.leonardo.update.client.Adapter1;
import ag.leonardo.update.client.CheckForUpdatesRequest;
import ag.leonardo.update.client.CheckForUpdatesResponse;
import ag.leonardo.update.client.UpdateInfoType;
import ag.leonardo.update.client.Updater;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jakarta.jws.WebService;
import jakarta.xml.ws.Endpoint;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@WebService(serviceName = "Updater", portName = "UpdaterSOAP",
        targetNamespace = "http://leonardo.ag/Update/",
        endpointInterface = "ag.leonardo.update.client.Updater")
public class UpdaterStub implements Updater {

    /** Orders dotted version numbers part by part: 1.10.0 is newer than 1.9.2. */
    private static final Comparator<String> VERSION_ORDER = (a, b) -> {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
                    i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    };

    /** Catalog lines as fields: product, version, date, description, file. */
    private final List<String[]> updates = new ArrayList<>();
    private String launcherFile = "";
    private final String filesUrl;

    public UpdaterStub(List<String> catalogLines, String filesUrl) {
        this.filesUrl = filesUrl;
        for (String line : catalogLines) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|");
            if (fields[0].equals("launcher")) {
                launcherFile = fields[1];
            } else {
                updates.add(fields);
            }
        }
    }

    @Override
    public CheckForUpdatesResponse checkForUpdates(CheckForUpdatesRequest request) {
        System.out.println("Update service stand-in asked for " + request.getProductId() + " "
                + request.getProductVersion() + " on " + request.getOperatingSystemName() + " "
                + request.getOperatingSystemVersion() + " " + request.getOperatingSystemArchitecture());
        CheckForUpdatesResponse response = new CheckForUpdatesResponse();
        // Without a launcher in the catalog the URL ends with files/, which the client skips.
        response.setLauncherUrl(filesUrl + launcherFile);
        updates.stream()
                .filter(u -> u[0].equals(request.getProductId())
                        && VERSION_ORDER.compare(u[1], request.getProductVersion()) > 0)
                .sorted(Comparator.comparing((String[] u) -> u[1], VERSION_ORDER))
                .forEach(u -> {
                    UpdateInfoType info = new UpdateInfoType();
                    info.setVersion(u[1]);
                    info.setDate(new Adapter1().unmarshal(u[2]));
                    info.setDescription(u[3].replace("\\n", "\n"));
                    info.setUrl(filesUrl + u[4]);
                    response.getUpdateInfo().add(info);
                });
        return response;
    }

    /**
     * Starts the service on localhost: the port at /Updater (its WSDL at /Updater?wsdl) and the
     * files beside the catalog at /files/. Port 0 takes a free one.
     */
    public static HttpServer start(int port, Path catalog) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        String filesUrl = "http://localhost:" + server.getAddress().getPort() + "/files/";
        Path folder = catalog.toAbsolutePath().getParent().resolve("files");
        Endpoint.create(new UpdaterStub(Files.readAllLines(catalog), filesUrl))
                .publish(server.createContext("/Updater"));
        server.createContext("/files/", exchange -> serve(folder, exchange));
        server.start();
        return server;
    }

    private static void serve(Path folder, HttpExchange exchange) throws IOException {
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    /** Arguments: none. Settings: -Dupdater.port (8088), -Dupdater.catalog (stubs/catalog.txt). */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.getInteger("updater.port", 8088),
                Path.of(System.getProperty("updater.catalog", "stubs/catalog.txt")));
        System.out.println("Update service stand-in: http://localhost:"
                + server.getAddress().getPort() + "/Updater?wsdl");
    }
}
