/*
 * Cut, copy and paste for Swing text components through the system clipboard, which is looked up
 * once when the class loads. actionPerformed matches command names case-insensitively and ignores
 * unknown commands and components that are not JTextComponent.
 */
package itec.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.text.JTextComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EditorUtils {
	static final Log logger = LogFactory.getLog(EditorUtils.class);
	private static Clipboard clipboard = Toolkit.getDefaultToolkit()
			.getSystemClipboard();

	public static void actionPerformed(Object component, String command) {
		if (component instanceof JTextComponent) {
			if (command.equalsIgnoreCase("cut")) {
				cut((JTextComponent) component);
			} else if (command.equalsIgnoreCase("copy")) {
				copy((JTextComponent) component);
			} else if (command.equalsIgnoreCase("paste")) {
				paste((JTextComponent) component);
			}
		}
	}

	public static void cut(JTextComponent source) {
		if (source != null) {
			StringSelection strSelected = new StringSelection(source
					.getSelectedText());
			// The selection object is also registered as its own clipboard owner.
			clipboard.setContents(strSelected, strSelected);
			// The selection is put on the clipboard before cut removes it from the component.
			source.cut();
		}
	}

	public static void copy(JTextComponent source) {
		if (source != null) {
			StringSelection strSelected = new StringSelection(source
					.getSelectedText());
			clipboard.setContents(strSelected, strSelected);
		}
	}

	public static void paste(JTextComponent target) {
		if (target != null) {
			try {
				// Only the string flavor is read; non-text content raises
				// UnsupportedFlavorException, and both it and IO failures are logged as warnings
				// with the text left unchanged.
				Transferable clipboardContent = clipboard.getContents(target);
				if (clipboardContent != null) {
					String text = (String) clipboardContent
							.getTransferData(DataFlavor.stringFlavor);
					target.replaceSelection(text);
				}
			} catch (IOException ioe) {
				logger.warn("Paste failed " + ioe);
			} catch (UnsupportedFlavorException ufe) {
				logger.warn("Paste failed " + ufe);
			}
		}
	}
}
