package itec.blue.trigger;

import itec.xml.IXAware;
import itec.xml.IXDefaultInfo;
import itec.xml.IXInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A conjunction of criteria that is satisfied only when every criterion evaluates true. Listeners
 * hear about changes of that state, not about every signal update.
 */
public class Condition implements IXAware {

    
	/**
	* Create a list of Criterion.
	* Used to store Criterion information created through the condition panel, including
	* signal name, operator, and comparative value.
	*/           
    private List<Criterion> criteria = Collections.synchronizedList(new ArrayList<Criterion>());

    public List<Criterion> getCriteria() {
        return criteria;
    }

    
	/**
	* Add criterion data into the criteria list.
	* Send out a conditionChanged event whenever the satisfied state of the entire
	* Condition changes.
	* @param criterion. Criterion data consists of signal name, operator, and comparative 
	* value defined by users.
	*/        
    public void addCriterion(Criterion criterion) {
        // Any criterion change re-evaluates all criteria. The event is sent only when the overall
        // result flips, so repeated updates with the same outcome stay silent.
        criterion.addListener(new Criterion.CriterionListener() {
            public void criterionChanged(long time) {
                boolean newSatisfied = evaluate();
        
                if (satisfied != newSatisfied) {
                    satisfied = newSatisfied;
                    sendConditionChanged(time);
                }
            }
        });
        
        getCriteria().add(criterion);
    }
    
    public void delete() { 
        listeners.clear();
        // Only the listeners are cleared; the criteria themselves stay in the list.
        for (int i = 0; i < getCriteria().size(); i++) 
            getCriteria().get(i).delete();
    }

    
	/**
	* True if the Condition is currently satisfied, false otherwise.
	*/    
    private transient boolean satisfied = false;
  
    
	/**
	* Go through all the Criterion data currently available in Condition. Return true if all
	* the criteria are evaluated true.
	*/        
    private boolean evaluate() {
        // Stops at the first false criterion. An empty criteria list evaluates true.
        for (Criterion criterion : criteria) {
            if (!criterion.evaluate())
                return false;
        }
        
        return true;
    }

    private transient Set<ConditionListener> listeners = new HashSet<ConditionListener>();

    public void addListener(ConditionListener conditionListener) { 
        listeners.add(conditionListener);
    }

    private void sendConditionChanged(long time) { 
        for (Condition.ConditionListener conditionListener : listeners)
            conditionListener.conditionChanged(satisfied, time); 
    }


	/**
 	* Listener notified when the satisfied state of the Condition changes. Trigger registers
 	* one in addCondition to fire the trigger.
 	*/    
    public static interface ConditionListener {
        public void conditionChanged(boolean evaluation, long time);
    }


	/**
 	* XML mapping information for this class.
 	*/
    private static IXInfo ixInfo = new IXDefaultInfo(new String[]{"state"}, new int[]{IXInfo.TRANSIENT});

    public IXInfo ixinfo() { 
        return ixInfo;
    }
}
