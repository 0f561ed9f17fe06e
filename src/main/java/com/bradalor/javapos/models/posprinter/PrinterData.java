/*
 * Holds the shared state of one printer: its capabilities, escape sequences, per-station
 * StationData, status decoders and a set of option values behind getter/setter pairs. initialize
 * must run after construction. It reads the default character set, resets the current station and
 * map mode, and creates empty state arrays, then initializes the escape sequences before each
 * present station. Global state changes follow two flags: stateHasChanged marks the state dirty
 * for getStateUpdates and for the stations in slots 0 to 2, and stateNeedsResync arms
 * getStateResync until clearResynch. setMapMode converts the map mode to units per millimetre and
 * refreshes each station's metrics.
 */
package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;

public class PrinterData
	{
		/**
		 * initialize reads the default character set from this, so it must be non-null before
		 * initialize runs.
		 */
		private PrinterCapabilities	caps;
		public EscapeSequences		escSeqs;
		/**
		 * A null slot marks an absent station and is skipped by the loops, but stateHasChanged and
		 * stateNeedsResync index slots 0 to 2 directly, so the array needs at least three entries.
		 */
		private StationData[]		aStn;
		private StatusDecoder 		bufferedStatusDecoder;
		private StatusDecoder		rtcStatusDecoder;
		private StatusDecoder       optionsDecoder;

		private int					nCharacterSet;
		/**
		 * initialize sets this to -1, meaning no station, until setCurrentPrintStation stores
		 * another.
		 */
		private int					nPrintStation;
		private int					nMapMode;
		/**
		 * Device units per millimetre for the current map mode; 0 in dot mode, set in setMapMode.
		 */
		private double				dMapModeUnitsPerMM;
		private static final double	dMMPerInch	= 25.4;

		private byte				nHeartbeatMask;
		private byte				nHeartbeatResult;
		private int					nEjectSlipFeed;
		private int 				nSlipRepositionDotRows;
		private int 				nSlipRepositionDotRowsTOF;
		private int 				nSlipStatusPollRate;
		private int					nSlipSettleTime;
		private int					nSlpLinesCount;
		/**
		 * Starts at 4 in the constructor and changes only through setSlpLinesRemaining.
		 */
		private int					nSlpLinesRemaining;
		private boolean				bTopOfSlipPosition;
		
		/**
		 * getStateUpdates consumes this once per change; initialize starts it true so the first
		 * call returns the full default mode.
		 */
		private boolean				bStateChanged;
		/**
		 * Set by stateNeedsResync and cleared by clearResynch; while true, getStateResync returns
		 * the combined global and station state.
		 */
		private boolean				bStateNeedsResync;
		/**
		 * Null until initialize sets an empty array, so state methods such as getStateResync need
		 * initialize first.
		 */
		private byte[]				aState;

		/**
		 * Stored and returned by reference, with no copy in either direction.
		 */
		private byte[]				aLastStateSent;

		//Mercury Changes
	    private boolean				bAllowPageModeRotation;

		//Line feeds Before Cut
		private int        nLineFeedsB4Cut;

		//qr error level
		private int iQrErrorCorrectionLevel;

		//control code 93 v
		private int iBC93ssSuppressOption;

		/**
		 * Defaults to 1, while ncompressed64 defaults to 0.
		 */
		private int nPrintBitmapToRam = 1;
		private boolean				bIsMercuryPrinter;
		private boolean             bIsMercuryDetectionCompleted;
		private String				sOemID;
		private boolean             bLfAfterCut;
		private int                 ncompressed64 = 0;

		private boolean             bUSBAcceptOption;
		private int					iSlipEOFLinesOption;
		private boolean             bHeadless;

		/**
		 * Stores the collaborators as given, with no null checks; character set, map mode and
		 * state arrays are left for initialize.
		 */
		public PrinterData(
				PrinterCapabilities caps,
				EscapeSequences escSeqs,
				StationData[] aStn,
				StatusDecoder bufferedStatusDecoder,
				StatusDecoder rtcStatusDecoder,
				StatusDecoder optionsDecoder,
				byte nHeartbeatMask,
				byte nHeartbeatResult,
				int nEjectSlipFeed,
				int nSlipRepositionDotRows,
				int nSlipRepositionDotRowsTOF,
				int nSlipStatusPollRate,
				int nSlipSettleTime)
			{
				this.caps = caps;
				this.escSeqs = escSeqs;
				this.aStn = aStn;
				this.bufferedStatusDecoder = bufferedStatusDecoder;
				this.rtcStatusDecoder = rtcStatusDecoder;
				this.optionsDecoder = optionsDecoder;
				this.nHeartbeatMask = nHeartbeatMask;
				this.nHeartbeatResult = nHeartbeatResult;
				this.nEjectSlipFeed = nEjectSlipFeed;
				this.nSlipRepositionDotRows = nSlipRepositionDotRows;
				this.nSlipRepositionDotRowsTOF = nSlipRepositionDotRowsTOF;
				this.nSlipStatusPollRate = nSlipStatusPollRate;
				this.nSlipSettleTime = nSlipSettleTime;

				//Mercury Add
				bIsMercuryPrinter = false;
				bIsMercuryDetectionCompleted = false;
				// This fixed OEM id is what initialize passes to escSeqs.initialize.
				sOemID = "TPG";
				bAllowPageModeRotation = false;
				nSlpLinesCount = 0;
				nSlpLinesRemaining = 4;
				
				iSlipEOFLinesOption = 0;
			}


		public void initialize(DataCapture dc)
			{
				// Reads the default through the PCI_DEFAULT_CHAR_SET key, so capabilities must be
				// loaded before this call.
				nCharacterSet = caps.getIntCapability(PrinterConst.PCI_DEFAULT_CHAR_SET);
				nPrintStation = -1;
				nMapMode =PrinterConst.MM_DOTS;
				dMapModeUnitsPerMM=0;

				bStateNeedsResync = false;
				bStateChanged = true;
				aState = new byte[0];
				aLastStateSent = new byte[0];
				
				//Note Ordering could be important here
				//Escape sequences expected in these other places for initialize
				escSeqs.initialize(this, dc, sOemID);
					// Stations initialize only after the escape sequences, and null slots get no
					// callback.
					for (int iStn = 0; iStn < aStn.length; iStn++)
						{
							if (aStn[iStn] != null)
								{
									aStn[iStn].initialize(this, dc);
								}
						}
			}

		//Public Methods
		public boolean doesStateNeedResync()
			{
				return bStateNeedsResync;
			}


		/**
	     * @return BufferedStatusDecorder or null
	     */
		public StatusDecoder getBufferedStatusDecoder()
			{
				return bufferedStatusDecoder;
			}


		/**
		 * @return Capabilities
		 */
		public PrinterCapabilities getCapabilities()
			{
				return caps;
			}

		public int getCharacterSet()
			{
				return nCharacterSet;
			}
		public int getEjectSlipFeed()
		{
			return nEjectSlipFeed;
		}
		
		/* This is a SlipRepositionDotRows to be used inside the Print Station not the Get/Set SlipInsertionTimeOut
		 */
		public int getSlipRepositionDotRows()
		{
			return nSlipRepositionDotRows;
		}
		
		/* This is a TOF Position SlipRepositionDotRows to be used inside the Print Station not the Get/Set SlipInsertionTimeOut
		 */
		public int getSlipRepositionDotRowsTOF()
		{
			return nSlipRepositionDotRowsTOF;
		}

		public int getSlpLinesCount()
		{
			return nSlpLinesCount;
		}
		
		public int getSlpLinesRemaining()
		{
			return nSlpLinesRemaining;
		}
		
		public long getSlipSettleTime()
		{
			return nSlipStatusPollRate;
		}
		
		public long getSlipStatusPollRate()
		{
			return nSlipSettleTime;
		}

		public int getCurrentPrintStation()
			{
				return nPrintStation;
			}

		public EscapeSequences getEscapeSequences()
			{
				return escSeqs;
			}

		public byte getHeartbeatMask()
			{
				return nHeartbeatMask;
			}

		public byte getHeartbeatResult()
			{
				return nHeartbeatResult;
			}

		public byte[] getLastSentStateSequence()
			{
				return aLastStateSent;
			}

		public int getMapMode()
			{
				return nMapMode;
			}

		public double getMapModeUnitsPerMM()
			{
				return dMapModeUnitsPerMM;
			}

		public StatusDecoder getOptionsDecoder()
			{
				return optionsDecoder;
			}

		public StatusDecoder getRTCStatusDecoder()
			{
				return rtcStatusDecoder;
			}

		public void clearResynch(int nStation)
			{
				// Clears the global flag and the given station's flag; nStation must name a
				// present station, since a null slot throws NullPointerException.
				bStateNeedsResync = false;
				aStn[nStation].clearResynch();
			}

		public byte[] getStateResync(int nStation)
			{
				byte[] aRC;
				// The result is the global bytes followed by the station's bytes: 3 global and 5
				// station bytes give 8 bytes, with the station part at offset 3. The flag is not
				// cleared here, so repeated calls return the same data until clearResynch.
				if (bStateNeedsResync)
					{
						byte[] aStnState = aStn[nStation].getStateSequence();
						int nLen = aState.length + aStnState.length;
						aRC = new byte[nLen];
						System.arraycopy(aState, 0, aRC, 0, aState.length);
						System.arraycopy(aStnState, 0, aRC, aState.length,aStnState.length);
					}
				else
					{
						aRC = new byte[0];
					}
				return aRC;
			}

		public byte[] getStateSequence()
			{
				return aState;
			}

		public byte[] getStateUpdates()
			{
				byte[] aRC;
				if (bStateChanged)
					{
						// Builds the default mode from the current character set and clears the
						// flag, so only the first call after a change returns bytes; later calls
						// get an empty array, never null.
						aRC = escSeqs.getDefaultMode(nCharacterSet);
						bStateChanged = false;
					}
				else
					{
						aRC = new byte[0];
					}

				return aRC;
			}

		public StationData getStationData(int nStn)
			{
				return aStn[nStn];
			}

		public boolean hasStateChanged()
			{
				return bStateChanged;
			}

		public boolean isStationPresent(int nStn)
			{
				return (aStn[nStn] != null);
			}

		public void setCharacterSet(int nCharacterSet)
			{
				this.nCharacterSet = nCharacterSet;
				// Marks state changed so the next getStateUpdates sends the default mode with the
				// new character set.
				stateHasChanged();
			}

		public void setCurrentPrintStation(int nStation)
			{
				nPrintStation = nStation;
			}

		public void setLastSentStateSequence(byte[] aLastStateSent)
			{
				this.aLastStateSent = aLastStateSent;
			}

		public void setMapMode(int nMapMode)
			{
				this.nMapMode = nMapMode;
				// The mode is stored first, then its factor is set: twips give 1440 / 25.4 ≈ 56.69
				// units per mm, English 1000 / 25.4 ≈ 39.37 and metric 100. An unknown mode keeps
				// the previous factor but still replaces nMapMode.
				switch (nMapMode)
					{
						case PrinterConst.MM_DOTS :
							{
								dMapModeUnitsPerMM = 0;
								break;
							}
						case PrinterConst.MM_TWIPS :
							{
								dMapModeUnitsPerMM = 1440 / dMMPerInch;
								break;
							}
						case PrinterConst.MM_ENGLISH :
							{
								dMapModeUnitsPerMM = 1000 / dMMPerInch;
								break;
							}
						case PrinterConst.MM_METRIC :
							{
								dMapModeUnitsPerMM = 100;
								break;
							}
						default :
							{
								break;
							}
					}
				// Each present station recomputes its metrics after the factor changes, so station
				// metrics see the new map mode.
				for (int i = 0; i < aStn.length; i++)
					{
						if (aStn[i] != null)
							{
								StationMetrics metrics = aStn[i].getMetrics();
								metrics.updateProperties();
							}
					}
			}
		
		public void setSlpLinesCount(int nSlpLinesCount)
		{
			this.nSlpLinesCount = nSlpLinesCount; 
		}
		
		public void setSlpLinesRemaining(int nSlpLinesRemaining)
		{
			this.nSlpLinesRemaining = nSlpLinesRemaining; 
		}

		public void setStateSequence(byte[] aState)
			{
				this.aState = aState;
			}

		public void stateHasChanged()
			{
				bStateChanged = true;
				// Passes the change flag on to each present station in slots 0 to 2.
				if (aStn[0] != null)
					aStn[0].stateHasChanged();
				if (aStn[1] != null)
					aStn[1].stateHasChanged();
				if (aStn[2] != null)
					aStn[2].stateHasChanged();
			}

		public void stateNeedsResync()
			{
				bStateNeedsResync = true;
				// Arms resync on each present station in slots 0 to 2 along with the global flag.
				if (aStn[0] != null)
					aStn[0].stateNeedsResync();
				if (aStn[1] != null)
					aStn[1].stateNeedsResync();
				if (aStn[2] != null)
					aStn[2].stateNeedsResync();
			}
		
		public boolean getUSBAcceptOption()
		{
			return bUSBAcceptOption;
		}
		
		public void setUSBAcceptOption(boolean bUSBAccept)
		{
			bUSBAcceptOption = bUSBAccept;
		}
		
		public int getSlipEOFLinesOption()
		{
			return iSlipEOFLinesOption;
		}
		
		public void setSlipEOFLinesOption(int SlipEOFLines)
		{
			iSlipEOFLinesOption = SlipEOFLines;
		}

		/**
		 * @param value int: Number of line feeds before cut operation
		 */
		public void setLineFeedsB4Cut(int value)
			{
				nLineFeedsB4Cut = value;
			}

		public boolean bDoFeedB4Cut()
			{
				boolean ret = false;
				// True only for a positive count; zero or a negative count means no feed before
				// the cut.
				if (nLineFeedsB4Cut > 0)
					{
						ret = true;
					}
				return ret;
			}

		public int ngetFeedB4Cut()
			{
				return nLineFeedsB4Cut;
			}

		public byte[] getLinesB4PaperCutBytes()
			{
				byte[] ret = null;
		
				int i = 0;
				// A zero count yields the single byte 0x14; otherwise a three-byte sequence of
				// 0x1B, 0x64 and the count is built.
				if (nLineFeedsB4Cut == 0)
					{
						ret = new byte[]
							{
								0x14
							};
					}
				else
					{
						// Counts above 255 are clamped to fit one byte, and the clamp is written
						// back to the field, so 300 becomes 255 here and ngetFeedB4Cut then
						// returns 255.
						if (nLineFeedsB4Cut > 255)
							{
								nLineFeedsB4Cut = 255;
							}
						ret = new byte[]
							{
								0x1B, 0x64, (byte)nLineFeedsB4Cut
							};
					}
					
	
		
				return ret;
			}
		
		
		public void setLfAfterCut(boolean value)
		 {
	 	   bLfAfterCut =value; 
		 }
	  
		public boolean bGetLfAfterCut()
		{
			return bLfAfterCut;
		}
		
		public byte[] getLfAfterCutBytes()
		{
			byte[] ret = null;
			 // A new array is built on each call regardless of bLfAfterCut; bGetLfAfterCut tells
			 // whether it applies.
			 ret = new byte[]
					{
						0x1B,0x4A,0x01
					};
		
			return ret;
		}

		public void setQrErrorCorrectionLevel(int level)
			{
				iQrErrorCorrectionLevel = level;
			}

		public int getQrErrorCorrectionLevel()
			{
				return iQrErrorCorrectionLevel;
			}
		
		public void setBC93ssSuppressOption(int value)
			{
				iBC93ssSuppressOption = value;
			}

		public int getBC93ssSuppressOption()
			{
				return iBC93ssSuppressOption;
			}

		public void setAllowPageModeRotation(boolean value) 
			{
			 bAllowPageModeRotation = value;
			}
		
		public boolean getAllowPageModeRotation() 
			{
			  return bAllowPageModeRotation;
			}

		public void setHeadlessOption(boolean value) 
			{
				bHeadless= value;
			}
		
		public boolean getHeadlessOption() 
			{
				return bHeadless;
			}

		public void setIsMercury(boolean value) 
		{
			bIsMercuryPrinter = value;
		}
	
		public boolean getIsMercury() 
		{
			return bIsMercuryPrinter;
		}
		
		public void setIsMercuryDetCompleted(boolean value) 
		{
			bIsMercuryDetectionCompleted = value;
		}
	
		public boolean getIsMercuryDetCompleted() 
		{
			return bIsMercuryDetectionCompleted;
		}
		
	
		public void setPrintBitmapToRamOption(int iValue) 
		{
			nPrintBitmapToRam = iValue;
		}

		public int getPrintBitmapToRamOption() 
			{
			 return nPrintBitmapToRam;
			}


		public void setCompressed64Option(int iValue) 
		{
			ncompressed64 = iValue;
		}
	
		public int getCompressed64Option() 
			{
			 return ncompressed64;
			}
		
		public boolean getTopOfSlipPosition()
		{
			return bTopOfSlipPosition;
		}
		public void setTopOfSlipPosition(boolean bTopOfSlipPosition)
		{
			this.bTopOfSlipPosition = bTopOfSlipPosition; 
		}
		

	}
