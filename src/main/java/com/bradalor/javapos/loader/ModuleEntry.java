/*
 * Records a loaded module under a class name and a registry name; ModuleLoader finds existing
 * entries with Vector.indexOf, which relies on equals here.
 */
package com.bradalor.javapos.loader;

public class ModuleEntry
{
	private String sClassName;
	private String sName;
	private LoadableModule module;


	public ModuleEntry( String sClassName, String sName )
	{
		this.sClassName = sClassName;
		this.sName = sName;
	}

	public String getClassName()
	{
		return this.sClassName;
	}

	public String getName()
	{
		return this.sName;
	}

	public LoadableModule getModule()
	{
		return this.module;
	}

	public void setModule( LoadableModule mod )
	{
		this.module = mod;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals( Object o )
	{
		boolean bRC = false;
		// Matches only objects of exactly this class and compares by name alone, so entries with
		// different class names but the same name are equal; o must be non-null.
		if( o.getClass() == (moduleEntryClass==null?
							 moduleEntryClass=loadClass("com.bradalor.javapos.loader.ModuleEntry"):
							 moduleEntryClass ))
		{
			ModuleEntry me = (ModuleEntry)o;
			bRC = sName.equals( me.sName );
		}

		return bRC;
	}
  /**
   * The Class object is cached on the first equals call; loadClass turns ClassNotFoundException
   * into NoClassDefFoundError.
   */
  static Class             moduleEntryClass;
  static Class loadClass(String className)
	{
		try { return Class.forName(className); }
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
