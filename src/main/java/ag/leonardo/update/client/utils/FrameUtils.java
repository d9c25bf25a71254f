/*
 * Places a component so its center meets the owner's center, or the screen's center when the owner
 * is null, then pushes its top-left corner at least 10 pixels from the origin on each axis.
 */
package ag.leonardo.update.client.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Utility class for Frames.
 */
public final class FrameUtils {

    /** Distanza minima. */
    private static final int MINIMAL_DISTANCE = 10;

    private FrameUtils() {
        // private constructor
    }

    /**
     * Centra al centro del owner il componente dato. Se owner è NULL centra al centro dello schermo.<br>
     *
     * @param owner           owner
     * @param compToLocate component to locate
     */
    public static void center(final Component owner, final Component compToLocate) {

        final int ownerCenterX;
        final int ownerCenterY;

        final Dimension lMySize = compToLocate.getSize();
        final Dimension lOwnerSize;
        // Center uses the owner's location plus half its size, minus half the component's size;
        // e.g. owner at (100,50) sized 400x300 and a 350x180 component gives (125,110).
        if (owner != null) {

            lOwnerSize = owner.getSize();
            final Point location = owner.getLocation();
            ownerCenterX = location.x + lOwnerSize.width / 2;
            ownerCenterY = location.y + lOwnerSize.height / 2;
            compToLocate.setLocation(ownerCenterX - lMySize.width / 2, ownerCenterY - lMySize.height / 2);

        } else {
            final Toolkit toolkit = Toolkit.getDefaultToolkit();
            lOwnerSize = toolkit.getScreenSize();
            compToLocate.setLocation(lOwnerSize.width / 2 - lMySize.width / 2, lOwnerSize.height / 2 - lMySize.height / 2);
        }

        // The same point is changed and reapplied by each clamp, so an x clamp keeps an earlier y
        // clamp.
        final Point point = compToLocate.getLocation();

        if (point.y < MINIMAL_DISTANCE) {
            point.y = MINIMAL_DISTANCE;
            compToLocate.setLocation(point);
        }

        if (point.x < MINIMAL_DISTANCE) {
            point.x = MINIMAL_DISTANCE;
            compToLocate.setLocation(point);
        }

        // Only on screen centering: a component taller than the remaining screen goes to y=0,
        // overriding the 10-pixel clamp.
        if (owner == null && point.y + lMySize.height > lOwnerSize.height) {
            point.y = 0;
            compToLocate.setLocation(point);
        }
    }
}
