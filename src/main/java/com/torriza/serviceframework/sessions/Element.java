/*
 * Element contract: allocate creates a component, layout configures a given one; a Provider hands
 * out its element.
 */
package com.torriza.serviceframework.sessions;

import java.awt.Component;

public interface Element<T extends Component> {
	
	public interface Provider<T extends Component> {
		
		public Element<T> getElement();
		
	}
	
	public T allocate();
	
	public void layout(T parent);
	
}
