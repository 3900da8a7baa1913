/*
 * Records only a component's class name, so that allocate can later build a fresh instance of that
 * class by reflection. Its layout does nothing, so subclasses override it to put saved state back
 * onto a component.
 */
package com.torriza.serviceframework.sessions;

import java.awt.Component;

public class SFPanel<T extends Component> implements Element<T> {
	private String panelName;
	
    public SFPanel() {}
    
    /**
     * Keeps the runtime class name of the component, not the component itself.
     */
    public SFPanel(T comp) {
    	setPanel(comp.getClass().getName());
    }
	
	public T allocate() {
		try {
	        // Needs an accessible no-argument constructor; an unknown class or a failed
	        // construction is wrapped in an Error naming the class.
	        return (T) Class.forName(getPanel()).newInstance();
        }
        catch (InstantiationException e) {
        	throw new Error("Failed to allocate " + getPanel(), e);
        }
        catch (IllegalAccessException e) {
        	throw new Error("Failed to allocate " + getPanel(), e);
        }
        catch (ClassNotFoundException e) {
        	throw new Error("Failed to allocate " + getPanel(), e);
        }
	}
	
	public String getPanel() {
		return panelName;
	}
	
	public void layout(T comp) {
	}
	
	public void setPanel(String panel) {
		panelName = panel;
	}
}
