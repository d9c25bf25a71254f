/*
 * Shows the available updates in a single-selection table above a read-only description area and
 * lets the user confirm or cancel the download. initialize builds the split pane through the lazy
 * getters getScroller and getDescriptionPanel, selects the first row and then sizes and centers
 * the dialog. Each selection change fills the description and resizes the dialog to fit it. OK
 * closes the dialog and then calls UpdateClient.doDownload. Cancel only closes it.
 */
package ag.leonardo.update.client.ui;

import ag.leonardo.update.client.UpdateClient;
import ag.leonardo.update.client.UpdateInfoType;
import ag.leonardo.update.client.utils.FrameUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AvailableUpdatesDialog extends JDialog {
    private static final int PANEL_WIDTH = 600;
    private static final int PANEL_HEIGHT = 60;
    private static final int DESCRIPTION_ROWS = 6;
    private static final int MAX_DESCRIPTION_ROWS = 30;

    /**
     * Bounds used by countRows, which keep its result between 3 and 10 before DESCRIPTION_ROWS
     * raises it to at least 6.
     */
    protected static final int MIN_ROWS = 3;

    protected static final int MAX_ROWS = 10;


    private transient List<UpdateInfoType> updateInfos;

    private transient UpdateClient updateClient;
    private JScrollPane tableScrollPane;
    private AvailableUpdatesTableModel tableModel;
    private JTable table;
    private JTextArea textArea;
    private JScrollPane descriptionScroller;

    public AvailableUpdatesDialog(
            UpdateClient updateClient,
            Frame owner, List<UpdateInfoType> updateInfos) {
        super(owner);
        this.updateInfos = updateInfos;
        this.updateClient = updateClient;
        initialize();

    }

    private void initialize() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(UpdatesMessages.getString("availableUpdatesDialog.title"));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(getCenterPanel(), BorderLayout.CENTER);
        panel.add(getButtonsPanel(), BorderLayout.SOUTH);
        setContentPane(panel);
        // Relies on getCenterPanel having created the table already; selecting row 0 fires the
        // listener, which fills the description and sizes the dialog before pack.
        table.getSelectionModel().setSelectionInterval(0, 0);
        pack();
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dim = getSize();
        // Keeps the dialog 60 pixels shorter than the screen, e.g. a 1000-pixel-tall dialog on a
        // 900-pixel screen becomes 840 tall with the same width.
        if (dim.height > screenDim.height - 60) {
            setSize(new Dimension(dim.width, screenDim.height - 60));
        }
        FrameUtils.center(null, this);
    }

    /*
     * Panel contains the table and the description text area
     *
     */
    private JPanel getCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JSplitPane splitPane = new JSplitPane(
                JSplitPane.VERTICAL_SPLIT, getScroller(), getDescriptionPanel());
        splitPane.setOneTouchExpandable(true);
        panel.add(splitPane, BorderLayout.CENTER);
        return panel;
    }

    /**
     * creates a text area
     * <p>
     * if we have just one line, there is no scrollbar
     * 
     */

    private JScrollPane getDescriptionPanel() {
        // Built once; later calls return the same scroller, so textArea stays the instance that
        // the selection listener writes to.
        if (descriptionScroller == null) {
            textArea = new JTextArea();
            textArea.setFont(getFont());
            textArea.setEditable(false);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setRows(DESCRIPTION_ROWS);
            descriptionScroller = new JScrollPane(textArea);
        }
        return descriptionScroller;
    }

    /**
     * Creates a table with the version and date columns filled
     * with the available updates
     */
    private JScrollPane getScroller() {
        if (tableScrollPane == null) {
            tableModel = new AvailableUpdatesTableModel(updateInfos);
            table = new JTable(tableModel);
            tableScrollPane = new JScrollPane(table);
            // A preferred viewport 60 pixels high holds fewer than three 21-pixel rows before the
            // split pane is packed.
            table.setPreferredScrollableViewportSize(
                    new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
            table.setFillsViewportHeight(true);
            table.getColumnModel().getColumn(0).setPreferredWidth(100);
            table.getColumnModel().getColumn(1).setPreferredWidth(100);

            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.setRowHeight(21);

            // Ask to be notified of selection changes.
            ListSelectionModel rowSM = table.getSelectionModel();
            rowSM.addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    //Ignore extra messages.
                    if (e.getValueIsAdjusting()) {
                        return;
                    }

                    int row = table.getSelectedRow();
                    // No row is selected, e.g. after ctrl-clicking the selected one.
                    if (row < 0) {
                        return;
                    }
                    // An update may come without a description.
                    String description = Objects.toString(tableModel.getDescription(row), "");

                    // if we have more than 2 lines in the text, the window
                    // gets larger. We calculate that here
                    int neededRows = countRows(description);

                    // DESCRIPTION_ROWS rows should be the minimum
                    neededRows = Math.max(neededRows, DESCRIPTION_ROWS);

                    // if we have more than MAX_DESCRIPTION_ROWS lines in
                    // the text, the text box has the scrollbar,
                    // and the length of the window does not increase
                    neededRows = Math.min(neededRows, MAX_DESCRIPTION_ROWS);

                    // The row count always ends between 6 and 10, because countRows caps at
                    // MAX_ROWS before DESCRIPTION_ROWS raises the minimum, e.g. 2 lines give 4,
                    // raised to 6, and 8 lines give 16, capped at 10; longer text scrolls.
                    textArea.setRows(neededRows);
                    textArea.setText(description);
                    // The preferred size now reflects the new row count, so the dialog grows or
                    // shrinks on each selection instead of keeping its packed size.
                    Dimension prefDim = getPreferredSize();

                    // set the size explicitly to the preferred height
                    setSize(prefDim.width, prefDim.height);
                    // Deferred to a later event so it runs after the text and size changes are
                    // processed, leaving the description scrolled to its start.
                    SwingUtilities.invokeLater(() -> {
                        JViewport jv = descriptionScroller.getViewport();
                        jv.setViewPosition(new Point(0, 0));
                    });
                }

                /*
                 * Count the number of lines in the text,
                 * multiply them by two and keep the result
                 * between MIN_ROWS and MAX_ROWS
                 */
                private int countRows(String description) {
                    // split drops trailing empty strings, so a trailing newline adds no line, and
                    // an empty description counts as one line.
                    String[] arr = description.split("\n");
                    int len = (2 * arr.length);
                    len = Math.max(len, MIN_ROWS);
                    len = Math.min(len, MAX_ROWS);
                    return len;
                }
            });
        }
        return tableScrollPane;
    }

    private JPanel getButtonsPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton cancelButton =
                new JButton(UpdatesMessages.getString("common.cancel"));
        cancelButton.addActionListener(
                this::handleCancel);
        JButton okButton =
                new JButton(UpdatesMessages.getString("common.ok"));
        okButton.addActionListener(
                this::handleOk);
        panel.add(okButton);
        panel.add(cancelButton);
        return panel;
    }

    /**
     * Closes without downloading anything.
     */
    private void handleCancel(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    private void handleOk(ActionEvent e) {
        setVisible(false);
        // The dialog is disposed before doDownload is called, so the download starts only after
        // the dialog has gone.
        dispose();
        updateClient.doDownload();
    }
}
