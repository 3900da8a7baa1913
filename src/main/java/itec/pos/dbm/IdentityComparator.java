/*
 * Total order on object identity: distinct identity hashes decide directly, and ties are broken by
 * a per-hash list of first-seen order shared by every user of the singleton.
 */
package itec.pos.dbm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * Orders objects by identity, so sorted sets and maps built with it hold each instance once
 * whatever its equals says. Instances with the same identity hash are told apart by the order in
 * which this comparator first met them; only such rare clashes are remembered.
 */
final class IdentityComparator implements Comparator<Object> {
    static final IdentityComparator comparator = new IdentityComparator();

    /** Instances that share an identity hash, by that hash, in the order first seen. */
    private final Map<Integer, List<Object>> clashes = new HashMap<Integer, List<Object>>();

    private IdentityComparator() {
    }

    public int compare(Object a, Object b) {
        if (a == b) return 0;
        int ha = System.identityHashCode(a);
        int hb = System.identityHashCode(b);
        if (ha != hb) return ha < hb ? -1 : 1;
        // Ranks are list positions that never change, so the order stays consistent: if a is met
        // first with hash 42 it gets 0, b gets 1, and compare(a, b) stays -1.
        return rank(ha, a) - rank(ha, b);
    }

    /**
     * Synchronized because the one shared instance keeps this map for every caller.
     */
    private synchronized int rank(int hash, Object o) {
        Integer key = Integer.valueOf(hash);
        List<Object> l = clashes.get(key);
        if (l == null) {
            l = new ArrayList<Object>();
            clashes.put(key, l);
        }
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i) == o) return i;
        }
        l.add(o);
        return l.size() - 1;
    }
}
