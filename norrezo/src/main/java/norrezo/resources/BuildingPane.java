/*
 * Shows the building table for the active account inside an etched panel. The constructor builds
 * the table once through createCenterPanel, and update refreshes it. The table model is registered
 * with the main frame as the buildings total-point source and also receives table mouse clicks and
 * spinner edit events. When no account is active, update hides the table. Otherwise it reloads the
 * model and fires a structure change, then reapplies the row height and the first column's width.
 */
package norrezo.resources;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import norrezo.MainFrame;
import norrezo.components.ModulePane;
import norrezo.components.TotalPointSource;
import norrezo.table.BlindTableCellRenderer;
import norrezo.table.BuildingTableCellRenderer;
import norrezo.table.BuildingTableModel;
import norrezo.table.MultiLineTableCellHeaderRenderer;
import norrezo.table.NumericSpinnerTableCellRenderer;
import norrezo.table.PlanetTableHeaderMouseListener;
import norrezo.table.SpinnerCellEditor;
import norrezo.table.TooltipTable;

public class BuildingPane extends JPanel implements ModulePane {
	private static final long serialVersionUID = 7285176454851334424L;

	private MainFrame mainFrame;
	private JPanel center;
	private JTable table;
	private BuildingTableModel model;

	/**
	 * Only builds the components; the table has no data until update is called with an active
	 * account.
	 */
	public BuildingPane(final MainFrame parent) {
		this.mainFrame = parent;
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		this.center = this.createCenterPanel();
		
		this.add(this.center, BorderLayout.CENTER);
	}

	@Override
	public void update() {
		if(this.mainFrame.getConfigData().getActiveAccount() != null) {
			this.center.setVisible(true);
			
			this.model.update();
			this.model.fireTableStructureChanged();
			// Row height is a fresh JComboBox's preferred height minus 3 pixels, so it follows the
			// control size of the current look and feel.
			final int rowHeight = new JComboBox<Object>().getPreferredSize().height - 3;
			this.table.setRowHeight(rowHeight);
			// Equal preferred, minimum and maximum widths pin the first column at 180 pixels so it
			// cannot be resized; these are set after the structure change so they act on the
			// current column model.
			final int width = 180;
			TableColumn column = this.table.getColumnModel().getColumn(0);
			column.setPreferredWidth(width);
			column.setMinWidth(width);
			column.setMaxWidth(width);
			
		} else this.center.setVisible(false);
	}

	/**
	 * @return the panel holding the building table
	 */
	protected JPanel createCenterPanel() {
		final JPanel center = new JPanel(new BorderLayout());

		final TableCellRenderer headerRenderer = new BlindTableCellRenderer();
		final TableCellRenderer rowRenderer = new BuildingTableCellRenderer();
		// The model must exist before the table, because the table's getCellRenderer reads it
		// through BuildingPane.this.model.
		this.model = new BuildingTableModel(this.mainFrame);
		this.mainFrame.registerTotalPointSource(TotalPointSource.Type.Buildings, this.model);
		this.table = new TooltipTable(this.model) {
			private static final long serialVersionUID = 7149497989459592130L;

			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				// Only the column index is converted to the model; the row index is compared as it
				// stands.
				int modelColumn = this.convertColumnIndexToModel(column);
				TableCellRenderer rv;
				// Model column 0 always gets the header renderer, even if columns are moved. The
				// planet row, the astro row and the row whose index equals getRows use the
				// building renderer. Every other cell falls back to the per-class default, which
				// is the spinner renderer for Number cells.
				if(modelColumn == 0) rv = headerRenderer;
				else if(row == BuildingTableModel.planetLine || row == BuildingPane.this.model.getAstroLine() || row == BuildingPane.this.model.getRows()) rv = rowRenderer;
				else rv = super.getCellRenderer(row, column);
				
				return rv;
			}
		
		};
		this.table.addMouseListener(this.model);
		JTableHeader header = this.table.getTableHeader();
		header.addMouseListener(new PlanetTableHeaderMouseListener(PlanetTableHeaderMouseListener.Type.Building));
		TableCellRenderer renderer = new MultiLineTableCellHeaderRenderer(header.getDefaultRenderer());
		header.setDefaultRenderer(renderer);
		// The renderer and the editor each get their own spinner model, bounded 0 to
		// Integer.MAX_VALUE with step 1.
		this.table.setDefaultRenderer(Number.class, new NumericSpinnerTableCellRenderer(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1)));
		TableCellEditor editor = new SpinnerCellEditor(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
		// The model is notified when a spinner edit stops or is cancelled.
		editor.addCellEditorListener(this.model);
		this.table.setDefaultEditor(Number.class, editor);
		// Ends an open edit when the table loses focus, so a typed value is not left pending in
		// the editor.
		this.table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// Both scrollbars are disabled; the scroll pane still shows the table header.
		JScrollPane scrollPane = new JScrollPane(this.table, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		center.add(scrollPane, BorderLayout.CENTER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	
		return center;
	}

}
