/*
 * Thin SFTableElement subclass whose three constructors forward their arguments unchanged to the
 * matching superclass constructors.
 */
package itec.blue.session;

import com.torriza.serviceframework.sessions.SFTableElement;

import itec.swing.SortedTable;

public class TableElement extends SFTableElement {

    public TableElement() {
    }

    public TableElement(TableElement e, String n) {
        super(e, n);
    }

    public TableElement(SortedTable t) {
        super(t);
    }
}
