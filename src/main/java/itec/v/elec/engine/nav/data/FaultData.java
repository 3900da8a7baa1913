/*
 * Keeps two fixed tables, filled once in the static block, that map each fault status to a set of
 * DM numbers taken from J1939FaultProcessor. faultDMs lists the DMs tied to a status, and
 * faultIgnoreDMs lists the DMs to disregard for that status. The getters read these tables
 * directly, and getAllPossibleFaultDMs merges both of them into one new set.
 */
package itec.v.elec.engine.nav.data;

import com.torriza.vei.vehicle.elec.SFault;

import itec.v.elec.engine.nav.j1939.J1939FaultProcessor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class FaultData {
	
	public static HashMap<SFault.FaultStatus, HashSet<Integer>> faultDMs = null;
	public static HashMap<SFault.FaultStatus, HashSet<Integer>> faultIgnoreDMs = null;
	
	static {
	
		// DMs to ignore per fault status
		faultIgnoreDMs = new HashMap<SFault.FaultStatus, HashSet<Integer>>();
		// A fresh set is created before each put. Reusing one set object would make several
		// statuses share, and alter, the same entries.
		HashSet<Integer> dms = new HashSet<>();
		dms.add(J1939FaultProcessor.DM6);
		dms.add(J1939FaultProcessor.DM28);
		faultIgnoreDMs.put(SFault.FaultStatus.PENDING,dms);
		
		dms = new HashSet<>();
		dms.add(J1939FaultProcessor.DM12);
		dms.add(J1939FaultProcessor.DM28);
		faultIgnoreDMs.put(SFault.FaultStatus.ACTIVE,dms);
		
		dms = new HashSet<>();
		dms.add(J1939FaultProcessor.DM28);
		dms.add(J1939FaultProcessor.DM1);
		faultIgnoreDMs.put(SFault.FaultStatus.HEALING,dms);
		
		dms = new HashSet<>();
		dms.add(J1939FaultProcessor.DM23);
		faultIgnoreDMs.put(SFault.FaultStatus.PREVIOUSLY_ACTIVE,dms);
		
		dms = new HashSet<>();
		// PERMANENT_ERASED gets an empty set rather than no entry, so getFaultIgnoreDMs returns an
		// empty set for it, not null.
		faultIgnoreDMs.put(SFault.FaultStatus.PERMANENT_ERASED,dms);
		
		dms = new HashSet<>();
		dms.add(J1939FaultProcessor.DM6);
		dms.add(J1939FaultProcessor.DM23);
		faultIgnoreDMs.put(SFault.FaultStatus.PENDING_PREVIOUSLY_ACTIVE,dms);

		// DMs per fault status
		faultDMs = new HashMap<SFault.FaultStatus, HashSet<Integer>>();
		
		dms = new HashSet<>();
		dms.add(J1939FaultProcessor.DM27);
		faultDMs.put(SFault.FaultStatus.PENDING,dms);
		
		dms = new HashSet<>();
		dms.add(J1939FaultProcessor.DM1);
		faultDMs.put(SFault.FaultStatus.ACTIVE,dms);
		
		dms = new HashSet<>();
		dms.add(J1939FaultProcessor.DM2);
		dms.add(J1939FaultProcessor.DM12);
		faultDMs.put(SFault.FaultStatus.HEALING,dms);

		dms = new HashSet<>();
		dms.add(J1939FaultProcessor.DM2);
		faultDMs.put(SFault.FaultStatus.PREVIOUSLY_ACTIVE,dms);
		
		dms = new HashSet<>();
		dms.add(J1939FaultProcessor.DM28);
		faultDMs.put(SFault.FaultStatus.PERMANENT_ERASED,dms);
		
		dms = new HashSet<>();
		dms.add(J1939FaultProcessor.DM2);
		dms.add(J1939FaultProcessor.DM27);
		faultDMs.put(SFault.FaultStatus.PENDING_PREVIOUSLY_ACTIVE,dms);
	}

	/**
	 * Both tables use the same six statuses as keys, so this set also describes the keys of
	 * faultIgnoreDMs.
	 */
	public static Set<SFault.FaultStatus> getPossibleFaultStatuses() {
		return faultDMs.keySet();
	}
	
	/**
	 * Returns null for a status outside the six keys. Otherwise it returns the stored HashSet
	 * itself, so a caller that edits the result changes the shared table.
	 */
	public static Set<Integer> getFaultDMs(SFault.FaultStatus ffs) {
		return faultDMs.get(ffs);
	}

	public static Set<Integer> getFaultIgnoreDMs(SFault.FaultStatus ffs) {
		return faultIgnoreDMs.get(ffs);
	}
	
	/**
	 * Builds a new set on each call. A number listed under several statuses, such as DM28,
	 * appears once.
	 */
	public static Set<Integer> getAllPossibleFaultDMs() {
		HashSet<Integer> set = new HashSet<>();
		// Both tables are merged, so DMs named only in the ignore table, DM6 and DM23, are in the
		// result too.
		for ( HashSet<Integer> hash : faultDMs.values())
			set.addAll(hash);
		for ( HashSet<Integer> hash : faultIgnoreDMs.values())
			set.addAll(hash);
		return set;
	}
	
	
}
