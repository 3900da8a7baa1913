/*
 * Shows modal Swing message, confirm, option, input and password dialogs. The message, confirm and
 * option variants all end in the private main method, which builds a JOptionPane around the
 * component returned by wrap, runs it as a modal dialog and turns the chosen value into an option
 * index or a JOptionPane constant. wrap measures the text by packing a JTextArea and a JLabel into
 * the hidden frame kept in tempFrame, then picks the label, a scrolling text area or a plain text
 * area. Input dialogs pass straight to JOptionPane, and getPassword builds its own modal dialog.
 */
package itec.swing;

import com.torriza.vei.util.Resources;

import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/** 
* This is ITECOptionPane, which is a simple wrapper around JOptionPane that won't truncate the message passed in. 
*/
public class ITECOptionPane {
	/**
	 * Supplies the localized default title used by the one-argument showMessageDialog.
	 */
	private final static Messages msg = Messages.getMessages(Resources.class);
	/**
	 * Created on the first call to wrap and reused by every later call; the code packs it to
	 * measure components but never makes it visible.
	 */
	private static JFrame tempFrame;

	/**
	 * Attempt to wrap the arg in a JScrollPane if it is too big, else just another JTextArea.
	 * For the error dialog, default labels are made if possible to allow for html text.
	 */
	private static Object wrap(Object o) {
		// A caller-built component is shown as is, with no measuring.
		if (o instanceof Component) {
			return o; // already a Component
		}

		/*
		 * Use JLabels only, unless they are too wide.
		 */
		String msg = (o == null) ? "" : o.toString();

		// The 60 columns fix the width the text is wrapped to, and the override makes a
		// surrounding JScrollPane ask for a 300-pixel-high viewport, matching the height limit
		// tested below.
		JTextArea ta = new JTextArea(msg, 0, 60) {
			public Dimension getPreferredScrollableViewportSize() {
				Dimension sp = super.getPreferredScrollableViewportSize();
				sp.height = 300;
				return sp;
			}
		};
		ta.setLineWrap(true); // this might be iffy, it would be best if could
								// be rendered in a rectangle
		ta.setWrapStyleWord(true);

		JLabel simple = new JLabel(msg);

		// Colors and font come from the option pane defaults so the text area does not stand out
		// from the dialog background.
		Color back = UIManager.getColor("OptionPane.background");
		Color fore = UIManager.getColor("OptionPane.messageForeground");
		ta.setBackground(back);
		simple.setBackground(back);
		ta.setForeground(fore);
		simple.setForeground(fore);

		Font messageFont = UIManager.getFont("OptionPane.messageFont");
		if (messageFont != null) {
			ta.setFont(messageFont);
			simple.setFont(messageFont);
		}

		ta.setEditable(false);

		if (tempFrame == null) {
			tempFrame = new JFrame();
			tempFrame.getContentPane().setLayout(new FlowLayout());
		}

		// Both components are laid out in the frame so the label gets a real width from getWidth,
		// which stays 0 until a layout has run.
		Container content = tempFrame.getContentPane();
		content.add(ta);
		content.add(simple);
		tempFrame.pack();

		Dimension ps = ta.getPreferredSize();
		int label_width = simple.getWidth();

		// The components are taken out again because a component can have only one parent and one
		// of them is about to be placed in the dialog.
		content.remove(ta);
		content.remove(simple);

		// A label narrower than the 60-column area's preferred width wins, so a short message
		// stays a plain label; otherwise text taller than 300 pixels gets a scroll pane, and
		// anything else the bare text area.
		if (label_width < ps.width) {
			// default
			o = simple;
		} else if (ps.height > 300) {
			o = new JScrollPane(ta);
		} else {
			o = ta;
		}

		return o;
	}

	/**
	 * With null selection values JOptionPane shows a text field, so the result is the typed
	 * String, or null if the dialog is cancelled.
	 */
	public static String showInputDialog(Component parentComponent, Object message, String title, int messageType, Object initialSelectionValue) {
		return (String) JOptionPane.showInputDialog(parentComponent, message, title, messageType, null, null, initialSelectionValue);
	}

	public static Object showInputDialog(Component parentComponent, Object message, String title, int messageType, Icon icon, Object selectionValues[],
			Object initialSelectionValue) {
		return JOptionPane.showInputDialog(parentComponent, message, title, messageType, icon, selectionValues, initialSelectionValue);
	}

	/**
	 * The input dialogs skip wrap, so their messages are laid out by JOptionPane itself.
	 */
	public static String showInputDialog(Component parentComponent, Object message, String title, int messageType) {
		return JOptionPane.showInputDialog(parentComponent, message, title, messageType);
	}

	public static int showConfirmDialog(Component parentComponent, Object message) {
		// Uses the look-and-feel default title and Yes, No and Cancel buttons.
		return showConfirmDialog(parentComponent, message, UIManager.getString("OptionPane.titleText"), JOptionPane.YES_NO_CANCEL_OPTION);
	}

	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType) {
		return showConfirmDialog(parentComponent, message, title, optionType, JOptionPane.QUESTION_MESSAGE);
	}

	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType) {
		// With null options, main returns the pane's Integer result, such as YES_OPTION, or
		// CLOSED_OPTION.
		return ITECOptionPane.main(parentComponent, message, title, optionType, messageType, null, null, null);
	}

	public static int showAntiConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType) {
		// Builds explicit button labels so the second, negative button can be made the initial
		// value and thus the default; any option type other than YES_NO_OPTION gets OK and Cancel.
		Object[] options = (optionType == JOptionPane.YES_NO_OPTION) ? new Object[] { UIManager.get("OptionPane.yesButtonText"),
				UIManager.get("OptionPane.noButtonText") } : new Object[] { UIManager.get("OptionPane.okButtonText"), UIManager.get("OptionPane.cancelButtonText") };

		// YES_NO_OPTION is passed only as a placeholder, since the options array supplies the two
		// buttons.
		int r = ITECOptionPane.main(parentComponent, message, title, JOptionPane.YES_NO_OPTION, messageType, null, options, options[1]);
		// The result is mapped back to the caller's option type. Index 0 becomes YES_OPTION or
		// OK_OPTION. The second button and a closed window (-1) both become NO_OPTION or CANCEL_OPTION.
		return (optionType == JOptionPane.YES_NO_OPTION) ? (r == 0 ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION) : (r == 0 ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION);
	}

	public static void showMessageDialog(Component parentComponent, Object message) {
		// A message with no title is treated as an error.
		ITECOptionPane.showMessageDialog(parentComponent, message, msg.msg("ITECOptionPane.Error"), JOptionPane.ERROR_MESSAGE, null);
	}

	public static void showMessageDialog(Component parentComponent, Throwable t, String title) {
		// Falls back to the exception's class name when it has no message, so the dialog is never
		// blank.
		ITECOptionPane.showMessageDialog(parentComponent, (t.getMessage() == null) ? t.getClass().getName() : t.getMessage(), title, JOptionPane.ERROR_MESSAGE, null);
	}

	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType) {
		ITECOptionPane.showMessageDialog(parentComponent, message, title, messageType, null);
	}

	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType, Icon icon) {
		// DEFAULT_OPTION with null options gives the look and feel's single OK button, and the
		// result is ignored.
		ITECOptionPane.showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, messageType, icon, null, null);
	}

	public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options,
			Object initialValue) {
		return ITECOptionPane.main(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
	}

	private static int main(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options,
			Object initialValue) {
		
		// wrap always hands the pane a component, so long text is not cut off.
		final JOptionPane pane = new JOptionPane(wrap(message), messageType, optionType, icon, options, initialValue);
		pane.setInitialValue(initialValue);
		// The orientation comes from the parent, or from the shared root frame when there is no
		// parent, so a right-to-left parent gets a right-to-left pane.
		pane.setComponentOrientation(((parentComponent == null) ? JOptionPane.getRootFrame() : parentComponent).getComponentOrientation());

		final JDialog dialog = pane.createDialog(parentComponent, title);
		dialog.getContentPane().add(pane);
		
		// Puts focus on the initial button, so the anti-confirm dialog starts on its negative
		// choice.
		pane.selectInitialValue();

		dialog.pack();
		// The dialog from createDialog is modal, so this call blocks until the user closes it, and
		// the code below reads the result afterwards.
		dialog.setVisible(true);
		dialog.dispose();

		Object selectedValue = pane.getValue();

		// A null value means the window was closed without a choice.
		if (selectedValue == null) {
			return JOptionPane.CLOSED_OPTION;
		}

		// Without custom options, the value is the Integer constant of the pressed button.
		if (options == null) {
			if (selectedValue instanceof Integer) {
				return ((Integer) selectedValue).intValue();
			}

			return JOptionPane.CLOSED_OPTION;
		}

		// With custom options, the value is the chosen option object and its index is returned;
		// for example, pressing the second anti-confirm button returns 1.
		int maxCounter = options.length;

		for (int counter = 0; counter < maxCounter; counter++) {
			if (options[counter].equals(selectedValue)) {
				return counter;
			}
		}
		return JOptionPane.CLOSED_OPTION;
	}

	/**
	 * 
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @return the password entered, empty if they don't enter a password
	 */
	public static char[] getPassword(Component parentComponent, String message, String title) {
		// The prompt goes on top, the field in the centre and the OK button on the right.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(message), BorderLayout.NORTH);

		final JPasswordField p = new JPasswordField(12);
		panel.add(p, BorderLayout.CENTER);

		JButton button = new JButton(UIManager.get("OptionPane.okButtonText").toString());

		// The dialog is modal and owned by the frame that holds the parent, so setVisible below
		// blocks until the dialog is hidden.
		final JDialog d = new JDialog(JOptionPane.getFrameForComponent(parentComponent), title, true);

		// The OK button and Enter in the field share this listener, and hiding the dialog releases
		// the blocked setVisible call.
		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				d.setVisible(false);
			}
		};
		button.addActionListener(al);
		p.addActionListener(al);

		panel.add(button, BorderLayout.EAST);

		d.setContentPane(panel);
		d.pack();
		d.setLocationRelativeTo(d.getOwner());
		// Blocks here; afterwards the field's contents are read, which gives an empty array if
		// nothing was typed.
		d.setVisible(true);

		// TODOW: zero out the password
		return p.getPassword();
	}

	/**
	 * Manual demo that first asks for a password, then shows args[0] and a 300-fold copy of it; it
	 * needs at least one argument.
	 */
	public static void main(String[] args) {
		final JFrame f = new JFrame(); // needed for test (and to easily see the
										// dialogs), but not for run-time

		System.err.println("The password has " + getPassword(f, "Password please.", "Password").length + " characters");

		JButton button = new JButton("Push Me!");
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ITECOptionPane.showMessageDialog(f, args[0]);

				StringBuffer sb = new StringBuffer();
				// The repeated text is long enough to reach the scroll-pane path in wrap.
				for (int i = 0; i < 300; i++) {
					sb.append(args[0]);
				}

				ITECOptionPane.showMessageDialog(f, sb.toString());

				// Exits once both dialogs have been closed, ending the main thread's sleep as
				// well.
				System.exit(0);
			}
		});

		f.getContentPane().add(button);
		f.pack();
		f.setVisible(true);

		try {
			Thread.sleep(99999);
		} catch (Exception ex) {
		}
	}
}
