/*
 * Base type for the events fired by Gun: it holds the source object (perp) plus an optional name,
 * index and witness. Each subclass gives these fields their meaning, such as the progress value in
 * index or the changed object in witness. Each subclass's fire casts the victim to its listener
 * type and calls it. The constructors only choose which fields to set, and unset ones stay null or
 * 0.
 */
package itec.util.incident;

public abstract class Bullet {

	protected Object perp;

	protected String name;

	protected int index;

	protected Object witness;

	public Bullet(Object perp) {
		this.perp = perp;
	}

	public Bullet(Object perp, int index) {
		this.perp = perp;
		setIndex(index);
	}

	public Bullet(Object perp, Object witness) {
		this.perp = perp;
		setWitness(witness);
	}

	public Bullet(Object perp, Object witness, int index) {
		this.perp = perp;
		setWitness(witness);
		setIndex(index);
	}

	public Bullet(Object perp, Object witness, String name) {
		this.perp = perp;
		setWitness(witness);
		setName(name);
	}

	public Bullet(Object perp, Object witness, String name, int index) {
		this.perp = perp;
		setWitness(witness);
		setName(name);
		setIndex(index);
	}

	public Bullet(Object perp, String name) {
		this.perp = perp;
		setName(name);
	}

	public Bullet(Object perp, String name, int index) {
		this.perp = perp;
		setName(name);
		setIndex(index);
	}

	/**
	 * Fire the bullet at the victim.
	 *
	 * @param victim
	 */
	public abstract void fire(Object victim);

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public Object getPerp() {
		return perp;
	}

	/**
	 * @return Returns the witness.
	 */
	public Object getWitness() {
		return witness;
	}

	@Override
	public boolean equals(Object o) {
		// Equal only for the exact same runtime class with an equal index and null-safe equal
		// name, perp and witness; a subclass instance never equals a base-class one.
		boolean equals = false;

		if (o != null && getClass() == o.getClass()) {
			Bullet b = (Bullet) o;

			equals = b.index == index && (name == b.name || name != null && name.equals(b.name)) && (perp == b.perp || perp != null && perp.equals(b.perp))
					&& (witness == b.witness || witness != null && witness.equals(b.witness));
		}

		return equals;
	}

	/**
	 * The setters are protected, so fields are fixed after construction unless a subclass widens
	 * them, as ProgressEvent does for setName.
	 */
	protected void setIndex(int index) {
		this.index = index;
	}

	protected void setName(String name) {
		this.name = name;
	}

	/**
	 * @param witness
	 *            The witness to set.
	 */
	protected void setWitness(Object witness) {
		this.witness = witness;
	}
}
