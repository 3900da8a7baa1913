/*
 * Shows a text field above a scrollable list of strings and narrows the list to the items that the
 * typed filter finds. Each key release in the field calls update, which refills the shared
 * filtered list from items, notifies the JList through FilteredListModel and clears the selection.
 * When a row is picked, the string at that row of filtered is passed to the SelectionListener
 * given to the constructor.
 */
package itec.blue;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Selection extends JPanel {

	interface SelectionListener {
		public void onSelect(String value);
	}

	private final JTextField filterField = new JTextField();
	/**
	 * Holds the caller's own list rather than a copy, so changes to it appear at the next update.
	 */
	private final List<String> items;

	/**
	 * Has no contents of its own: size and elements come straight from the enclosing filtered
	 * list, so any change there must be followed by fireContentsChanged.
	 */
	private class FilteredListModel implements ListModel {
		private final List<ListDataListener> listeners = new ArrayList<ListDataListener>();

		public int getSize() {
			return filtered.size();
		}

		public String itemAt(int index) {
			return filtered.get(index);
		}

		public void addListDataListener(ListDataListener l) {
			listeners.add(l);
		}

		public void removeListDataListener(ListDataListener l) {
			listeners.remove(l);
		}

		public void fireContentsChanged() {
			for (ListDataListener ldl : listeners) {
				// The changed range is 0 to size minus one, so an empty result reports an end
				// index of -1.
				ldl.contentsChanged(new ListDataEvent(this,
						ListDataEvent.CONTENTS_CHANGED, 0, filtered.size() - 1));
			}
		}

		public Object getElementAt(int i) {
			return itemAt(i);
		}
	}

	private final List<String> filtered = new ArrayList<String>();

	private final FilteredListModel model = new FilteredListModel();
	private final JList<String> list = new JList<String>(model);

	public Selection(List<String> list, SelectionListener listener) {
		this.items = list;
		init(listener);
	}

	private void init(final SelectionListener listener) {
		this.setLayout(new BorderLayout());
		filterField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				update();
			}
		});
		add(filterField, BorderLayout.NORTH);

		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips events fired while the selection is still being adjusted, and skips the -1
				// index left by clearSelection in update. Only settled, in-range selections reach
				// the listener.
				if (!e.getValueIsAdjusting() && list.getSelectedIndex() > -1
						&& list.getSelectedIndex() < filtered.size()) {
					listener.onSelect(filtered.get(list.getSelectedIndex()));
				}
			}
		});

		JScrollPane scrollPane = new JScrollPane(list);
		add(scrollPane, BorderLayout.CENTER);
		// Fills the list once before the panel is first shown, since otherwise it would stay empty
		// until the first key release.
		update();
	}

	private void update() {
		filtered.clear();

		Matcher matcher = ITECMatcher.compile(filterField.getText());

		for (String n : items) {
			// One matcher is reset onto each item in turn, and find accepts a match anywhere in
			// the item rather than the whole string.
			if (matcher.reset(n).find()) {
				filtered.add(n);
			}
		}

		model.fireContentsChanged();
		// After refiltering, an old index would point at a different item, so the selection is
		// cleared.
		list.getSelectionModel().clearSelection();
	}
}
