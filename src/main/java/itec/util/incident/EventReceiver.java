package itec.util.incident;

/**
 * Victims that implement this interface have their bullets posted to the gun's event queue when fired from outside the event dispatch thread.
 */
public interface EventReceiver {

}
