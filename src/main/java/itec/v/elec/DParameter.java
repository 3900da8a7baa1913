/*
 * Declares only getters, so implementations decide where a definition comes from; compareTo is
 * inherited from Comparable and left to implementers.
 */
package itec.v.elec;

import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.vehicle.uom.IValueInfo;

/**
 * Definition of a parameter (what it is, how its value is encoded, who may read and write it),
 * apart from its value; ordered by id.
 */
public interface DParameter extends Comparable<DParameter> {

    int getId();

    String getName();

    String getAbbreviation();

    String getDescription();

    String getGroup();

    IValueInfo getValueInfo();

    AccessLevel getReadAccessLevel();

    AccessLevel getWriteAccessLevel();
}
