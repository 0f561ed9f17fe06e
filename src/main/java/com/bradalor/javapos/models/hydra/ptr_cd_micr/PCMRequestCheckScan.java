package com.bradalor.javapos.models.hydra.ptr_cd_micr;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.checkscanner.CheckScannerModelException;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.EscapeSequences776;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.TPG7xxCheckScannerModel;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.TPG7xxPtrCDMICRModel;
import com.bradalor.javapos.models.posprinter.BaseRequest;
import com.bradalor.javapos.synch.Event;

/**
 * This class is used to process a CheckScan request in the target specific model.
 *
 */
public class PCMRequestCheckScan extends BaseRequest {

	private int m_nActionType = 0;

	private int m_nTimeout = 0;

	private int m_nImgTransmit = 0;

	private int m_nDocEntryPoint = -1;

	private int m_nDocTransmitSide = 0;

	/**
	 * Slip mode captured at construction; each action checks it to reject calls in the wrong
	 * state.
	 */
	private int m_nCurrState = 0;

	private int m_nTransmitIndex = 0;

	private int m_nTransmitFormat = 0;

	private int m_nSavedGray = 0;

	private int m_nMarkImageDelete = 0;

	private boolean m_bValidationPrint = false;

	private byte[] m_aDirectIOData = null;

	private TPG7xxCheckScannerModel m_objParentModel = null;

	private static byte IMAGER_SENSORS = 0x03;

	private static byte SLIP_SENSORS = 0x60;


	public PCMRequestCheckScan( Event eDone,
								PCMRequestSupporter reqSupporter,
								DataCapture dc ) {
		super ( eDone, reqSupporter, dc );
		m_nCurrState = reqSupporter.getSlipMode();
	}

	public void setParentModel(TPG7xxCheckScannerModel objParentModel) {
		m_objParentModel = objParentModel;
	}

	public void setAction(int nActionType) {
		m_nActionType = nActionType;
	}

	public void setTimeout(int nTimeout) {
		m_nTimeout = nTimeout;
	}

	public void setTrasmitWithScan(int nTransmitImg) {
		m_nImgTransmit = nTransmitImg;
	}

	public void setDocEntryPoint(int nDocEntryPoint) {
		m_nDocEntryPoint = nDocEntryPoint;
	}

	public void setDocTransmitSide(int nDocTransmitSide) {
		m_nDocTransmitSide = nDocTransmitSide;
	}

	public void setImageDeletion(int nMarkImageDelete) {
		m_nMarkImageDelete = nMarkImageDelete;
	}

	public void setTransmitIndex(int nTransmitIndex) {
		m_nTransmitIndex = nTransmitIndex;
	}

	public void setTransmitFormat(int nTransmitFormat) {
		m_nTransmitFormat = nTransmitFormat;
	}

	public void setSavedGrayLevels(int nSavedGray) {
		m_nSavedGray = nSavedGray;
	}

	public void setValidationPrint(boolean bValidationPrint) {
		m_bValidationPrint = bValidationPrint;
	}

	public void setDirectIOCommand(byte[] aCommData) {
		m_aDirectIOData = aCommData;
	}

	/**
	 * Do the processing.
	 */
    public void process() {

		dc.trace(16,
				"+PCMRequestCheckScan.process() " + m_nActionType);

		// Codes 0 to 3 step through insertion and removal, 10 sends raw direct IO bytes, 11
		// transmits a stored image.
		switch (m_nActionType) {
			case 0:
				doBeginInsertion();
				break;

			case 1:
				doEndInsertion();
				break;

			case 2:
				doBeginRemoval();
				break;

			case 3:
				doEndRemoval();
				break;

			case 10:
				output(m_aDirectIOData);
				break;

			case 11:
				doTransmitImage();
				break;

			default:
				break;
		}

		dc.trace(128,
					"-PCMRequestCheckScan.process()");

    }

	/**
	 * Allowed only from state 0 or 5; on success the slip mode becomes 0, which doEndInsertion
	 * requires.
	 */
	private void doBeginInsertion() {

		// bail now if we're in the wrong mode
		if (m_nCurrState != 5 && m_nCurrState != 0) {
			nRC = CheckScannerModelException.EC_MODE_INCORRECT;
			return;
		}
		// get the device specific Escape Sequences
		PCMEscapeSequences escSeqs = (PCMEscapeSequences) reqSupporter.getPrinterData().getEscapeSequences();

		byte[] escSeqToSend = null;

		// For slip insertion, send a begin slip insertion and wait for data
		// from the firmware that backpaper has been inserted. For imaging, just
		// wait until the sensors are covered.
		if (m_nDocEntryPoint == 1 || m_nDocEntryPoint == 3) {
			// send begin slip insertion
			escSeqToSend = escSeqs.getBeginSlipInsertion();
			output(escSeqToSend);
		}

		// default wait time (milliseconds) for each status request to firmware,
		// so this routine does not block for the full timeout.
		long currTime = 0;
		long endTime = 0;
		long nTimeForStatus = 8000;

		currTime = System.currentTimeMillis();
		endTime = currTime + m_nTimeout;
		// A negative timeout pins currTime at 0 so the loop never expires and waits until the
		// sensor reports.
		if (m_nTimeout < 0)
			currTime = 0;

		// Stays -1 if the entry point is not 1, 2 or 3, so the loop runs to timeout without
		// success.
		nRC = -1;

		// keep checking status until timeout occurs or sensor is blocked
		while (currTime < endTime) {
			// if timeout period is less than the default status time, then use
			// the timeout period as the status time
			if (m_nTimeout > 0 && nTimeForStatus > m_nTimeout)
				nTimeForStatus = m_nTimeout;

			int nDocStatus = 0;
			// check insertion source
			switch (m_nDocEntryPoint) {
				case 1: // slip
					nDocStatus = m_objParentModel.getSlipSensorStatus(nTimeForStatus);
					if (nDocStatus == SLIP_SENSORS)
						nRC = 0;
					else if (nDocStatus == -1)
						nRC = CheckScannerModelException.EC_INVALID_RESPONSE;
					else
						nRC = CheckScannerModelException.EC_TIMEOUT;
					break;
				case 2: // imager
					nDocStatus = m_objParentModel.getImagerSensorStatus(nTimeForStatus);
					// The imager reports either both sensors (3) or 2 as covered.
					if ((nDocStatus == IMAGER_SENSORS) || (nDocStatus == 2)) {
						nRC = 0;
					}
					else if (nDocStatus == -1)
						nRC = CheckScannerModelException.EC_INVALID_RESPONSE;
					else
						nRC = CheckScannerModelException.EC_TIMEOUT;
					break;
				case 3: // imager and slip
					nDocStatus = m_objParentModel.getImagerAndSlipSensorStatus(nTimeForStatus);
					if ((nDocStatus == SLIP_SENSORS)
                        || (nDocStatus == IMAGER_SENSORS) || (nDocStatus == 2)) {
						nRC = 0;
					}
					else if (nDocStatus == -1)
						nRC = CheckScannerModelException.EC_INVALID_RESPONSE;
					else
						nRC = CheckScannerModelException.EC_TIMEOUT;
					break;

				default:
					break;
			}
			currTime = System.currentTimeMillis();
			if (m_nTimeout < 0)
				currTime = 0;

			// sensor is blocked, so exit wait status loop
			if (nRC == 0)
				break;

			// sleep for 1 second
			try {
				Thread.currentThread();
				// One second between status polls so the firmware is not flooded.
				Thread.sleep(1000);
			}
			catch (Exception e) {
			}
		}
		if (nRC == 0)
			reqSupporter.setSlipMode( 0 );
	}

	/**
	 * The mode is set to 5 even on a mode error, so the next begin insertion or removal is
	 * allowed.
	 */
	private void doEndInsertion() {
		// bail now if we're in the wrong mode
		if (m_nCurrState != 0) {
			nRC = CheckScannerModelException.EC_MODE_INCORRECT;
			reqSupporter.setSlipMode(5);
			return;
		}
		// set state to 5. It is definitely on the way out.
		reqSupporter.setSlipMode(5);
		// get the device specific Escape Sequences
		PCMEscapeSequences escSeqs = (PCMEscapeSequences) reqSupporter.getPrinterData().getEscapeSequences();

		int nDocTransmitSide = m_objParentModel.getDocTransmitSide();
		int nSavedGray = m_objParentModel.getSavedGray();
		int nTransmitImageFormat = m_objParentModel.getTransmitImageFormat();
		int nDualChannel = m_objParentModel.getDualChannel();

		// get the escape sequence to scan the image
		byte[] escSeqToSend = escSeqs.getScanImage(m_nImgTransmit, m_nDocEntryPoint, nDocTransmitSide, nSavedGray, nTransmitImageFormat, nDualChannel);
		// send the scan command to the printer
		output(escSeqToSend);

		long nTimeForStatus = 20000;

		int[] aReqStatus = new int[1];
		nRC = CheckScannerModelException.EC_INVALID_RESPONSE;

		int nResponseLen = 14;
		byte[] responseData = null;
		// The scan reply is expected to be 14 bytes within 20 seconds.
		responseData = reqSupporter.receiveResponse(nResponseLen, nTimeForStatus, aReqStatus);

		if (responseData != null)
			dc.traceData(16, "return string = ", responseData);

		// check scanner return against expected response
		if (responseData == null || (responseData != null && responseData.length != nResponseLen)) {
		}
		else if (responseData[0] != 0x1D || responseData[1] != 0x49 || responseData[2] != (byte) 0xB8) {
		}
		else {
			if (responseData[3] == 0) {
				nRC = 0;
				m_objParentModel.checkScanStatusUpdate(11);
			}
			else
				nRC = CheckScannerModelException.EC_BASE + responseData[3];
		}

		if (nRC != 0) {
			((TPG7xxPtrCDMICRModel) reqSupporter).setScanImageReceive(false);
			m_objParentModel.sendClearError();
			// if response was null send a cancel slip insertion
			if (responseData == null) {
				byte[] aCancelSeq = escSeqs.getCancelSlipInsertion();

				output(aCancelSeq);

				// read back the response
				reqSupporter.receiveResponse(nResponseLen, nTimeForStatus, aReqStatus);

				int nSensorStatus = 0;
				// check where the doc was inserted so we can reset the sensors
				switch (m_nDocEntryPoint) {
					case 1:
						nSensorStatus = m_objParentModel.getSlipSensorStatus(nTimeForStatus);
						break;
					case 2:
						nSensorStatus = m_objParentModel.getImagerSensorStatus(nTimeForStatus);
						break;
					case 3:
						nSensorStatus = m_objParentModel.getImagerAndSlipSensorStatus(nTimeForStatus);
						break;

					default:
						break;
				}

				// -2 means no document present.
				if (nSensorStatus == -2)
					nRC = 201;
			}
		}
		else {
			// if this is a validation print, set to the print start position
			if (m_bValidationPrint)
				repositionCheckForValidation();
			// attach the back paper tags.
			byte[] attachTags = ((EscapeSequences776) escSeqs).getAttachTags();

			// send attach tags to the printer
			output(attachTags);

			// id + trailer field response status
			nResponseLen = 4;
			// Attach tags reply is a 4-byte id and trailer status.
			int[] aAttachStatus = new int[4];
			// read back the attach tags response and status
			reqSupporter.receiveResponse(nResponseLen, nTimeForStatus, aAttachStatus);
		}
	}

	private void repositionCheckForValidation() {
		// get the device specific Escape Sequences
		PCMEscapeSequences escSeqs = (PCMEscapeSequences) reqSupporter.getPrinterData().getEscapeSequences();
		// get the eject slip command to move the check to the validation field
		byte[] slipPositionSeq = ((EscapeSequences776) escSeqs).getScanEject(3);
		// send the eject command to the printer
		try {
			reqSupporter.transmitRequest(slipPositionSeq);
		} catch (PtrCDMICRModelException e) {
			dc.trace(32, "..PCMRequestCheckScan.repositionCheckForValidation.transmitRequest: error - transmitRequest failed");
		}
		// wait up to 5 seconds for return from unit
		int[] arrResponse = new int[1];
		byte[] responseSeq = null;
		int nCount = 0;
		int nStatus = -1;
		try {
			// Up to 5 tries of about one second each for a 10-byte reply; nStatus holds byte 4 of
			// the last reply.
			while ((responseSeq == null || responseSeq.length < 10) && nCount < 5) {
				// we have no response yet, so sleep for half a second
				if (responseSeq == null || responseSeq.length < 10) {
					Thread.currentThread();
					Thread.sleep(500);
				}
				// ask for a response
				responseSeq = reqSupporter.receiveResponse(10, 500, arrResponse);
				// if there is a status at byte 4, get it
				if (responseSeq != null && responseSeq.length > 3)
					nStatus = responseSeq[3];
				nCount++;
			}
		} catch (Exception exc) {
		}

		// Any non-zero status, including no reply at all, clears the error instead of starting the
		// print.
		if (nStatus != 0) {
			m_objParentModel.sendClearError();
		}
		else {
			// send the sequence to start the print
			byte[] feedSeq = new byte[2];
			feedSeq[0] = 0x14;
			feedSeq[1] = 0x07;
			try {
				reqSupporter.transmitRequest(feedSeq);
			} catch (PtrCDMICRModelException e) {
				dc.trace(32, "..PCMRequestCheckScan.repositionCheckForValidation.transmitRequest: error - transmitRequest failed");
			}
		}
	}

	private void doTransmitImage() {
		// get the printer's escape sequences
		PCMEscapeSequences escSeqs = (PCMEscapeSequences) reqSupporter.getPrinterData().getEscapeSequences();

		byte[] escSeqToSend = null;

		// get the transmit image command
		escSeqToSend = escSeqs.getTransmitImage(m_nDocTransmitSide, m_nMarkImageDelete, m_nTransmitFormat, m_nTransmitIndex, 0xFFFF);

		// send the transmit image command
		output(escSeqToSend);

		// verify data if dual channel
		int nDualChannel = m_objParentModel.getDualChannel();
		if (nDualChannel == 1) {
			// wait up to 20 sec for response
			long nTimeForStatus = 20000;
			// get back status
			int[] aReqStatus = new int[1];
			int nResponseLen = 14;
			reqSupporter.receiveResponse(nResponseLen, nTimeForStatus, aReqStatus);
		}
	}

	/**
	 * Allowed from state 5 or 2; the mode ends as 2 whatever the outcome, which doEndRemoval
	 * requires.
	 */
	private void doBeginRemoval() {

		if (m_nCurrState != 5 && m_nCurrState != 2) {
			nRC = CheckScannerModelException.EC_MODE_INCORRECT;
			return;
		}

		// get the device specific Escape Sequences
		PCMEscapeSequences escSeqs = (PCMEscapeSequences) reqSupporter.getPrinterData().getEscapeSequences();

		byte[] escSeqToSend = null;

		// make sure that transmit completes before trying to eject
		// that document
		try {
			// Ejecting during a transmit would cut off the image data, so wait until transmit
			// ends.
			while (reqSupporter.isScanTransmitOn()) {
				Thread.currentThread();
				Thread.sleep(500);
			}
		}
		catch (Exception ex) {
		}

		// check for check
		int nSensorStatus = m_objParentModel.getImagerAndSlipSensorStatus(m_nTimeout / 2);

		// check for check still inserted
		if (nSensorStatus != -2) {
			escSeqToSend = ((EscapeSequences776) escSeqs).getScanEject(0);
			// send the eject command to the printer
			output(escSeqToSend);

			int nResponseLen = 10;
			// look for ack/nak
			int[] aReqStatus = new int[1];
			int[] aEjectStatus = new int[nResponseLen];
			// Waits a quarter of the timeout for the eject acknowledgement; with 8000 ms that is
			// 2000 ms.
			reqSupporter.receiveResponse(nResponseLen, m_nTimeout / 4, aReqStatus);
		}

        // default wait time (milliseconds) for each status request to firmware,
        // so this routine does not block for the full timeout.
		long currTime = 0;
		long endTime = 0;
		long nTimeForStatus = 8000;

		currTime = System.currentTimeMillis();
		endTime = currTime + m_nTimeout;
		if (m_nTimeout < 0)
			currTime = 0;
		// keep checking status until timeout occurs or document is removed
		while (currTime < endTime) {
			nRC = 0;

			// if timeout period is less than the default status time, then use
			// the timeout period as the status time
			if (m_nTimeout > 0 && nTimeForStatus > m_nTimeout)
				nTimeForStatus = m_nTimeout;

			int nDocStatus = 0;
			// check insertion source
			switch (m_nDocEntryPoint) {
				case 1:
					nDocStatus = m_objParentModel.getSlipSensorStatus(nTimeForStatus);
					if (nDocStatus ==-2) {
						nRC = 0;
					}
					else if (nDocStatus == -1)
						nRC = CheckScannerModelException.EC_INVALID_RESPONSE;
					// check still inserted
					else
						nRC = CheckScannerModelException.EC_TIMEOUT;
					break;
				case 2:
					nDocStatus = m_objParentModel.getImagerSensorStatus(nTimeForStatus);
					if (nDocStatus ==-2) {
						nRC = 0;
					}
					else if (nDocStatus == -1)
						nRC = CheckScannerModelException.EC_INVALID_RESPONSE;
					// check still inserted
					else
						nRC = CheckScannerModelException.EC_TIMEOUT;
					break;
				case 3:
					nDocStatus = m_objParentModel.getImagerAndSlipSensorStatus(nTimeForStatus);
					if (nDocStatus ==-2) {
						nRC = 0;
					}
					else if (nDocStatus == -1)
						nRC = CheckScannerModelException.EC_INVALID_RESPONSE;
					// check still inserted
					else
						nRC = CheckScannerModelException.EC_TIMEOUT;
					break;
				default:

					break;
			}
			currTime = System.currentTimeMillis();
			if (m_nTimeout < 0)
				currTime = 0;

			// document removed, so exit wait status loop
			if (nRC == 0)
				break;

			// sleep for an eighth of the timeout
			try {
				Thread.currentThread();
				// With a negative or zero timeout this sleep throws or returns at once and the
				// exception is ignored, so polling continues without a pause.
				Thread.sleep(( m_nTimeout)/8 );
			}
			catch (Exception e) {
			}
		}
		reqSupporter.setSlipMode(2);
	}

	private void doEndRemoval() {

		// bail now if we're in the wrong mode
		if (m_nCurrState != 2) {
			nRC = CheckScannerModelException.EC_MODE_INCORRECT;
			return;
		}

		// A single status check with no retry loop, unlike begin removal.
		long nTimeForStatus = 8000;
		int nDocStatus = 0;
		switch (m_nDocEntryPoint) {
			case 1:
				nDocStatus = m_objParentModel.getSlipSensorStatus(nTimeForStatus);
				if (nDocStatus ==-2)
					nRC = 0;
				else if (nDocStatus == -1)
					nRC = CheckScannerModelException.EC_INVALID_RESPONSE;
				// still inserted
				else
					nRC = CheckScannerModelException.EC_CHECK_STILL_INSERTED;
				break;
			case 2:
				nDocStatus = m_objParentModel.getImagerSensorStatus(nTimeForStatus);
				if (nDocStatus ==-2)
					nRC = 0;
				else if (nDocStatus == -1)
					nRC = CheckScannerModelException.EC_INVALID_RESPONSE;
				// still inserted
				else
					nRC = CheckScannerModelException.EC_CHECK_STILL_INSERTED;
				break;
			case 3:
				nDocStatus = m_objParentModel.getImagerAndSlipSensorStatus(nTimeForStatus);
				// check removed
				if (nDocStatus ==-2)
					nRC = 0;
				else if (nDocStatus == -1)
					nRC = CheckScannerModelException.EC_INVALID_RESPONSE;
				// still inserted
				else
					nRC = CheckScannerModelException.EC_CHECK_STILL_INSERTED;
				break;
			default:
				break;
		}

		// set a no insertion state on success
		if (nRC == 0)
			reqSupporter.setSlipMode(5);
	}
}
