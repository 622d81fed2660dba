/*
 * Provides a dialog for editing the account list held by the main frame's ConfigData. A form at
 * the top creates new rows, a table shows and edits the existing ones, and side buttons import,
 * save the selected rows or remove them. Rows live in an AccountTableModel that is filled from
 * ConfigData when the panel is built, and they are written back only when OK is confirmed; closing
 * the window disposes without that write. For file I/O the dialog acts as its own
 * ImportExportPane: actionSave buffers the selected rows in accounts2Save around a call to
 * ConfigData.saveData, and getFileName and getData read that buffer. Model changes reach
 * tableChanged, which keeps the default check box in step with whether any account is the default.
 */
package norrezo;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.w3c.dom.Document;

import norrezo.components.EnumWrapper;
import norrezo.components.Version;
import norrezo.i18n.Language;
import norrezo.resources.ImportExportPane;
import norrezo.table.AccountTableModel;
import norrezo.table.AlternateLineTableCellRenderer;
import norrezo.table.CheckBoxTableCellRenderer;
import norrezo.table.ImageTableCellRenderer;
import norrezo.table.NumericSpinnerTableCellRenderer;
import norrezo.table.ProductionBonusTableCellEditor;
import norrezo.table.SpecializationTableCellEditor;
import norrezo.table.SpinnerCellEditor;
import norrezo.table.TooltipTable;

/**
 * This class represents the dialog to create and manage the stellaris accounts.
 *
 */
public class AccountBox extends JDialog
                          implements ActionListener, TableModelListener, ImportExportPane {

    private static final long serialVersionUID = -5828822386166972579L;

    /**
     * Format to create filename prefix.
     */
    private static SimpleDateFormat fileFormat = new SimpleDateFormat("yyyyMMddHHmm");

    /**
     * File extension
     */
    private static final String extension=".saz";

    /**
     * The reference to mainFrame.
     */
    private MainFrame mainFrame = null;

    /**
     * The <code>ConfigData</code> instance to use in this <code>AccountBox</code>.
     */
    private ConfigData configData;

    /**
     * The component to enter the account name.
     */
    private JTextField accountName = new JTextField();

    /**
     * The check box to mark the default account.
     */
    private JCheckBox defaultAccount = new JCheckBox();

    /**
     * The component to select the account's default language.
     */
    private JComboBox<EnumWrapper<Language>> accountLang = new JComboBox<>();

    /**
     * The component to select stellaris version.
     */
    private JComboBox<EnumWrapper<Version>> accountVersion = new JComboBox<>();

    /**
     * The spinner for the default fleet speed.
     */
    private JSpinner speed = new JSpinner();

    /**
     * The table model for accounts.
     */
    private AccountTableModel accounts;

    /**
     * The table to show accounts for selection.
     */
    private JTable accountTable;

    /**
     * List of accounts to save data in file.
     */
    private List<Account> accounts2Save = new ArrayList<>();

    /**
     * Create and initialize an {@code AccountBox}.

     * @param parent center on this component.
     */
    public AccountBox(MainFrame parent) {
        super(parent);

        mainFrame = parent;
        // Cached once; every label, the account list and the import/export directory come from
        // this instance.
        configData = mainFrame.getConfigData();

        // Needed so that processWindowEvent receives window events, including WINDOW_CLOSING, even
        // though no WindowListener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        setTitle(configData.getI18nText("Account.title"));

        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        JPanel center = createCenterPanel();
        // Gives pack a target of 850 by 340 pixels for the form and table area.
        center.setPreferredSize(new Dimension(850, 340));

        JPanel lower = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
        JButton button = new JButton(configData.getI18nText("OK"));
        // The OK button is wired to this dialog's actionPerformed, which is the only path that
        // writes the edited accounts back to ConfigData.
        button.addActionListener(this);
        lower.add(button);

        contentPane.add(center, BorderLayout.CENTER);
        contentPane.add(lower, BorderLayout.SOUTH);

        pack();
    }

    /**
     * Setup and initialize the main content panel.
     *
     * @return the initialized component.
     */
    protected JPanel createCenterPanel() {

        JPanel center = new JPanel(new BorderLayout());
        center.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        JPanel northPanel = new JPanel(new GridBagLayout());
        // One constraints object is reused for every cell, so each block below overrides only the
        // fields that differ from the previous add; values such as gridwidth or weightx carry over
        // unless they are reset.
        GridBagConstraints fieldConstraints = new GridBagConstraints();
        fieldConstraints.gridheight = 1;
        fieldConstraints.gridwidth = 1;
        fieldConstraints.fill = GridBagConstraints.BOTH;
        fieldConstraints.anchor = GridBagConstraints.CENTER;
        fieldConstraints.weighty = 1;
        fieldConstraints.weightx = 1;
        fieldConstraints.insets = new Insets(5,5,5,5);

        fieldConstraints.gridx = 0;
        northPanel.add(new JLabel(configData.getI18nText("Account.name")), fieldConstraints);


        // The first row holds only two labels: the name label at column 0 and the default label at
        // column 4, above the check box in the next row.
        fieldConstraints.gridx = 4;
        northPanel.add(new JLabel(configData.getI18nText("Account.isdefault")), fieldConstraints);
        fieldConstraints.gridy = 1;
        fieldConstraints.gridx = 0;
        // The name field spans columns 0 to 3, so the following RELATIVE add places the check box
        // in column 4, under its label.
        fieldConstraints.gridwidth = 4;
        northPanel.add(accountName, fieldConstraints);
        fieldConstraints.gridx = GridBagConstraints.RELATIVE;
        fieldConstraints.gridwidth = 1;
        northPanel.add(defaultAccount, fieldConstraints);

        fieldConstraints.gridy = 2;
        fieldConstraints.gridx = 0;
        fieldConstraints.gridwidth = 1;
        // In this row labels get weightx 0 and fields get weightx 1, so extra horizontal space
        // goes to the combo boxes and the spinner rather than to the labels.
        fieldConstraints.weightx = 0;
        northPanel.add(new JLabel(configData.getI18nText("Account.language")), fieldConstraints);
        for (Language l : Language.values()) {
            accountLang.addItem(new EnumWrapper<>(configData, l));
        }
        fieldConstraints.gridx = GridBagConstraints.RELATIVE;
        fieldConstraints.gridwidth = 1;
        fieldConstraints.weightx = 1;
        northPanel.add(accountLang, fieldConstraints);

        fieldConstraints.gridx = GridBagConstraints.RELATIVE;
        fieldConstraints.gridwidth = 1;
        fieldConstraints.weightx = 0;
        northPanel.add(new JLabel(configData.getI18nText("Account.speed")), fieldConstraints);
        fieldConstraints.gridx = GridBagConstraints.RELATIVE;
        fieldConstraints.gridwidth = 1;
        fieldConstraints.weightx = 1;
        // The default fleet speed starts at 1.0, cannot go below 1.0 and steps by 0.5, giving 1.0,
        // 1.5, 2.0 and so on.
        speed.setModel(new SpinnerNumberModel(1.0, 1.0, Integer.MAX_VALUE, 0.5));
        northPanel.add(speed, fieldConstraints);

        fieldConstraints.gridx = GridBagConstraints.RELATIVE;
        fieldConstraints.gridwidth = 1;
        fieldConstraints.weightx = 0;
        northPanel.add(new JLabel(configData.getI18nText("Account.version")), fieldConstraints);
        fieldConstraints.gridx = GridBagConstraints.RELATIVE;
        fieldConstraints.gridwidth = 1;
        fieldConstraints.weightx = 1;
        northPanel.add(accountVersion, fieldConstraints);


        fieldConstraints.gridy = 3;
        // The create button sits under columns 1 and 2 of the grid.
        fieldConstraints.gridx = 1;
        fieldConstraints.gridwidth = 2;
        final JButton button = new JButton(configData.getI18nText("Account.create"));
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                actionAddAccount();
            }
        });
        northPanel.add(button, fieldConstraints);
        center.add(northPanel, BorderLayout.NORTH);


        // Pressing Enter in the dialog runs actionAddAccount through this button, not the OK
        // button.
        getRootPane().setDefaultButton(button);


        for (Version v : Version.values()) {
            accountVersion.addItem(new EnumWrapper<>(configData, v));
        }

        accounts = new AccountTableModel(mainFrame);

        // Lets tableChanged re-evaluate the default check box after every model change, including
        // those fired by actionAddAccount and actionLoad.
        accounts.addTableModelListener(this);

        // The spinner editors and renderers below format speeds with the pattern of
        // ConfigData.speedFormat.
        String pattern = ConfigData.speedFormat.toPattern();

        TableCellEditor col0Editor = new DefaultCellEditor(new JTextField());
        TableCellRenderer checkBoxRenderer = new CheckBoxTableCellRenderer();
        // Renderer spinners allow values down to 0.0 for display, while the editors below keep the
        // 1.0 minimum and 0.5 step of the create form.
        NumericSpinnerTableCellRenderer speedRenderer =
                new NumericSpinnerTableCellRenderer(new SpinnerNumberModel(0.0, 0.0,
                        Integer.MAX_VALUE, 0.5));
        NumericSpinnerTableCellRenderer speedUpRenderer =
                new NumericSpinnerTableCellRenderer(new SpinnerNumberModel(0.0, 0.0,
                        Integer.MAX_VALUE, 0.5));
        speedRenderer.setEditor(new JSpinner.NumberEditor(speedRenderer.getSpinnerComponent(),
                pattern));
        speedUpRenderer.setEditor(new JSpinner.NumberEditor(speedUpRenderer.getSpinnerComponent(),
                pattern));

        JCheckBox checkBox = new JCheckBox();
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        TableCellEditor checkBoxEditor = new DefaultCellEditor(checkBox);

        // A separate combo instance from the form's, because a DefaultCellEditor installs its
        // component in the table and a Swing component can have only one parent.
        JComboBox<EnumWrapper<Language>> langBox = new JComboBox<>();
        for (Language l : Language.values()) {
            langBox.addItem(new EnumWrapper<>(configData, l));
        }
        TableCellEditor col2Editor = new DefaultCellEditor(langBox);

        // Columns 3 and 4 share one spinner editor and column 5 gets its own; both enforce a
        // minimum of 1.0 and a step of 0.5.
        SpinnerCellEditor speedEditor =
                new SpinnerCellEditor(new SpinnerNumberModel(1.0, 1.0, Integer.MAX_VALUE, 0.5));
        SpinnerCellEditor speedUpEditor =
                new SpinnerCellEditor(new SpinnerNumberModel(1.0, 1.0, Integer.MAX_VALUE, 0.5));

        AlternateLineTableCellRenderer specializationRenderer = new AlternateLineTableCellRenderer();
        specializationRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        AlternateLineTableCellRenderer productionBonusRenderer = new AlternateLineTableCellRenderer();
        productionBonusRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        SpecializationTableCellEditor specializationEditor =
                new SpecializationTableCellEditor(configData, this);
        ProductionBonusTableCellEditor productionBonusEditor =
                new ProductionBonusTableCellEditor(configData, this);

        speedEditor.setEditor(new JSpinner.NumberEditor(speedEditor.getSpinnerComponent(), pattern));
        speedUpEditor.setEditor(new JSpinner.NumberEditor(speedUpEditor.getSpinnerComponent(),
                pattern));

        // Column 8 shows its boolean as a pair of 15 by 15 icons instead of a check mark, both in
        // the renderer and in the editing check box.
        Dimension spectralSize = new Dimension(15, 15);
        Icon spectralOn = ConfigData.getIcon("/spectral_on.png", spectralSize);
        Icon spectralOff = ConfigData.getIcon("/spectral_off.png", spectralSize);
        TableCellRenderer spectralRenderer = new CheckBoxTableCellRenderer(spectralOn, spectralOff);

        JCheckBox spectralBox = new JCheckBox();
        spectralBox.setIcon(spectralOff);
        spectralBox.setSelectedIcon(spectralOn);
        TableCellEditor spectralEditor = new DefaultCellEditor(spectralBox);

        JComboBox<EnumWrapper<Version>> versionBox = new JComboBox<>();
        for (Version v : Version.values()) {
            versionBox.addItem(new EnumWrapper<>(configData, v));
        }
        TableCellEditor versionEditor = new DefaultCellEditor(versionBox);

        ImageTableCellRenderer imageRenderer = new ImageTableCellRenderer();

        accountTable = new TooltipTable(accounts) {

            private static final long serialVersionUID = -7124731757030093187L;

            /**
             * {@inheritDoc}
             * <p>
             * Here implemented to return specialized <code>TableCellEditor</code>
             * for some columns.
             */
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                // The switch uses the model index, so the mapping still holds after the user drags
                // columns into another order; for example, model column 2 dragged to view position
                // 0 still gets the language combo.
                int modelColumn = convertColumnIndexToModel(column);

                TableCellEditor rv;
                switch(modelColumn) {
                case 0:
                    rv = col0Editor;
                    break;
                case 1:
                case 10:
                case 11:
                case 12:
                    rv = checkBoxEditor;
                    break;
                case 2:
                    rv = col2Editor;
                    break;
                case 3:
                case 4:
                    rv = speedEditor;
                    break;
                case 5:
                    rv = speedUpEditor;
                    break;
                case 6:
                    rv = specializationEditor;
                    break;
                case 7:
                    rv = productionBonusEditor;
                    break;
                case 8:
                    rv = spectralEditor;
                    break;
                case 9:
                    rv = versionEditor;
                    break;
                // Columns not listed here fall back to the table's editor lookup by column class.
                default:
                    rv = super.getCellEditor(row, column);
                }

                return rv;
            }

            /**
             * {@inheritDoc}
             * <p>
             * Here implemented to return specialized <code>TabeCellRenderer</code>
             * for some columns.
             */
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {

                // Model columns 0, 2 and 9 are not listed, so they fall through to super, which
                // picks the renderer registered for the column's class, such as the
                // AlternateLineTableCellRenderer set for Object below.
                int modelColumn = convertColumnIndexToModel(column);

                TableCellRenderer rv;
                switch(modelColumn) {
                case 1:
                case 10:
                case 11:
                case 12:
                    rv = checkBoxRenderer;
                    break;
                case 3:
                case 4:
                    rv = speedRenderer;
                    break;
                case 5:
                    rv = speedUpRenderer;
                    break;
                case 6:
                    rv = specializationRenderer;
                    break;
                case 7:
                    rv = productionBonusRenderer;
                    break;
                case 8:
                    rv = spectralRenderer;
                    break;
                // Case labels must be distinct constants, so AccountTableModel.UP and DOWN cannot
                // equal any column number listed above in this switch.
                case AccountTableModel.DOWN:
                case AccountTableModel.UP:
                    rv = imageRenderer;
                    break;
                default:
                    rv = super.getCellRenderer(row, column);
                }
                return rv;
            }
        };
        accountTable.setDefaultRenderer(Object.class, new AlternateLineTableCellRenderer());
        accountTable.addMouseListener(accounts);

        JScrollPane scrollPane = new JScrollPane(accountTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Stops cell editing when the table loses focus, so a value typed into a cell is not left
        // pending when the user clicks OK or another button.
        accountTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        center.add(scrollPane, BorderLayout.CENTER);

        JButton removeAccount = new JButton(configData.getI18nText("Account.remove.selected"));
        removeAccount.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Passes the indexes of every selected row to the model in a single call.
                int[] rows = accountTable.getSelectedRows();
                accounts.removeRows(rows);
            }
        });
        // Starts disabled because nothing is selected yet; the selection listener below enables
        // it.
        removeAccount.setEnabled(false);
        final JButton importButton = new JButton(configData.getI18nText("Import"));
        importButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actionLoad();
            }
        });
        importButton.setEnabled(true);
        final JButton exportButton = new JButton(configData.getI18nText("Save"));
        exportButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                actionSave();
            }
        });
        // Save also needs a selection, because actionSave exports only the selected rows.
        exportButton.setEnabled(false);

        JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        // Three stacked buttons of equal size in one column, which the surrounding FlowLayout
        // keeps at their preferred size.
        JPanel buttonPanel = new JPanel(new GridLayout(3, 1, 4, 4));
        buttonPanel.add(importButton);
        buttonPanel.add(exportButton);
        buttonPanel.add(removeAccount);
        actionPanel.add(buttonPanel);

        center.add(actionPanel, BorderLayout.EAST);

        accountTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Events sent while the selection is still changing, such as during a drag, are
                // ignored; the buttons update once the selection settles.
                if (!e.getValueIsAdjusting()) {
                    boolean isSelected = !accountTable.getSelectionModel().isSelectionEmpty();
                    removeAccount.setEnabled(isSelected);
                    exportButton.setEnabled(isSelected);
                }
            }
        });


        // The UP and DOWN arrow columns are fixed at 16 pixels by setting equal minimum, maximum
        // and preferred widths. The columns below follow the same scheme: 30 for columns 8, 10, 11
        // and 12, 110 for column 0, 35 for columns 1 and 2, 55 for column 6 and 95 for column 7.
        // Unlisted columns stay resizable.
        int width = 16;
        TableColumn col = accountTable.getColumnModel().getColumn(AccountTableModel.UP);
        col.setMinWidth(width);
        col.setMaxWidth(width);
        col.setPreferredWidth(width);
        col = accountTable.getColumnModel().getColumn(AccountTableModel.DOWN);
        col.setMinWidth(width);
        col.setMaxWidth(width);
        col.setPreferredWidth(width);

        width = 30;
        col = accountTable.getColumnModel().getColumn(10);
        col.setMinWidth(width);
        col.setMaxWidth(width);
        col.setPreferredWidth(width);
        col = accountTable.getColumnModel().getColumn(8);
        col.setMinWidth(width);
        col.setMaxWidth(width);
        col.setPreferredWidth(width);
        col = accountTable.getColumnModel().getColumn(11);
        col.setMinWidth(width);
        col.setMaxWidth(width);
        col.setPreferredWidth(width);
        col = accountTable.getColumnModel().getColumn(12);
        col.setMinWidth(width);
        col.setMaxWidth(width);
        col.setPreferredWidth(width);

        width = 110;
        col = accountTable.getColumnModel().getColumn(0);
        col.setMinWidth(width);
        col.setMaxWidth(width);
        col.setPreferredWidth(width);

        width = 35;
        col = accountTable.getColumnModel().getColumn(1);
        col.setMinWidth(width);
        col.setMaxWidth(width);
        col.setPreferredWidth(width);
        col = accountTable.getColumnModel().getColumn(2);
        col.setMinWidth(width);
        col.setMaxWidth(width);
        col.setPreferredWidth(width);

        width = 55;
        col = accountTable.getColumnModel().getColumn(6);
        col.setMinWidth(width);
        col.setMaxWidth(width);
        col.setPreferredWidth(width);

        width = 95;
        col = accountTable.getColumnModel().getColumn(7);
        col.setMinWidth(width);
        col.setMaxWidth(width);
        col.setPreferredWidth(width);

        // Loaded last, after the model listener, editors, renderers and column widths are in
        // place.
        if (mainFrame != null) {
            accounts.setData(mainFrame.getConfigData().getAccounts());
        }
        // Ticks the default box in the create form when no listed account is the default yet; with
        // an empty list, for example, the first new account is offered as the default.
        defaultAccount.setSelected(!accounts.hasDefault());

        return center;
    }


    /**
     * Process user request to create additional account.
     */
    protected void actionAddAccount() {

        String name = accountName.getText();
        // Names that are empty or only whitespace are ignored without a message; other names are
        // kept untrimmed, so leading or trailing blanks become part of the name.
        if (name.trim().length() > 0) {

            Account current = new Account(name, defaultAccount.isSelected());
            current.setLanguage((Language) ((EnumWrapper<?>) accountLang.getSelectedItem()).getBase());
            current.setVersion((Version) ((EnumWrapper<?>) accountVersion.getSelectedItem()).getBase());
            // The single speed spinner sets both the speed factor and the fleet speed of the new
            // account.
            current.setSpeedFactor(((Number) speed.getValue()).doubleValue());
            current.setFleetSpeed(((Number) speed.getValue()).doubleValue());

            // Duplicates are detected through Account equality, so whatever Account.equals
            // compares decides what counts as already existing.
            if (!accounts.getData().contains(current)) {

                // The new account becomes the only default among the listed rows, because every
                // existing row has its default flag cleared before the new row is added.
                if (defaultAccount.isSelected()) {
                    for (Account account : accounts.getData()) {
                        account.setDefault(false);
                    }
                    // fireTableDataChanged triggers tableChanged, which re-evaluates the
                    // default check box before the row is added.
                    accounts.fireTableDataChanged();
                }

                accounts.addRow(current);
                // The name field is cleared only after a successful add, so actionPerformed no
                // longer sees pending input.
                accountName.setText("");
            } else {
                // On a duplicate the typed name is kept so the user can correct it;
                // showConfirmDialog with DEFAULT_OPTION serves here as a plain message box.
                JOptionPane.showConfirmDialog(this,
                        configData.getI18nText("Account.already.exists"),
                        configData.getI18nText("Warning"),
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * In this implementation we trap the window closing and cancel the dialog.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // cancel disposes the dialog without the setAccounts call that the OK button makes; the
        // super call still runs so that registered listeners also see the event.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            cancel();
        }
        super.processWindowEvent(e);
    }

    /**
     * Cancel this dialog, e.g. close it.
     */
    void cancel() {
        dispose();
    }

    /**
     * Handles only the OK button. If text is left in the name field, the user must confirm,
     * because that input would be lost, and any answer other than Yes keeps the dialog open. With
     * no pending text, the table's list is stored in ConfigData straight away.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        int result = JOptionPane.YES_OPTION;

        if (accountName.getText().length() > 0) {
            result = JOptionPane.showConfirmDialog(this, configData.getI18nText("Account.unsaved.data"),
                    configData.getI18nText("Really.quit"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        }

        if (result == JOptionPane.YES_OPTION) {
            configData.setAccounts(accounts.getData());
            dispose();
        }
    }

    /**
     * After any model change, ticks the create form's default box exactly when no account in the
     * model is the default.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        defaultAccount.setSelected(!accounts.hasDefault());
    }

    /**
     * Merges accounts from the document returned by ConfigData.readData; a null document leaves
     * the table untouched.
     */
    protected void actionLoad() {
        Document doc = configData.readData(this);

        if (doc != null) {
            List<Account> data = accounts.getData();
            List<Account> newData = configData.readAccountsFromConfig(doc);
            if (newData != null) {
                for (Account account : newData) {
                    // An imported account equal to an existing one is taken only after a Yes; it
                    // then replaces the old row at the same position and keeps the old default
                    // flag, so the default row does not change. An account that is new is appended
                    // with its default flag cleared, so an import never adds a second default.
                    int index = data.indexOf(account);
                    if (index >= 0) {
                        if (JOptionPane.showConfirmDialog(this, configData.getI18nText("Account.already.exists"),
                                configData.getI18nText("confirm.overwrite"),
                                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)
                            == JOptionPane.YES_OPTION) {
                            Account old = data.remove(index);
                            account.setDefault(old.isDefault());
                            data.add(index, account);
                        }
                    } else {
                        account.setDefault(false);
                        data.add(account);
                    }
                }
            }
            // Runs even when readAccountsFromConfig returns null, in which case the model gets its
            // own list back unchanged.
            accounts.setData(data);
        }
    }

    /**
     * Exports only the selected rows. They are buffered in accounts2Save while saveData runs;
     * saveData receives this dialog and so can call getFileName and getData. Clearing the buffer
     * afterwards keeps a later save from reusing this selection.
     */
    protected void actionSave() {
        int[] rows = accountTable.getSelectedRows();
            accounts2Save.addAll(accounts.getRows(rows));
            configData.saveData(this);
            accounts2Save.clear();
    }

    @Override
    public String getExtension() {
        return extension;
    }

    /**
     * Builds the name from the timestamp, a space, and then either the ids of a partial selection
     * joined by a comma and a space, or the localized dialog title when the selection is empty or
     * covers every row. With 5 rows, saving 2 with ids A and B gives the timestamp followed by "A,
     * B"; saving all 5 gives the timestamp followed by the title.
     */
    @Override
    public String getFileName() {
        StringBuilder sb = new StringBuilder();
        sb.append(fileFormat.format(new Date())).append(' ');

        if (accounts2Save != null && accounts2Save.size() > 0 && accounts2Save.size() < accounts.getRowCount()) {
            for (int i = 0; i < accounts2Save.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                Account account = accounts2Save.get(i);
                sb.append(account.getId());
            }
        } else {
            sb.append(configData.getI18nText("Account.title"));
        }
        return sb.toString();
    }

    @Override
    public MainFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * Import and export remember their folder as ConfigData's account directory, which this method
     * and setCurrentDir share.
     */
    @Override
    public File getCurrentDir() {
        return configData.getAccountDir();
    }

    @Override
    public void setCurrentDir(File currentDir) {
        configData.setAccountDir(currentDir);
    }

    /**
     * Returns null when no parser is given; otherwise adds the accounts buffered by actionSave to
     * the parser's document, and outside a save that buffer is empty.
     */
    @Override
    public Document getData(Parser xmlParser) {
        Document doc = null;
        if (xmlParser != null) {
            doc = xmlParser.getDocument();
            configData.addAccounts2Config(doc, accounts2Save);
        }
        return doc;
    }
}
