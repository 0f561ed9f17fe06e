/*
 * Bundles a printer model, station, raw image bytes, type, width and alignment in public fields;
 * the byte array is kept by reference, not copied.
 */
package com.bradalor.javapos.models.posprinter;

public class RAMMemoryImageData
	{
		public RAMMemoryImageData(POSPrinterModel ptrModel, byte nStn, byte[] bImageData, int nType, int nWidth, int nAlignment)
			{
				this.ptrModel = ptrModel;
				this.nStn = nStn;
				this.bImageData = bImageData;
				this.nType = nType;
				this.nWidth = nWidth;
				this.nAlignment = nAlignment;
			}
		public POSPrinterModel	ptrModel;
		public byte				nStn;
		public byte[]			bImageData;
		public int				nType;
		public int				nWidth;
		public int				nAlignment;
	}
