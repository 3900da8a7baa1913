/*
 * Switches between two cards according to the engine it is given: a message that the engine is
 * unsupported, and an I6 programming panel. The constructor builds both cards, passes them with
 * matching names to CardDeck, logs usage and registers itself as an engine consumer. setEngine
 * picks the I6 card only when the engine offers IQAProgrammingFeature and its data configuration
 * is I6. Every other case, a null engine included, shows the unsupported card.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.util.ServiceMaxxLogger;

import itec.swing.CardDeck;
import itec.swing.I6Panel;
import itec.util.Messages;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.IQAProgrammingFeature;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class IQAPanel extends CardDeck implements SEngineConsumer {

    private static final String UNSUPPORTED_PANEL_NAME = "unsupportedPanel";
    private static final String I6_PANEL_NAME = "i6Panel";
    private static final int UNSUPPORTED_PANEL_INDEX = 0;
    private static final int I6_PANEL_INDEX = 1;
    private static final int PLACEHOLDER_PANEL_INDEX = 2;
    private static Messages messages = Messages.getMessages(Resources.class);

    private static JPanel getI6Panel() {
        return new I6Panel();
    }

    private static JPanel getUnsupportedPanel() {
        JPanel unsupported = new JPanel(new BorderLayout());
        JTextArea display = new JTextArea();
        display.setLineWrap(true);
        display.setEditable(false);
        display.setWrapStyleWord(true);
        // Uses the system control colour so the text area looks like plain panel text rather than
        // an input box.
        display.setBackground(SystemColor.control);
        display.setFont(new Font("Tahoma", Font.BOLD, 18));
        display.setText(messages.msg("IQAPanel.unsupported_engine"));
        
        unsupported.add(display, BorderLayout.CENTER);
        
        return unsupported;
    }

    /**
     * Both arrays are filled through the same index constants, so each panel sits at the same
     * position as its name and showPanel can take those indices.
     */
    private static JPanel[] getDisplayPanels() {
        JPanel[] displays = new JPanel[2];
        displays[UNSUPPORTED_PANEL_INDEX] = getUnsupportedPanel();
        displays[I6_PANEL_INDEX] = getI6Panel();
        return displays;
    }

    private static String[] getPanelNames() {
        String[] results = new String[2];
        results[UNSUPPORTED_PANEL_INDEX] = UNSUPPORTED_PANEL_NAME;
        results[I6_PANEL_INDEX] = I6_PANEL_NAME;
        return results;
    }

    public IQAPanel() {
        super(getDisplayPanels(), getPanelNames());
        ServiceMaxxLogger.usageMessage("IQA Panel " + IQAPanel.class);
        BlueConsumerManager.registerBlueConsumer(this);
    }

    @Override
    public void setEngine(SEngine engine) {
        // The engine is checked for null first, so getFeature is never called on null.
        if (engine != null && engine.getFeature(IQAProgrammingFeature.class) != null) {
            switch (engine.getDataEngine().getConfiguration()) {
                case I6:
                    showPanel(IQAPanel.I6_PANEL_INDEX);
                    break;
                default:
                    showPanel(IQAPanel.UNSUPPORTED_PANEL_INDEX);
                    break;
            }
        } else {
            showPanel(IQAPanel.UNSUPPORTED_PANEL_INDEX);
        }
    }
}
