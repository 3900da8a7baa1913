/*
 * Exposes an integer length that can be both read and replaced.
 */
package com.torriza.vei.vehicle.uom;

public interface ILengthValidator
{
    int getLength();

    void setLength(int length);
}
