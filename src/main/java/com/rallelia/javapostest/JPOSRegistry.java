/*
 * Loads the JavaPOS entry registry once, through its XML populator, on the first getInstance call,
 * and answers lookups on it with entry properties read as trimmed strings.
 */
package com.rallelia.javapostest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntryRegistry;
import jpos.config.simple.xml.SimpleXmlRegPopulator;

public class JPOSRegistry
{
	public static final String PROP_DEVICE_CLASS = "deviceClass";

	public static final String PROP_9XXX = "9xxx";

	private static JPOSRegistry sm_instance;

	private SimpleEntryRegistry registry;

	private JPOSRegistry()
	{

	}

	/**
	 * Entries are sorted in JposEntry's natural order; a missing or unsupported property reads as
	 * "", so it matches only an empty matchString.
	 */
	public List<JposEntry> findAllEntries(String matchString, String property)
	{
		Enumeration regEntries = registry.getEntries();
		List<JposEntry> list = Collections.list(regEntries);
		Collections.sort(list);

		List<JposEntry> matchList = new ArrayList<>();

		Iterator<JposEntry> iter = list.iterator();
		while (iter.hasNext())
		{
			JposEntry entry = iter.next();

			if (matchString.equalsIgnoreCase(getEntryProperty(entry, property)))
			{
				matchList.add(entry);
			}
		}
		return matchList;
	}

	/**
	 * Only String, Integer and Boolean values are converted: Integer 9 gives "9", " abc " gives
	 * "abc"; anything else, or no value, gives "".
	 */
	public String getEntryProperty(JposEntry entry, String property)
	{
		String strRetValue = "";
		String strValue = null;

		Object val = entry.getPropertyValue(property);

		if (val instanceof String)
		{
			strValue = (String) val;
		}
		else if (val instanceof Integer)
		{
			strValue = Integer.toString((Integer) val);
		}
		else if (val instanceof Boolean)
		{
			strValue = Boolean.toString((Boolean) val);
		}

		if (strValue != null)
		{
			strRetValue = strValue.trim();
		}

		return strRetValue;
	}

	public String getEntryProperty(String entry, String property)
	{
		if (!registry.hasJposEntry(entry))
		{
			return "";
		}

		return getEntryProperty(registry.getJposEntry(entry), property);
	}

	/**
	 * Synchronized, so simultaneous first calls build and load one registry only.
	 */
	public static synchronized JPOSRegistry getInstance()
	{
		if (sm_instance == null)
		{
			sm_instance = new JPOSRegistry();
			sm_instance.load();
		}
		return sm_instance;
	}

	private void load()
	{
		registry = new SimpleEntryRegistry(new SimpleXmlRegPopulator());
		registry.load();
	}
}
