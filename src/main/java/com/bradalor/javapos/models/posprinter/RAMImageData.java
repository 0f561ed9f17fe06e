/*
 * Bundles a printer model, station byte, file name, width and alignment, all set in the
 * constructor and kept in public fields that remain writable.
 */
package com.bradalor.javapos.models.posprinter;

public class RAMImageData
	{
		public RAMImageData(POSPrinterModel ptrModel, byte nStn, String sFileName, int nWidth, int nAlignment)
			{
				this.ptrModel = ptrModel;
				this.nStn = nStn;
				this.sFileName = sFileName;
				this.nWidth = nWidth;
				this.nAlignment = nAlignment;
			}

		public POSPrinterModel	ptrModel;
		public byte				nStn;
		public String			sFileName;
		public int				nWidth;
		public int				nAlignment;
	}
