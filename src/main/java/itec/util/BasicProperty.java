package itec.util;

/**
 * This interface can be used as a marker interface for classes that represent properties of other (for example proto-)classes.
 */
public interface BasicProperty {

}
