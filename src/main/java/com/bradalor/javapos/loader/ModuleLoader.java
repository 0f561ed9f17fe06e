package com.bradalor.javapos.loader;

import java.util.Vector;

/**
 * Process-wide singleton keeping every module loaded so far, keyed by name.
 */
public class ModuleLoader
{
	private static ModuleLoader gModuleLoader;
	private Vector vModules;

	private ModuleLoader()
	{
		this.vModules = new Vector();
	}

	public static ModuleLoader getModuleLoader()
	{
		if( gModuleLoader == null )
		{
			gModuleLoader = new ModuleLoader();
		}
		return gModuleLoader;
	}

	/**
	 * Attempts to load the specified module, and return an object that supports the specified
	 * interface.
	 *
	 * @param sClassName The class to load.
	 * @param sName The name the loaded module is registered under; a module already
	 * loaded under this name is reused.
	 * @param iFace The interface to impliment the new object with.
	 * @param nDeviceNumber The device number passed to the module when requesting the interface.
	 * @return An object that impliments the interface specified.
	 * @throws ModuleLoaderException Thrown if an Error occurred attempting to load the module.
	 */
	public Object loadModule( String sClassName,
					   String sName,
					   Class iFace,
					   int nDeviceNumber )
					   throws ModuleLoaderException
	{
		try
		{
			LoadableModule mod = null;
			Object obj = null;
			ModuleEntry me = new ModuleEntry( sClassName, sName );
			// indexOf uses ModuleEntry.equals, so a match depends only on sName and the stored
			// instance is reused even if sClassName differs.
			int nIndex = vModules.indexOf( me );
			if( nIndex != -1 )
			{
				me = (ModuleEntry)vModules.elementAt( nIndex );
				mod = me.getModule();
			}
			else
			{
				// Needs a public no-argument constructor; a class that is not a LoadableModule
				// fails the cast and maps to EC_MODULE_NOT_LOADABLE.
				mod = (LoadableModule)Class.forName( sClassName ).newInstance();
				me.setModule( mod );
				// The entry is registered before getInterface runs, so a module whose interface
				// lookup fails stays loaded.
				vModules.addElement( me );
			}

			obj = mod.getInterface( iFace, nDeviceNumber );

			return obj;
		}
		catch( ModuleLoaderException mle )
		{
			// Loader exceptions thrown by getInterface pass through with their own code.
			throw mle;
		}
		catch( Exception e )
		{
			int nErrorCode;

			if( e instanceof ClassNotFoundException )
				nErrorCode = ModuleLoaderException.EC_CLASS_NOT_FOUND;
			else if( e instanceof ClassCastException )
				nErrorCode = ModuleLoaderException.EC_MODULE_NOT_LOADABLE;
			else
				nErrorCode = 0;

			throw new ModuleLoaderException( nErrorCode, e );
		}
	}
}
