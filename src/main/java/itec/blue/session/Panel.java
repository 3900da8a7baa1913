/*
 * Adds no behaviour to SFPanel; both constructors forward to it unchanged.
 */
package itec.blue.session;

import com.torriza.serviceframework.sessions.SFPanel;

import java.awt.Component;

public class Panel<T extends Component> extends SFPanel<T> {

    public Panel() {
    }

    public Panel(T comp) {
        super(comp);
    }

}
