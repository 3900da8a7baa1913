package itec.blue.trigger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class captures all the information related to the trigger. Conditions is a list of
 * the individual Conditions. Next, it captures the Pre and Post trigger times.
 */
public class Trigger  {
  	/**
  	 * These are read only when a Trigger is built, so changing them affects triggers created
  	 * afterwards.
  	 */
  	public static int defaultPreTrigger = 10;
    public static int defaultPostTrigger = 120;

    /**
	 * Pre-trigger is the amount of time before the trigger occurs.
	 */
    private int preTrigger = defaultPreTrigger;
    private int postTrigger = defaultPostTrigger;
    private boolean recurringTrigger;
    
    public Trigger() { } 
    
    /**
     * Setting the times here does not notify listeners.
     */
    public Trigger(int preTrigger, int postTrigger) {
    	this.preTrigger = preTrigger;
    	this.postTrigger = postTrigger;
    }

    public int getPreTrigger() { return preTrigger; }
    /**
     * Only the pre-trigger setter notifies listeners; the post-trigger and recurring setters do
     * not.
     */
    public void setPreTrigger(int preTrigger) {
    	this.preTrigger = preTrigger;
    	sendPreTriggerTimeChanged();
    }
    
    public boolean getRecurringTrigger() { return recurringTrigger; }
    public void setRecurringTrigger(boolean recurringTrigger) { this.recurringTrigger = recurringTrigger; }

  
    public int getPostTrigger() { return postTrigger; }
    public void setPostTrigger(int postTrigger) { this.postTrigger = postTrigger; }


    private boolean armed = false;

    /**
	 * True if the trigger is armed and able to fire.
	 */
    public boolean isArmed() { return armed; }
    public void setArmed(boolean armed) { this.armed = armed; }

    /**
     * Conditions that make up the trigger.
     */
    private List<Condition> conditions = new ArrayList<Condition>();
    
    public List<Condition> getConditions() { return conditions; }
    
    /**
     *	Add a Condition to the Trigger; the trigger fires when it becomes satisfied while armed.
     */
    public void addCondition(final Condition condition) {
    	condition.addListener(new Condition.ConditionListener() {
    		public void conditionChanged(boolean evaluation, long time) {
    			// Fires only when a condition changes to satisfied while armed. A condition
    			// already satisfied when the trigger is armed does not fire until it turns false
    			// and then true again.
    			if (isArmed() && evaluation) 
    				sendTriggerFired(time); 
    		}
    	});
    		
    	getConditions().add(condition);
    }
    
    public void clear() {
    	// Deleting each condition also drops the listener added in addCondition, so cleared
    	// conditions no longer reach this trigger.
    	for (Condition condition : getConditions())
    	    condition.delete();

    	getConditions().clear();
    }
    
    /**
     * A set, so adding the same listener twice still notifies it once, and notification order is
     * unspecified.
     */
    private transient Set<TriggerListener> listeners = new HashSet<TriggerListener>();

    public void addListener(TriggerListener triggerListener) {
        listeners.add(triggerListener);
    }

    public void removeListener(TriggerListener triggerListener) { 
        listeners.remove(triggerListener); 
    }

    private void sendTriggerFired(long time) { 
        for (TriggerListener triggerListener : listeners) {
            triggerListener.triggerFired(time); 
        }
    }
        
    private void sendPreTriggerTimeChanged() { 
        for (TriggerListener triggerListener : listeners) {
            triggerListener.preTriggerTimeChanged(); 
        }
    }
    
	/**
	* Listener notified when the trigger fires or its pre-trigger time changes.
	*/
    public static interface TriggerListener {
        public void triggerFired(long time);
        public void preTriggerTimeChanged();
    }
}
