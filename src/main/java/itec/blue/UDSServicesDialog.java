/*
 * Lets the user pick one of a UDS module's diagnostic services by short name, edit its request
 * parameters and run it, then shows the response parameters. Selecting a service creates it
 * through the module, shows its description and fills the request table with parameters set to
 * their defaults, clearing any old response. The GO action submits the run to the module's ODX
 * module, entering programming mode first when the checkbox is ticked. The response rows are
 * handed back to the event thread, where the response list is swapped in and the table refreshed.
 * Each response row also refreshes the table when its value updates.
 */
package itec.blue;

import com.torriza.swing.SafeOptionPane;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.IGlobal;

import itec.swing.SortedTable;
import itec.util.Messages;
import itec.v.GlobalEditor;
import itec.v.GlobalRenderer;
import itec.v.elec.engine.feature.UDSModuleFeature;
import itec.v.elec.engine.nav.odx.SODXMessage;
import itec.v.elec.engine.nav.odx.SODXParameter;
import itec.v.elec.engine.nav.odx.SODXSParameter;
import itec.v.elec.engine.nav.odx.SODXService;
import itec.v.elec.odx.DODXService;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class UDSServicesDialog extends JDialog {
    private static final Messages messages = Messages.getMessages(Resources.class);

    /**
     * Builds and shows the dialog; the JDialog constructor with an owner and a title makes it
     * modeless, so this returns while the dialog stays open.
     */
    public static void go(JFrame f, UDSModuleFeature m) {
        new UDSServicesDialog(f, m).setVisible(true);
    }
    
    private static final Logger logger = Logger.getLogger(UDSServicesDialog.class);
    private final UDSModuleFeature udsModule;
    /**
     * Set on each selection in the service list and null before the first one; GO runs whichever
     * service is set when its submitted task executes.
     */
    private SODXService service;
    private final JTextPane descriptionPane = new JTextPane();
    private final JCheckBox extendedDiagnosticBox = new JCheckBox(messages.msg("UDSServicesDialog.Use_Extended_Diagnostic_Mode"));
    /**
     * Shared with the table models below, which read these lists directly; the lists are changed
     * in place and the models are told through fireTableDataChanged.
     */
    private final List<SODXSParameter> requestParameters = new ArrayList<>();
    private final List<SODXSParameter> responseParameters = new ArrayList<>();
    private final SODXSParameterTableModel requestTableModel = new SODXSParameterTableModel(requestParameters);
    /**
     * Response rows are for display only, so every cell reports itself as not editable.
     */
    private final SODXSParameterTableModel responseTableModel =  new SODXSParameterTableModel(responseParameters) {
        @Override
        public boolean isCellEditable(int rowIndex, int column) {
            return false;
        }
        
    };

    /**
     * A response value is read on the module's thread once its row is drawn; the table is redrawn
     * when it has come.
     */
    private final IGlobal.Listener responseListener = new IGlobal.Listener() {
        @Override
        public void update(IGlobal global) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    responseTableModel.fireTableDataChanged();
                }
            });
        }
    };

    private UDSServicesDialog(JFrame owner, UDSModuleFeature m) {
        super(owner, messages.msg("UDSServicesDialog.UDS_Services"));
        udsModule = m;
        initialize();
    }

    private void initialize() {
        setSize(800, 600);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        
        JPanel p = new JPanel(new BorderLayout());
        List<String> services = new ArrayList<>();
        // Collects the short name of each service in the module's ODX description, in that order;
        // the chosen name is passed back to createService on selection.
        for (DODXService odxService : udsModule.getSODXModule().getDModule().getServices()) {
            services.add(odxService.getDIAGSERVICE().getSHORTNAME());
        }
        p.add(new Selection(services, new Selection.SelectionListener() {
            @Override
            public void onSelect(String item) {
                requestParameters.clear();
                // The description is cleared before createService, so if creating the service
                // fails the pane is left empty rather than showing the previous service.
                descriptionPane.setText("");
                service = udsModule.createService(item);
                descriptionPane.setText(service.getDODXService().getDescription());
                for (SODXParameter p : service.getRequest().getParameters()) {
                    // Request rows pass the service as the fourth constructor argument, while
                    // response rows pass it as the third; each request row starts at its default
                    // value.
                    SODXSParameter odxp = new SODXSParameter(udsModule, p.getParameter().getName(), null, service);
                    odxp.setValue(odxp.getDefaultValue());
                    requestParameters.add(odxp);
                }
                requestTableModel.fireTableDataChanged();
                // The old response is dropped so results of the previous service are not shown
                // beside the new request.
                responseParameters.clear();
                responseTableModel.fireTableDataChanged();
            }
        }), BorderLayout.CENTER);
        descriptionPane.setSize(80, 80);
        p.add(descriptionPane, BorderLayout.SOUTH);
        
        split.setLeftComponent(p);
        
        JSplitPane rsplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        p = new JPanel(new BorderLayout());
        // Request cells are edited with GlobalEditor; the response table below gets only a
        // renderer, matching its non-editable model.
        SortedTable table = new SortedTable(UDSServicesDialog.class.getName() + ".parameters", requestTableModel);
        table.setToolTipColumn(-1);
        table.setDefaultRenderer(SODXSParameter.class, new GlobalRenderer(true));
        table.setDefaultEditor(SODXSParameter.class, new GlobalEditor());
        
        p.add(new JLabel(messages.msg("UDSServicesDialog.Request")), BorderLayout.NORTH);
        p.add(new JScrollPane(table), BorderLayout.CENTER);
        
        JPanel pp = new JPanel();
        pp.add(extendedDiagnosticBox);
        pp.add(new JButton(getGoAction()));
        p.add(pp, BorderLayout.SOUTH);
        rsplit.setLeftComponent(p);
        
        p = new JPanel(new BorderLayout());
        table = new SortedTable(UDSServicesDialog.class.getName() + ".results", responseTableModel);
        table.setToolTipColumn(-1);
        table.setDefaultRenderer(SODXSParameter.class, new GlobalRenderer(true));
        
        p.add(new JLabel(messages.msg("UDSServicesDialog.Response")), BorderLayout.NORTH);
        p.add(new JScrollPane(table), BorderLayout.CENTER);
        
        rsplit.setRightComponent(p);
        
        split.setRightComponent(rsplit);
        // Divider positions are in pixels: the left pane is 300 wide and the request area 200 high
        // within the 800 by 600 dialog.
        rsplit.setDividerLocation(200);
        split.setDividerLocation(300);
        
        add(split);
    }
    
    private Action getGoAction() {
        return new AbstractAction(messages.msg("UDSServicesDialog.GO")) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The run is handed to the module's submit so that the event thread is not held
                // while the service executes.
                udsModule.getSODXModule().submit(
                    new Runnable() {
                        @Override
                        public void run() {
                            final List<SODXSParameter> results = new ArrayList<>();
                            try {
                                // Programming mode is entered before executing only when the
                                // checkbox is ticked.
                                if (extendedDiagnosticBox.isSelected()) {
                                    udsModule.startProgrammingMode();
                                }
                                SODXMessage r = service.execute();
                                // A null message means the service failed; its error string is
                                // shown and the response list ends up empty.
                                if (r == null) {
                                    SafeOptionPane.showMessageDialog(UDSServicesDialog.this, service.getErrorString(), messages.msg("UDSServicesDialog.Error"), JOptionPane.ERROR_MESSAGE, null); //NON-NLS
                                } else {
                                    for (SODXParameter p : r.getParameters()) {
                                        // Each response row gets the shared listener, so any later
                                        // value update refreshes the whole response table.
                                        SODXSParameter rp = new SODXSParameter(udsModule, p.getParameter().getName(), service, null);
                                        rp.addUpdateListener(responseListener);
                                        results.add(rp);
                                    }
                                }
                            } catch (Throwable t) {
                                // Any throwable, including one from entering programming mode, is
                                // logged and shown, and the rows gathered before it are still
                                // published below.
                                logger.warn("Failed", t); //NON-NLS
                                SafeOptionPane.showMessageDialog(UDSServicesDialog.this, t.getMessage(), messages.msg("UDSServicesDialog.Error"), JOptionPane.ERROR_MESSAGE, null); //NON-NLS
                            }
                            // The response list is replaced and the table told on the event thread,
                            // also after a failure, so no earlier results stay shown.
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    responseParameters.clear();
                                    responseParameters.addAll(results);
                                    responseTableModel.fireTableDataChanged();
                                }
                            });
                        }
                    }
                );
            }
        };
    }
}
