/*
 * Shows ship counts in an editable table backed by a ShipTableModel, for either physical planets
 * or asteroids as fixed at construction, above a totals table backed by a TotalShipTableModel.
 * Both models are registered with the main frame as total point sources, under a type chosen by
 * the mode for the ship model and as Tactical for the totals. update() hides everything when no
 * account is active or, in asteroid mode, when there are no asteroids; otherwise it rebuilds the
 * table columns, sets the row height and fixes the first column width. The totals panel sits
 * inside the centre panel, so it is only seen when the centre is visible and the account has total
 * ships.
 */
package norrezo.fleet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.GradientLabel;
import norrezo.components.ModulePane;
import norrezo.components.TotalPointSource;
import norrezo.table.AlternateLineTableCellRenderer;
import norrezo.table.BlindTableCellRenderer;
import norrezo.table.BuildingTableCellRenderer;
import norrezo.table.GradientTableCellRenderer;
import norrezo.table.MultiLineTableCellHeaderRenderer;
import norrezo.table.NumericSpinnerTableCellRenderer;
import norrezo.table.PlanetTableHeaderMouseListener;
import norrezo.table.ShipTableModel;
import norrezo.table.SpinnerCellEditor;
import norrezo.table.TooltipTable;
import norrezo.table.TotalShipTableModel;

public class ShipPane extends JPanel implements ModulePane {

    private static final long serialVersionUID = 7285176454851334424L;

    private MainFrame mainFrame;

    private JPanel center;
    private JTable table;
    private JPanel totalShips;
    private JLabel totalShipCaption;
    
	private ShipTableModel model;
	private TotalShipTableModel totalModel;
	/**
	 * Fixed for the pane's lifetime; it picks both the model's mode and the registration type.
	 */
	private boolean isAsteroid;

    /**
     * Create pane to list fleets
     * @param parent -- mainframe
     * @param isAsteroid - use asteroid as own instead of phys planet?
     */
    public ShipPane(MainFrame parent, boolean isAsteroid) {
    	mainFrame = parent;
    	this.isAsteroid = isAsteroid;

    	setLayout(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        center = createCenterPanel();
        add(center, BorderLayout.CENTER);
    }

    @Override
	public void update() {
        ConfigData configData = mainFrame.getConfigData();
        totalShipCaption.setText(configData.getI18nText("fleet.all.ships"));

        if (configData.getActiveAccount() != null) {
        	if (isAsteroid && configData.getMyAsteroids().size() <= 0) {
        		center.setVisible(false);
        	} else {
        		center.setVisible(true);
        		updateTable();
        	}
        	// Set even when the centre is hidden, but totalShips lives inside center, so it then
        	// stays out of sight.
        	totalShips.setVisible(configData.getActiveAccount().hasTotalShips());
        	totalModel.fireTableDataChanged();
        } else {
        	center.setVisible(false);
        }
    }

	private void updateTable() {
		// Rebuilds the columns, which resets widths; the first column width is set again
		// afterwards.
		model.fireTableStructureChanged();

        // Rows take the height of a default combo box less 3 pixels; if a combo box prefers 24
        // pixels, rows are 21.
        int rowHeight = new JComboBox<>().getPreferredSize().height - 3;
        table.setRowHeight(rowHeight);

		int width = 155;
		TableColumn column = table.getColumnModel().getColumn(0);
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);
    }

    /**
     * Create center panel for listing normal and astro-ships respectively
     * @return JPanel for scrollpane of listet ships
     */
    protected JPanel createCenterPanel() {
        JPanel center = new JPanel(new BorderLayout());

        TableCellRenderer headerRenderer = new BlindTableCellRenderer();
        TableCellRenderer totalRowRenderer = new BuildingTableCellRenderer();
        GradientTableCellRenderer capacityRowRenderer = new GradientTableCellRenderer();
        AlternateLineTableCellRenderer columnRenderer = new AlternateLineTableCellRenderer();

        capacityRowRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        capacityRowRenderer.setBackground(Color.white);
        columnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        model = new ShipTableModel(mainFrame, isAsteroid);
        // Each pane registers its model under a type that matches its mode.
        TotalPointSource.Type type = isAsteroid ? TotalPointSource.Type.AstroShips : TotalPointSource.Type.Ships;
        mainFrame.registerTotalPointSource(type, model);
        table = new TooltipTable(model) {
			private static final long serialVersionUID = 7149497989459592130L;

			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension size = getPreferredSize();
				size.height += 28;

				return size;
			}

			@Override
            public TableCellRenderer getCellRenderer(int row, int column) {
				TableCellRenderer rv;
				int modelColumn = convertColumnIndexToModel(column);
				if (modelColumn == 0) {
					rv = headerRenderer;
				} else if (row == model.getRowCount() - 2) {
					rv = capacityRowRenderer;
				} else if (row > model.getRowCount() - 2) {
					rv = totalRowRenderer;
				} else if (modelColumn == model.getColumnCount() - 1) {
					rv = columnRenderer;
				} else {
					rv = super.getCellRenderer(row, column);
				}
				return rv;
			}
		};

        JTableHeader header = table.getTableHeader();
        header.addMouseListener(new PlanetTableHeaderMouseListener(PlanetTableHeaderMouseListener.Type.Ship));
        // Wraps the header's existing default renderer to allow multi-line captions.
        TableCellRenderer renderer = new MultiLineTableCellHeaderRenderer(header.getDefaultRenderer());
		header.setDefaultRenderer(renderer);
		// Number columns are shown and edited as spinners from 0 to Long.MAX_VALUE; the model
		// hears when an edit stops or is cancelled.
		table.setDefaultRenderer(Number.class, new NumericSpinnerTableCellRenderer(new SpinnerNumberModel(Long.valueOf(0), Long.valueOf(0), Long.valueOf(Long.MAX_VALUE), Long.valueOf(1))));
		TableCellEditor editor = new SpinnerCellEditor(new SpinnerNumberModel(Long.valueOf(0), Long.valueOf(0), Long.valueOf(Long.MAX_VALUE), Long.valueOf(1)));
		editor.addCellEditorListener(model);
		table.setDefaultEditor(Number.class, editor);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        JScrollPane scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // NORTH gives the table its preferred height, leaving the CENTER area below for the totals
        // panel.
        center.add(scrollPane, BorderLayout.NORTH);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        totalShips = new JPanel(new BorderLayout());
        totalModel = new TotalShipTableModel(mainFrame);
        mainFrame.registerTotalPointSource(TotalPointSource.Type.Tactical, totalModel);
        JTable totalTable = new TooltipTable(totalModel) {
			private static final long serialVersionUID = -5582226176724877642L;

			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				TableCellRenderer rv;
				int modelRow = convertRowIndexToModel(row);
				// Rows alternate by model index: even rows use the building-row renderer, odd rows
				// the gradient renderer, so rows 0 and 2 look alike and row 1 differs.
				if (modelRow % 2 == 0) {
					rv = totalRowRenderer;
				} else {
					rv = capacityRowRenderer;
				}
				return rv;
			}
		};

        totalShipCaption = new GradientLabel() {
			private static final long serialVersionUID = -1542667594895321814L;

			@Override
			public Dimension getPreferredSize() {
				// CHECKSTYLE:OFF
				return new JComboBox<>().getPreferredSize();
				// CHECKSTYLE:ON
			}
        };
        totalShips.add(totalShipCaption, BorderLayout.NORTH);
        totalShips.add(totalTable, BorderLayout.CENTER);
        center.add(totalShips, BorderLayout.CENTER);

        return center;
    }
}
