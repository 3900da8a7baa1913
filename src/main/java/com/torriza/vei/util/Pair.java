/*
 * Holds two final values, which may be null, and defines equality and hashing over both, so pairs
 * work as map keys. The static pair method only saves the type arguments at call sites.
 */
package com.torriza.vei.util;

/**
 * An immutable pair of values; equal when both sides are equal.
 *
 * @param <L> type of the left value
 * @param <R> type of the right value
 */
public final class Pair<L, R> {
    public final L left;
    public final R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Pair<L, R> pair(L left, R right) {
        return new Pair<L, R>(left, right);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Pair)) return false;
        Pair<?, ?> p = (Pair<?, ?>) o;
        // A null side equals only a null side. Because the check is on the raw Pair type, pairs
        // with different declared type arguments but equal values are equal.
        return (left == null ? p.left == null : left.equals(p.left))
            && (right == null ? p.right == null : right.equals(p.right));
    }

    @Override
    public int hashCode() {
        // With left.hashCode() 1 and right.hashCode() 2 this gives 1*31+2 = 33. A null side counts
        // as 0, so (null, null) hashes to 0.
        return (left == null ? 0 : left.hashCode()) * 31 + (right == null ? 0 : right.hashCode());
    }

    @Override
    public String toString() {
        return "(" + left + ", " + right + ")";
    }
}
