/*
 * A Swing panel that shows and edits a research table backed by a TechnologyTableModel, which is
 * registered with the main frame as its Research total point source. The constructor builds
 * everything once through createCenterPanel: the model, a table with custom renderers and a
 * spinner editor, a Delete key binding and a button. update shows or hides the table depending on
 * whether an active account exists, relabels the button and reapplies the column widths. Delete
 * resets the selected rows and refreshes the main display, and the button opens a modal
 * ResearchBox dialog.
 */
package norrezo.technology;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.ModulePane;
import norrezo.components.TotalPointSource;
import norrezo.table.AlternateLineTableCellRenderer;
import norrezo.table.BlindTableCellRenderer;
import norrezo.table.NumericSpinnerTableCellRenderer;
import norrezo.table.SpinnerCellEditor;
import norrezo.table.TechnologyTableModel;
import norrezo.table.TooltipTable;

public class TechPane extends JPanel implements
        ModulePane {

	private static final long serialVersionUID = 7285176454851334424L;
	private MainFrame mainFrame;
	private ConfigData configData;
	private JPanel center;
	private TechnologyTableModel model;
	private JTable table;
	private JButton button = new JButton();

	/**
	 * update depends on center, model and table, which are only set once createCenterPanel has run
	 * here.
	 */
	public TechPane(MainFrame parent) {
		
		mainFrame = parent;
		configData = mainFrame.getConfigData();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		add(createCenterPanel(), BorderLayout.CENTER);
	}

	 protected void actionResetTechs() {
		 
	 	// Reached through the Delete key binding, so these are view row indices from the current
	 	// selection, passed to the model as they are.
	 	int[] rows = table.getSelectedRows();
	 	model.resetRows(rows);
 		// The shared display is refreshed after the reset, because the model feeds
 		// research totals through the registered point source.
 		mainFrame.getDisplay().update();
	 }
	
	@Override
	public void update() {

		// Data is refreshed only while an account is active, but the button label and column
		// widths below are reapplied in both cases.
		if (mainFrame.getConfigData().getActiveAccount() != null) {
			center.setVisible(true);
			model.fireTableDataChanged();
		}
		else {
			center.setVisible(false);
		}
		
		button.setText(configData.getI18nText("TechBox.button"));
		updateTable();
	}

	protected JPanel createCenterPanel() {
		
		center = new JPanel(new BorderLayout());
		
		model = new TechnologyTableModel(mainFrame);

		// Registration happens during construction, so each TechPane instance registers its own
		// model.
		mainFrame.registerTotalPointSource(TotalPointSource.Type.Research, model);

		final BlindTableCellRenderer rowRenderer = new BlindTableCellRenderer();
		// The spinner models allow any whole number from 0 up to Integer.MAX_VALUE in steps of 1.
		final TableCellRenderer col1Renderer = new NumericSpinnerTableCellRenderer(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));

		final TableCellEditor editor = new SpinnerCellEditor(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
		// The model listens to the editor, so it is notified when a spinner edit stops or is
		// cancelled.
		editor.addCellEditorListener(model);
		table = new TooltipTable(model) {

			private static final long serialVersionUID = 7149497989459592130L;

			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {

				final int modelColumn = convertColumnIndexToModel(column);
				
				TableCellRenderer rv;
				
				// Column 0, column 3 and every cell of the summary row share one renderer
				// instance, so its alignment is set on each lookup: left for column 0 and right
				// otherwise. For example, summary row column 1 gets the right-aligned blind
				// renderer, not the spinner renderer.
				if (modelColumn == 0 || modelColumn == 3 || row == TechnologyTableModel.summaryRow) {
					
					rv = rowRenderer;
					
					if (modelColumn == 0) {
						rowRenderer.setHorizontalAlignment(SwingConstants.LEFT);
					}
					else {
						rowRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
					}
				}
				else if (modelColumn == 1) {
					rv = col1Renderer;
				}
				else {
				
					rv = super.getCellRenderer(row, column);
				}
				
				return rv;
			}

			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				
				final int modelColumn = convertColumnIndexToModel(column);

				TableCellEditor rv;

				// Only model column 1 gets the spinner editor; whether a cell may be edited at all
				// is decided by the model.
				if (modelColumn == 1) {
					
					rv = editor;
				}
				else {
					rv = super.getCellEditor(row, column);
				}
				return rv;
			}
		};
		table.setDefaultRenderer(Object.class, new AlternateLineTableCellRenderer());
		
		// Commits a running spinner edit when the table loses focus, so the typed value reaches
		// the model.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		
		// WHEN_FOCUSED means Delete acts only while the table itself holds the focus.
		table.getInputMap(JTable.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "resetTechs");


		table.getActionMap().put("resetTechs", new AbstractAction() {

			private static final long serialVersionUID = 5999113634471333070L;

			@Override
			public void actionPerformed(ActionEvent e) {

				actionResetTechs();
			}
		});
		
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		// The table is added directly rather than in a scroll pane, so JTable adds no column
		// header. NORTH keeps it at its preferred height.
		tablePanel.add(table, BorderLayout.NORTH);
		center.add(tablePanel, BorderLayout.CENTER);
		
		JPanel north = new JPanel(new FlowLayout(FlowLayout.CENTER));
		north.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				actionRead();
			}
		});
		north.add(button);
		center.add(north, BorderLayout.NORTH);
		return center;
	}

	private void updateTable() {
		
		// A structure change lets the table rebuild its columns, so the fixed widths below are
		// applied afterwards on every update.
		model.fireTableStructureChanged();
		
		JComboBox<?> combo = new JComboBox<Object>();
		// Row height follows the look and feel's combo box height, less 3 pixels.
		int rowHeight = combo.getPreferredSize().height - 3;
		table.setRowHeight(rowHeight);
		
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		TableColumn col;
		
		// Equal min, max and preferred widths pin columns 0, 1 and 3 at 200, 80 and 90 pixels;
		// column 2 takes whatever width is left.
		int width = 200;
		col = table.getColumnModel().getColumn(0);
		col.setPreferredWidth(width);
		col.setMinWidth(width);
		col.setMaxWidth(width);
		
		width = 80;
		col = table.getColumnModel().getColumn(1);
		col.setPreferredWidth(width);
		col.setMinWidth(width);
		col.setMaxWidth(width);
		
		width = 90;
		col = table.getColumnModel().getColumn(3);
		col.setPreferredWidth(width);
		col.setMinWidth(width);
		col.setMaxWidth(width);
	}

	protected void actionRead() {
		
		JDialog dlg = new ResearchBox(mainFrame);
		mainFrame.showModalBox(dlg);

	}
}
