package itec.util;

/**
 Simple filter.
 */
public interface Filter<T> {
    /**
     Check if the object should be included for whatever test is configured.
     */
    boolean included(T object);
}
