/*
 * Starts the installers that DownloadHandler fetched and then ends the running application. On
 * macOS it opens one file with the desktop's default handler. Elsewhere it runs the launcher
 * through cmd start, passing the install directory, application name and every installer path as
 * slash parameters. In both cases the PreExitHandler runs just before System.exit. An IOException
 * is only logged, and the application keeps running.
 */
package ag.leonardo.update.client.handler;

import ag.leonardo.update.client.utils.PlatformUtils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InstallHandler {
    private final PreExitHandler preExitHandler;
    private static final Logger LOGGER =
            LogManager.getLogger(InstallHandler.class);

    public InstallHandler(PreExitHandler preExitHandler) {
        this.preExitHandler = preExitHandler;
    }

    /**
     * Numbering starts at 1, e.g. two files give /installer1='A' /installer2='B' /end, where A and
     * B are their absolute paths and /end closes the list.
     */
    private String createInstallersParam(List<File> installersList) {
        final StringBuilder sb = new StringBuilder();
        int i = 1;
        for (File file : installersList) {
            sb.append("/installer").append(i).append("=")
                    .append("'").append(file.getAbsolutePath())
                    .append("' ");
            i++;
        }
        sb.append("/end");
        return sb.toString();
    }

    public void launchInstallers(
            File launcher, List<File> installersList,
            String installDir, String applicationName) {
        try {
            if (PlatformUtils.isMacOS()) {

                File installer = launcher;
                // Only the last downloaded file is opened; with no downloads the launcher itself
                // is opened.
                if (!installersList.isEmpty()) {
                    installer = installersList.getLast();
                }
                Desktop.getDesktop().open(installer);

                if (preExitHandler != null) {
                    preExitHandler.preExit();
                }
                // On macOS the method never gets past this point, so the cmd command below runs
                // only on other platforms.
                System.exit(0);
            }

            String params =
                    "/instDir='" + installDir + "'" + " /language=DE"
                            + " /appName=" + applicationName + " "
                            + createInstallersParam(installersList);

            final List<String> command = new ArrayList<>();
            command.add("cmd");
            command.add("/c");
            command.add("start");
            // start treats its first quoted argument as a window title, so the empty title keeps
            // the launcher path from being taken as one.
            command.add("\"\"");
            command.add(launcher.getAbsolutePath());
            // Splitting on spaces turns each /key=value token into its own command argument.
            final String[] paramParts = params.split(" ");
            Collections.addAll(command,paramParts);
            LOGGER.debug(() -> "Executing command for updating: "
                    + String.join(" ", command));
            // The launcher is started through start and not awaited, and the exit follows
            // immediately.
            new ProcessBuilder(command).inheritIO().start();

            if (preExitHandler != null) {
                preExitHandler.preExit();
            }
            System.exit(0);

        } catch (IOException e) {
            LOGGER.error(e);
        }
    }
}
