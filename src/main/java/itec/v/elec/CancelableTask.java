/*
 * Extends STask with one setter that controls the completion dialog.
 */
package itec.v.elec;

/**
 * A task whose end-of-run dialog can be turned off, as a macro does while it runs the task.
 */
public interface CancelableTask extends STask {

    void setShowCompletionDialog(boolean show);
}
