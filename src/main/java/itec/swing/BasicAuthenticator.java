package itec.swing;

import com.torriza.vei.util.Resources;

import itec.util.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Arrays;
import java.util.Collection;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A basic concrete authenticator.
 * @see Authenticator
 */
public class BasicAuthenticator extends Authenticator {
	/**
	 * Message keys are looked up through the resource bundle tied to the Resources class.
	 */
	private static final Messages msg = Messages.getMessages(Resources.class);

	private PasswordAuthentication response = null;
	private Frame parent;
	private Image icon = null;
	/**
	 * Volatile because closeDialog and cancel may run off the event thread, and the focus listener
	 * swaps in a new dialog.
	 */
	private volatile JDialog dialog;
	private String okString;
	private String cancelString;
	/**
	 * Holds either a free-text field or a fixed combo of user names, both reached through
	 * Textable.
	 */
	private Textable usernameComp;

	/**
	 * A wrapper around JTextField to behave liek JCombBOx. Mostly doing nothing.
	 */
	private static class BATextField extends JTextField implements Textable {
		private static final long serialVersionUID = -3408408211642667632L;

		BATextField() {
			super("", 20);
		}
		public JComponent getComponent() {
			return this;
		}
	}
	private static class BAPasswordField extends JPasswordExt implements Textable {
		private static final long serialVersionUID = 1499144784616716187L;

		BAPasswordField() {
			super("", 20);
		}
		public JComponent getComponent() {
			return this;
		}
	}
	/**
	 * Selecting an item must not submit the form, so action listeners are ignored, and the combo
	 * has no text to select.
	 */
	private static class BATextCombo extends JComboBox<String> implements Textable {
		private static final long serialVersionUID = 7554491021191809668L;

		BATextCombo(String[] o) {
			super(o);
		}
		public JComponent getComponent() {
			return this;
		}
		public void setText(String s) {
			this.setSelectedItem(s);
		}
		public String getText() {
			return (String) this.getSelectedItem();
		}
		public void addActionListener(ActionListener al) {
			// Disable this
		}
		public void selectAll() {
			// Also disable this---
		}
	}

	private BAPasswordField passwordField = new BAPasswordField();
	private Collection<JButton> additionalButtons = null;
	private boolean canceled = false;

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * Hides the dialog with response null and canceled false, so the waiting call returns null
	 * without counting as a cancel.
	 */
	public void closeDialog() {
		if (dialog != null) {
		  response = null;
		  canceled = false;
			dialog.setVisible(false);
		}
	}

	/** Create an authenticator with the specified parent frame */
	public BasicAuthenticator(Frame parent) {
		this(parent, msg.msg("Global.OK"), msg.msg("Global.Cancel"));
	}
	/** Create an authenticator with the specified parent frame and ok button text */
	public BasicAuthenticator(Frame parent, String okString, String cancelString) {
		this(parent, okString, cancelString, new BATextField());
	}
	/** Create an authenticator with the specified parent frame and ok button text and additional button*/
	public BasicAuthenticator(Frame parent, String okString, String cancelString, Collection<JButton> additionalButtons) {
		// These buttons are placed between OK and Cancel.
		this(parent, okString, cancelString, new BATextField());
		this.additionalButtons = additionalButtons;
	}
	/** Create an authenticator with the specified parent frame and ok button text and username selection array*/
	public BasicAuthenticator(Frame parent, String okString, String cancelString, String[] users) {
		this(parent, okString, cancelString, new BATextCombo(users));
	}
	/** Create an authenticator with the specified parent frame and ok button text, username array, and additional buttons*/
	public BasicAuthenticator(Frame parent, String okString, String cancelString, String[] users, Collection<JButton> additionalButtons) {
		this(parent, okString, cancelString, new BATextCombo(users));
		this.additionalButtons = additionalButtons;
	}
	/** Create an authenticator with the specified parent frame and ok button text and username component */
	public BasicAuthenticator(Frame parent, String okString, String cancelString, Textable t) {
		this.parent = parent;
		this.okString = okString;
		this.cancelString = cancelString;
		this.usernameComp = t;
		// Escape is handled at key release in either field.
		KeyAdapter cancelOnEsc = new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					cancel();
			}
		};
		passwordField.addKeyListener(cancelOnEsc);
		usernameComp.addKeyListener(cancelOnEsc);
	}

	/** Sets the window icon image to the specification image */
	public void setIcon(Image icon) {
		this.icon = icon;
	}

	/** Sets the parent frame (this dialog will disable it while active) */
	public void setParent(Frame parent) {
		this.parent = parent;
	}

	/**
	 * Returns the PasswordAuthentication response. If this is null, either
	 * getPasswordAuthentication hasn't been called yet, or the user cancelled
	 * the request.
	 */
	public PasswordAuthentication getResponse() {
		return response;
	}

	/**
	 * Puts up a dialog to receive the user's username & password when the
	 * connection receives an authentication request. This will block until the
	 * user enters the correct information or cancels it.
	 */
	public PasswordAuthentication getPasswordAuthentication() {
		return getPasswordAuthentication(null);
	}
	/**
	 * Puts up a dialog to receive the user's username & password when the
	 * connection receives an authentication request. This will block until the
	 * user enters the correct information or cancels it.
	 * @param message The message to send to the user;
	 */
	public PasswordAuthentication getPasswordAuthentication(final String message) {
		// invokeAndWait throws when called on the event thread, so the dialog is run directly
		// there. Elsewhere the call waits for it. If that wait fails, the result is null.
		if (SwingUtilities.isEventDispatchThread()) {
			doPasswordAuthentication(message);
		}
		else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						doPasswordAuthentication(message);
					}
				});
			}
			catch (Exception e) {
				response = null;
			}
		}
		return response;
	}

	@SuppressWarnings("serial")
	private void doPasswordAuthentication(String message) {
		canceled = false;
		// Modal, so setVisible(true) near the end blocks until the dialog is hidden.
		dialog = new JDialog(parent, msg.msg("BasicAuthenticator.User_Authentication"), true);
		if (icon != null)
			dialog.setIconImage(icon);
		Container pane = dialog.getContentPane();
		GridBagConstraints c = new GridBagConstraints();
		pane.setLayout(new GridBagLayout());

		// When another dialog takes the focus while this one still shows, re-create this dialog owned
		// by it so it stays on top.
		dialog.addWindowFocusListener(new WindowAdapter() {
			@Override
			public void windowLostFocus(WindowEvent e) {
				// The new dialog shares the old content pane, so typed text, fields and listeners
				// carry over.
				if (e.getOppositeWindow() instanceof Dialog && e.getWindow().isShowing()) {
					final Point p = dialog.getLocation();
					JDialog old = dialog;
					Component focus = old.getMostRecentFocusOwner();
					Dialog owner = (Dialog) e.getOppositeWindow();
					dialog = new JDialog(owner, msg.msg("BasicAuthenticator.User_Authentication"), true);
					dialog.setContentPane(old.getContentPane());
					dialog.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							cancel();
						}
					});
					dialog.pack();
					dialog.setLocation(p);
					old.setVisible(false);
					if (focus != null && dialog.getMostRecentFocusOwner() != focus) {
						focus.requestFocusInWindow();
					}
					dialog.setAlwaysOnTop(true);
					dialog.setVisible(true);
				}
			}
		});

		String pr = message == null ? msg.msg("BasicAuthenticator.Server_is_requesting_authentication", getRequestingHost()) : message;
		JLabel mainLabel = new JLabel(pr);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 2, 2, 2);
		// Layout: row 0 is the message, rows 1 and 2 are labels in column 1 and fields in column
		// 2, row 3 holds the buttons, and row 4 is the caps-lock note.
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(mainLabel, c);

		c.gridwidth = 1;
		c.gridx = 1;
		c.gridy = 1;
		pane.add(new JLabel(msg.msg("BasicAuthenticator.Username")), c);
		c.gridx = 1;
		c.gridy = 2;
		pane.add(new JLabel(msg.msg("BasicAuthenticator.Password")), c);
		c.gridx = 1;
		c.gridy = 4;
		c.gridwidth = 2;
		final JLabel caplockLabel = new JLabel(msg.msg("BasicAuthenticator.CapsLock_On"));
		pane.add(caplockLabel, c);
		caplockLabel.setVisible(Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK));
		KeyListener k = new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent arg0) {
				if (arg0.getKeyCode() == KeyEvent.VK_CAPS_LOCK) {
					boolean enabled = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
					caplockLabel.setVisible(enabled);
					// Repack so the dialog resizes as the caps-lock note appears or disappears.
					dialog.pack();
				}
			}
		};
		dialog.addKeyListener(k);

		c.gridx = 2;
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		// Null on first use. A remembered name also moves the first focus to the password field.
		String username = Preferences.userNodeForPackage(BasicAuthenticator.class).get("last_username", null);
		usernameComp.setText(username);
		pane.add(usernameComp.getComponent(), c);
		usernameComp.addKeyListener(k); // KeyListener in focus...
		c.gridx = 2;
		c.gridy = 2;
		pane.add(passwordField, c);
		passwordField.addKeyListener(k);

		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = GridBagConstraints.REMAINDER;
		JPanel buttons = new JPanel();
		JButton okButton = new JButton(okString);
		buttons.add(okButton);
		if (additionalButtons != null) {
			for (JButton extraBtn : additionalButtons) {
				buttons.add(extraBtn);
			}
		}
		JButton cancelButton = new JButton(cancelString);
		buttons.add(cancelButton);
		pane.add(buttons, c);
		dialog.pack();

		ActionListener ok = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				char[] password = passwordField.getPassword();
				String username = usernameComp.getText();
				// Both fields must be non-empty before a response is built.
				if (password.length > 0 && username.length() > 0) {
					username = username.trim();
					Preferences.userNodeForPackage(BasicAuthenticator.class).put("last_username", username);
					response = new PasswordAuthentication(username, password);
					// PasswordAuthentication keeps its own copy, so wiping this array leaves the
					// response intact.
					Arrays.fill(password, 'A'); // Overwrite memory
					dialog.setVisible(false);
				}
				else {
					// Hidden while the error box shows, then shown again so the user can retry.
					dialog.setVisible(false);
					if (username.length() == 0) {
						ITECOptionPane.showMessageDialog(parent, msg.msg("BasicAuthenticator.Blank_Username"), msg.msg("BasicAuthenticator.Invalid_Login_Error"), JOptionPane.ERROR_MESSAGE);
					}
					else if (password.length == 0) {
						ITECOptionPane.showMessageDialog(parent, msg.msg("BasicAuthenticator.Blank_Password"), msg.msg("BasicAuthenticator.Invalid_Login_Error"), JOptionPane.ERROR_MESSAGE);
					}
					dialog.setAlwaysOnTop(true);
					dialog.setVisible(true);
				}
			}
		};

		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});

		okButton.addActionListener(ok);
		usernameComp.addActionListener(ok);
		passwordField.addActionListener(ok);
		FocusListener fl = new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				((Textable) e.getComponent()).selectAll();
			}
		};
		usernameComp.addFocusListener(fl);
		passwordField.addFocusListener(fl);

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});

		dialog.pack();
		// Places the dialog just above the owner, centred horizontally. With the owner at
		// (200,300) and 800 wide, and the dialog 300x150, y = 300-150+10 = 160 and x = 200+400-150
		// = 450. Each is clamped at 0.
		Window owner = dialog.getOwner();
		Point p = owner.getLocation();
		p.y -= dialog.getHeight() - 10;
		if (p.y < 0)
			p.y = 0;
		p.x += owner.getWidth() / 2 - dialog.getWidth() / 2;
		if (p.x < 0)
			p.x = 0;
		// With no parent the dialog is centred on screen.
		if (parent == null)
			dialog.setLocationRelativeTo(null);
		else
			dialog.setLocation(p);
		if (username != null && username.length() > 0) {
			passwordField.requestFocusInWindow();
		}
		else {
			usernameComp.getComponent().requestFocusInWindow();
		}
		dialog.setAlwaysOnTop(true);
		// Blocks until OK, cancel or closeDialog hides the dialog. The password field is then
		// cleared for the next request.
		dialog.setVisible(true);
		dialog.dispose();
		usernameComp.removeActionListener(ok);
		passwordField.removeActionListener(ok);
		passwordField.setText("");
	}
	/**
	 * Marks the request as cancelled so callers can tell it apart from closeDialog.
	 */
	private void cancel() {
		dialog.setVisible(false);
		response = null;
		canceled = true;
	}
	/**
	 * Lets the text field and the combo be handled alike.
	 */
	private interface Textable {
		public String getText();
		public void setText(String s);
		public JComponent getComponent();
		public void addActionListener(ActionListener l);
		public void removeActionListener(ActionListener l);
		public void addFocusListener(FocusListener l);
		public void selectAll();
		public void addKeyListener(KeyListener k);
	}
}
