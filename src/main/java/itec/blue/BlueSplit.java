/*
 * Extends the framework's split pane of the same name, passing both constructors through and
 * adding no behaviour of its own.
 */
package itec.blue;

import java.awt.Component;

/**
 * The split pane of Blue's tear-offs; splitting a BlueTearOff gives one of these.
 */
@SuppressWarnings("serial")
public class BlueSplit extends com.torriza.serviceframework.BlueSplit {

    public BlueSplit() {
        super();
    }

    public BlueSplit(int orientation, Component a, Component b) {
        super(orientation, a, b);
    }
}
