/*
 * A trade calculator panel where the user types an amount for each Resource, picks whether to
 * calculate by value or by volume, and reads the result from a TradeTableModel table. update
 * parses every input field through getValue into a Cost, hands it to model.update along with the
 * mode, then reapplies the table layout and the translated labels. Resource.values() order is the
 * shared index across inputList, labelList, exchangeList and exchangeRates, all of which are
 * filled during construction before update can run. The exchange rates shown at the bottom are
 * each Resource's weight. The spinner range used to edit column 1 depends on the chosen mode.
 */
package norrezo.trade;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Cost;
import norrezo.components.ModulePane;
import norrezo.components.Resource;
import norrezo.components.TextFieldFocusListener;
import norrezo.table.AlternateLineTableCellRenderer;
import norrezo.table.BlindTableCellRenderer;
import norrezo.table.CellCopyHandler;
import norrezo.table.CheckBoxTableCellRenderer;
import norrezo.table.NumericSpinnerTableCellRenderer;
import norrezo.table.SpinnerCellEditor;
import norrezo.table.TooltipTable;
import norrezo.table.TradeTableModel;

public class TradePane extends JPanel implements ModulePane {

	private static final long serialVersionUID = 7285176454851334424L;

	private JPanel center;
	private ConfigData configData;
	private MainFrame mainFrame;
	/**
	 * One text field per Resource in Resource.values() order, filled by getInputPanel; updateTable
	 * reads them by that index.
	 */
	private List<JTextField> inputList = new ArrayList<>();
	/**
	 * labelList names the input rows and exchangeList names the exchange rate columns; updateLabel
	 * gives both the same translated resource name.
	 */
	private List<JLabel> labelList = new ArrayList<>();
	private List<JLabel> exchangeList = new ArrayList<>();

	private TradeTableModel model;
	private JTable table;
	/**
	 * Replaced whenever a mode radio button is clicked; the table's getCellEditor reads this field
	 * on each call, so the new range takes effect on the next edit.
	 */
	protected SpinnerCellEditor col1editor;

	private JButton calculate = new JButton();
	private JLabel margin = new JLabel();
	private JLabel calculateby = new JLabel();
	private JLabel exchange = new JLabel();
	private JLabel ware = new JLabel();
	private JRadioButton value = new JRadioButton();
	private JRadioButton volume = new JRadioButton();

	/** the current exchange rate */
	private JLabel[] exchangeRates = new JLabel[Resource.values().length];

	public TradePane(MainFrame parent) {

		mainFrame = parent;
		configData = parent.getConfigData();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		add(createCenterPanel(), BorderLayout.CENTER);
	}

	@Override
	public void update() {

		// The table is recalculated first, then all texts are refreshed from the current language.
		updateTable();
		updateLabel();

	}

	private void updateLabel() {

		margin.setText(configData.getI18nText("Margin"));
		calculateby.setText(configData.getI18nText("CalculateBy"));
		calculate.setText(configData.getI18nText("Calculate"));
		value.setText(configData.getI18nText("Value"));
		volume.setText(configData.getI18nText("Volume"));
		exchange.setText(configData.getI18nText("ExchangeRate"));
		// Alignment and border are set again on each update, along with the text.
		exchange.setHorizontalAlignment(SwingConstants.CENTER);
		ware.setText(configData.getI18nText("Ware"));
		ware.setHorizontalAlignment(SwingConstants.CENTER);
		ware.setBorder(BorderFactory.createEmptyBorder(2, 5, 10, 10));
		int index = 0;
		for (Resource resource : Resource.values()) {
			String text = configData.getI18nText(resource.name());
			exchangeList.get(index).setText(text);
			labelList.get(index).setText(text);
			// The rate text is rebuilt from the resource weight on every update, replacing the
			// text set in createCenterPanel.
			exchangeRates[index].setText(Integer.toString(resource.getWeight()));
			++index;
		}
	}

	private void updateTable() {

		// Value mode is preselected in createCenterPanel, so this is true until the user picks
		// volume.
		boolean isValue = value.isSelected();

		Resource[] resources = Resource.values();
		// Starts from all-zero amounts, and each resource is then overwritten from its field.
		Cost values = new Cost(0L, 0L, 0L, 0L);
		for (int i = 0; i < resources.length; ++i) {
			JTextField field = inputList.get(i);
			// getValue keeps only digits, so an empty field counts as 0 and "1.500" counts as
			// 1500.
			values.setResource(resources[i], getValue(field.getText()));
		}
		model.update(isValue, values);

		// A structure change rebuilds the columns, so the fixed widths below must be set again
		// after every calculation.
		model.fireTableStructureChanged();

		JComboBox<?> combo = new JComboBox<Object>();
		// Row height follows the look and feel's combo box height, less 3 pixels.
		int rowHeight = combo.getPreferredSize().height - 3;
		table.setRowHeight(rowHeight);

		int width;
		TableColumnModel columnModel = table.getColumnModel();
		// Columns 1, 2, 4, 6 and 8 are pinned to 50, 25, 45, 45 and 45 pixels; the other columns
		// share the remaining width.
		TableColumn column = columnModel.getColumn(1);
		width = 50;
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);

		column = columnModel.getColumn(2);
		width = 25;
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);

		column = columnModel.getColumn(4);
		width = 45;
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);

		column = columnModel.getColumn(6);
		width = 45;
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);

		column = columnModel.getColumn(8);
		width = 45;
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);
	}

	protected JPanel createCenterPanel() {

		center = new JPanel(new BorderLayout());

		JPanel upper = new JPanel(new FlowLayout(FlowLayout.CENTER));
		center.add(upper, BorderLayout.CENTER);

		// The number of resources decides the grid sizes of both the input panel and the exchange
		// rate panel.
		int total = Resource.values().length;

		// The top panel
		JPanel box = new JPanel();
		// Stacks the input panel, a 50 pixel spacer and the result area vertically inside the
		// centred upper panel.
		box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
		upper.add(box);
		
		box.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		box.add(getInputPanel(total));
		box.add(Box.createRigidArea(new Dimension(100, 50)));
		JPanel outPanel = new JPanel(new BorderLayout());
		margin.setHorizontalAlignment(SwingConstants.CENTER);
		outPanel.add(margin, BorderLayout.NORTH);

		// Three grid rows: the caption, then the two radio buttons that the ButtonGroup makes
		// mutually exclusive.
		JPanel optionPanel = new JPanel(new GridLayout(3, 1));
		outPanel.add(optionPanel, BorderLayout.WEST);
		optionPanel.add(calculateby);
		ButtonGroup group = new ButtonGroup();
		value.setSelected(true);
		value.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Value mode lets column 1 range from 0 to 120, starting at 100; volume mode caps
				// it at 100. update then recalculates in the new mode.
				col1editor = new SpinnerCellEditor(new SpinnerNumberModel(100, 0, 120, 1));
				update();
			}
		});
		optionPanel.add(value);
		group.add(value);
		volume.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				col1editor = new SpinnerCellEditor(new SpinnerNumberModel(100, 0, 100, 1));
				update();
			}
		});
		optionPanel.add(volume);
		group.add(volume);

		// table cell renderers
		TableCellRenderer rowHeader = new BlindTableCellRenderer();
		// The renderer keeps its 0 to 120 model in both modes; only the editor is replaced.
		TableCellRenderer col1renderer = new NumericSpinnerTableCellRenderer(new SpinnerNumberModel(100, 0, 120, 1));
		Icon lock = ConfigData.getIcon("/lock.gif");
		Icon unlock = ConfigData.getIcon("/unlock.gif");
		CheckBoxTableCellRenderer col2renderer = new CheckBoxTableCellRenderer(lock,unlock);
		col2renderer.setHorizontalAlignment(SwingConstants.CENTER);

		// table cell editors
		col1editor = new SpinnerCellEditor(new SpinnerNumberModel(100, 0, 120, 1));
		// The check box shows the unlock icon, and DefaultCellEditor passes its checked state to
		// the model.
		JCheckBox checkBox = new JCheckBox(unlock);
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		TableCellEditor col2editor = new DefaultCellEditor(checkBox);
		
		model = new TradeTableModel(mainFrame);

		table = new TooltipTable(model) {

			private static final long serialVersionUID = -8499738896262825180L;

			@Override
			public TableCellEditor getCellEditor(int row, int column) {

				final int modelColumn = convertColumnIndexToModel(column);

				TableCellEditor rv;

				switch (modelColumn) {
				case 1:
					// The last row falls back to the default editor for columns 1 and 2. With 6
					// rows, for example, row 5 gets no spinner or check box.
					rv = row != (getRowCount() - 1) ? col1editor : super.getCellEditor(row, column);
					break;
				case 2:
					rv = row != (getRowCount() - 1) ? col2editor : super.getCellEditor(row, column);
					break;
				default:
					rv = super.getCellEditor(row, column);
					break;
				}

				return rv;
			}

			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {

				final int modelColumn = convertColumnIndexToModel(column);

				TableCellRenderer rv;

				switch (modelColumn) {
				case 0:
					// Column 0 uses the blind renderer on every row, the last row included.
					rv = rowHeader;
					break;
				case 1:
					rv = row != (getRowCount() - 1) ? col1renderer : super.getCellRenderer(row, column);
					break;
				case 2:
					rv = row != (getRowCount() - 1) ? col2renderer : super.getCellRenderer(row, column);
					break;
				default:
					rv = super.getCellRenderer(row, column);
					break;
				}

				return rv;
			}
			
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension size = getPreferredSize();
				// Widens the viewport by 150 pixels beyond the table's preferred width.
				size.width += 150;
				return size;
			}
		};
		// Commits a running edit when the table loses focus.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.addMouseListener(new CellCopyHandler());


		AlternateLineTableCellRenderer defaultRenderer = new AlternateLineTableCellRenderer();
		defaultRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		table.setDefaultRenderer(Object.class, defaultRenderer);

		// The scroll pane supplies the column header; with both scroll bars disabled, the layout
		// has to give the table its full size.
		JScrollPane scrollPane = new JScrollPane(table,
				JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		outPanel.add(scrollPane, BorderLayout.CENTER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		box.add(outPanel);
		box.add(Box.createVerticalGlue());

		JPanel lower = new JPanel(new FlowLayout(FlowLayout.CENTER));
		center.add(lower, BorderLayout.SOUTH);

		GridBagConstraints c = new GridBagConstraints();

		c.gridheight = 1;
		c.gridwidth = 1;
		c.weightx = 0;
		c.weighty = 0;

		JPanel panel = new JPanel(new GridBagLayout());
		lower.add(panel);

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		// The caption spans one grid column per resource plus one separator between each pair. For
		// example, with 3 resources, columns 0, 2 and 4 hold names and rates, and 1 and 3 hold
		// separators, which makes 5 columns, or 2 * 3 - 1.
		c.gridwidth = 2 * total - 1;
		panel.add(exchange, c);

		int x = 0;
		int i = 0;
		c.gridwidth = 1;
		
		for (Resource resource : Resource.values()) {
			c.gridx = x;
			c.weightx = 1;
			c.gridy = 1;
			JLabel label = new JLabel();
			exchangeList.add(label);
			panel.add(label, c);
			c.gridx = x;
			c.gridy = 2;
			// The labels are stored by index so that updateLabel can refresh their text in the
			// same order.
			exchangeRates[i] = new JLabel(Integer.toString(resource.getWeight()));
			panel.add(exchangeRates[i], c);
			++i;
			++x;
			// A separator follows every resource except the last; ordinal matches the loop
			// position because values() returns the constants in ordinal order.
			if (resource.ordinal() < total - 1) {
				c.weightx = 0;
				c.gridx = x;
				c.gridy = 1;
				panel.add(new JLabel("  :  "), c);
				c.gridx = x;
				c.gridy = 2;
				panel.add(new JLabel("  :  "), c);
				++x;
			}
		}

		return center;
	}

	JPanel getInputPanel(int total) {

		JPanel rv = new JPanel(new BorderLayout());
		rv.add(ware, BorderLayout.NORTH);
		// Each of the total rows has three cells: name label, input field, then either an empty
		// label or, on the last row, the Calculate button.
		JPanel resourcePanel = new JPanel(new GridLayout(total, 3, 4, 6));
		resourcePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		rv.add(resourcePanel, BorderLayout.CENTER);

		JTextField textField = new JTextField();

		Dimension size = textField.getPreferredSize();
		// A fresh field's preferred size plus 160 pixels of width; this same Dimension object is
		// set on every field.
		size.width += 160;

		ActionListener l = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Pressing Enter in any field, clicking Calculate or leaving a field recalculates
				// the whole panel.
				update();
			}
		};
		FocusListener f = new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {

				update();
			}
		};
		// One shared TextFieldFocusListener instance is attached to every field.
		FocusListener select = new TextFieldFocusListener();

		for (Resource resource : Resource.values()) {

			JLabel label = new JLabel();

			label.setHorizontalAlignment(SwingConstants.RIGHT);
			label.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 10));
			labelList.add(label);

			resourcePanel.add(label);

			textField.setPreferredSize(size);
			textField.addActionListener(l);
			textField.addFocusListener(f);
			textField.addFocusListener(select);
			resourcePanel.add(textField);
			inputList.add(textField);

			if (resource.ordinal() < total - 1) {
				resourcePanel.add(new JLabel());
			} else {
				calculate.addActionListener(l);
				JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
				p.add(calculate);
				resourcePanel.add(p);
			}
			// The first field is created before the loop so that its size could be measured; each
			// pass creates the field for the next row.
			textField = new JTextField();
		}
		return rv;
	}

	/**
	 * Removes every non-digit, scanning from the end so that each deletion leaves the indices
	 * still to be visited unchanged. For example, "-1,250 k" becomes 1250 and "" becomes 0. A
	 * digit string beyond the long range makes Long.parseLong throw NumberFormatException.
	 */
	private long getValue(String in) {

		StringBuffer sb = new StringBuffer();
		sb.append(in);
		for (int i = sb.length() - 1; i >= 0; --i) {
			char ch = sb.charAt(i);
			if (!Character.isDigit(ch)) {
				sb.deleteCharAt(i);
			}
		}

		if (sb.length() == 0) {
			sb.append('0');
		}
		return Long.parseLong(sb.toString());
	}
}
