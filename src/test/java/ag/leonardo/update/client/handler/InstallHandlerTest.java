/*
 * Tests the install step in a separate JVM for each platform, because launchInstallers ends in
 * System.exit and os.name is read only once per JVM. install starts this class's main in a child
 * java process with the chosen os.name, the launcher and update paths and the folder C:\app. It
 * puts the scripts of stubs/bin first on PATH and returns everything the child printed. The tests
 * then look in that output for the command line that was run and for the pre-exit handler's line.
 */
package ag.leonardo.update.client.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallHandlerTest {

    /** Runs in the child JVM, as the platform it is given: the install of J5, which ends in System.exit. */
    public static void main(String[] args) {
        // args[0] is the launcher, args[1] the only update and args[2] the install folder; demo
        // becomes the /appName value.
        new InstallHandler(() -> System.out.println("PreExitHandler ran"))
                .launchInstallers(new File(args[0]), List.of(new File(args[1])), args[2], "demo");
    }

    /** Installs launcher.exe and demo-2.0.0.exe from dir in a child JVM as osName; returns its output. */
    private static String install(Path dir, String osName, Map<String, String> env) throws Exception {
        ProcessBuilder builder = new ProcessBuilder(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dos.name=" + osName, "-cp", System.getProperty("java.class.path"),
                InstallHandlerTest.class.getName(), dir.resolve("launcher.exe").toString(),
                dir.resolve("demo-2.0.0.exe").toString(), "C:\\app");
        // The stand-ins first on PATH take the place of Windows' cmd and of what opens a file on macOS.
        builder.environment().put("PATH",
                Path.of("stubs", "bin").toAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        // Applied after PATH is set, so a test's map could still override it; the macOS test uses
        // it to point the XDG folders into stubs/xdg.
        builder.environment().putAll(env);
        // Merging stderr into stdout leaves a single stream to read.
        Process child = builder.redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot stall on a full pipe; exit code 0
        // is expected, with the output as the failure message.
        String output = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, child.waitFor(), output);
        return output;
    }

    @Test
    void windowsInstallStartsTheLauncherThroughCmdAndExits(@TempDir Path dir) throws Exception {
        String output = install(dir, "Windows 10", Map.of());

        // The launcher goes through start with an empty title, then the install folder, language
        // DE, the app name and the update as installer1, closed by /end.
        assertTrue(output.contains("cmd stand-in: /c start \"\" " + dir.resolve("launcher.exe")
                + " /instDir='C:\\app' /language=DE /appName=demo /installer1='"
                + dir.resolve("demo-2.0.0.exe") + "' /end\n"), output);
        assertTrue(output.contains("PreExitHandler ran"), output);
    }

    @Test
    void macInstallOpensTheNewestUpdateAndRunsThePreExitHandler(@TempDir Path dir) throws Exception {
        // Only this test writes the update file; the Windows case passes paths that do not exist.
        Files.writeString(dir.resolve("demo-2.0.0.exe"), "installer");
        String output = install(dir, "Mac OS X", Map.of(
                "XDG_DATA_HOME", Path.of("stubs", "xdg", "data").toAbsolutePath().toString(),
                "XDG_CONFIG_HOME", Path.of("stubs", "xdg", "config").toAbsolutePath().toString()));

        // Only demo-2.0.0.exe was passed, so it is the file that gets opened.
        assertTrue(output.contains("open stand-in: " + dir.resolve("demo-2.0.0.exe")), output);
        assertTrue(output.contains("PreExitHandler ran"), output);
    }
}
