package itec.v;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.util.Messages;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * A text field displaying SGlobals and similar objects (SSignals and
 * SParameters) until their values are cached, then displaying that value. This
 * does NOT represent editable formats - only to be used for cached values.
 * Updates itself when it gets a change.
 * 
 */
public class SGlobalRendererTextField extends JTextField {

	private static final Messages messages =
	        Messages.getMessages(Resources.class);

	private SGlobal global = null;

	private boolean showUnit = false;

	/**
	 * May be null; updateLabel checks before notifying.
	 */
	private Listener listener;

	private IGlobal.Listener globalListener;

	/**
	 * With no global the text stays empty until setGlobal is called.
	 */
	public SGlobalRendererTextField() {
		listener = null;
	}

	public SGlobalRendererTextField(SGlobal sGlobal, boolean showUOM, Listener rendererListener) {
		// Unlike the label, setShowUnit here does not refresh the text.
		setShowUnit(showUOM);
		listener = rendererListener;
		if (sGlobal != null) {
			global = sGlobal;
			init();
			super.repaint();
		}
	}

	/**
	 * 
	 * @return the text of the global which this field is to render. Does NOT
	 *         display the error state, write only state, limbo state, etc.
	 */
	private String getDisplayText() {
		return isShowUnit()
		        ? GlobalRenderer.getDisplayStringWithUOM(global)
		        : GlobalRenderer.getDisplayString(global);
	}

	public void setGlobal(SGlobal newGlobal) {
		// The listener is detached from the old global first so its changes no longer update this
		// field. A null newGlobal leaves the text empty.
		if(global != null && globalListener != null) {
			global.removeChangeListener(globalListener);
			globalListener = null;
		}
		global = newGlobal;
		init();
	}

	/**
	 * Registers for changes of the global and immediately displays the value
	 * if available, else shows the loading sequence until it is.
	 */
	public final void init() {
		if (global != null) {
			// The listener is kept so setGlobal can remove it from this global later.
			globalListener = change -> {
				updateLabel();
			};
			global.addChangeListener(globalListener);
			if (global instanceof SParameter &&
			        ((SParameter) global).isWriteOnly()) {
				setWriteOnlyText();
			}
			if (global.isReadError()) {
				setErrorText();
			}
		}
		updateLabel();
	}

	private char[] limboChars;

	private String getLimboText() {
		if (limboChars == null) {
			// Always 12 dots, so between 0 and 11 are shown.
			limboChars = new char[12];
			Arrays.fill(limboChars, '.');
		}
		int dots = (int) ((System.currentTimeMillis() / 100) % limboChars.length);
		return new String(limboChars, 0, dots);
	}

	/**
	 * Sets the text of this field to the {@link SGlobal#getReadErrorMessage()},
	 * also setting the tool tip text to it.
	 */
	public void setErrorText() {
		String str = global.getReadErrorMessage();
		setText(str);
		setForeground(Color.red);
		setToolTipText(str);
	}

	/**
	 * Sets the text of this field to indicate the parameter is write only.
	 */
	public void setWriteOnlyText() {
		String str = messages.msg("GlobalRenderer.write_only");
		setText(str);
		setForeground(Color.red);
		setToolTipText(str);
	}

	private void populate() {
		Object cachedValue = global.getCachedValue();
		IValueInfo valueInfo = global == null ? null : global
		        .getValueInfo();

		if (cachedValue != null && valueInfo != null &&
		        valueInfo.getValidator() instanceof BooleanValidator) {
		}

		String str = getDisplayText() == null ? null : getDisplayText();
		// "Not available" is shown dimmed and "error" in red, each matched ignoring case.
		if (messages.msg("GlobalRenderer.not_available").equalsIgnoreCase(str)) {
			setForeground(SystemColor.textInactiveText);
		}
		else if (messages.msg("GlobalRenderer.error").equalsIgnoreCase(str)) {
			setForeground(Color.red);
		} else {
			setForeground(SystemColor.textText);
		}
		setText(str);
		setToolTipText(str);
	}

	/**
	 * Called when a change is heard in the global
	 */
	public void updateLabel() {
		if (global != null) {
			// A null value shows the read error if there is one, else the loading dots.
			if (global.getValue() == null) {
				if (global.isReadError()) {
					getTimer().stop();
					setErrorText();
				} else {
					loading();
				}
			} else {
				getTimer().stop();
				populate();
				if (listener != null) {
					listener.globalLoaded();
				}
			}
		} else {
			setText("");
		}
	}

	private void loading() {
		getTimer().start();
		this.setText(getLimboText());
		this.setToolTipText(messages.msg("GlobalRenderer.querying"));
		setForeground(Color.black);
	}

	public boolean isShowUnit() {
		return showUnit;
	}

	public void setShowUnit(boolean showUnit) {
		this.showUnit = showUnit;
	}

	private Timer timer;

	private synchronized Timer getTimer() {
		if (timer == null) {
			// Repeats every 100 ms on the EDT until updateLabel finds a value.
			timer = new Timer(100, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					updateLabel();
				}
			});
		}
		return timer;
	}

	public static interface Listener {
		void globalLoaded();
	}
}
