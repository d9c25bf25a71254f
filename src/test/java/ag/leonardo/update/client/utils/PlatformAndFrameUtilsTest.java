/*
 * Checks that platform and architecture are derived from the name strings passed in, and that
 * FrameUtils.center places a component over its owner or, when there is no owner, on the screen.
 */
package ag.leonardo.update.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ag.leonardo.update.client.utils.PlatformUtils.Architecture;
import ag.leonardo.update.client.utils.PlatformUtils.Platform;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class PlatformAndFrameUtilsTest {

    @Test
    void platformAndArchitectureAreDetectedFromTheirNames() {
        assertEquals(Platform.WINDOWS, PlatformUtils.detectPlatform("Windows 10"));
        assertEquals(Platform.MACOS, PlatformUtils.detectPlatform("Mac OS X"));
        // Any name not recognised as Windows or macOS, such as Linux, gives UNKNOWN.
        assertEquals(Platform.UNKNOWN, PlatformUtils.detectPlatform("Linux"));
        // aarch64 counts as ARM, both amd64 and x86_64 count as INTEL, and others such as ppc64le
        // are UNKNOWN.
        assertEquals(Architecture.ARM, PlatformUtils.detectArchitecture("aarch64"));
        assertEquals(Architecture.INTEL, PlatformUtils.detectArchitecture("amd64"));
        assertEquals(Architecture.INTEL, PlatformUtils.detectArchitecture("x86_64"));
        assertEquals(Architecture.UNKNOWN, PlatformUtils.detectArchitecture("ppc64le"));
    }

    @Test
    void centerOnOwnerKeepsTenPixelsFromTheTopAndLeftEdges() {
        JPanel owner = new JPanel();
        owner.setBounds(100, 100, 400, 300);
        JPanel dialog = new JPanel();
        dialog.setSize(200, 100);
        FrameUtils.center(owner, dialog);
        // Centred on the owner: 100 + (400 - 200) / 2 = 200 and 100 + (300 - 100) / 2 = 200.
        assertEquals(new Point(200, 200), dialog.getLocation());

        owner.setBounds(0, 0, 100, 100);
        dialog.setSize(300, 300);
        FrameUtils.center(owner, dialog);
        // Centring would give 0 + (100 - 300) / 2 = -100 on both axes, so the position is held at
        // 10 from the edges instead.
        assertEquals(new Point(10, 10), dialog.getLocation());
    }

    @Test
    void centerOnScreenMovesWhatIsTallerThanTheScreenToTheTop() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        JPanel dialog = new JPanel();
        dialog.setSize(200, 100);
        FrameUtils.center(null, dialog);
        // With no owner the screen is used: half of 200 to the left of its centre and half of 100
        // above it.
        assertEquals(new Point(screen.width / 2 - 100, screen.height / 2 - 50), dialog.getLocation());

        dialog.setSize(200, screen.height + 40);
        FrameUtils.center(null, dialog);
        // Centring this dialog would put its top at screen.height / 2 - (screen.height + 40) / 2 =
        // -20, so it is placed at 0 instead.
        assertEquals(new Point(screen.width / 2 - 100, 0), dialog.getLocation());
    }
}
