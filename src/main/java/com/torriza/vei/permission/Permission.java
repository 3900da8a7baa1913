package com.torriza.vei.permission;

/**
 * A generic permission.
 */
public interface Permission {

    public boolean implies(Permission another);
}
