/*
 * Shows an engine's fault codes in a sortable table and offers buttons to clear faults and refresh
 * freeze frames. setEngine stores the engine and enables the buttons on the event dispatch thread.
 * Each button runs its engine call on a background thread and keeps both buttons disabled until
 * the call returns or throws. The panel also supplies a session element that exposes its table,
 * and a printable of six fault columns.
 */
package itec.blue;

import com.torriza.serviceframework.sessions.Element;
import com.torriza.vei.blue.Resources;

import itec.blue.session.TableElement;
import itec.blue.session.TablePanelElement;
import itec.swing.SortedTable;
import itec.swing.print.TablePrintable;
import itec.util.Messages;
import itec.v.elec.engine.SEngine;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class SFaultPanel extends JPanel implements Element.Provider <SFaultPanel>,  SEngineConsumer
{

	private static final Messages messages = Messages.getMessages (Resources.class);

  /**
   * Table-backed session element; getTable hands TablePanelElement this panel's fault table.
   */
  public static class SFPElement extends TablePanelElement <SFaultPanel>{
	  public SFPElement (SFaultPanel p){
		  super (p);
	  }
	public SFPElement (){
		}

	@Override
	protected SortedTable getTable (SFaultPanel p){
		return p.getFaultTable ();
	}
  }

	private JScrollPane scrollPane = null;
	private SortedTable faultTable = null;
	private SFaultTableModel faultTableModel;

	private SFaultTableModel getFaultTableModel ()
	{
		if (faultTableModel == null)
			faultTableModel = createFaultTableModel ();

		return faultTableModel;
	}

	/**
	 * Protected factory called once, on the first getFaultTableModel call, so a subclass can
	 * supply its own model.
	 */
	protected SFaultTableModel createFaultTableModel ()
	{
		return new SFaultTableModel ();
	}

	/**
	 * initialize runs before registration so the table and buttons exist when the panel is handed
	 * to BlueConsumerManager.
	 */
	public SFaultPanel ()
	{
		super ();
		initialize ();
		BlueConsumerManager.registerBlueConsumer (this);
	}


	/**
	 * The button panel is added only when getFaultsButtonPanel returns non-null, which lets a
	 * subclass that overrides it drop the buttons.
	 */
	private void initialize ()
	{
		this.setSize (311, 205);
		this.setLayout (new BorderLayout ());
		this.add (getJScrollPane (), java.awt.BorderLayout.CENTER);
		if (getFaultsButtonPanel () != null)
			this.add (getFaultsButtonPanel (), BorderLayout.SOUTH);
	}


	private JScrollPane getJScrollPane ()
	{
		if (scrollPane == null)
		{
			scrollPane = new JScrollPane (getFaultTable ());
		}
		return scrollPane;
	}

	
	/**
	 * Built once and cached. The model is set before removeModelColumns because the hidden columns
	 * are named by model index; nine of them, from ID through DM27, stay out of view.
	 */
	public SortedTable getFaultTable()
    {
        if(faultTable == null)
        {
            faultTable = new SortedTable();
            faultTable.setIgnoreNewColumns(true);
            faultTable.setBasePreferences(new TableElement());
            faultTable.setName(this.getClass(), "Faults.4");
            faultTable.setToolTipColumn(SFaultTableModel.Columns.MESSAGE_COL.ordinal());
            faultTable.setModel(getFaultTableModel());
            faultTable.removeModelColumns(new int []
                {
                    SFaultTableModel.Columns.ID_COL.ordinal(), SFaultTableModel.Columns.OC_COL.ordinal(), SFaultTableModel.Columns.ADDRESS_COL.ordinal(),
                    SFaultTableModel.Columns.DM1_COL.ordinal(), SFaultTableModel.Columns.DM2_COL.ordinal(), SFaultTableModel.Columns.DM6_COL.ordinal(),
                    SFaultTableModel.Columns.DM12_COL.ordinal(), SFaultTableModel.Columns.DM23_COL.ordinal(), SFaultTableModel.Columns.DM27_COL.ordinal()
                });
            faultTable.setPreferredCharWidths(new int [] { 3, 3, 3, 3, 3, 3, 3, 50, 10, 4 });
            faultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    		// Cells of type Runnable render as a button labelled with the localized open text;
    		// DtcId cells get their own renderer below.
    		JTableButtonRenderer renderer = new JTableButtonRenderer (messages.msg ("Global.open"));
    		faultTable.setDefaultRenderer (Runnable.class, renderer);
    		
    		// This editor allows the user to activate the open button
    		faultTable.setDefaultEditor (Runnable.class, new JTableButtonEditor ());
            DtcIdRenderer dtcIdRenderer = new DtcIdRenderer();
            faultTable.setDefaultRenderer(DtcIdRenderer.DtcId.class, dtcIdRenderer);
            
        }
        return faultTable;
    }

	/**
	 * Null until setEngine supplies one; both button actions read it when they run, not when they
	 * are clicked.
	 */
	private SEngine engine = null;
	private JPanel faultsButtonPanel = null;
	private JButton clearFaultsButton = null;
	private ActionListener refreshFFListener;
	private JButton refreshFFButton;

	/**
	 * The field is set at once, but the button state change is posted to the event dispatch
	 * thread, where the engine is read again so the latest value wins.
	 */
	public void setEngine (SEngine e)
	{
		engine = e;
		SwingUtilities.invokeLater (new Runnable ()
		{
			public void run ()
			{
				enableButtons (engine != null);
			}
		});
	}

	/**
	 * Called both from the event dispatch thread and from the background clear and refresh
	 * threads.
	 */
	private void enableButtons (boolean enable)
	{
		getRefreshFFButton ().setEnabled (enable);
		getClearFaultsButton ().setEnabled (enable);
	}

	/**
	 * Protected so subclasses can change or suppress the buttons; both buttons sit in one flow
	 * row.
	 */
	protected JPanel getFaultsButtonPanel ()
	{
		if (faultsButtonPanel == null)
		{
			faultsButtonPanel = new JPanel ();
			faultsButtonPanel.setLayout (new FlowLayout ());
			faultsButtonPanel.add (getClearFaultsButton (), null);
			faultsButtonPanel.add (getRefreshFFButton (), null);
		}
		return faultsButtonPanel;
	}

	private JButton getClearFaultsButton ()
	{
		if (clearFaultsButton == null)
		{
			clearFaultsButton = new JButton ();
			clearFaultsButton.setText (messages.msg ("SFaultPanel.clear_dtcs"));
			clearFaultsButton.addActionListener (new ActionListener ()
			{
				public void actionPerformed (java.awt.event.ActionEvent e)
				{
					
					// Each click creates a one-shot Timer whose task runs at once on that Timer's
					// thread; cancelling it in finally ends the thread after the single run, even
					// if clearFaults throws.
					final Timer clearFaultsTimer = new  Timer (SFaultPanel.class.getName () + ".clearFaults");
					clearFaultsTimer.schedule (new TimerTask (){

						@Override
						public void run ()
						{
							enableButtons (false);
							try
							{
								engine.clearFaults ();
							}
							finally
							{
								enableButtons (true);
								clearFaultsTimer.cancel ();
							}
							
						}
						
					},0);
				}
			});
		}
		return clearFaultsButton;
	}

	/**
	 * Created once and cached, so the refresh button always gets the same listener instance.
	 */
	private ActionListener getRefreshFFActionListener ()
	{
		if (refreshFFListener == null)
		{
			refreshFFListener = new ActionListener ()
			{
				public void actionPerformed (ActionEvent e)
				{
					// Each click starts a new thread; finally re-enables the buttons even when
					// refreshFaults throws.
					new Thread (SFaultPanel.class.getName () + ".refreshFaults")
					{
						public void run ()
						{
							enableButtons (false);
                            try
                            {
                                engine.refreshFaults ();
                            }
                            finally
                            {
                                enableButtons (true);
                            }
						}
					}.start ();
				}
			};
		}
		return refreshFFListener;
	}


	private JButton getRefreshFFButton ()
	{
		if (refreshFFButton == null)
		{
			refreshFFButton = new JButton ();
			refreshFFButton.setText (messages.msg ("SFaultPanel.refresh_freeze_frames"));
			refreshFFButton.addActionListener (getRefreshFFActionListener ());
		}
		return refreshFFButton;
	}

	@Override
	public Element <SFaultPanel> getElement ()
	{
		return new SFPElement (this);
	}
	
	/**
	 * Each renderer pairs with the model column at the same position in the index array, so the
	 * two arrays must keep the same length and order; the DTC column uses DtcIdRenderer's print
	 * renderer and the rest use plain text.
	 */
	public TablePrintable getPrintable ()
	{
		return new TablePrintable (getFaultTable ().getModel (), 
			new int [] {SFaultTableModel.Columns.DTC_COL.ordinal (),
				SFaultTableModel.Columns.WHAT_COL.ordinal (),
				SFaultTableModel.Columns.HOW_COL.ordinal (),
				SFaultTableModel.Columns.TYPE_COL.ordinal (),
				SFaultTableModel.Columns.MESSAGE_COL.ordinal (),
				SFaultTableModel.Columns.MODULE_COL.ordinal ()}, new TablePrintable.Renderer []
			{
				new DtcIdRenderer.DtcPrintRenderer (30), 
				new TablePrintable.TextRenderer(30),
				new TablePrintable.TextRenderer(30),
				new TablePrintable.TextRenderer(50),
				new TablePrintable.TextRenderer(-100),
				new TablePrintable.TextRenderer(60)});
	}

}
