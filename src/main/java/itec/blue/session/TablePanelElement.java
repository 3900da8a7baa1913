/*
 * Fixes SFTablePanelElement's table type to TableElement, passing TableElement.class to the
 * superclass when built with a component.
 */
package itec.blue.session;

import com.torriza.serviceframework.sessions.SFTablePanelElement;

import java.awt.Component;

public abstract class TablePanelElement<T extends Component> extends SFTablePanelElement<T, TableElement> {

    public TablePanelElement(T p) {
        super(TableElement.class, p);
    }

    public TablePanelElement() {
        super();
    }
}
