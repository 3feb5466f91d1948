package com.dls.jpos.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in (not the maker's code): reads the stand-ins' settings file, stubs/dls.properties,
 * relative to the working directory. A system property of the same name overrides a key.
 */
final class Settings
{
    static final String FILE = "stubs/dls.properties";

    private Settings()
    {
    }

    static String get(String key, String defaultValue)
    {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(FILE))
        {
            props.load(in);
        }
        catch (IOException ioe)
        {
            // no settings file: the defaults apply
        }
        return System.getProperty(key, props.getProperty(key, defaultValue)).trim();
    }
}
