/*
 * Builds one PGN record, either from a DOM element or from explicit values, holding its id, name,
 * acronym and its SPNs. The element constructor turns each "spn" element into an Spn, handing it
 * the shared unit map and this Pgn, so every parsed SPN points back to its PGN.
 */
package itec.util.bus.j1939;

import com.torriza.vei.vehicle.uom.IUnit;

import itec.util.Hex;
import itec.util.MapK;
import itec.util.NodeListIterator;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;

@Deprecated
public class Pgn {

	protected static Log logger = LogFactory.getLog(Pgn.class);
	private String acronym;
	private int id;

	private String name;

	/**
	 * getSpns hands out this list itself, and setSpns swaps in the caller's collection.
	 */
	private Collection<Spn> spns = new ArrayList();

	public Pgn(Element n, MapK<String, IUnit> uoms) {
		try {
			name = n.getAttribute("name");
			id = Integer.parseInt(n.getAttribute("id"));
			acronym = n.getAttribute("acronym");
			// getElementsByTagName matches "spn" elements at any depth below this element.
			for (Element e: new NodeListIterator<Element>(n.getElementsByTagName("spn"))) {
				spns.add(new Spn(e, uoms, this));
			}
		} catch (Throwable t) {
			// Any failure, including a bad id or a bad SPN, is only logged at debug level, so the
			// object keeps whatever was set before it; id stays 0 if its parse failed.
			logger.debug("Object invalid for ID " + getId() + ": " + n, t);
		}
	}

	public Pgn(String acronym, int pgnId, String pgnName) {
		this.acronym = acronym;
		this.id = pgnId;
		this.name = pgnName;
	}

	public void addSpn(Spn spn) {
		spns.add(spn);
	}

	public String getAcronym() {
		return acronym;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Collection<? extends Spn> getSpns() {
		return spns;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSpns(Collection<Spn> spns) {
		this.spns = spns;
	}

	@Override
	public String toString() {
		// The short cast passes only the low 16 bits of the id to the hex part.
		return Hex.encodeToString(new short[] {(short)getId()}) + "(" + getId() + ")";
	}
}
