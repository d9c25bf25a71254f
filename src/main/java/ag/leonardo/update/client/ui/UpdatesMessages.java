/*
 * Loads the messages bundle once, for the default locale, when the class is first used, and hands
 * out its texts by key.
 */
package ag.leonardo.update.client.ui;

import java.util.ResourceBundle;

/**
 * Texts of the update client, read from the bundle ag/leonardo/update/client/ui/messages.properties.
 */
public final class UpdatesMessages {

    private static final ResourceBundle RESOURCE_BUNDLE =
            ResourceBundle.getBundle("ag.leonardo.update.client.ui.messages");

    private UpdatesMessages() {
        // private constructor
    }

    public static String getString(String key) {
        // A key that is not in the bundle throws MissingResourceException.
        return RESOURCE_BUNDLE.getString(key);
    }
}
