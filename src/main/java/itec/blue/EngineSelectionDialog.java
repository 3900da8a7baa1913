package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.AccessLevels;

import itec.swing.ImageManipulation;
import itec.util.ApplicationPackage;
import itec.util.Messages;
import itec.v.data.BlueData;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * This class displays the data and options to HALT the engine prober and select an engine type.<br>
 * <br>
 * Data is displayed in an engine selection list for the application package specified at blue start up.<br>
 * <br>
 * If the user doesn't select an engine, or cancels the selection, the engine is unselected and probe resumes. <br>
 * <br>
 * If the 'simulator' flag is set, then <b>only</b> engines implementing ITorrizaEngine can be confirmed, and all
 * other engines are effectively disabled.
 * 
 * 
 */
public class EngineSelectionDialog extends JDialog {

    private static final Logger log = Logger.getLogger(EngineSelectionDialog.class);
    private static final Messages messages = Messages.getMessages(Resources.class);
    private JPanel buttonPanel;
    private JLabel instructionsLabel;
    /**
     * Null until a leaf engine is chosen. It is set back to null on Cancel or on closing the
     * window, which tells the caller to resume probing.
     */
    private Engines selectedEngine;
    private Font labelFont = new Font(null, Font.BOLD, 12);
    private boolean simulatorMode;
    private ApplicationPackage appPackage;
    private int accessLevel;

    /**
     * Cosntructs Dialog with a parent frame and whether a simulator or not
     * 
     * @param parentFrame
     * @param simulatorMode used for simulation functions
     */
    public EngineSelectionDialog(JFrame parentFrame, boolean simulatorMode,
            ApplicationPackage applicationPackage, int accessLevel) {
        super(parentFrame, messages.msg("EngineSelectionDialog.override_detected_engine"), true);
        this.simulatorMode = simulatorMode;
        this.appPackage = applicationPackage;
        this.accessLevel = accessLevel;
        this.setResizable(false);
        // Closing is handled by the listener below, so closing the window clears the selection
        // just as Cancel does.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                setSelectedEngine(null);
                dispose();
            }

        });
        this.setContentPane(getPanel());
        this.setModal(true);
        // Runs after the content pane is set, because it measures the tree and packs the dialog
        // around it.
        sizePackAndExpandDefaultPath();
    }

    private JButton okButton = null;
    private JTree engineTree;
    private DefaultTreeModel treeModel;

    /**
     * Returns the okButton created with the button panel
     * 
     * @return javax.swing.JButton
     */
    private JButton getOkButton() {
        // okButton is created by getButtonPanel, not lazily here.
        return okButton;
    }

    /**
     * This method initializes button panel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel(new FlowLayout());
            okButton = new JButton(messages.msg("Global.OK"));
            okButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // OK keeps whatever the tree last put into selectedEngine.
                    setVisible(false);
                    dispose();
                }
            });
            buttonPanel.add(okButton);

            JButton cancelButton = new JButton(messages.msg("Global.cancel"));

            cancelButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                    // Cancel clears the selection so the caller treats the result as no engine.
                    setSelectedEngine(null);
                    dispose();
                }
            });

            buttonPanel.add(cancelButton);
        }
        return buttonPanel;
    }

    /**
     * Sets the engine selected by the user in the dialog.<br/>
     * <br/>
     * A null indicates there is no engine selected or the dialog was cancelled
     */
    public void setSelectedEngine(Engines engine) {
        if (engine != null) {
            log.info("Engine selected:" + engine.getDataEngine().getName() + ":"
                    + engine.getDataEngine().getDescription());
        } else {
            log.info("Engine selected: null");
        }
        this.selectedEngine = engine;
    }

    /**
     * Instructions label displayed at the top of the panel
     */
    private JLabel getInstructionsLabel() {
        if (instructionsLabel == null) {
            String text = simulatorMode ? messages.msg("EngineSelectionDialog.select_engine_to_simulate") : messages.msg("EngineSelectionDialog.select_engine_type");
            instructionsLabel = new JLabel(text, null, JLabel.CENTER);
            instructionsLabel.setFont(labelFont);
        }
        return instructionsLabel;
    }

    /**
     * Container holding all the sub components (tree, label, buttons)
     */
    private JPanel getPanel() {
        // label and buttons take one row each; the tree gets the extra weight.
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getInstructionsLabel(), constraints);
        GridBagConstraints treeConstraints = new GridBagConstraints();
        treeConstraints.weightx = 1.0;
        treeConstraints.fill = GridBagConstraints.HORIZONTAL;
        treeConstraints.weighty = 2.0;
        // The tree sits on row 2 and the buttons on row 3. weighty 2.0 gives the tree any extra
        // vertical space.
        treeConstraints.gridy = 2;
        panel.add(new JScrollPane(getEngineJTree()), treeConstraints);
        constraints = new GridBagConstraints();
        constraints.gridy = 3;
        panel.add(getButtonPanel(), constraints);
        return panel;
    }

    /**
     * Measures the fully expanded tree, collapses it again, expands the default path and packs the dialog
     */
    private void sizePackAndExpandDefaultPath() {
        // expand the tree to discover the length and sizing of the dialog
        for (int i = getEngineJTree().getRowCount(); i > -1; i--) {
            engineTree.expandRow(i);
        }
        // Width and height are taken while those rows are expanded, then kept as the tree's
        // minimum size.
        int width = engineTree.getWidth();
        int height = engineTree.getHeight();

        for (int i = getEngineJTree().getRowCount(); i > -1; i--) {
            getEngineJTree().collapseRow(i);
        }

        // Empty when no brand or family matched the package's brandEngineSet. The tree then stays
        // collapsed and the expanded height is used.
        if (defaultPath.length != 0) {
            getEngineJTree().expandPath(new TreePath(defaultPath));
            // use the height with the default path expanded
            height = engineTree.getHeight();
        }
        engineTree.setMinimumSize(new Dimension(width, height));
        pack();
    }

    /**
     * Creates engine selection dialog tree with a root, the first level being the brand engine sets, an optional
     * level of engine families below them, and the engines as leaves.
     */
    private JTree getEngineJTree() {
        if (engineTree == null) {
            engineTree = new JTree(buildJTreeByBrand());
            engineTree.setFont(Blue.getInstance().getFont());
            engineTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

            engineTree.addTreeSelectionListener(new TreeSelectionListener() {

                @Override
                public void valueChanged(TreeSelectionEvent e) {
                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) getEngineJTree()
                            .getLastSelectedPathComponent();

                    /* only leaf nodes hold engines */
                    if (selectedNode != null && selectedNode.isLeaf()) {
                        getOkButton().setEnabled(true);
                        // A leaf that is not an engine, such as an empty brand or family, enables
                        // OK but leaves the previous selection in place.
                        if (selectedNode.getUserObject() instanceof Engines) {
                            Engines engineType = (Engines) selectedNode.getUserObject();
                            if (simulatorMode) {
                                // In simulator mode only engines whose implementation is
                                // assignable to this interface can be confirmed. Other engines
                                // disable OK and are not selected.
                                if (!ITorrizaEngine.class.isAssignableFrom(engineType.getImplementation())) {
                                    getOkButton().setEnabled(false);
                                    return;
                                }
                            }
                            setSelectedEngine(engineType);
                            return;
                        } else {
                            log.warn("Wrong Type of object in engine selection dialog");
                        }
                    } else {
                        getOkButton().setEnabled(false);
                    }
                }

            });

            DefaultTreeCellRenderer defaultTreeCellRenderer = (DefaultTreeCellRenderer) engineTree.getCellRenderer();
            // Every leaf shares one icon, chosen by the license package's engineImageKey.
            defaultTreeCellRenderer.setLeafIcon(ImageManipulation.getScaledIcon24x24(GraphicManager.getIcon(Blue.getInstance()
                    .getLicenseApplicationPackage().engineImageKey)));

            engineTree.setCellRenderer(defaultTreeCellRenderer);

        }
        return engineTree;
    }

    /**
     * The default path selected if a application default engine is found in the application package
     */
    private TreeNode[] defaultPath = new TreeNode[0];

    /**
     * Builds the tree model once from the engine sets of the application package, chosen by access level.
     */
    private DefaultTreeModel buildJTreeByBrand() {
        if (treeModel == null) {
            List<BlueData.BrandEngineSet> engineSet;
            // Engineering access lists allowedEngineSets, and everyone else engineSets.
            if (accessLevel >= AccessLevels.ENGINEERING.getLevel()) {
                engineSet = appPackage.allowedEngineSets;
            } else {
                engineSet = appPackage.engineSets;
            }

            DefaultMutableTreeNode engineTreeRoot = new DefaultMutableTreeNode(
                    messages.msg("EngineSelectionDialog.override_detected_engine"));
            for (BlueData.BrandEngineSet parentSet : engineSet) {
                DefaultMutableTreeNode brand = new DefaultMutableTreeNode(parentSet.getName());
                engineTreeRoot.add(brand);
                // Brands with child sets get a family level, and then their own direct engines are
                // not listed. Brands without child sets list their engines directly.
                if (!parentSet.getChildren().isEmpty()) {
                    for (BlueData.BrandEngineSet childSet : parentSet.getChildren()) {
                        DefaultMutableTreeNode engineFamily = new DefaultMutableTreeNode(
                                childSet.getName());
                        for (Engines engine : childSet.getEngines()) {
                            DefaultMutableTreeNode engineNode = new DefaultMutableTreeNode(engine);
                            engineFamily.add(engineNode);
                        }
                        brand.add(engineFamily);
                        // The last match wins. A match on the brand is assigned after its families
                        // and overrides a family match in the same brand, and a later brand
                        // overrides earlier ones.
                        if (childSet.equals(appPackage.brandEngineSet)) {
                            defaultPath = engineFamily.getPath();
                        }
                    }
                } else {
                    for (Engines engine : parentSet.getEngines()) {
                        DefaultMutableTreeNode engineNode = new DefaultMutableTreeNode(engine);
                        brand.add(engineNode);
                    }
                }
                if (parentSet.equals(appPackage.brandEngineSet)) {
                    defaultPath = brand.getPath();
                }
            }
            treeModel = new DefaultTreeModel(engineTreeRoot);
        }
        return treeModel;
    }

    /**
     * Engine selected via dialog
     */
    public Engines getSelectedEngine() {
        return selectedEngine;
    }

    /**
     * Sets the visibility and aligns the dialog in the center of the screen.
     */
    @Override
    public void setVisible(boolean b) {
        // center dialog
        if (b) {
            // Centred on the whole screen, not on the parent frame. It uses the current bounds, so
            // the dialog must already be packed, which the constructor does.
            Dimension dim = this.getToolkit().getScreenSize();
            this.setLocation((dim.width - this.getBounds().width) / 2,
                    (dim.height - this.getBounds().height) / 2);
        }
        super.setVisible(b);
    }

}
