/*
 * Lets JOptionPane dialogs be shown from any thread. Each method wraps its dialog call in a
 * Supplier. invokeAndWait runs that Supplier on the event dispatch thread, blocking the caller
 * until the dialog closes and handing back its result.
 */
package com.torriza.swing;

import java.awt.Component;
import java.util.function.Supplier;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SafeOptionPane {
	
	public static void showMessageDialog(final Component parentComponent, final String message, final String title, final int messageType, final Icon icon) {
		invokeAndWait(new Supplier<Object>() {
			@Override
			public Object get() {
				JOptionPane.showMessageDialog(parentComponent, message, title, messageType, icon);
				// Message dialogs have no result, so null is returned and discarded.
				return null;
			}}
		);
	}
	
	public static int showOptionDialog(final Component parentComponent, final Object message, final String title, final int optionType, final int messageType, final Icon icon, final Object[] options, final Object initialValue) {
		return invokeAndWait(new Supplier<Integer>() {
			@Override
			public Integer get() {
				return JOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
			}}
		);
	}
	
	public static int showConfirmDialog(final Component parentComponent, final Object message, final String title, final int optionType) {
		return invokeAndWait(new Supplier<Integer>() {
			@Override
			public Integer get() {
				return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType);
			}}
		);
	}

	public static int showConfirmDialog(final Component parentComponent, final Object message, final String title, final int optionType, final int messageType) {
		return invokeAndWait(new Supplier<Integer>() {
			@Override
			public Integer get() {
				return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType, messageType);
			}}
		);
	}

	private static <T> T invokeAndWait(final Supplier<T> supplier) {
		// On the event thread the supplier runs directly, because SwingUtilities.invokeAndWait
		// cannot be called from that thread.
		if (SwingUtilities.isEventDispatchThread()) {
			return supplier.get();
		}
		else {
			try {
				// A one-element array carries the result out of the Runnable, whose run method
				// returns nothing.
				final Object[] r = new Object[1];
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override public void run() {
						r[0] = supplier.get();
					}
				});
				@SuppressWarnings("unchecked")
				T retVal = (T)r[0];
				return retVal;
			}
			catch (Exception e) {
				// Interruption, and whatever invokeAndWait throws when the dialog call fails,
				// surface as a RuntimeException wrapping that exception.
				throw new RuntimeException("Failure running in EventDispatchThread", e);
			}
		}
	}

}
