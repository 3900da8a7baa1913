package com.torriza.vei.adapter;

/** A place to retrieve localizable resources. */
public abstract class Resources {
}
