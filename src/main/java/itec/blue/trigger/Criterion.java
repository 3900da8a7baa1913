package itec.blue.trigger;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.Messages;
import itec.v.elec.engine.SEngine;
import itec.xml.IXAware;
import itec.xml.IXDefaultInfo;
import itec.xml.IXInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * This class is used by the trigger dialog to capture each criterion. It is defined as 1 row in
 * the ConditionPanel table. It captures the left value which typically will be a signal name,
 * the operator and the right value.
 */
public class Criterion implements IGlobal.Listener, IXAware {
	private static final Messages messages = Messages.getMessages(Resources.class);
	
    /** The comparison operators available in a Criterion. */
    public enum Operator {
        /** Operator greater than. */
        GREATER_THAN(messages.msg("Criterion.greater")),

        /** Operator equal to. */
        EQUAL_TO(messages.msg("Criterion.equal")),
        
        /** Operator not equal to. */
        NOT_EQUAL_TO(messages.msg("Criterion.notequal")),
  
        /** Operator less than. */
        LESS_THAN(messages.msg("Criterion.less"));

        private String op;

        /**
         * Constructor for Operator for GUI.
         * @param text user-displayed text for the operator, returned by toString.
         */
        Operator(String text) { op = text; }

        /**
         * @return the User displayed operator text.
         */
        public String toString() { return op; }
    }

	/**
	 * Listener interface to capture when the signal of the Criterion changes.
	 */
    public interface CriterionListener {
        /**
         * Called when the signal of the criterion changes.
         * @param time in millis indicating the time of the change.
         */
        public void criterionChanged(long time);
    }

	/**
	 * XML mapping information for this class.
	 */
    private static IXInfo ixInfo = new IXDefaultInfo(new String[]{"sGlobal"}, new int[]{IXInfo.TRANSIENT});

    public IXInfo ixinfo() {
        return ixInfo;
    }

    private transient SEngine engine;
    /**
     * An id of 0 is treated as no signal chosen by the unit column.
     */
    private int signalId;

    private transient SGlobal sGlobal; 

    public Criterion(SEngine engine) {
    	setEngine(engine);
    }

    /**
     * Run the current operator against the left and right operations to decide is the
     * comparison is true.
     * @return evaluation.
     */
    public boolean evaluate() {
	    // Compares raw long values: the signal's current value against the right value converted
	    // with displayToRaw. Any exception, such as no signal, no operator, a value that is not a
	    // Long, or a right value that does not convert, makes the result false.
	    long sigVal;
		long testVal;
		
    	try {
	    	sigVal = getLeftRaw();
	    	testVal = getRightRaw();
	
	    	switch (getOperator()) {
	    		case LESS_THAN : return sigVal < testVal;
	    		case GREATER_THAN : return sigVal > testVal;
	    		case EQUAL_TO : return sigVal == testVal;
	    		case NOT_EQUAL_TO : return sigVal != testVal;
	    	}
        } catch (Exception ex) { }
        
    	return false;
    }
    
    private long getLeftRaw() { return (Long)getSGlobal().getValue(); }    
    private long getRightRaw() { return (Long)getSGlobal().getValueInfo().displayToRaw(getRight()); }

    /**
     * With no engine, setSignalId resolves nothing, so sGlobal stays null until setEngine is
     * called.
     */
    public Criterion() { }

    public void setEngine(SEngine engine) {
    	this.engine = engine;
    	// Resolves the kept id against the new engine and moves the change listener to the
    	// resolved signal.
    	setSignalId(signalId);
    }

    public int getSignalId() { return signalId; }

    public void setSignalId(int id) {
    	// Detaches from the old signal first so only the current signal notifies this criterion.
    	if (sGlobal != null) sGlobal.removeChangeListener(this);
    	signalId = id;
    	sGlobal = engine == null ? null : engine.getSSignalById(id);
    	if (sGlobal != null) sGlobal.addChangeListener(this); 
    }

    public SGlobal getSGlobal() { return sGlobal; }

    private Operator operator = null;
    private String right;

    public Operator getOperator() { return operator; }
    public void setOperator(Operator operator) { this.operator = operator; }

    public String getRight() { return right; }
    public void setRight(String value) { right = value; }
    
    /**
     * Clears only this criterion's listeners; it stays registered as a change listener on its
     * signal.
     */
    public void delete() { listeners.clear(); } 
    
    private transient Set<CriterionListener> listeners = new HashSet<CriterionListener>();

    protected void sendCriterionChanged() {
        // The time is read once so every listener receives the same time.
        long time = System.currentTimeMillis(); 
        for (CriterionListener criterionListener : listeners)
            criterionListener.criterionChanged(time);
    }

    public void addListener(CriterionListener criterionListener) { 
        listeners.add(criterionListener); 
    }
    
    /**
     * Every change of the signal is passed on; the comparison runs only in the listener.
     */
    public void update(IGlobal global) { 
        sendCriterionChanged();
    }
}
