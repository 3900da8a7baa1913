/*
 * Extends the framework's bus log panel with only a no-argument constructor, so all of its
 * behaviour comes from BusLogPanel.
 */
package itec.blue;

import com.torriza.serviceframework.panels.BusLogPanel;

/**
 * The data link traffic panel of Blue: the framework's bus log, which gets Blue's bus from the
 * consumer manager. Sessions that name the older log panels are given this one.
 */
@SuppressWarnings("serial")
public class BlueBusLogPanel extends BusLogPanel {

    public BlueBusLogPanel() {
        super();
    }
}
