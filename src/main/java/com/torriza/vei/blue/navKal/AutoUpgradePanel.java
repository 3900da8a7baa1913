/*
 * Tabbed panel whose campaign, parameter-upgrade, blank-module-flashing and request-history tabs
 * all share one ModuleRequestManager, which is rooted in a "Module History" folder under the
 * application store. The constructor registers the panel with ConsumerManager. Each setAccess call
 * rebuilds the tabs on the event thread and adds the Programming tab only for users with a certain
 * role. After construction, the panel checks once for dealer data and asks for it if it is
 * missing.
 */
package com.torriza.vei.blue.navKal;

import com.torriza.consumer.ConsumerManager;
import com.torriza.serviceframework.AccessConsumer;
import com.torriza.serviceframework.sessions.Element;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.blue.wac.DealerInformationDialog;
import com.torriza.vei.permission.Access;

import itec.biz.Role;
import itec.blue.Blue;
import itec.blue.FlashingPanel;
import itec.blue.session.Panel;
import itec.util.Messages;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public final class AutoUpgradePanel extends JTabbedPane implements AccessConsumer, Element.Provider<AutoUpgradePanel> {

    public static class PanelElement extends Panel<AutoUpgradePanel> {

        public PanelElement() {
        }

        public PanelElement(AutoUpgradePanel autoUpgradePanel) {
            super(autoUpgradePanel);
        }
    }

    private static final Messages messages = Messages.getMessages(Resources.class);
    /**
     * Resolved once when the class loads, so a store location that changes later is not picked up.
     */
    private static final File moduleHistoryDir = new File(Blue.getInstance().getStore(), "Module History");

    private final ModuleRequestManager requestManager = new ModuleRequestManager(moduleHistoryDir);
    
    private final CampaignPanel campaignPanel = new CampaignPanel(requestManager, this);
    private final ModuleRequestPanel parameterUpgradePanel = new ModuleRequestPanel(requestManager, ModuleRequestManager.ModuleRequest.Operation.ParameterUpgrade);
    private final ModuleRequestPanel blankFlashingPanel = new ModuleRequestPanel(requestManager, ModuleRequestManager.ModuleRequest.Operation.BlankModuleFlashing);
    private final ModuleRequestHistoryPanel requestHistoryPanel = new ModuleRequestHistoryPanel(requestManager);

    /**
     * Flashing panel is not internationalized.
     */
    private FlashingPanel flashingPanel;
        
    public AutoUpgradePanel() {
        ConsumerManager.getInstance().registerAsConsumer(this);
        // Deferred to the event queue so that getRoot can find the window holding the panel. The
        // root found there is cast to JFrame.
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() {
                if (!DealerInformationDialog.hasValidDealerAccountAndLocationData()) {
                    new DealerInformationDialog((JFrame)SwingUtilities.getRoot(AutoUpgradePanel.this)).setVisible(true);
                }
            }
        });
    }

    /**
     * Requires an exact, case-sensitive match on the role name.
     */
    private boolean hasNavKalEngineering() {
        for (Role role : Blue.getInstance().getConnectionCheck().getLoginPermissions().getRoles()) {
            if (role.getName().equals("NavKal Engineering")) {
                return true;
            }
        }
        return false;
    }    
    
    /**
     * Rebuilds the tabs from scratch in a fixed order, so repeated calls do not duplicate them.
     * The flashing panel is created once and reused; if the role is lost, its tab is dropped but
     * the instance is kept.
     */
    private void reinitialize() {
        removeAll();
        
        add(messages.msg("AutoUpgradePanel.campaign_panel"), campaignPanel);
        if (hasNavKalEngineering()) {
            flashingPanel = flashingPanel == null ? new FlashingPanel() : flashingPanel;
            add("Programming", flashingPanel);
        }
        add(messages.msg("AutoUpgradePanel.module_request_panel_parameter_upgrade"), parameterUpgradePanel);
        add(messages.msg("AutoUpgradePanel.module_request_panel_blank_module_flashing"), blankFlashingPanel);
        add(messages.msg("AutoUpgradePanel.process_requests_panel"), requestHistoryPanel);
    }
    
    @Override
    public Element<AutoUpgradePanel> getElement() {
        // Each call wraps this panel in a new PanelElement.
        return new PanelElement(this);
    }

    @Override
    public void setAccess(Access access) {
        // The access value is not read; any access change just rebuilds the tabs on the event
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                reinitialize();
            }
        });
    }

}
