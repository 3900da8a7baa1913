/*
 * Bus log panel that registers itself as a consumer when built and can save and later restore its
 * filter and running state. getElement captures the current filter combo index, filter text and
 * running flag in a BLPElement. That element's layout pushes the saved values back onto a panel.
 * Clearing the session stops the panel and unregisters it.
 */
package com.torriza.serviceframework.panels;

import com.torriza.consumer.ConsumerManager;
import com.torriza.serviceframework.BusConsumer;
import com.torriza.serviceframework.SFConsumerManager;
import com.torriza.serviceframework.SessionConsumer;
import com.torriza.serviceframework.sessions.Element;
import com.torriza.serviceframework.sessions.SFPanel;
import com.torriza.serviceframework.sessions.SFSession;

import itec.util.adapter.BusPanel;

public class BusLogPanel extends BusPanel implements SessionConsumer, BusConsumer, Element.Provider<BusLogPanel>{

	private static final long serialVersionUID = 1L;

	public static class BLPElement extends SFPanel<BusLogPanel>{
		private String filterText;
		/**
		 * A value of -1 means no combo selection was captured; layout then leaves the combo box as
		 * it is.
		 */
		private int index = -1;
		private boolean running = false;
		
		
		public BLPElement() {
			
		}


		public BLPElement(BusLogPanel panel) {
			super(panel);
			// The snapshot is taken at construction, so later edits to the panel are not reflected
			// unless a new element is made.
			index = panel.getFilterStateComboBox().getSelectedIndex();
			filterText = panel.getFilterTextField().getText();
			running = panel.getRunning();
		}
		
		public String getFilterText() {
			return filterText;
		}
		
		public int getIndex() {
			return index;
		}
		
		public boolean isRunning() {
			return running;
		}
		
		@Override
		public void layout(BusLogPanel panel) {
			// The base layout runs first, then the saved filter and running state are applied on
			// top of it.
			super.layout(panel);  
			panel.getFilterTextField().setText(filterText);   
			if (index >= 0) {
				panel.getFilterStateComboBox().setSelectedIndex(index); 
			}
			// Both the panel's running state and its checkbox are set, so the two agree after a
			// restore.
			panel.setRunning(isRunning());
			panel.getRunningCheckBox().setSelected(isRunning()); 
		}
		
		public void setFilterText(String filterText) {
			this.filterText = filterText;
		}
		
		public void setIndex(int index) {
			this.index= index;
		}
		
		public void setRunning(boolean running) {
			this.running= running;
		}
		
	}

	
	public BusLogPanel() {
		this(-1);
	}
	
	public BusLogPanel(int memoryBuffer) {
		super(memoryBuffer);

        SFConsumerManager.getInstance().registerAsConsumer(this);		
	}

	
	@Override
	public Element<BusLogPanel> getElement() {
		return new BLPElement(this);
	}

	public void setSession(SFSession session) {
		// A non-null session is ignored; only clearing the session has an effect.
		if (session==null){
			stop();
	        ConsumerManager.getInstance().unregisterAsConsumer(this);	
		}
	}
}
