package com.bradalor.javapos.util;

import java.io.File;
import java.util.Enumeration;

/**
  MakePathString provides common methods of making path strings from Strings.
 */
public class MakePathString
{
	/**
	 * Default for the file.separator lookup, so that an absent property can be told apart from a
	 * real separator.
	 */
	private static final String NO_SEPARATOR = "???";

	/**
	  create instance
	 */
	MakePathString()
	{
		// not needed
	}

	/**
	  currentDir returns the current directory or if true, returns the parent
	  directory.
	 */
	public static String currentDir(boolean parent)
	{
		File dir1 = new File(".");
		File dir2 = new File("..");
		// Both stay null if canonical resolution throws, and the caller then gets null back.
		String strd1 = null, strd2 = null;
		try
		{
			strd1 = dir1.getCanonicalPath();
			strd2 = dir2.getCanonicalPath();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (parent)
      return strd2;
		else
      return strd1;
	}

	/**
	  makePath formats the given pathstr with the file separators
	  that exist on the system.
	  @exception Exception file.separator property not found
	 */
	public static String makePath(String pathstr, char separator) throws Exception
	{
		String sSysSeparator = System.getProperty("file.separator", NO_SEPARATOR);
		if (sSysSeparator.equals(NO_SEPARATOR))
		{
			throw new Exception("System has no defined file.separator property");
		}
    // Only the first character of the system separator is used.
    return pathString(pathstr, separator, sSysSeparator.charAt(0));
	}

	/**
	  makeFile provides correct path separators for a file.
	  @exception Exception file.separator property not found
	 */
	public static String makeFile(String pathstr, char separator) throws Exception
	{
		String sSysSeparator = System.getProperty("file.separator", NO_SEPARATOR);
		if (sSysSeparator.equals(NO_SEPARATOR))
		{
			throw new Exception("System has no defined file.separator property");
		}
		return pathString(pathstr, separator, sSysSeparator.charAt(0));
	}

	/**
	  pathString provides system dependent file seperators
	  @param pathname string containing separator(s) to be changed
	  @param separator separator to be replaced with replaces char
	  @param replaces new separator that takes the place of separator
	 */
  static String pathString(String pathname, char separator, char replaces)
  {
  	// When the two characters are equal there is nothing to replace, so the same string comes
  	// back.
  	if (replaces == separator)
    {
      return pathname;
    }

  	// Every occurrence is replaced; for example 'a/b/c' with '/' to '\\' gives 'a\\b\\c'.
  	return pathname.replace(separator, replaces);
  }

	/**
	  simpleSort is an elementary bubble sort of the names table. The
	  index table is sorted like the names table.

	  @param names array of names to be sorted
	  @param index table of integers (loaded with sequence values)
	  @param en organized enumeration of list of unsorted names
	 */
	public static void simpleSort(String[] names, int[] index, Enumeration en)
	{
		// Both arrays must have at least as many slots as the enumeration has names.
		int i = 0;
		while (en.hasMoreElements())
		{
      names[i] = (String)en.nextElement();
			index[i] = i;
			i++;
		}

		// The sort runs over index.length, so index should be exactly as long as the number of
		// names enumerated. Only index is reordered; names keeps its enumeration order.
		int last = index.length;
		while (0 < --last)
		{
			for (int j = 0; j < last; j++)
			{
        // Strict less-than keeps equal names in their enumeration order. Afterwards
        // names[index[0]] is the smallest name.
        if (names[index[j+1]].compareTo(names[index[j]]) < 0)
        {
          int k = index[j+1];
          index[j+1] = index[j];
          index[j] = k;
        }
			}
		}
	}
}
