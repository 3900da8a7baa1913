package com.torriza.util;

import itec.v.ChangeLog;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * A reflective set of collection.  I.e. what ever elements are placed in this set are also
 * instructed to links themselves to this set.
 *
 * @param <S> the type of the owning object
 * @param <T> is the super class of the elements in this type
 */
public final class ManyToManySet<S, T> extends AbstractSet<T> {

    /*****
     * Builds a many to many relationship
     * 
     * @param <S> This
     * @param <T> Those
     * @param thisObj This
     * @param those Those
     * @param name This that name
     * @param wrapper  Required class to know how to add this to that
     * @return the linked set
     */
    public static <S, T> Set<T> create(S thisObj, Set<T> those, String name,
        final WrapperI<S, T> wrapper) {
        // The returned set writes through to those; every add or remove also updates the other
        // side through wrapper.
        return new ManyToManySet<>(thisObj, those, name, wrapper);
    }

    /***
     * Wrapper that links elements through the collection returned by getCollection
     * 
     * @param <CT> @this
     * @param <T> Those
     */
    public static abstract class Wrapper<CT, T> implements WrapperI<CT, T> {

        /**
         * Completes the reverse link by putting the owner into the element's own collection.
         */
        @Override
        public void addTo(final T t, final CT here) {
            getCollection(t).add(here);
        }

        public abstract Collection<CT> getCollection(T t);

        @Override
        public void removeFrom(T t, CT here) {
            getCollection(t).remove(here);
        }
    }

    public interface WrapperI<CT, T> {

        /**
         * Asserts that @that has @this
         *
         * @param that That that
         * @param here Here or This depending on the type
         */
        void addTo(T that, CT here);

        /**
         * Asserts that @that does not have @this
         *
         * @param that That that
         * @param here Here or This depending on the type
         */
        void removeFrom(T that, CT here);
    }

    // Private:
    private ManyToManySet(S thisObject, Set<T> thisCollection, String name, final WrapperI<S, T> wrapper) {
        // Only the backing set is checked here; a null wrapper fails on the first successful add
        // or remove.
        if (thisCollection == null) {
            throw new NullPointerException("thisCollection is null");
        }
        this.thisObject = thisObject;
        this.collection = thisCollection;
        this.name = name;
        this.wrapper = wrapper;
    }

    @Override
    public boolean add(T o) {
        // Snapshot taken before the change so the change log receives the previous contents.
        Collection<T> old = new ArrayList<>(collection);
        // The element is stored before the reverse link is made. If the other side is also a
        // ManyToManySet, its call back into add finds the element already present, returns false
        // and the recursion stops.
        if (collection.add(o)) {
            wrapper.addTo(o, thisObject);
            log(old);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Iterator<T> iterator() {
        // The iterator walks a copy; its remove goes through removeH so the reverse link is
        // dropped.
        final Iterator<T> it = new ArrayList<>(collection).iterator();
        return new Iterator<T>() {
            private T last;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public T next() {
                last = it.next();
                return last;
            }

            @Override
            public void remove() {
                it.remove();
                removeH(last);
            }
        };
    }

    private void log(Collection<T> old) {
        Object o = thisObject;
        // Changes are recorded only when the owner keeps a change log; otherwise nothing is
        // logged.
        if (o instanceof ChangeLog.HasChangeLog) {
            ((ChangeLog.HasChangeLog) o).getLog().updateCollection(name, old, collection);
        }
    }

    @Override
    public boolean remove(Object o) {
        // The cast is unchecked and never throws here; removeFrom runs only if the object was
        // actually a member.
        return removeH((T) o);
    }

    public boolean removeH(T o) {
        Collection<T> old = new ArrayList<>(collection);
        if (collection.remove(o)) {
            wrapper.removeFrom(o, thisObject);
            log(old);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int size() {
        return collection.size();
    }
    private final Collection<T> collection;
    private final S thisObject;
    final WrapperI<S, T> wrapper;
    final String name;
}
