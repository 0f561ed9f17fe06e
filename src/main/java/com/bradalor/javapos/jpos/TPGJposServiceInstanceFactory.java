package com.bradalor.javapos.jpos;

import com.bradalor.javapos.util.AxiConstants;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

/**
 * Creates instances of services using the class specified in the registry
 * using the 'serviceClass' property.
 */
public final class TPGJposServiceInstanceFactory
	implements JposServiceInstanceFactory, JposConst, AxiConstants
{

	/**
	 * Create the JPOSServiceInstance using an expression of the class key.
	 *
	 * @param logicalName The logical name of the device.
	 * @param matchEntry The device information in the Registry.
	 */
	public JposServiceInstance createInstance (String logicalName, JposEntry matchEntry)
		throws JposException
	{
		// The entry must name a concrete class with a public no-argument constructor. Without the
		// property, nothing is tried and the final throw reports it as missing.
		if (matchEntry.hasPropertyWithName ("serviceClass")) {
			try {
				String sClassName;

				sClassName = (String) matchEntry.getPropertyValue ("serviceClass");
				// A property value that is not a String, or a class that does not implement
				// JposServiceInstance, fails here with a ClassCastException, which the catch turns
				// into JPOS_E_NOSERVICE.
				return (JposServiceInstance) Class.forName (sClassName).newInstance ();

			} catch (Throwable th) {
				// Throwable is caught so that linkage errors from loading the class are also
				// reported as JPOS_E_NOSERVICE. Only Exceptions can be chained as the cause, so
				// Errors lose their detail.
				if (th instanceof Exception)
					throw new JposException (JPOS_E_NOSERVICE, "Unable to create service instance", (Exception)th);
				throw new JposException (JPOS_E_NOSERVICE, "Unable to create service instance");
			}
		}
		throw new JposException (JPOS_E_NOSERVICE, "Required property 'serviceClass' missing");

	}					

} /* TPGJposServiceInstanceFactory */
