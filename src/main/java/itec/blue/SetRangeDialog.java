/*
 * A modal dialog that edits the bounds and auto-range flag of each labelled range axis of a
 * JFreeChart XY or category plot. getState copies each axis's settings into RangeConf objects
 * keyed by axis label. When the combo box picks a label, its listener loads that RangeConf into
 * the fields, and the field focus and checkbox listeners write edits back into the same object.
 * Only OK passes the edited map to setState, which applies it to the chart's axes; Cancel just
 * hides the dialog, leaving the chart as it was. showSetRangeDialog opens the dialog and, because
 * it is modal, blocks until it is hidden.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

public class SetRangeDialog extends JDialog {
	private static final Logger log = Logger.getLogger(SetRangeDialog.class);
	private static final Messages messages = Messages.getMessages(Resources.class);

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JLabel minLabel = null;
	private JLabel maxLabel = null;
	private JTextField minField = null;
	private JTextField maxField = null;
	private JButton okButton = null;
	private JComboBox<String> unitComboBox = null;
	/**
	 * Working copy of each axis's settings, keyed by axis label, built from the chart in the
	 * constructor and edited in place by the listeners.
	 */
	private MapK<String, RangeConf> rangeStates;
	/**
	 * Plain holder for one axis's auto flag and bounds; nothing here checks that min is below max.
	 */
	public static class RangeConf {
		private boolean auto;
		private double max;
		private double min;
		/**
		 * @param auto the auto to set
		 */
		public void setAuto(boolean auto) {
			this.auto = auto;
		}
		/**
		 * @return the auto
		 */
		public boolean getAuto() {
			return auto;
		}
		/**
		 * @param min the min to set
		 */
		public void setMin(double min) {
			this.min = min;
		}
		/**
		 * @return the min
		 */
		public double getMin() {
			return min;
		}
		/**
		 * @param max the max to set
		 */
		public void setMax(double max) {
			this.max = max;
		}
		/**
		 * @return the max
		 */
		public double getMax() {
			return max;
		}
	}

	private JCheckBox autoCheckBox = null;
	private JFreeChart chart;

	private JPanel buttonPanel = null;

	private JButton cancelButton = null;

	public SetRangeDialog(Frame owner, JFreeChart chart) {
		super(owner);
		this.chart = chart;
		// The state must be built before initialize, because building the combo box reads its keys
		// and the listeners read its entries.
		rangeStates = getState(chart);
		initialize();
	}

	/**
	 * Only axes that exist and have a label are recorded, since the label is the map key. For a
	 * plot that is neither XY nor category, the count is -1, the loop does not run and the map is
	 * empty.
	 */
	public static MapK<String, RangeConf> getState(JFreeChart chart) {
		MapK<String,RangeConf> state = new HashMapK<String,RangeConf>();
		Plot plot = chart.getPlot();
		int rangeAxisCount = getRangeAxisCount(plot);
		for(int i = 0; i < rangeAxisCount; ++i) {
			ValueAxis range = getRangeAxis(plot,i);
			if(range != null && range.getLabel() != null) {
				RangeConf r = new RangeConf();
				r.setAuto(range.isAutoRange());
				r.setMin(range.getLowerBound());
				r.setMax(range.getUpperBound());

				state.put(range.getLabel(), r);
			}
		}
		return state;
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// This size is overridden by pack in showSetRangeDialog.
		this.setSize(300, 200);
		this.setModal(true);
		this.setTitle(messages.msg("SetRangeDialog.set_range"));
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 2;
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.gridy = 4;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints3.gridy = GridBagConstraints.RELATIVE;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 2;
			gridBagConstraints21.gridy = 1;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridy = 0;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.gridx = 2;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridy = 3;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridx = 2;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridy = 2;
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridx = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 3;
			maxLabel = new JLabel();
			maxLabel.setText(messages.msg("SetRangeDialog.max"));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			minLabel = new JLabel();
			minLabel.setText(messages.msg("SetRangeDialog.min"));
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(minLabel, gridBagConstraints);
			jContentPane.add(maxLabel, gridBagConstraints1);
			// The fields and checkbox are created here, before the combo box, so the combo box's
			// initial selection below can fill them.
			jContentPane.add(getMinTextField(), gridBagConstraints11);
			jContentPane.add(getMaxTextField(), gridBagConstraints2);
			jContentPane.add(getUnitComboBox(), gridBagConstraints5);
			jContentPane.add(getJPanel(), gridBagConstraints4);
			jContentPane.add(getAutoCheckBox(), gridBagConstraints21);
		}
		return jContentPane;
	}

	/**
	 * This method initializes minField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getMinTextField() {
		if (minField == null) {
			minField = new JTextField();
			minField.setColumns(8);
			minField.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent e) {

					try {
						// Edits are stored only when the field loses focus. Text that does not
						// parse as a double is logged, and the stored minimum is left as it was.
						RangeConf rangeConf = rangeStates.getK((String)getUnitComboBox().getSelectedItem());
						if(rangeConf != null) {
							rangeConf.setMin(Double.parseDouble(minField.getText()));
						}
					} catch(NumberFormatException ex) {
						log.warn(ex.getMessage(), ex);
					}
				}
				public void focusGained(FocusEvent e) {
					minField.selectAll();
				}
			});
		}
		return minField;
	}

	/**
	 * This method initializes maxField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getMaxTextField() {
		if (maxField == null) {
			maxField = new JTextField();
			maxField.setColumns(8);
			maxField.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent e) {
					try {
						RangeConf rangeConf = rangeStates.getK((String)getUnitComboBox().getSelectedItem());
						if(rangeConf != null) {
							rangeConf.setMax(Double.parseDouble(maxField.getText()));
						}
					} catch(NumberFormatException ex) {
						log.warn(ex.getMessage(), ex);
					}
				}
				public void focusGained(FocusEvent e) {
					maxField.selectAll();
				}
			});
		}
		return maxField;
	}

	/**
	 * This method initializes okButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setText(messages.msg("Global.OK"));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog, which ends the modal wait in showSetRangeDialog, then
					// writes the edited state to the chart.
					setVisible(false);
					setState(chart, rangeStates);
				}
			});
		}
		return okButton;
	}

	public static void showSetRangeDialog(Component c, JFreeChart chart) {
		// The owner is the window containing c, cast to Frame.
		SetRangeDialog d = new SetRangeDialog((Frame) SwingUtilities.getWindowAncestor(c), chart);
		d.pack();
		d.setVisible(true);
	}

	private JComboBox<String> getUnitComboBox() {
		if (unitComboBox == null) {
			unitComboBox = new JComboBox<String>();
			unitComboBox.setModel(new DefaultComboBoxModel<String>(
				rangeStates.keySet().toArray(new String[rangeStates.keySet().size()])));

			unitComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reads the entry for whichever label is now selected and copies it into the
					// controls, so switching labels shows that axis's stored values.
					RangeConf rangeConf = rangeStates.getK((String)getUnitComboBox().getSelectedItem());
					if(rangeConf != null) {
						getAutoCheckBox().setSelected(rangeConf.getAuto());
						// Locale.ROOT keeps a dot as the decimal mark, so Double.parseDouble can
						// read the text back. Values are shown to two places, so 12.345 displays
						// as 12.35, and that rounded value is what gets stored if the field later
						// loses focus.
						getMinTextField().setText(String.format(Locale.ROOT, "%1.2f", rangeConf.getMin()));
						getMaxTextField().setText(String.format(Locale.ROOT, "%1.2f", rangeConf.getMax()));
					}
				}
			});

			// Selecting index 0 fires the action listener above, so the controls show the first
			// axis's settings when the dialog opens. With no labelled axes, nothing is selected
			// and the fields stay empty.
			if(rangeStates.keySet().size() > 0) {
				unitComboBox.setSelectedIndex(0);
			}
		}
		return unitComboBox;
	}

	/**
	 * This method initializes autoCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getAutoCheckBox() {
		if (autoCheckBox == null) {
			autoCheckBox = new JCheckBox();
			autoCheckBox.setText(messages.msg("SetRangeDialog.auto_range"));
			// Also fires when the combo listener sets the box, which writes the same value back
			// and enables or disables the fields to match. The min and max fields can be edited
			// only while auto is off.
			autoCheckBox.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					boolean selected = autoCheckBox.isSelected();
					RangeConf rangeConf = rangeStates.getK((String)getUnitComboBox().getSelectedItem());
					if(rangeConf != null) {
						rangeConf.setAuto(selected);
						getMinTextField().setEnabled(!selected);
						getMaxTextField().setEnabled(!selected);
					}
				}
			});
		}
		return autoCheckBox;
	}

	private JPanel getJPanel() {
		if (buttonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
			buttonPanel.add(getOkButton(), null);
			buttonPanel.add(getCancelButton(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes cancelButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText(messages.msg("Global.cancel"));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Closes without calling setState; edits stay only in this dialog's map.
					setVisible(false);
				}
			});
		}
		return cancelButton;
	}

	/**
	 * For each labelled axis with an entry in state, the stored values are applied and the axis is
	 * written back at its index. For example, with min 0, max 100 and auto false, the axis is set
	 * to 0 to 100 with auto turned off. With min 5 and max 5, setRange is skipped and only the
	 * auto flag is applied.
	 */
	public static void setState(JFreeChart chart, MapK<String,RangeConf> state) {
		Plot plot = chart.getPlot();
		int rangeAxisCount = getRangeAxisCount(plot);
		for(int i = 0; i < rangeAxisCount; ++i) {
			ValueAxis rangeAxis = getRangeAxis(plot, i);
			if(rangeAxis != null) {
				String label = rangeAxis.getLabel();
				if(label != null) {
					RangeConf r = state.getK(label);
					if(r != null) {
						// The bounds are applied first when min is below max, turning auto off
						// only when auto is false.
						// setAutoRange(true) then recomputes from the data, which makes min and
						// max ineffective. JFreeChart's Range rejects min greater than max.
						if(r.getMin() < r.getMax()) {
							rangeAxis.setRange(new Range(r.getMin(), r.getMax()), !r.getAuto(), true);
						}
						rangeAxis.setAutoRange(r.getAuto());
					}
				}
			}
			setRangeAxis(plot, i, rangeAxis);
		}
	}

	/**
	 * Returns -1 for any other plot type, so the loops over axes in getState and setState do not
	 * run.
	 */
	private static int getRangeAxisCount(Plot plot) {
		if(plot instanceof XYPlot) {
			return ((XYPlot)plot).getRangeAxisCount();
		} else if (plot instanceof CategoryPlot) {
			return ((CategoryPlot)plot).getRangeAxisCount();
		}
		return -1;
	}

	private static ValueAxis getRangeAxis(Plot plot, int index) {
		if(plot instanceof XYPlot) {
			return ((XYPlot)plot).getRangeAxis(index);
		} else if (plot instanceof CategoryPlot) {
			return ((CategoryPlot)plot).getRangeAxis(index);
		}
		return null;
	}

	/**
	 * Puts the axis back in its slot, using the same two plot types that getRangeAxisCount and
	 * getRangeAxis recognise.
	 */
	private static void setRangeAxis(Plot plot, int index, ValueAxis axis) {
		if(plot instanceof XYPlot) {
			((XYPlot)plot).setRangeAxis(index, axis);
		} else if (plot instanceof CategoryPlot) {
			((CategoryPlot)plot).setRangeAxis(index, axis);
		}
	}
}
