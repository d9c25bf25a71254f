/*
 * Adapts a list of UpdateInfoType to a read-only table with two columns, version and formatted
 * date, and also serves each entry's description. The description sits at index 2, beyond
 * getColumnCount, so JTable never shows it but getValueAt still returns it. Every cell is typed as
 * String.
 */
package ag.leonardo.update.client.ui;

import ag.leonardo.update.client.UpdateInfoType;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

public class AvailableUpdatesTableModel extends AbstractTableModel {
    public static final int VERSION_INDEX = 0;
    public static final int DATE_INDEX = 1;
    public static final int RENTE_COLUMN_INDEX = 2;

    /**
     * Only version and date are columns; index 2 is reached through getValueAt alone.
     */
    private static final int NUM_OF_COLUMNS = 2;

    private static final int DESCRIPTION_INDEX = 2;
    private transient List<UpdateInfoType> updateInfos;
    private DateFormat fFormat;

    public AvailableUpdatesTableModel(List<UpdateInfoType> updateInfos) {
        this.updateInfos = updateInfos;
        // Dates use the German medium style whatever the default locale is.
        fFormat = DateFormat
                .getDateInstance(DateFormat.MEDIUM, Locale.GERMAN);
        fFormat.setLenient(false);
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case VERSION_INDEX:
                return UpdatesMessages.getString("version");
            case DATE_INDEX:
                return UpdatesMessages.getString("date");
            default:
                // Any other index, including the description index, gets a placeholder header.
                return "???";
        }
    }

    @Override
    public Class<String> getColumnClass(int columnIndex){
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public int getColumnCount() {
        return NUM_OF_COLUMNS;
    }

    @Override
    public int getRowCount() {
        return updateInfos.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int colIndex) {
        // Rows past the end give null instead of an exception.
        if (rowIndex >= updateInfos.size()) {
            return null;
        }
        UpdateInfoType updateInfoType = updateInfos.get(rowIndex);
        if(colIndex == VERSION_INDEX) {
            return updateInfoType.getVersion();
        } else if(colIndex == DATE_INDEX) {
            Calendar cal = updateInfoType.getDate();
            // getTime turns the Calendar into the Date that DateFormat formats.
            return fFormat.format(cal.getTime());
        } else if(colIndex == DESCRIPTION_INDEX) {
            return updateInfoType.getDescription();
        }
        return null;
    }

    /**
     * Returns null for rows past the end; the dialog turns that null into an empty string.
     */
    public String getDescription(int rowIndex) {
        return (String)getValueAt(rowIndex, DESCRIPTION_INDEX);
    }
}
