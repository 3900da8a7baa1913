package itec.util.incident;

/**
 * a listener glued to the source between their references can be weak or soft
 */
public interface WeakListener
{
}
