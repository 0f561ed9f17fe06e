/*
 * Hands out device models that all share one hydra model. Each getInterface call compares the
 * requested class against five model classes, which are looked up by name and cached in static
 * fields. On a match, the lazily created TPG7xxPtrCDMICRModel is asked to build that model; any
 * other class gives ModuleLoaderException 3.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.loader.LoadableModule;
import com.bradalor.javapos.loader.ModuleLoaderException;

public class TPG7xxPtrCDMICRModelLoader implements LoadableModule {
	private TPG7xxPtrCDMICRModel hydraModel = null;


	/**
	 * Cached Class objects, null until first compared; being static, they are shared by every
	 * loader instance.
	 */
	static Class posPrinterModelClass, micrModelClass,
			cashDrawerModelClass, checkScannerModelClass, toneIndicatorModelClass;

	/** Return device interface to class being loaded . */
	public synchronized Object getInterface(Class interfaceClass, int nDeviceNumber)
			throws ModuleLoaderException {
		Object oRC = null;
		// Checked in this order, so a later class name is resolved only when the earlier ones did
		// not match; only the cash drawer model receives the device number.
		if (interfaceClass
				.equals((posPrinterModelClass != null) ? posPrinterModelClass
						: (posPrinterModelClass = classForName("com.bradalor.javapos.models.posprinter.POSPrinterModel")))) {
			oRC = getHydraModel().createPOSPrinterModel();
		} else if (interfaceClass
				.equals((micrModelClass != null) ? micrModelClass
						: (micrModelClass = classForName("com.bradalor.javapos.models.micr.MICRModel")))) {
			oRC = getHydraModel().createMICRModel();
		} else if (interfaceClass
				.equals((cashDrawerModelClass != null) ? cashDrawerModelClass
						: (cashDrawerModelClass = classForName("com.bradalor.javapos.models.cashdrawer.CashDrawerModel")))) {
			oRC = getHydraModel().createCashDrawerModel(nDeviceNumber);
		} else if (interfaceClass
				.equals((checkScannerModelClass != null) ? checkScannerModelClass
						: (checkScannerModelClass = classForName("com.bradalor.javapos.models.checkscanner.CheckScannerModel")))) {
			oRC = getHydraModel().createCheckScannerModel();
		} else if (interfaceClass
				.equals((toneIndicatorModelClass != null) ? toneIndicatorModelClass
						: (toneIndicatorModelClass = classForName("com.bradalor.javapos.models.toneindicator.ToneIndicatorModel")))) {
			oRC = getHydraModel().createToneIndicatorModel();
		} else {
			throw new ModuleLoaderException(3);
		}
		return oRC;
	}

	/**
	 * @return Returns the hydraModel, creating it on first use.
	 */
	private synchronized TPG7xxPtrCDMICRModel getHydraModel() {
		// Synchronized with getInterface so concurrent calls on one loader create a single hydra
		// model.
		if (null == hydraModel) {
			hydraModel = new TPG7xxPtrCDMICRModel();
		}
		return hydraModel;
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an unchecked NoClassDefFoundError, so callers need not
			// declare ClassNotFoundException.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
