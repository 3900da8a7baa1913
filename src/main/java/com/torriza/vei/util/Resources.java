/*
 * Declares an empty abstract type with no members or behavior.
 */
package com.torriza.vei.util;

public abstract class Resources {
}
