package itec.v.elec;

import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.v.elec.engine.SEngine;

import java.util.List;

/**
 * Defines the methods required for a tool to be executable. A task is
 * tracked internally via an id and is selected for execution externally
 * via a name.
 */
public interface STask {
    /**
     * COMM_ERROR: an error occurred while communicating
     */
    public static final int COMM_ERROR = -1;
    /**
     * TEST_LIMIT: test was canceled because a test limit was hit
     */
    public static final int TEST_LIMIT = -2;
    /**
     * Kept negative like COMM_ERROR and TEST_LIMIT. Every RTNCODE value is zero or above, so the
     * two groups of return codes can never collide.
     */
    public static final int ENGINE_RUNNING_TEST_ABORTED = -3;

    /**
     * RTNCODE_INITIATED: task was initiated.  
     */
    public static final int RTNCODE_INITIATED = 0;
    /**
     * RTNCODE_CANCELLED: task was cancelled 
     */
    public static final int RTNCODE_CANCELLED = 6;
    /**
     * RTNCODE_OUTOFSEQUENCE (out of sequence): task was found to be out of sequence 
     */
    public static final int RTNCODE_OUTOFSEQUENCE = 13;
    /**
     * RTNCODE_SUCCESS: task was completed successfully
     */
    public static final int RTNCODE_SUCCESS = 18;
    
    /**
     * RTNCODE_ABORTED: task was aborted.
     */
    public static final int RTNCODE_ABORTED = 32;
    
    /**
     * RTNCODE_BUZZ: indicates that a buzz has been sent to the given device
     */
    public static final int RTNCODE_BUZZ = 255;
    

    /**
     * A listener for notification of task progress.
     */
    public interface Listener {

        /**
         * Notification of change in task progress.
         *
         * @param t task whose state has changed.
         */
        public void update(STask t);
        
        /**
         * Notification that a task is completed.
         * 
         * @param t task that has completed executing.
         */
        public void completed(STask t);
        
        /**
         * Notification that the task's results have been gathered.
         * 
         * @param t task whose results were gathered.
         */
        public void resultsGathered(STask t);
    }

    /**
     * Add a task listener.
     * 
     * @param tl listener to add.
     */
    public void addListener(Listener tl);
    
    /**
     * Remove a task listener.
     * 
     * @param tl listener to remove.
     */
    public void removeListener(Listener tl);
    
    /**
     * Gets the tool's id.
     * 
     * @return the tool id.
     */
    public int getId();
    
    /**
     * Gets the tool's name
     * 
     * @return the tool name.
     */
    public String getName();
    
    /**
     * Sets the activated state of this task.
     * 
     * @param a is the tool activated or not.
     */
    public void setActive(boolean a);
    
    /**
     * Returns whether this tool's state indicates that it is activated or not.
     * 
     * @return true if active, false if not.
     */
    public boolean isActive();
    
    /**
     * Sets this task's return code.
     * 
     * @param rc The tool return code.
     */
    public void setReturnCode(int rc);

    /**
     * Gets this task return code.
     * 
     * @return the return code.
     */
    public int getReturnCode();

    /**
     * Gets the result of the task execution.
     * 
     * @return the result.
     */
    public String getResult();

    /**
     * Executes this task. Returns a standard response.
     * 
     * @return the response.
     */
    public SResponse execute();

    /**
     * Sets the engine associated with this tool. 
     * 
     * @param e engine to associate with the tool.
     */
    public void setEngine(SEngine e);
    
    /**
     * Gets this task's engine.
     * 
     * @return the associated engine.
     */
    public SEngine getEngine();
    
    /**
     * Gets the name of the session in which this task is executing.
     * 
     * @return the session name.
     */
    public String getSessionName();
    
    /**
     * Gets the list of results that this task returns.
     * 
     * @return the list of results.
     */
    public List<? extends SGlobal> getResultGlobals();
    
    /**
     * Gets whether the engine should show a task completion dialog.
     * 
     * @return true if so, false if not.
     */
    @Deprecated
    public boolean isShowCompletionDialog();
}
