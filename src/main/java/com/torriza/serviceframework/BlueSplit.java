/*
 * Split pane that can save and rebuild its layout. SplitElement captures the orientation, the
 * divider and the two children as nested elements. allocate rebuilds the component tree, and
 * layout then reapplies the divider and recurses into the children. The divider is only placed by
 * layout, so a rebuilt split needs both calls, in that order.
 */
package com.torriza.serviceframework;

import com.torriza.serviceframework.sessions.Element;
import com.torriza.serviceframework.sessions.SFSession;

import itec.swing.TearOff;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class BlueSplit extends TearOff.TOSplit implements Element.Provider<BlueSplit> {
	/**
	 * Saved state of one split, with children stored as elements so a whole nested tree can be
	 * snapshot and rebuilt.
	 */
	public static class SplitElement implements Element<BlueSplit> {
		private double divider;
		private int orientation;
		
		private Element<Component> first;
		private Element<Component> second;
		
		public SplitElement(){
			super();
		}
		
		/**
		 * Children are converted with SFSession.parseCompenent, and a null component leaves every
		 * field at its default.
		 */
		@SuppressWarnings("unchecked")
		public SplitElement(BlueSplit component) {
			super();
			if (component != null) {
				Component left = component.getLeftComponent();
				if (left != null) {
					this.first =  SFSession.parseCompenent(left);
				}
				
				Component right = component.getRightComponent();
				if (right != null) {
					this.second = SFSession.parseCompenent(right);
				}
				
				this.orientation = component.getOrientation();
				// Stores the divider as a fraction of the usable length, meaning the size minus
				// the divider bar. Example: width 410, bar 10, location 200 gives 200 / (410 - 10)
				// = 0.5.
				this.divider = component.getDividerLocation() / ((double) ((this.orientation == JSplitPane.HORIZONTAL_SPLIT) ? component.getWidth() : component.getHeight()) - component.getDividerSize());
			}
		}
		
		@Override
		public BlueSplit allocate() {			
			// Builds the tree with no divider position yet; layout must follow once the split has
			// a real size.
			return new BlueSplit(this.orientation, 
					(this.first == null) ? null : this.first.allocate(), 
					(this.second == null) ? null : this.second.allocate());
		}
		
		public Element<Component> getA() {
			return this.first;
		}
		
		public Element<Component> getB() {
			return this.second;
		}
		
		public double getDivider() {
			// Rounds to two decimals, so 0.4567 is reported as 0.46.
			return Math.round(this.divider * 100) / 100.0;
		}
		
		public int getOrientation() {
			return this.orientation;
		}
		
		@Override
		public void layout(BlueSplit s) {
			if (s != null) {
				// A divider above 1 is rescaled from the root pane and split sizes. Example for a
				// vertical split: 300 with root height 1466 and split height 600 gives 300 × (1466
				// / 733) / 600 = 1.0.
				if (this.divider > 1) {
					Dimension windowSize = SwingUtilities.getRootPane(s).getSize();
					if (this.orientation == JSplitPane.VERTICAL_SPLIT) {
						this.divider *= (windowSize.getHeight() / 733) / s.getHeight();
					}
					else {
						this.divider *= (windowSize.getWidth() / 1024) / s.getWidth(); 
					}
				}
				
				// JSplitPane's proportional setDividerLocation rejects values outside 0..1, so the
				// value is clamped first.
				this.divider = Math.min(1,Math.max(0,this.divider));
				s.setDividerLocation(this.divider);
				// Validating applies the new location so the children have their new sizes before
				// their own layout runs.
				s.validate();
				
				Component left = s.getLeftComponent();
				if (left != null) {
					this.first.layout(left);								
				}
				
				Component right = s.getRightComponent();
				if (right != null) {
					this.second.layout(right);
				}
			}
		}
		
		public void setA(Element<Component> first) {
			this.first = first;
		}
		
		public void setB(Element<Component> second) {
			this.second = second;
		}
		
		public void setDivider(double divider) {
			this.divider = divider;
		}
		
		public void setOrientation(int orientation) {
			this.orientation = orientation;
		}
	}
	
	private static final long serialVersionUID = 6830220244961573229L;
	
	public BlueSplit() {
		this(JSplitPane.HORIZONTAL_SPLIT,null,null);
	}
	
	public BlueSplit(int o,Component a, Component b) {
		super(o,a,b);
		// Continuous layout redraws the children while the divider is being dragged.
		this.setOneTouchExpandable(false);
		this.setContinuousLayout(true);
	}
	
	@Override
	public Element<BlueSplit> getElement() {
		return new SplitElement(this);
	}

	@Override
	public void setLeftComponent(Component comp) {
		// A zero minimum size lets the divider move all the way to either edge.
		comp.setMinimumSize(new Dimension(0,0));
		super.setLeftComponent(comp);
	}

	@Override
	public void setRightComponent(Component comp) {
		comp.setMinimumSize(new Dimension(0,0));
		super.setRightComponent(comp);
	}
}
