package itec.v;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.util.Messages;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Label showing a global's value. While the value is null it animates dots and re-checks every 100
 * ms.
 */
public class SGlobalRendererLabel extends JLabel {

	private static final Messages messages =
	        Messages.getMessages(Resources.class);

	private SGlobal global = null;

	private boolean showUnit = false;

	/**
	 * No-op default so updateLabel can call it without a null check.
	 */
	private Listener listener = new Listener() {
		@Override
		public void globalLoaded() {
		}
	};

	public SGlobalRendererLabel(SGlobal sGlobal, Listener globalListener) {
		// This constructor runs init before the listener is replaced, so the label is refreshed
		// again once globalListener is set, letting a value already present reach it.
		this(sGlobal, false);
		listener = globalListener;
		updateLabel();
	}

	/**
	 * @param sGlobal
	 * @param showUOM
	 *            if true appends the UOM to the label. Defaults to false.
	 */
	public SGlobalRendererLabel(SGlobal sGlobal,
	        boolean showUOM) {
		// global is still null here, so the updateLabel inside does nothing.
		setShowUnit(showUOM);

		if (sGlobal != null) {
			this.global = sGlobal;
			init();
			super.repaint();
		}

	}

	/**
	 * Provides a label that renders the specified global
	 * 
	 * @param sGlobal
	 */
	public SGlobalRendererLabel(SGlobal sGlobal) {
		this(sGlobal, false);
	}

	/**
	 * 
	 * @return the text of the global which this label is to render. Does NOT
	 *         display the error state, write only state, limbo state, etc.
	 */
	private String getDisplayText() {
		return isShowUnit()
		        ? GlobalRenderer.getDisplayStringWithUOM(global)
		        : GlobalRenderer.getDisplayString(global);
	}

	/**
	 * Immediately displays the value if available,
	 * else shows the loading sequence until it is.
	 */
	public void init() {
		if (global instanceof SParameter &&
		        ((SParameter) global).isWriteOnly()) {
			setWriteOnlyText();
		}

		// Requires a non-null global; the constructors call init only then.
		if (global.isReadError()) {
			setErrorText();
		}
		updateLabel();
	}

	private int ellipsesCount = 12;

	private Timer timer;

	/**
	 * count must be above 0, or getLimboText divides by zero. Clearing limboChars makes the next
	 * call rebuild them with the new length.
	 */
	public void setEllipses(int count) {
		ellipsesCount = count;
		limboChars = null;
	}

	private char[] limboChars;

	private String getLimboText() {
		if (limboChars == null) {
			limboChars = new char[ellipsesCount];
			Arrays.fill(limboChars, '.');
		}
		// Cycles through 0 to length-1 dots, one step per 100 ms. With 12, that is 0 to 11 dots
		// over 1.2 seconds.
		int dots = (int) ((System.currentTimeMillis() / 100) % limboChars.length);
		return new String(limboChars, 0, dots);
	}

	/**
	 * Sets the text of this label to the {@link SGlobal#getReadErrorMessage()},
	 * also setting the tool tip text to it.
	 */
	public void setErrorText() {
		String str = global.getReadErrorMessage();
		setText(str);
		setToolTipText(str);
	}

	/**
	 * Sets the text of this label to indicate the parameter is write only.
	 */
	public void setWriteOnlyText() {
		String str = messages.msg("GlobalRenderer.write_only");
		setText(str);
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
		// Red only when the display text equals the error text, ignoring case.
		if (messages.msg("GlobalRenderer.error").equalsIgnoreCase(str)) {
			setForeground(Color.red);
		} else {
			setForeground(SystemColor.textText);
		}
		setText(str);
		setToolTipText(str);
	}

	/**
	 * Refreshes the label from the state of the global
	 */
	public void updateLabel() {
		if (global != null) {
			// The timer is not stopped on this path, so ticks that are already running keep
			// re-rendering the error.
			if (global.isReadError()) {
				String str = global.getReadErrorMessage();
				setText(str);
				setToolTipText(str);
			} else if (global.getValue() == null) {
				loading();
			} else {
				// Polling stops once a value exists. The listener is notified on every update that
				// finds a value.
				getTimer().stop();
				populate();
				listener.globalLoaded();
			}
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
		updateLabel();
	}

	private synchronized Timer getTimer() {
		if (timer == null) {
			// Repeats every 100 ms on the EDT until updateLabel stops it.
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
		public void globalLoaded();
	}

}
