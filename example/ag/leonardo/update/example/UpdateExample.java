/*
 * Opens a window titled with the product id and version taken from the arguments, then asks the
 * update client built from the WSDL URL to check for and offer updates for that window; an
 * UpdateClientException is shown in a message box over the frame.
 */
package ag.leonardo.update.example;

import ag.leonardo.update.client.UpdateClient;
import ag.leonardo.update.client.UpdateClientException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Example host program: an application window that asks the update service for updates of its
 * product. Arguments: the service's WSDL URL, the product id and the installed version.
 */
public class UpdateExample {

    public static void main(String[] args) {
        // The frame is built and the check runs on the Swing event thread, so the frame exists
        // when updateSoftware receives it.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Example application " + args[1] + " " + args[2]);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(500, 350);
            frame.setVisible(true);
            try {
                // Passing false shows a no-updates box when nothing is newer; the lambda only
                // prints a line.
                UpdateClient.getInstance(args[0]).updateSoftware(frame, args[1], args[2],
                        "update-example", () -> System.out.println("PreExitHandler ran"), false);
            } catch (UpdateClientException e) {
                JOptionPane.showMessageDialog(frame, e.getMessage());
            }
        });
    }
}
