/*
 * Collects a new password in two masked fields and writes it to the SParameter that the engine
 * finds for the given block and level. Construction first resolves that parameter, then builds the
 * panel, whose info text shows the parameter's name. Each key release re-checks the two fields and
 * enables OK only on a match. Enter clicks an enabled OK, and the OK action writes the value,
 * unregisters the consumer and asks the Listener to close the dialog. A new engine from setEngine
 * resolves the parameter again and rebuilds both password fields and the OK button, so any typed
 * text is lost.
 */
package itec.v;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.blue.BlueConsumerManager;
import itec.blue.SEngineConsumer;
import itec.swing.SpringUtilities;
import itec.util.Messages;
import itec.v.elec.engine.DataEngineParameter;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SpringLayout;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Panel for entering a new password twice. OK is enabled only while both fields hold the same text
 * and that text is not the placeholder mask. The panel registers as an engine consumer on
 * construction and unregisters after a value is programmed or when Escape closes the dialog.
 */
public class PasswordPanel extends JPanel implements SEngineConsumer {

	/**
	 * Callback the panel uses to ask its owner to close it; cleanUp calls it after a write or on
	 * Escape.
	 */
	public interface Listener {
		void closeDialog();
	}

	/**
	 * Caps its text length by cutting each inserted string down to the space that is left.
	 */
	private class LimitedDocument extends PlainDocument {

		/**
		 * The constructor overwrites this value; both fields pass the mask length, 8.
		 */
		private int maxLength = 10;

		public LimitedDocument(int max) {
			super();
			maxLength = max;
		}

		// XXX: How to deal with a paste? Should we use a
		// DocumentFilter instead?
		@Override
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {

			// Example with a cap of 8: five characters held and "abcd" inserted gives 9 > 8, so
			// only "abc" is kept. Text that fits passes unchanged.
			if ((getLength() + str.length()) > maxLength) {
				str = str.substring(0, maxLength - getLength());
			}

			super.insertString(offs, str, a);
		}
	}

	private static final Messages messages =
			Messages.getMessages(Resources.class);

	private static final char nullEchoChar = (char) 0; // shows the password in clear

	private static final char echoChar = '\u2022';

	private static final int panelWidth = 365;

	private JCheckBox showPasswordBox = null;

	/**
	 * Initial text of both fields and the source of their length cap; matching rejects it, so OK
	 * stays disabled until the user replaces it.
	 */
	private final String emptyMask = "AAAAAAAA";

	private ITorrizaEngine engine;

	private JLabel errorLabel;

	private KeyListener keyListener = null;

	private Listener listener;

	private JPasswordField newPasswordField = null;

	private JPasswordField confirmPasswordField = null;

	private JButton okButton = null;

	private DataEngineParameter dataEngineParameter;

	/**
	 * Found through the engine in refreshState; null when either the engine or the data parameter
	 * is null.
	 */
	private SParameter passwordParameter;

	private DataEngineParameter getDataEngineParameter() {
		return dataEngineParameter;
	}

	public PasswordPanel(DataEngineParameter dataEngineParameter,
			ITorrizaEngine torrizaEngine,
			Listener passwordListener) {
		super();
		this.engine = torrizaEngine;
		this.dataEngineParameter = dataEngineParameter;
		this.listener = passwordListener;
		// Must run before buildPanel, since getInfoText reads the parameter's name. The fields and
		// button that this creates through updateButtons are dropped by buildPanel's clean.
		refreshState();
		buildPanel();
		BlueConsumerManager.registerBlueConsumer(this);

	}

	/**
	 * Called from the OK action, after the value is written, and when Escape closes the dialog.
	 */
	private void cleanUp() {
		// Runs on both the write path and the Escape path, so the registration made in the
		// constructor is undone before the dialog closes.
		BlueConsumerManager.instance().unregisterAsConsumer(this);
		listener.closeDialog();
	}

	private JPanel getButtonsPanel() {
		JPanel p = new JPanel(new SpringLayout());
		p.add(getCheckBox());
		p.add(getOkButton());
		p.setMaximumSize(new Dimension(panelWidth, 120));
		SpringUtilities.makeCompactGrid(p, 1, 2, 55, 0, 0, 0);
		return p;
	}

	private JCheckBox getCheckBox() {
		if (showPasswordBox == null) {
			showPasswordBox = new JCheckBox();
			showPasswordBox.addActionListener(getCheckBoxAction());
			showPasswordBox.setText(messages.msg("PasswordPanel.show_password"));
		}
		return showPasswordBox;
	}

	private ActionListener getCheckBoxAction() {
		return new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				// Both fields switch together, so one is never shown in clear while the other is
				// masked.
				if (getCheckBox().isSelected()) {
					getNewPasswordField().setEchoChar(nullEchoChar);
					getConfirmPasswordField().setEchoChar(nullEchoChar);
				} else {
					getNewPasswordField().setEchoChar(echoChar);
					getConfirmPasswordField().setEchoChar(echoChar);
				}
			}
		};
	}

	public ITorrizaEngine getEngine() {
		return engine;
	}

	private Component getErrorTextLabel() {
		if (errorLabel == null) {
			errorLabel = new JLabel(messages.msg("PasswordPanel.no_match"));
			errorLabel.setForeground(Color.RED);
			errorLabel.setVisible(true);
		}
		return errorLabel;
	}

	private JPanel getFieldsPanel() {
		JPanel p = new JPanel(new SpringLayout());
		p.add(new JLabel(messages.msg("PasswordPanel.enter_new")));
		p.add(getNewPasswordField());
		p.add(new JLabel(messages.msg("PasswordPanel.reenter")));
		p.add(getConfirmPasswordField());
		p.setMaximumSize(new Dimension(panelWidth - 10, 100));
		SpringUtilities.makeCompactGrid(p, 2, 2, 0, 0, 50, 5);
		return p;
	}

	private JPanel getInfoText() {
		// Falls back to the text NULL when no parameter was found, so the message still gets a
		// name.
		String name =
				getPasswordParameter() == null ? "NULL" : getPasswordParameter().getName();
		JPanel jp = new JPanel(new SpringLayout());
		jp.add(new JLabel(messages.msg("PasswordPanel.enter_value", name)));
		// XXX Better on two lines
		jp.add(new JLabel(messages.msg("PasswordPanel.match")));

		jp.setMaximumSize(new Dimension(panelWidth, 100));

		SpringUtilities.makeCompactGrid(jp, jp.getComponentCount(), 1, 0, 0, 0, 0);
		return jp;
	}

	private KeyListener getKeyListener() {
		if (keyListener == null)
			keyListener = new KeyListener() {

				@Override
				public void keyPressed(KeyEvent e) {
				}

				@Override
				public void keyReleased(KeyEvent e) {
					// Checked on release rather than on press, when the typed key has already
					// changed the field text, so matching sees the new value.
					updateButtons();
				}

				@Override
				public void keyTyped(KeyEvent e) {
					// Escape closes the dialog without programming anything.
					if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
						cleanUp();
					// Enter clicks only an enabled button, so it cannot write a mismatched value
					// or the mask.
					if (e.getKeyChar() == KeyEvent.VK_ENTER)
						if (getOkButton().isEnabled())
							getOkButton().doClick();
				}
			};
		return keyListener;
	}

	private JPasswordField getNewPasswordField() {
		if (newPasswordField == null) {
			newPasswordField = new JPasswordField();
			newPasswordField.addKeyListener(getKeyListener());
			newPasswordField.setEchoChar(echoChar);
			// The cap is set before the mask is inserted, and the mask fills it exactly, so the
			// user must delete it before typing.
			newPasswordField.setDocument(new LimitedDocument(emptyMask.length()));
			newPasswordField.setText(emptyMask);
		}
		return newPasswordField;
	}

	private JPasswordField getConfirmPasswordField() {
		if (confirmPasswordField == null) {
			confirmPasswordField = new JPasswordField();
			confirmPasswordField.addKeyListener(getKeyListener());
			confirmPasswordField.setEchoChar(echoChar);
			confirmPasswordField.setDocument(new LimitedDocument(emptyMask.length()));
			confirmPasswordField.setText(emptyMask);
		}
		return confirmPasswordField;
	}

	private ActionListener getProgramAction() {
		return new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				// Reads only the new field; OK is enabled only while that field equals the confirm
				// field, so either field would give the same text.
				getPasswordParameter().setValue(
						String.valueOf(getNewPasswordField().getPassword()));
				cleanUp();
			}
		};
	}

	public SParameter getPasswordParameter() {
		return passwordParameter;
	}

	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setText(messages.msg("Global.OK"));
			okButton.setMaximumSize(new Dimension(36, 20));
			okButton.addActionListener(getProgramAction());
			// Starts disabled to match the mask-filled fields; updateButtons enables it.
			okButton.setEnabled(false);
		}

		return okButton;
	}

	private void buildPanel() {
		// Drops the old children, the two fields and the OK button, so they are made again with
		// the mask text and a disabled OK. The checkbox and error label are kept.
		clean();
		setLayout(new SpringLayout());
		add(getInfoText());
		add(getFieldsPanel());
		add(getButtonsPanel());
		setMaximumSize(new Dimension(panelWidth, 180));
		SpringUtilities.makeCompactGrid(this, 3, 1, 10, 10, 0, 5);
	}

	private void clean() {
		removeAll();
		newPasswordField = null;
		confirmPasswordField = null;
		okButton = null;
	}

	private boolean matching() {
		String newPassword = String.valueOf(getNewPasswordField().getPassword());
		String confirmedPassword = String.valueOf(getConfirmPasswordField().getPassword());
		// Examples: both "abc123" gives true; both the mask gives false; "abc" against "abd" gives
		// false; both empty gives true, since only the mask is excluded.
		return newPassword.equals(confirmedPassword) && (!newPassword.equals(emptyMask));
	}

	@Override
	public void setEngine(SEngine sEngine) {
		// A non-Torriza engine throws. A null engine clears the engine but leaves
		// passwordParameter as it was.
		if (sEngine != null && sEngine instanceof ITorrizaEngine) {
			this.engine = (ITorrizaEngine) sEngine;
			// Resolves the parameter for the new engine before rebuilding, so the info text names
			// it.
			refreshState();
			buildPanel();
			return;
		} else if (sEngine != null) {
			throw new IllegalStateException(
					messages.msg("PasswordPanel.non-torriza_engine"));
		}
		this.engine = null;

	}

	public void refreshState() {
		if (getEngine() != null && getDataEngineParameter() != null) {
			DataEngineParameter dataEngineParam =
					getDataEngineParameter();
			// The data parameter's block and level select which SParameter the engine returns.
			this.passwordParameter =
					getEngine().findSParameter(
							dataEngineParam.getBlock(),
							dataEngineParam.getLevel());
		} else {
			this.passwordParameter = null;
		}
		// Also runs from the constructor before the panel is built; the getters create the fields
		// and the button on demand.
		updateButtons();
	}

	private void updateButtons() {
		if (matching()) {
			getOkButton().setEnabled(true);
			getErrorTextLabel().setVisible(false);
		} else {
			getOkButton().setEnabled(false);
			getErrorTextLabel().setVisible(true);
		}
	}

}
