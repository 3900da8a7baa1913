package itec.xml;

import itec.pos.Pos;

import javax.jdo.JDOHelper;

import org.xml.sax.helpers.AttributesImpl;

/**
 * JDOGenerator is a {@link ReferenceGenerator} that binds information about persistent objects
 * to XML - the format of a key attribute looks like this
 * <pre>
 * ixb:oid='oid'
 * </pre>
 */

public class JDOGenerator implements ReferenceGenerator {

	protected static final String CDATA = "CDATA";
	
	/* 
	 * @see itec.xml.ReferenceGenerator#keyAttributesFor(java.lang.Object, org.xml.sax.helpers.AttributesImpl, org.xml.sax.helpers.AttributesImpl)
	 */
	public boolean keyAttributesFor( Object o, AttributesImpl attrs, AttributesImpl keyAttrs ) {
		// Objects without an object id get no key attribute, and false tells the caller that none
		// was written.
		String oid = Pos.getPos(o).getStringObjectId(o);
		if ( oid != null ) {
			// The oid is written as an ixb:oid attribute, which JDOResolver reads back through the
			// ixb prefix.
			attrs.addAttribute("urn:vendor.example:ixb", "oid", "ixb:oid", CDATA, oid);		
			return true;
		} else 
			return false;
	}

	/* (non-Javadoc)
	 * @see itec.xml.ReferenceGenerator#isPersistent(java.lang.Object)
	 */
	public boolean isPersistent(Object o) {
		return JDOHelper.isPersistent(o);
	}

}
