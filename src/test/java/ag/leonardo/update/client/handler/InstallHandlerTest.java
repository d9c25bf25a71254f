package ag.leonardo.update.client.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallHandlerTest {

    /** Runs in the child JVM, as Windows: the install of J5, which ends in System.exit. */
    public static void main(String[] args) {
        new InstallHandler(() -> System.out.println("PreExitHandler ran"))
                .launchInstallers(new File(args[0]), List.of(new File(args[1])), args[2], "demo");
    }

    @Test
    void windowsInstallStartsTheLauncherThroughCmdAndExits(@TempDir Path dir) throws Exception {
        String launcher = dir.resolve("launcher.exe").toString();
        String installer = dir.resolve("demo-2.0.0.exe").toString();
        ProcessBuilder builder = new ProcessBuilder(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dos.name=Windows 10", "-cp", System.getProperty("java.class.path"),
                InstallHandlerTest.class.getName(), launcher, installer, "C:\\app");
        // The cmd stand-in first on PATH takes the place of Windows' cmd.
        builder.environment().put("PATH",
                Path.of("stubs", "bin").toAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        Process child = builder.redirectErrorStream(true).start();
        String output = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        assertEquals(0, child.waitFor(), output);
        assertTrue(output.contains("cmd stand-in: /c start \"\" " + launcher
                + " /instDir='C:\\app' /language=DE /appName=demo /installer1='" + installer + "' /end\n"), output);
        assertTrue(output.contains("PreExitHandler ran"), output);
    }
}
