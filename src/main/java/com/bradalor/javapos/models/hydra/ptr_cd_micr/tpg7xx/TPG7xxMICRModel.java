/*
 * Adapts the shared TPG7xx hydra model to the MICR interface. Lifecycle calls go to the hydra
 * model, and local claimed and enabled flags gate enabling. doCheckAction runs a slip action
 * through the hydra model, queues an internal MICR read after a successful action 1, and turns
 * failure statuses into MICRModelException codes. Read results are passed to the base class
 * through the package-private checkDataRead and checkDataReadError, and initialize also loads
 * numbered exception strings from the profile.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.layer.LayerException;
import com.bradalor.javapos.loader.ModuleLoaderException;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMRequestReadMICR;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PtrCDMICRModelException;
import com.bradalor.javapos.models.micr.MICRModel;
import com.bradalor.javapos.models.micr.MICRModelException;
import com.bradalor.javapos.util.BuildVersionInfo;
import com.bradalor.javapos.util.ConfigData;

public class TPG7xxMICRModel extends MICRModel
{
	private static final String CONFIG_EXCEPTION_BASE = "sException";
	// characters the device reports for the MICR symbols
	private static final char [] gacMICRSymbolTable =
		{
			'&',
		    '\'',
		    '(',
		    ')'
		};
		/**
		 * Same gating as the check scanner view: enableDevice requires a prior successful
		 * takeResources.
		 */
		private boolean bClaimed;
		private boolean bEnabled;

		public TPG7xxMICRModel(TPG7xxPtrCDMICRModel hydraModel)
		{
			super();
			this.hydraModel=hydraModel;
			sPhysicalDeviceName = "MICR Module";
			sPhysicalDeviceDescription = "MICR Module";
			buildVersionInfo = new BuildVersionInfo();
			buildVersionInfo.readFromFile("com/bradalor/javapos/models/hydra/ptr_cd_micr/tpg7xx/TPG7xxPtrCDMICRModel.bvi");
			dc = hydraModel.getDC();  //the printer's data container is used for tracing
		}

		public Object getInterface(java.lang.Class interfaceClass)
    					throws ModuleLoaderException
		{
			return this;
		}

		/**
		 * readConfig runs before the hydra model is initialized, so an exception while reading the
		 * profile leaves the hydra model uninitialized.
		 */
		public void initialize(String sProfileName, ConfigData configData)
				throws LayerException
		{
			dc.trace(16, "+TPG7xxMICRModel.initialize()");
			super.initialize(sProfileName, configData);
			try
			{
				readConfig();
				hydraModel.initialize(sProfileName, configData);
			}
			catch(LayerException le)
			{
				throw le;
			}
			dc.trace(128, "-TPG7xxMICRModel.initialize()");
		}

		public void terminate()
				throws LayerException
		{
			dc.trace(16, "+TPG7xxMICRModel.terminate()");
			hydraModel.terminate();
			hydraModel.removeMICRModel();
			super.terminate();
			dc.trace(128, "-TPG7xxMICRModel.terminate()");
		}

		/**
		 * bClaimed stays false if the hydra claim fails; a PtrCDMICRModelException is rewrapped as
		 * LayerException 102.
		 */
		public void takeResources()
				throws LayerException
		{
			dc.trace(16, "+TPG7xxMICRModel.takeResources()");
			try
			{
				hydraModel.takeResources();
				bClaimed = true;
			}
			catch(PtrCDMICRModelException pcmme)
			{
				throw new LayerException(102, pcmme);
			}
			dc.trace(128, "-TPG7xxMICRModel.takeResources()");
		}

		public void freeResources()
				throws LayerException
		{
			dc.trace(16, "+TPG7xxMICRModel.freeResources()");
			if(bEnabled)
				disableDevice();
			bClaimed = false;
			hydraModel.freeResources();
			dc.trace(128, "-TPG7xxMICRModel.freeResources()");
		}

		/**
		 * An unclaimed enable throws LayerException 102; a hydra failure becomes 103 and bEnabled
		 * stays false.
		 */
		public void enableDevice()
				throws LayerException
		{
			dc.trace(16, "+TPG7xxMICRModel.enableDevice()");
			if(bClaimed)
			{
				try
				{
					hydraModel.enableDevice();
				}
				catch(PtrCDMICRModelException pcmme)
				{
					throw new LayerException(103, pcmme);
				}
				bEnabled = true;
				dc.trace(128, "-TPG7xxMICRModel.enableDevice()");
			}
			else
			{
				throw new LayerException(102, null);
			}
		}

		public void disableDevice()
				throws LayerException
		{
			dc.trace(16, "+TPG7xxMICRModel.disableDevice()");
			hydraModel.disableDevice();
			bEnabled = false;
			dc.trace(128, "-TPG7xxMICRModel.disableDevice()");
		}

		public void doCheckAction(int nAction, int nTimeout)
				throws MICRModelException
		{
			dc.trace(16, "+TPG7xxMICRModel.doCheckAction(%d, %d)", new Object[] {new Integer(nAction), new Integer(nTimeout)});
			// nAction and nTimeout go to doSlipAction unchanged, with the third argument always
			// true.
			int nRC = hydraModel.doSlipAction(nAction, nTimeout, true);
			if(nRC == 0) {
				if (nAction == 1) {
					// The internal read request has no completion event and is added to the hydra
					// model's immediate requests, so this method returns without waiting for the
					// read.
					PCMRequestReadMICR rrm = new PCMRequestReadMICR(null, hydraModel, dc);

					rrm.setInternalRequest(true);
					hydraModel.addImmediateRequest(rrm);
				}
			}
			if(nRC != 0)
			{
				// Statuses map to exception codes: 27 or 80 to 1, 81 to 2, 1 to 4, 22 to 5, 25 to
				// 6, and any other nonzero status keeps the default 3. Example: status 80 throws
				// MICRModelException(1).
				int nErrorCode = 3;
				switch(nRC)
				{
					case 27:
					case 80:
						nErrorCode = 1;
						dc.trace(128, "..TPG7xxMICRModel.doCheckAction() ec=ERROR_MICR_NO_CHECK_PRESENT");
						break;
					case 81:
						nErrorCode = 2;
						dc.trace(128, "..TPG7xxMICRModel.doCheckAction() ec=ERROR_MICR_CHECK_PRESENT");
						break;
					case 1:
						nErrorCode = 4;
						dc.trace(128, "..TPG7xxMICRModel.doCheckAction() ec=ERROR_TIMEOUT");
						break;
					case 22:
						nErrorCode = 5;
						dc.trace(128, "..TPG7xxMICRModel.doCheckAction() ec=ERROR_PTR_INVALID_SLIP_ACTION");
						break;
					case 25:
						nErrorCode = 6;
						dc.trace(128, "..TPG7xxMICRModel.doCheckAction() ec=ERROR_PTR_COVER_OPEN");
						break;
				}
				dc.trace(33554432, "..doCheckAction(): action failed: hydra device status = %d, exception error code = %d", new Object[] {new Integer(nRC), new Integer(nErrorCode)});
				throw new MICRModelException(nErrorCode);
			}
			dc.trace(128, "-TPG7xxMICRModel.doCheckAction()");
		}

		/**
		 * Returns the shared static array itself, so a caller that writes into it changes the
		 * table for every instance.
		 */
		public char[] getMICRSymbolValuesTable()
		{
			return gacMICRSymbolTable;
		}

		public boolean supportsPrintingAfterMICRRead()
		{
			return true;
		}

		/**
		 * Package-private, so only classes in this package can deliver read results; the
		 * data-event flag is passed through unchanged.
		 */
		void checkDataRead(String sData, boolean bDeliverDataEvent)
		{
			dc.trace(16, "+TPG7xxMICRModel.checkDataRead(%s)", new Object[] {sData});
			micrDataRead(sData, bDeliverDataEvent);
			dc.trace(128, "-TPG7xxMICRModel.checkDataRead()");
		}

		void checkDataReadError(int nErrorCode, String sData)
		{
			dc.trace(16, "+TPG7xxMICRModel.checkDataReadError(%d, %s)", new Object[] {new Integer(nErrorCode), sData});
			micrErrorOccurred(nErrorCode, sData);
			dc.trace(128, "-TPG7xxMICRModel.checkDataReadError()");
		}

	 	public int getPowerReportingCapabilities()
		{
			return 7;
		}

		public int getSlipMode()
		{
			return -1;
		}

	    /**
	     * Reads sException0, sException1 and so on, stopping at the first missing key, so the
	     * numbering must be contiguous. For example, with sException0 and sException2 set but not
	     * sException1, only sException0 is added. Strings are appended to vExceptionStrings
	     * without clearing it first.
	     */
	    public void readConfig()
	    	throws LayerException
	    {
	    	dc.trace(16, "+TPG7xxCashDrawerModel.readConfig()");
	    	for(int iExc = 0;; iExc++)
	    	{
	    		String sExcName = new StringBuffer().append(CONFIG_EXCEPTION_BASE).append(iExc).toString();
	    		String sExc = configData.getStringProperty(sExcName, null);
	    		if(sExc == null)
	    			break;
	    		dc.trace(32, "..readConfig(): adding exception string: \"%s\"", new Object[] {sExc});
	    		vExceptionStrings.addElement(sExc);
	    	}
	    	dc.trace(128, "-TPG7xxCashDrawerModel.readConfig()");
	    }
}
