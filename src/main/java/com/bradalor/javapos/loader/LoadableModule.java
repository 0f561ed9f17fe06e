/*
 * A loaded module returns its implementation of a requested interface version, or throws.
 */
package com.bradalor.javapos.loader;

public interface LoadableModule
{
	Object getInterface(Class cInterface, int iVersion)
	throws ModuleLoaderException;
}
