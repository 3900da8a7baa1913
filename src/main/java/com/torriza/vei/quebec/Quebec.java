/*
 * Declares an empty class with no fields or methods.
 */
package com.torriza.vei.quebec;

public class Quebec {

}
