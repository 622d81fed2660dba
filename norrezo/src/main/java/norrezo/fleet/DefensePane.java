/*
 * Shows an editable defense table for the active account, covering either regular defenses or
 * asteroid defenses depending on the constructor flag. The constructor builds the table once
 * through createCenterPanel, which creates the DefenseTableModel, registers it with the MainFrame
 * as a total-point source and wires a spinner renderer and editor to it. update hides the table
 * when there is no active account, or when the pane is for asteroids and the account has none.
 * Otherwise update shows the table and refreshes it through updateTable.
 */
package norrezo.fleet;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.ModulePane;
import norrezo.components.TotalPointSource;
import norrezo.table.BlindTableCellRenderer;
import norrezo.table.BuildingTableCellRenderer;
import norrezo.table.DefenseTableModel;
import norrezo.table.MultiLineTableCellHeaderRenderer;
import norrezo.table.NumericSpinnerTableCellRenderer;
import norrezo.table.PlanetTableHeaderMouseListener;
import norrezo.table.SpinnerCellEditor;
import norrezo.table.TooltipTable;

public class DefensePane extends JPanel implements ModulePane {
    private static final long serialVersionUID = 7285176454851334424L;

    private MainFrame mainFrame;
    private JPanel center;
    private JTable table;
    private DefenseTableModel model;
    /**
     * Chooses both the model's mode and the total-point category; it is final in effect once the
     * constructor has run.
     */
    private boolean isAsteroid;

    public DefensePane(MainFrame parent, boolean isAsteroid) {
        this.mainFrame = parent;
        this.isAsteroid = isAsteroid;

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        // Has to come after mainFrame and isAsteroid are assigned, because createCenterPanel reads
        // both of them.
        center = createCenterPanel();
        add(center, BorderLayout.CENTER);

    }

    @Override
    public void update() {
        final ConfigData configData = mainFrame.getConfigData();

        if (configData.getActiveAccount() != null) {
            if (isAsteroid && configData.getMyAsteroids().size() <= 0) {
                center.setVisible(false);
            } else {
                center.setVisible(true);
                updateTable();
            }
        } else {
            center.setVisible(false);
        }
    }

    private void updateTable() {
        // A structure change rebuilds the table's columns and drops earlier widths, so the row
        // height and column sizes below are set again after it on every refresh.
        model.fireTableStructureChanged();

        // Sizes each row from a combo box's preferred height minus 3 pixels.
        int rowHeight = new JComboBox<Integer>().getPreferredSize().height - 3;
        table.setRowHeight(rowHeight);

        // Setting the minimum, preferred and maximum width to the same 180 pixels pins the first
        // column to exactly that width.
        int width = 180;
        final TableColumn column = table.getColumnModel().getColumn(0);
        column.setPreferredWidth(width);
        column.setMinWidth(width);
        column.setMaxWidth(width);        
    }

    protected JPanel createCenterPanel() {
        JPanel center = new JPanel(new BorderLayout());

        TableCellRenderer headerRenderer = new BlindTableCellRenderer();
        TableCellRenderer rowRenderer = new BuildingTableCellRenderer();

        model = new DefenseTableModel(mainFrame, isAsteroid);
        // Asteroid panes report under AstroDefense and the others under Defense, so the two kinds
        // of pane feed separate totals.
        TotalPointSource.Type type = isAsteroid ? TotalPointSource.Type.AstroDefense : TotalPointSource.Type.Defense;
        mainFrame.registerTotalPointSource(type, model);
        table = new TooltipTable(model) {
            private static final long serialVersionUID = 7149497989459592130L;

            // Picks a renderer by model column, so the choice still holds if the user reorders
            // columns. Column 0 uses the label renderer, the last row uses the building renderer,
            // and all other cells use the default renderer for their class.
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                TableCellRenderer rv;
                int modelColumn = convertColumnIndexToModel(column);

                if (modelColumn == 0) {
                    rv = headerRenderer;
                } else if (row == DefensePane.this.model.getRowCount()-1) {
                    rv = rowRenderer;
                } else {
                    rv = super.getCellRenderer(row, column);
                }

                return rv;
            }
        };
        final JTableHeader header = table.getTableHeader();
        header.addMouseListener(new PlanetTableHeaderMouseListener(PlanetTableHeaderMouseListener.Type.Defense));

        final TableCellRenderer renderer = new MultiLineTableCellHeaderRenderer(header.getDefaultRenderer());
        header.setDefaultRenderer(renderer);

        // Renderer and editor each get their own spinner model with the same bounds, 0 to
        // Long.MAX_VALUE in steps of 1, so drawing cells never disturbs the value being edited.
        table.setDefaultRenderer(Number.class, new NumericSpinnerTableCellRenderer(
        		new SpinnerNumberModel(Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(Long.MAX_VALUE), Long.valueOf(1L))));
        TableCellEditor editor = new SpinnerCellEditor(
        		new SpinnerNumberModel(Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(Long.MAX_VALUE), Long.valueOf(1L)));
        // Lets the model hear when an edit stops or is cancelled, which is how typed values reach
        // it.
        editor.addCellEditorListener(model);
        table.setDefaultEditor(Number.class, editor);
        // Ends an active edit when the table loses focus, instead of leaving the editor open.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // Without scrollbars, the table is shown at its full size inside the pane.
        final JScrollPane scrollPane = new JScrollPane(table,
        		JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        center.add(scrollPane, BorderLayout.CENTER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        return center;
    }
}
