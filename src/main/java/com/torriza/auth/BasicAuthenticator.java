/*
 * Prompts the user for a username and password whenever java.net asks for credentials, and returns
 * them as a PasswordAuthentication. getPasswordAuthentication runs the prompt on the Swing event
 * thread, blocking a caller on any other thread with invokeAndWait, then reads the shared response
 * field. doPasswordAuthentication either hands a UserAuthenticationInfo to a set delegate or
 * builds a modal dialog whose OK, Cancel, Escape and window-close handlers set response and
 * canceled. The last accepted username is kept in user preferences and prefilled on the next
 * prompt. The username widget is reached only through Textable, so it can be a free text field or
 * a combo of given names.
 */
package com.torriza.auth;

import com.torriza.vei.util.Resources;

import itec.swing.ITECOptionPane;
import itec.swing.JPasswordExt;
import itec.util.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URI;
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
 * Simple implementation of authenticator <br>
 * Example usage:<br>
 * BasicAuthenticator ba = new BasicAuthenticator(frame);<br>
 * Authenticator.setDefault(ba);
 * <p>
 * This authenticator can be called multiple times while the program is running
 * and each time will pop up a window.
 */
public class BasicAuthenticator extends Authenticator {
	private static final Messages msg = Messages.getMessages(Resources.class);
	/**
	 * Result of the latest prompt; null after a cancel, after closeDialog, or when invokeAndWait
	 * throws.
	 */
	private PasswordAuthentication response = null;
	private Frame parent;
	private Image icon = null;
	/**
	 * Replaced when the dialog is re-created in front of another dialog, so cancel, the OK handler
	 * and the caps-lock handler act on whatever dialog the field holds at that moment.
	 */
	private volatile JDialog dialog;
	private String okString;
	private String cancelString;
	/**
	 * Created once per authenticator and re-added to every new dialog; its text is reset to the
	 * stored username at each dialog prompt.
	 */
	private Textable usernameComp;
	
	private static class BATextField extends JTextField implements Textable {
		private static final long serialVersionUID = -3408408211642667632L;
		BATextField() {
			super("", 20);
		}
		@Override public JComponent getComponent() { return this; }
	}
	private static class BAPasswordField extends JPasswordExt implements Textable {
		private static final long serialVersionUID = 1499144784616716187L;
		BAPasswordField() {
			super("", 20);
		}
		@Override public JComponent getComponent() { return this; }
	}
	/**
	 * setText selects the matching item and getText returns the selection; addActionListener and
	 * selectAll do nothing, so Enter in the combo does not submit and gaining focus selects
	 * nothing.
	 */
	private static class BATextCombo extends JComboBox<String> implements Textable {
		private static final long serialVersionUID = 7554491021191809668L;
		BATextCombo(String[] items) {
			super(items);
		}
		@Override public JComponent getComponent() { return this; }
		@Override public void setText(String s) { setSelectedItem(s); }
		@Override public String getText() { return (String) getSelectedItem(); }
		@Override public void addActionListener(ActionListener al) {}
		@Override public void selectAll() {}
	}
	/**
	 * One field for all prompts; its text is cleared after each dialog closes.
	 */
	private final BAPasswordField passwordField = new BAPasswordField();
	private Collection<JButton> additionalButtons = null;
	/**
	 * True only after cancel(); reset at the start of each prompt and by closeDialog.
	 */
	private boolean canceled = false;
	public UserAuthenticationDelegate delegate;
	
	public boolean isCanceled() {
		return canceled;
	}
	/**
	 * Hides the dialog without marking it canceled, so the blocked setVisible(true) in
	 * doPasswordAuthentication returns with response null and isCanceled false.
	 */
	public void closeDialog() {
		if(dialog != null) {
			response = null;
			canceled = false;
			dialog.setVisible(false);
		}
	}
	public BasicAuthenticator(Frame parent) {
		this(parent, msg.msg("Global.OK"), msg.msg("Global.Cancel"));
	}
	public BasicAuthenticator(Frame parent, String okString, String cancelString) {
		this(parent, okString, cancelString, new BATextField());
	}
	/** This constructor allows for optional buttons - no button is required by default.
	 *  OK/Cancel must always be provided, and additionalButtons are in the bottom center.
	 *  These optional buttons must already have their actions attached
	 * @param parent parent frame
	 * @param okString string for ok button
	 * @param cancelString string for cancel button
	 * @param additionalButtons optional buttons
	 */
	public BasicAuthenticator(Frame parent, String okString, String cancelString, Collection<JButton> additionalButtons) {
		this(parent, okString, cancelString, new BATextField());
		this.additionalButtons = additionalButtons;
	}
	public BasicAuthenticator(Frame parent, String okString, String cancelString, String[] users) {
		this(parent, okString, cancelString, new BATextCombo(users));
	}
	public BasicAuthenticator(Frame parent, String okString, String cancelString, String[] users, Collection<JButton> additionalButtons) {
		this(parent, okString, cancelString, new BATextCombo(users));
		this.additionalButtons = additionalButtons;
	}
	/**
	 * Escape is wired here once because both fields outlive every dialog built later.
	 */
	public BasicAuthenticator(Frame parent, String okString, String cancelString, Textable usernameComponent) {
		this.parent = parent;
		this.okString = okString;
		this.cancelString = cancelString;
		usernameComp = usernameComponent;
		final KeyAdapter cancelOnEsc = new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					cancel();
				}
			}
		};
		passwordField.addKeyListener(cancelOnEsc);
		usernameComp.addKeyListener(cancelOnEsc);
	}
	
	public void setIcon(Image icon) { this.icon = icon; }
	public void setParent(Frame parent) { this.parent = parent; }
	public PasswordAuthentication getResponse() { return response; }
	
	@Override	
	public PasswordAuthentication getPasswordAuthentication() {
		return getPasswordAuthentication(null, null);
	}
	/** Extension to get password allows for a link and a message
	 * @param link Link used to provide more information to the user
	 * @param message Optional message (default message provided if null)
	 * @return the entered credentials, or null if none were given
	 */
	public PasswordAuthentication getPasswordAuthentication(final URI link, final String message) {
		// On the event thread the modal dialog blocks this call while still dispatching events;
		// elsewhere invokeAndWait blocks the caller, and any exception, including interruption,
		// yields null.
		if(SwingUtilities.isEventDispatchThread()) {
			doPasswordAuthentication(link, message);
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						doPasswordAuthentication(link, message);
					}
				});
			} catch(Exception e) {
				response = null;
			}
		}
		return response;
	}
	public class UserAuthenticationInfo {
		public String title;
		public String prompt;
		public URI link;
		public String username;
		/** The delegate must fill this in after requesting it */
		public String password;
	}
	public static interface UserAuthenticationDelegate {
		/** Called to request that the user provide a username and password.
		 * @param info Model for info to fill in; leaving the username or password
		 * empty cancels the login
		 *  */
		public void requestInfo(UserAuthenticationInfo info);
	}
	private void doPasswordAuthentication(final URI link, final String message) {
		// Cleared per prompt so isCanceled reflects only the latest request.
		canceled = false;
		final String title = msg.msg("BasicAuthenticator.User_Authentication");
		String host = getRequestingHost();
		// An explicit message wins; otherwise the localized text names the host, or a fixed text
		// is used when getRequestingHost returns null.
		final String prompt = message == null ? (host == null ? "Contoso is requesting authentication." : msg.msg("BasicAuthenticator.Server_is_requesting_authentication", host)) : message;
		// Read from this package's user preferences node; null if no login has been accepted yet.
		String username = Preferences.userNodeForPackage(BasicAuthenticator.class).get("last_username", null);
		if(delegate != null) {
			UserAuthenticationInfo info = new UserAuthenticationInfo();
			info.title = title;
			info.prompt = prompt;
			info.link = link;
			info.username = username;
			delegate.requestInfo(info);
			// Both values must be non-null and non-empty, untrimmed; for example username "bob"
			// with password "" cancels and leaves response null.
			if(info.password != null && !info.password.isEmpty() && info.username != null && !info.username.isEmpty()) {
				Preferences.userNodeForPackage(BasicAuthenticator.class).put("last_username", info.username);
				response = new PasswordAuthentication(info.username, info.password.toCharArray());
			} else {
				cancel();
			}
		} else {
			// Modal, so setVisible(true) further down blocks until one of the handlers hides it.
			dialog = new JDialog(parent, title, true);
			if(icon != null) {
				dialog.setIconImage(icon);
			}
			Container pane = dialog.getContentPane();
			pane.setLayout(new GridBagLayout());
			// When another dialog takes the focus while this one still shows, re-create this modal
			// dialog owned by that dialog so that it stays in front of it.
			dialog.addWindowFocusListener(new WindowAdapter() {
				@Override
				public void windowLostFocus(final WindowEvent e) {
					// Runs only when focus moved to another Dialog while this one is still
					// showing; the content pane, location and focused component move to a new
					// modal dialog owned by that dialog, and the old one is hidden.
					if(e.getOppositeWindow() instanceof Dialog && e.getWindow().isShowing()) {
						final Point p = dialog.getLocation();
						final JDialog old = dialog;
						final Component focus = old.getMostRecentFocusOwner();
						final Dialog owner = (Dialog) e.getOppositeWindow();
						dialog = new JDialog(owner, title, true);
						dialog.setContentPane(old.getContentPane());
						// Closing the re-created dialog cancels, just as closing the first one
						// does.
						dialog.addWindowListener(new WindowAdapter() {
							@Override
							public void windowClosing(WindowEvent e) {
								cancel();
							}
						});
						dialog.pack();
						dialog.setLocation(p);
						old.setVisible(false);
						if(focus != null && dialog.getMostRecentFocusOwner() != focus) {
							focus.requestFocusInWindow();
						}
						dialog.setAlwaysOnTop(true);
						dialog.setVisible(true);
					}
				}
			});
			JLabel mainLabel = new JLabel(prompt);
			// Clicking the prompt opens the link in the desktop browser; an IOException is only
			// printed.
			if(link != null) {
				mainLabel.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						try {
							Desktop.getDesktop().browse(link);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				});
			}
			// Grid: row 0 holds the prompt across all columns, rows 1 and 2 hold labels in column
			// 1 and fields in column 2, row 3 holds the buttons, row 4 the caps-lock warning.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 2, 2, 2);
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;

			pane.add(mainLabel, gbc);
			
			gbc.gridwidth = 1;
			gbc.gridx = 1;
			gbc.gridy = 1;
			pane.add(new JLabel(msg.msg("BasicAuthenticator.Username")), gbc);
			gbc.gridx = 1;
			gbc.gridy = 2;
			pane.add(new JLabel(msg.msg("BasicAuthenticator.Password")), gbc);
			gbc.gridx = 1;
			gbc.gridy = 4;
			gbc.gridwidth = 2;
			final JLabel caplockLabel = new JLabel(msg.msg("BasicAuthenticator.CapsLock_On"));
			pane.add(caplockLabel, gbc);
			// Starts from the current caps-lock state; k updates it each time the key is released.
			caplockLabel.setVisible(Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK));
			final KeyListener k = new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					if(arg0.getKeyCode() == KeyEvent.VK_CAPS_LOCK) {
						final boolean enabled = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
						caplockLabel.setVisible(enabled);
						dialog.pack(); // Resize to fit the shown or hidden label
					}
				}
			};
			dialog.addKeyListener(k);
			gbc.gridx = 2;
			gbc.gridy = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			// Prefilled with the stored username, or null when none is stored.
			usernameComp.setText(username);
			pane.add(usernameComp.getComponent(), gbc);
			usernameComp.addKeyListener(k);
			gbc.gridx = 2;
			gbc.gridy = 2;
			pane.add(passwordField, gbc);
			passwordField.addKeyListener(k);
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.NONE;
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			JPanel buttons = new JPanel();
			final JButton okButton = new JButton(okString);
			buttons.add(okButton);
			// Extra buttons sit between OK and Cancel and need their own actions.
			if(additionalButtons != null) {
				for(JButton extraBtn: additionalButtons) {
					buttons.add(extraBtn);
				}
			}
			JButton cancelButton = new JButton(cancelString);
			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					cancel();
				}
			});
			buttons.add(cancelButton);
			pane.add(buttons, gbc);
			dialog.pack();
			// Trims the username and requires both values non-empty. On success it stores the
			// username, builds response, overwrites the char array read from the field with 'A'
			// and hides the dialog. Otherwise it hides the dialog, reports the blank username
			// first (both blank shows only that message), then shows the dialog again, so this
			// handler blocks until the dialog is hidden once more.
			final ActionListener ok = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					char[] password = passwordField.getPassword();
					String username = usernameComp.getText().trim();
					if(password.length > 0 && username.length() > 0) {
						Preferences.userNodeForPackage(BasicAuthenticator.class).put("last_username", username);
						response = new PasswordAuthentication(username, password);
						Arrays.fill(password, 'A');
						dialog.setVisible(false);
					} else {
						dialog.setVisible(false);
						if(username.length() == 0) {
							ITECOptionPane.showMessageDialog(parent, msg.msg("BasicAuthenticator.Blank_Username"), msg.msg("BasicAuthenticator.Invalid_Login_Error"), JOptionPane.ERROR_MESSAGE);
						} else if(password.length == 0) {
							ITECOptionPane.showMessageDialog(parent, msg.msg("BasicAuthenticator.Blank_Password"), msg.msg("BasicAuthenticator.Invalid_Login_Error"), JOptionPane.ERROR_MESSAGE);
						}
						dialog.setAlwaysOnTop(true);
						dialog.setVisible(true);
					}
				}
			};
			okButton.addActionListener(ok);
			// Enter in the text or password field submits; the combo ignores this listener.
			usernameComp.addActionListener(ok);
			passwordField.addActionListener(ok);
			
			// The cast holds because both registered components implement Textable.
			final FocusListener fl = new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					((Textable) e.getComponent()).selectAll();
				}
			};
			usernameComp.addFocusListener(fl);
			passwordField.addFocusListener(fl);
			
			dialog.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						cancel();
					}
			});
	
			dialog.pack();
			// Places the dialog above the owner: y = owner.y - (height - 10) and x centers it on
			// the owner, each clamped at 0. For an owner at (100, 300) 800 wide and a 300x150
			// dialog, y = 300 - 140 = 160 and x = 100 + 400 - 150 = 350. With no parent the dialog
			// is centered on screen.
			Window owner = dialog.getOwner();
			Point p = owner.getLocation();
			p.y -= (dialog.getHeight() - 10);
			if(p.y < 0) {
				p.y = 0;
			}
			p.x += owner.getWidth() / 2 - dialog.getWidth() / 2;
			if(p.x < 0) {
				p.x = 0;
			}
			if(parent == null) {
				dialog.setLocationRelativeTo(null);
			} else {
				dialog.setLocation(p);
			}
			// With a prefilled username the user goes straight to the password.
			if(username != null && username.length() > 0) {
				passwordField.requestFocusInWindow();
			} else {
				usernameComp.getComponent().requestFocusInWindow();
			}

			dialog.setAlwaysOnTop(true);
			// Blocks until OK, cancel or closeDialog hides the dialog; then ok is detached from
			// the reused fields so a later prompt does not also run this prompt's handler, and the
			// password is cleared.
			dialog.setVisible(true);
			dialog.dispose();
			usernameComp.removeActionListener(ok);
			passwordField.removeActionListener(ok);
			passwordField.setText(""); // just to make sure that a bad password won't work later
		}
	}

	/**
	 * Used by Escape, the Cancel button, window closing and a delegate that returns no
	 * credentials.
	 */
	private void cancel() {
		if(dialog != null) {
			dialog.setVisible(false);
		}
		response = null;
		canceled = true;
	}

	/**
	 * Operations the dialog needs from the username widget; the text and password fields get most
	 * of them by inheritance, the combo overrides the rest.
	 */
	private interface Textable {
		public String getText();
		public void setText(String value);
		public JComponent getComponent();
		public void addActionListener(ActionListener l);
		public void removeActionListener(ActionListener l);
		public void addFocusListener(FocusListener l);
		public void selectAll();
		public void addKeyListener(KeyListener k);
	}
}
