package itec.util;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

/**
 * Maps from a list to another through a (subclass specified) function.
 */
public abstract class MappingList<FROM, TO> extends AbstractList<TO> {

    private List<FROM> src;

    public MappingList(FROM[] src) {
        this(Arrays.asList(src));
    }

    public MappingList(List<FROM> src) {
        this.src = src;
    }

    protected abstract TO map(FROM from);

    @Override
	public int size() {
        return src.size();
    }

	/**
	 * map() runs on every get, with no caching.
	 */
	public TO get(int index) {
		return map(src.get(index));
	}
}
