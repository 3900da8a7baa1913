/*
 * Tabbed tear-off that keeps a parallel list of LSString titles, one per tab. insertTab,
 * setTitleAt, removeTabAt and addTab keep that list in step with the tabs. TearOffElement
 * snapshots tabs and titles and rebuilds them through allocate and then layout. Removing the last
 * tab also removes this pane and every ancestor left empty. The popup menu adds close and rename
 * entries for the tab under the mouse.
 */
package com.torriza.serviceframework;

import com.torriza.serviceframework.sessions.Element;
import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.vei.util.LSString;

import itec.swing.ITECOptionPane;
import itec.swing.TearOff;
import itec.util.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class BlueTearOff extends TearOff implements Element.Provider<BlueTearOff> {		
	public static class TearOffElement implements Element<BlueTearOff> {
		private List<LSString> names = new ArrayList<LSString>();
		private List<Element<Component>> panels = new ArrayList<Element<Component>>();
		private int selected;
		
		@SuppressWarnings("unchecked")
		public TearOffElement(BlueTearOff blueTearOff) {
			super();
			for(int i = 0; i < blueTearOff.getTabCount(); i++) {
				panels.add(SFSession.parseCompenent(blueTearOff.getComponentAt(i)));
				names.add(blueTearOff.titles.get(i));
			}
			this.selected = blueTearOff.getSelectedIndex();
		}

		public TearOffElement() {
			super();
		}

		@Override
		public BlueTearOff allocate() {
			// Tabs are re-added in saved order, but the selection is applied only by layout.
			BlueTearOff tearoff = new BlueTearOff();
			
			for(int i = 0; i < panels.size(); i++ ) {
				Component c = panels.get(i).allocate();
				// Each rebuilt component is also named after its title text.
				c.setName(names.get(i).getValue());
				tearoff.addTab(names.get(i), c);
			}
			return tearoff;
		}

		public List<LSString> getNames() {
			return names;
		}

		public List<Element<Component>> getPanels() {
			return panels;
		}

		public int getSelected() {
			return selected;
		}

		@Override
		public void layout(BlueTearOff tearoff) {
			for(int i = 0; i < panels.size(); i++) {
				// Relies on allocate having created the tabs in this same order, so index i
				// matches panel i.
				panels.get(i).layout(tearoff.getComponentAt(i));
			}
			tearoff.setSelectedIndex(selected);
			
		}

		
		/**
		 * At runtime the list may hold plain Strings. Only the first element is checked; Strings
		 * are wrapped with Locale.US, and an empty list leaves names empty.
		 */
		@SuppressWarnings("unchecked")
		public void setNames(List<LSString> names) {
			this.names.clear();
			List<?> l = names;
			if (l.size() > 0) {
				if (l.get(0) instanceof LSString) {
					this.names.addAll(names); 
				}
				else {
					for (String name : (List<String>) (List<?>) names) {
						LSString lsName = new LSString(Locale.US,name);
						this.names.add(lsName);
					}

				}
			}
		}

		public void setPanels(List<Element<Component>> panels) {
			this.panels.clear();
			this.panels.addAll(panels);
		}

		public void setSelected(int selected) {
			this.selected = selected;
		}
	}
	
	/**
	 * Supplies the localized menu labels and the rename prompt.
	 */
	private static final Messages msg = Messages.getMessages(Resources.class);
	private List<LSString> titles = new ArrayList<LSString>(); 
	private static final long serialVersionUID = 4614227198856833339L;
	
	public void addTab(LSString lsString, Component c) {
		super.addTab(lsString.getValue(), c);
		// super.addTab goes through insertTab, which has already added a title entry at the last
		// index, so this replaces it with the caller's LSString.
		titles.set(this.getTabCount()-1, lsString);
	}

	@Override
	public TearOff create() {
		return new BlueTearOff();
	}
	
	@Override
	public TOSplit createSplit(int orientation, Component a, Component b) {
		return new BlueSplit(orientation,a,b);
	}
	
	@Override
	public Element<BlueTearOff> getElement() {
		return new TearOffElement(this);
	}
	
	public LSString getLSTitleAt(int i) {
		return titles.get(i);
	}
	
	@Override
	public JPopupMenu getMenu(MouseEvent e) {
		JPopupMenu m = super.getMenu(e);
		
		// Returns -1 when the click is not on a tab, in which case no close or rename entries are
		// added.
		final int i =getUI().tabForCoordinate(this,e.getX(),e.getY());
		if (i >= 0) {
			JMenuItem mi = new JMenuItem(msg.msg("BlueTearOff.close"));
			mi.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Component o = getComponentAt(i);
					// A tab that holds a session has it cleared to null before the tab is removed.
					if (o instanceof SessionConsumer) {
						((SessionConsumer) o).setSession(null);
					}
				    // Calls the overridden remove(int), so the title and any empty ancestors are
				    // removed too.
				    remove(i);
				}
			});
			m.add(mi);

			JMenuItem mi2 = new JMenuItem(msg.msg("BlueTearOff.rename"));
			mi2.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String title = ITECOptionPane.showInputDialog(BlueTearOff.this,msg.msg("BlueTearOff.new_name"),msg.msg("BlueTearOff.rename"),JOptionPane.INFORMATION_MESSAGE);
					// A null result from the dialog leaves the title unchanged.
					if (title != null) {
						setTitleAt(i, title);
					}
				}			    
			});		
			m.add(mi2);
		}
		
		return m;
	}

	/**
	 * Overridden to make sure title stays in sync
	 */
	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);
		// An insert before the end adds a placeholder to shift later titles. Appending at index ==
		// size is left to updateTitleAt to grow the list; for example, with 2 titles, inserting at
		// 1 adds here, inserting at 2 grows there.
		if (index < titles.size()) {
			titles.add(index, new LSString());
		}
		updateTitleAt(index,title);
	}

	/**
	 * Overridden to handle removing the TearOff if empty
	 */
	@Override
	public void remove(Component component) {
		super.remove(component);
		
		// The magic... after we remove anything we need to walk back up the tree in order to get
		// rid of ALL the empty panes, including *this* one.
		Container container = this;
		// Each empty container is removed from its parent in turn, climbing until an ancestor
		// still has children.
		while (container.getComponentCount() == 0) {
			Container grandparent = container.getParent();
			grandparent.remove(container);
			container = grandparent;			
		}		
	}
	
	/**
	 * Overridden to handle removing the TearOff if empty
	 */
	@Override
	public void remove(int tabIndex) {
		// JTabbedPane.remove(int) goes through removeTabAt, so the matching title is dropped
		// before the cleanup climb.
		super.remove(tabIndex);
		
		// The magic... after we remove anything we need to walk back up the tree in order to get
		// rid of ALL the empty panes, including *this* one.
		Container container = this;
		while (container.getComponentCount() == 0) {
			Container grandparent = container.getParent();
			grandparent.remove(container);
			container = grandparent;
		}
	}
	
	@Override
	public void removeTabAt(int index) {
		super.removeTabAt(index);
		// Removes the title at the same index so later titles shift down with their tabs.
		titles.remove(index);
	}

	@Override
	public void setTitleAt(int index, String title) {
		// The LSString is updated before the displayed title so both hold the same text.
		updateTitleAt(index,title);
		super.setTitleAt(index, title);
	}
	
	private void updateTitleAt(int index,String title) {
		// Grow the title list until the index is valid
		while(index >= titles.size()) {
			titles.add(new LSString());
		}
		
		titles.get(index).setValue(title);
	}
}
