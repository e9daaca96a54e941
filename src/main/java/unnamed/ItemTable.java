package unnamed;

import java.util.ArrayList;

import javax.swing.RowFilter;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;

/**
 * The table of a main window's tab: lists the entries of a table controller through a
 * {@link FileTreeModel}, with the column titles and widths of its settings, and keeps to the rows that
 * its filter panel's expression matches.
 */
public class ItemTable extends JXTable implements FilterListener {

    private static final long serialVersionUID = 1L;

    private final PlayerContext context;

    /**
     * @param context the controller whose entries are listed
     * @param model the model of the entries
     * @param options the window's table options
     * @param autoResize whether the columns share the table's width (else it scrolls sideways)
     * @param rows the number of rows shown without scrolling
     * @param titles column titles by column name
     * @param widths column widths by column name
     * @param entries the stored filter entries
     * @param settings further column widths by column name
     */
    public ItemTable(PlayerContext context, FileTreeModel model, Properties2 options, boolean autoResize, int rows,
            Properties2 titles, Properties2 widths, ArrayList<Properties2> entries, Properties2 settings) {
        super(model);
        this.context = context;
        // When the columns share the width, sideways scrolling is off.
        setHorizontalScrollEnabled(!autoResize);
        setVisibleRowCount(rows);
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);
            // At construction view and model columns are in the same order, so index i names the
            // same column in both.
            Object title = titles == null ? null : titles.get(model.getColumnName(i));
            if (title != null) {
                column.setHeaderValue(title);
            }
        }
        // Settings are applied after widths, so a column named in both gets the width from
        // settings.
        applySettings(widths);
        applySettings(settings);
    }

    /** Sets the widths of the columns named in <code>settings</code> (name=width in pixels). */
    public void applySettings(Properties2 settings) {
        if (settings == null) {
            return;
        }
        for (int i = 0; i < getColumnCount(); i++) {
            // The view index is converted to the model index, so a moved column still gets its own
            // width.
            Object width = settings.get(getModel().getColumnName(convertColumnIndexToModel(i)));
            if (width != null) {
                // Whole pixel counts only; a value that is not a number throws
                // NumberFormatException.
                getColumnModel().getColumn(i).setPreferredWidth(Integer.parseInt(width.toString().trim()));
            }
        }
    }

    public PlayerContext getContext() {
        return context;
    }

    /** Keeps to the rows that the filter expression matches; every row when there is none. */
    @Override
    public void filtersChanged(FilterEvent event) {
        Group expression = event.getExpression();
        if (expression == null) {
            setRowFilter(null);
            return;
        }
        setRowFilter(new RowFilter<Object, Object>() {
            @Override
            public boolean include(Entry<? extends Object, ? extends Object> row) {
                // Evaluated for each row every time the table filters, with the expression of this
                // event.
                return expression.matches(name -> cellText(row, name));
            }
        });
    }

    @Override
    public void filtersReset(FilterEvent event) {
        setRowFilter(null);
    }

    /** The text of the row's cell in the column named <code>name</code>; all its cells when no column has it. */
    private String cellText(RowFilter.Entry<? extends Object, ? extends Object> row, String name) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getValueCount(); i++) {
            // Entry indices are model indices, so model column names are used.
            if (getModel().getColumnName(i).equals(name)) {
                return row.getStringValue(i);
            }
            // With no column of that name, all cells are joined with a space after each, such as
            // "a b c ", so a name that is not a column matches text in any cell.
            text.append(row.getStringValue(i)).append(' ');
        }
        return text.toString();
    }
}
