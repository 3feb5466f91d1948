package com.dls.jpos.common;

/**
 * Stand-in for the maker's properties class: the folder where the portal scanner's images land
 * is the imageDestination key of stubs/dls.properties.
 */
public final class DLSProperties
{
    private static final DLSProperties INSTANCE = new DLSProperties();

    public static DLSProperties getInstance()
    {
        return INSTANCE;
    }

    public String getImageDestination()
    {
        return Settings.get("imageDestination", "");
    }
}
