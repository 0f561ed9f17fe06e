package com.bradalor.javapos.layer;

import com.bradalor.javapos.loader.ModuleLoader;
import com.bradalor.javapos.loader.ModuleLoaderException;
import com.bradalor.javapos.util.AxiConstants;
import com.bradalor.javapos.util.ConfigData;

public class LayerLoader implements AxiConstants
{
	private static LayerLoader layerLoader;
	private ModuleLoader moduleLoader;

	private LayerLoader()
	{
		this.moduleLoader = ModuleLoader.getModuleLoader();
	}

	/**
	 * Lazy singleton with no synchronization; concurrent first calls could build two instances.
	 */
	public static LayerLoader getLayerLoader()
	{
		if( layerLoader == null )
		{
			layerLoader = new LayerLoader();
		}
		return layerLoader;
	}

	/**
	 * Loads the specified layer.  If a profile name is given in the <b>sHydraProfileName</b>
	 * property of <i>configData</i>, the module is loaded under that name instead of
	 * <i>sProfile</i>.
	 *
	 * @param sClassName The Layer class to load.
	 * @param sProfile The profile name to load from.
	 * @param configData The configuration properties for the Layer object.
	 * @param iFace The type of object to return from the Model Layer object.
	 * @return An object that supports the specified object.
	 * @throws LayerException Thrown if an error occured,
	 */
	public Object loadLayer(
							String sClassName,
							String sProfile,
							ConfigData configData,
							Class iFace	)
							throws LayerException
	{
		LayerModule mod = null;
		String sName = null;

		// A configured profile name overrides sProfile as the module key, so several profiles can
		// share one loaded module, while initialize still receives sProfile.
		sName = configData.getStringProperty( "sHydraProfileName", null );

		if( sName == null )
			sName = sProfile;

		int nDevNumber = configData.getIntProperty( "nDeviceNumber", 0 );

		try
		{
			mod = (LayerModule)moduleLoader.loadModule( sClassName, sName, iFace, nDevNumber );
			// initialize runs on every load, including when the module was already loaded and is
			// reused.
			mod.initialize( sProfile, configData );
		}
		catch( ModuleLoaderException mle )
		{
			// The loader error code is kept unchanged, so the LayerException carries a code such
			// as 1..3 rather than one of its own.
			throw new LayerException( mle.getErrorCode(), mle.getOriginalException() );
		}

		return mod;
	}

	/**
	 * Unloads the specified Layer module.
	 *
	 * @param mod The Layer module to unload.
	 */
	public void unloadLayer( LayerModule mod ) throws LayerException
	{
		// Only terminates the module; it stays registered in the ModuleLoader and a later load
		// reuses the same instance.
		mod.terminate();
	}



}
