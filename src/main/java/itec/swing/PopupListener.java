package itec.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Listen to a popup menu on a component
 *  
 */
public class PopupListener extends MouseAdapter {
	private JPopupMenu menu;
	private MouseEvent mouseEvent;

	public PopupListener(JPopupMenu menu) {
		this.menu = menu;
	}

	public PopupListener() {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		maybeShowPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Both press and release are checked because the popup trigger comes on different events
		// per platform.
		maybeShowPopup(e);
	}

	/**
	 * Should be overridden if the popup changes
	 */
	public JPopupMenu getMenu(MouseEvent e) {
		return getMenu();
	}

	public JPopupMenu getMenu() {
		return menu;
	}

	protected void maybeShowPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			if (e.getComponent().isEnabled()) {
				mouseEvent = e;

				Component comp = e.getComponent();
				Point p = comp.getLocationOnScreen();

				int x = e.getX() + p.x;
				int y = e.getY() + p.y;

				Dimension d = comp.getToolkit().getScreenSize();
				JPopupMenu menu = getMenu(e);

				// shown once to learn its size, then moved to stay on screen
				menu.show(comp, p.x, p.y);

				// The menu is clamped to stay on screen, then converted back to component
				// coordinates. For example, a 1920-wide screen, a 200-wide menu and a click at
				// screen x 1800 give x = 1720 - p.x.
				x = Math.min(d.width - menu.getWidth(), x) - p.x;
				y = Math.min(d.height - menu.getHeight(), y) - p.y;

				menu.show(comp, x, y);
			}
		}
	}

	/**
	 * Can be used if the menu needs a reference as to where the button was
	 * clicked
	 * 
	 * @return the last popup trigger event
	 */
	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}
}
