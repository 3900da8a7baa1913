package itec.v;

import com.torriza.vei.blue.Resources;

import itec.util.Messages;
import itec.v.elec.engine.nav.ITorrizaParameter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * This provides a component to show when a parameter of type PASSWORD is to be
 * rendered.
 */
public class PasswordRenderer implements TableCellRenderer {

	/**
	 * Set from each rendered cell value and by displayInDialog; the dialog reads the current value.
	 */
	private ITorrizaParameter torrizaParameter;

	public ITorrizaParameter getTorrizaParameter() {
		return torrizaParameter;
	}

	public void setITorrizaParameter(ITorrizaParameter torrizaParameter) {
		this.torrizaParameter = torrizaParameter;
	}

	/**
	 * Builds a new panel and dialog on every call. The panel's Listener only hides the dialog,
	 * while DISPOSE_ON_CLOSE applies to the window's own close button.
	 */
	private Component getPasswordDialog() {
		final JDialog dialog = new JDialog();
		PasswordPanel comp =
				new PasswordPanel(
						getTorrizaParameter().getDataEngineParameter(),
						getTorrizaParameter().getEngine(),
						new PasswordPanel.Listener() {

							@Override
							public void closeDialog() {
								dialog.setVisible(false);
							}

						});
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.add(comp);
		// The panel's maximum size is 365 by 180.
		dialog.setSize(comp.getMaximumSize());
		dialog.setResizable(false);
		dialog.setModal(true);
		dialog.setTitle(
				Messages.getMessages(Resources.class).msg("PasswordPanel.program"));
		// Places the dialog 260 left of and 100 above screen centre; on a 1920x1080 screen that is
		// (700, 440).
		int locationX =
				Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 260;
		int locationY =
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 100;
		dialog.setLocation(locationX, locationY);
		return dialog;
	}

	public void displayInDialog(final ITorrizaParameter parameter, final Container container) {
		// do GUI interactions in EDT
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setITorrizaParameter(parameter);
				getPasswordDialog().setVisible(true);
			}
		});
	}

	JButton tableButton = null;

	/**
	 * One button is created and reused for every cell.
	 */
	private JButton buildTableButton(final ITorrizaParameter parameter, final Container container) {
		if (tableButton == null) {
			tableButton = new JButton();
			tableButton.setText(Messages.getMessages(Resources.class).msg("Global.set"));
			tableButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					displayInDialog(parameter, container);
				}
			});
		}

		return tableButton;
	}

	@Override
	/*
	 * This sets the torrizaParameter, and then returns the button that
	 * opens a separate dialog asking for the password.
	 */
	public Component getTableCellRendererComponent(
			JTable table, Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The cell value must be an ITorrizaParameter, or the cast throws.
		setITorrizaParameter((ITorrizaParameter) value);
		// get the component
		return buildTableButton(getTorrizaParameter(), table.getParent());

	}

}
