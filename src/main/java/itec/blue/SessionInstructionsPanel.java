/*
 * Shows an HTML note with a bold title and a lock checkbox, and converts it to and from SIPElement
 * for session storage. getElement builds a SIPElement that shares the panel's two LSString objects
 * and writes into them the editor's HTML, tidied by filter, and the title. allocate does the
 * reverse: it fills a new panel from an element's text and name and makes the panel hold the
 * element's LSStrings. The popup trigger on the title offers a rename dialog, and clearing the
 * lock checkbox makes the text editable.
 */
package itec.blue;

import com.torriza.serviceframework.sessions.Element;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.util.LSString;

import itec.blue.session.Panel;
import itec.swing.ITECOptionPane;
import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class SessionInstructionsPanel extends JPanel implements Element.Provider<SessionInstructionsPanel> {
	private static final Messages messages = Messages.getMessages(Resources.class);

	/**
	 * Caret offset used by setTextDisplay to put the caret at the start of the text.
	 */
	private static final int ZERO = 0;

	/**
	 * Stored form of the panel, holding its HTML text and its title as LSString values.
	 */
	public static class SIPElement extends Panel<SessionInstructionsPanel> {
		private LSString text = new LSString();
		private LSString name = new LSString();

		/**
		 * After the text and label are filled, the panel's fields are pointed at this element's
		 * LSStrings, so a later getElement on that panel writes into these same objects.
		 */
		public SessionInstructionsPanel allocate() {
			SessionInstructionsPanel p = super.allocate();

			p.getJEditorPane().setText(text.getValue());
			p.nameLabel.setText(name.getValue());
			p.descriptionText = text;
			p.nameText = name;
			p.setTextDisplay();

			return p;
		}

		/**
		 * Reformats only the part between the body tags when both are present; any other input is
		 * returned unchanged. Newlines outside the body are dropped. Inside it, each newline
		 * followed by four whitespace characters is removed, trailing whitespace is trimmed, and
		 * each remaining newline becomes a br tag. For example, a body of "a\n    b\nc\n" becomes
		 * "ab<br>c".
		 */
		private String filter(String descriptionText) {
			String tag = "<body>";
			int indexOfBody = descriptionText.indexOf(tag);

			tag = "</body>";
			int indexOfEndBody = descriptionText.indexOf(tag);

			String newText;

			if (indexOfBody > -1 && indexOfEndBody > -1) {
				// The split point is seven characters past the start of the opening tag, so
				// preBody holds the tag and the one character after it.
				String preBody = descriptionText.substring(0, indexOfBody + 7);
				String body = descriptionText.substring(indexOfBody + 7, indexOfEndBody);
				String postBody = descriptionText.substring(indexOfEndBody, descriptionText.length());

				preBody = preBody.replaceAll("\\n", "");
				postBody = postBody.replaceAll("\\n", "");
				body = body.replaceAll("\\n\\s\\s\\s\\s", "");
				body = body.replaceAll("\\s+$", "");
				body = body.replaceAll("\\n", "<br>");

				newText = preBody + body + postBody;
			} else {
				newText = descriptionText;
			}

			return newText;
		}

		/**
		 * An LSString argument replaces the held object. Any other CharSequence is written into
		 * the current object with Locale.US, which also changes any panel still sharing that
		 * object.
		 */
		public void setText(CharSequence text) {
			if (text instanceof LSString) {
				this.text = (LSString) text;
			} else {
				this.text.setValue(Locale.US, text);
			}
		}

		public void setName(CharSequence name) {
			if (name instanceof LSString) {
				this.name = (LSString) name;
			} else {
				this.name.setValue(Locale.US, name);
			}
		}

		public LSString getText() {
			return text;
		}

		public LSString getName() {
			return name;
		}

		public SIPElement() {
			super();
		}

		/**
		 * Takes the panel's LSString objects themselves, so the two setValue calls below also
		 * update the panel's descriptionText and nameText.
		 */
		SIPElement(SessionInstructionsPanel p) {
			super(p);
			this.text = p.descriptionText;
			this.name = p.nameText;
			text.setValue(filter(p.getJEditorPane().getText()));
			this.name.setValue(p.nameLabel.getText());
		}

	}

	/**
	 * Each Swing field starts null and is created on first use by its getter.
	 */
	private JEditorPane editorPane = null;

	private JScrollPane scrollPane = null;

	private JPanel headerPanel = null;

	private JCheckBox lockCheckBox = null;

	private JLabel nameLabel = null;

	private LSString descriptionText = new LSString();
	private LSString nameText = new LSString();

	public SessionInstructionsPanel() {
		super();
		initialize();
	}

	/**
	 * Accepts a parent but does nothing with it.
	 */
	public void setParent(Object p) {
	}

	private void initialize() {
		setLayout(new BorderLayout());

		this.add(getJScrollPane(), BorderLayout.CENTER);
		this.add(getJPanel(), BorderLayout.NORTH);
	}

	public Element<SessionInstructionsPanel> getElement() {
		return new SIPElement(this);
	}

	/**
	 * This method initializes editorPane
	 * 
	 * @return javax.swing.JEditorPane
	 */
	private JEditorPane getJEditorPane() {
		if (editorPane == null) {
			editorPane = new JEditorPane();
			editorPane.setEditable(false);
			editorPane.setContentType("text/html");
			editorPane.setForeground(SystemColor.textInactiveText);
		}

		return editorPane;
	}

	/**
	 * This method initializes scrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getJEditorPane());
		}

		return scrollPane;
	}

	/**
	 * Moves the view and caret back to the start after new text is loaded. It uses the fields
	 * directly, so it relies on initialize having created the scroll pane and editor.
	 */
	private void setTextDisplay() {
		scrollPane.scrollRectToVisible(new Rectangle());
		editorPane.setCaretPosition(ZERO);
	}

	private JPanel getJPanel() {
		if (headerPanel == null) {
			nameLabel = new JLabel();
			nameLabel.setText(messages.msg("SessionInstructionsPanel.session_notes"));
			nameLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
			// The rename popup is attached to the title label only, not to the editor text.
			nameLabel.addMouseListener(getSNLabelMouseAdapter());

			headerPanel = new JPanel();
			headerPanel.setLayout(new FlowLayout());

			// The title is added before the checkbox, so it appears to the left of the checkbox in
			// the flow.
			headerPanel.add(nameLabel, null);

			headerPanel.add(getJCheckBox(), null);
		}

		return headerPanel;
	}

	private MouseAdapter getSNLabelMouseAdapter() {
		return new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					final JPopupMenu menu = new JPopupMenu();

					Component comp = e.getComponent();
					Point p = comp.getLocationOnScreen();

					int x = e.getX() + p.x;
					int y = e.getY() + p.y;

					Dimension d = comp.getToolkit().getScreenSize();

					JMenuItem mi = new JMenuItem(messages.msg("SessionInstructionsPanel.rename"));

					mi.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {
							String title = ITECOptionPane.showInputDialog(
								SessionInstructionsPanel.this,
								messages.msg("SessionInstructionsPanel.new_name"),
								messages.msg("SessionInstructionsPanel.rename"),
								JOptionPane.INFORMATION_MESSAGE);

							// A null result means the dialog was dismissed, so the title is left
							// unchanged.
							if (title != null) {
								setNameLabel(title);
							}
						}
					});

					menu.add(mi);

					// show once so the menu gets its size, then keep it on screen
					menu.show(comp, p.x, p.y);

					// Clamps the screen position so the menu fits on screen, then turns it back
					// into component coordinates. For example, with a 1920-wide screen, a 150-wide
					// menu, the label at screen x 1700 and a click at x 150, the click is at
					// screen x 1850. That is clamped to 1770, and 70 is subtracted back from the
					// label, giving a component x of 70.
					x = Math.min(d.width - menu.getWidth(), x);
					x -= p.x;

					y = Math.min(d.height - menu.getHeight(), y);
					y -= p.y;

					menu.show(comp, x, y);
				}

			}
		};
	}

	/**
	 * This method initializes checkBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox() {
		if (lockCheckBox == null) {
			lockCheckBox = new JCheckBox();
			// Starts locked, matching the non-editable, inactive-colour editor set up in
			// getJEditorPane.
			lockCheckBox.setSelected(true);
			lockCheckBox.setText(messages.msg("SessionInstructionsPanel.lock"));

			lockCheckBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A selected box means locked, so editing is enabled only when it is cleared,
					// and the text colour switches between active and inactive to show this.
					boolean enabled = !lockCheckBox.isSelected();
					getJEditorPane().setEditable(enabled);
					getJEditorPane().setForeground(
						enabled ? SystemColor.textText : SystemColor.textInactiveText);
				}
			});
		}

		return lockCheckBox;
	}

	public void setNameLabel(String name) {
		nameLabel.setText(name);
		// Replaces the LSString with a new object instead of writing into the current one, so an
		// element that shared the old object keeps the old name.
		nameText = new LSString(name);
	}

	public String getNameLabel() {
		return nameLabel.getText();
	}

}
