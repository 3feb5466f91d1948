package com.dls.jpos.common;

/**
 * Stand-in for the maker's branding class: the branding prefix is the brandingPrefix key of
 * stubs/dls.properties ("hp" shows the O/C/E button).
 */
public final class Branding
{
    private static final Branding INSTANCE = new Branding();

    public static Branding getInstance()
    {
        return INSTANCE;
    }

    public String getBrandingPrefix()
    {
        return Settings.get("brandingPrefix", "");
    }
}
