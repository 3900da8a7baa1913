/*
 * Adapts an SParameter to the DParameter interface by forwarding every getter to the wrapped
 * instance, and orders parameters by their numeric id.
 */
package com.torriza.vehicle.elec;

import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.v.elec.DParameter;

public class DSParameter implements DParameter {
    private final SParameter sParameter;

    public DSParameter(SParameter sParameter) {
        this.sParameter = sParameter;
    }

    @Override
    public int compareTo(DParameter o) {
        // Orders by id difference: ids 3 and 7 give 3 - 7 = -4, so the parameter with id 3 sorts
        // first, and equal ids give 0.
        return getId() - o.getId();
    }

    @Override
    public String getAbbreviation() {
        return sParameter.getAbbreviation();
    }

    @Override
    public String getDescription() {
        return sParameter.getDescription();
    }

    @Override
    public String getGroup() {
        return sParameter.getGroup();
    }

    @Override
    public int getId() {
        return sParameter.getId();
    }

    @Override
    public String getName() {
        return sParameter.getName();
    }

    @Override
    public AccessLevel getReadAccessLevel() {
        return sParameter.getReadAccessLevel();
    }

    @Override
    public IValueInfo getValueInfo() {
        return sParameter.getValueInfo();
    }

    @Override
    public AccessLevel getWriteAccessLevel() {
        return sParameter.getWriteAccessLevel();
    }
}
