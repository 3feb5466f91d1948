/*
 * Lets callers close a device and read its state as an int.
 */
package com.rallelia.javapostest;

public interface Device
{
    void closeDevice();

    int getState();

}
