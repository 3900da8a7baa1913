/*
 * Pairs an id with a sub-id as a value object. Equality and hashing use both numbers, and matches
 * compares them with an SSignal's. The sub-id defaults to 0.
 */
package itec.blue;

import com.torriza.vei.vehicle.elec.SSignal;

public class SignalId {
	private int id;
	private int subId;

	public SignalId() {
	}

	public SignalId(int id, int subId) {
		this.id = id;
		this.subId = subId;
	}

	public SignalId(int id) {
		this.id = id;
		this.subId = 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSubId() {
		return subId;
	}

	public void setSubId(int subId) {
		this.subId = subId;
	}

	public boolean equals(Object obj) {
		if (obj instanceof SignalId) {
			return this.getId() == ((SignalId) obj).getId()
				&& this.getSubId() == ((SignalId) obj).getSubId();
		} else {
			return false;
		}
	}

	public int hashCode() {
		// For example, id 2 and sub-id 3 hash to 65. So do 1 and 34, but equals still tells them
		// apart.
		return 31 * getId() + getSubId();
	}

	public boolean matches(SSignal s) {
		return s.getId() == id && s.getSubId() == subId;
	}
}
