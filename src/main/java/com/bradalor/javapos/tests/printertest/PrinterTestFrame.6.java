package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import jpos.CashDrawer;
import jpos.JposConst;
import jpos.JposException;
import jpos.MICR;

/**
 * Swing test window that mirrors the JavaPOS state of two cash drawers and one MICR into text
 * fields, check boxes and button captions; the update methods only read device properties and
 * never change them.
 */
public class PrinterTestFrame extends JFrame implements ActionListener {
	/**
	 * Two separate control objects let both drawers be opened, claimed and enabled independently;
	 * each has its own set of widgets suffixed _CD1 or _CD2.
	 */
	CashDrawer cashDrawer1 = new CashDrawer();
	CashDrawer cashDrawer2 = new CashDrawer();

	MICR micr = new MICR();

	// Cash drawer
	JTextField jTextDrawerState_CD1 = new JTextField();

	JTextField jTextDrawerPwrState_CD1 = new JTextField();

	JTextField jTextDrawerPwrReporting_CD1 = new JTextField();

	JCheckBox jCBDrawerCapStatus_CD1 = new JCheckBox();

	JCheckBox jCBDrawerOpened_CD1 = new JCheckBox();

	JCheckBox jCBDrawerEnabled_CD1 = new JCheckBox();

	JCheckBox jCBDrawerClaimed_CD1 = new JCheckBox();

	JCheckBox jCBDrawerPowerNotification_CD1 = new JCheckBox();

	JCheckBox jCBDrawerFreezeEvents_CD1 = new JCheckBox();

	JButton jButtonDrawerOpenClose_CD1 = new JButton();

	JButton jButtonDrawerClaimRelease_CD1 = new JButton();

	JButton jButtonDrawerEnableDisable_CD1 = new JButton();

	JButton jButtonDrawerPNEnableDisable_CD1 = new JButton();

	JButton jButtonDrawerFreeze_CD1 = new JButton();

	JTextField jTextDrawerCHText_CD1 = new JTextField();

	JCheckBox jCBDrawerCapStatusMulti_CD1 = new JCheckBox();

	// MICR
	JButton jButtonMicrFreeze = new JButton();

	JButton jButtonMicrPNEnableDisable = new JButton();

	JButton jButtonMicrAutoDisable = new JButton();

	JButton jButtonMicrOpenClose = new JButton();

	JButton jButtonMicrClaimRelease = new JButton();

	JButton jButtonMicrEnableDisable = new JButton();

	JCheckBox jCBMicrClaimed = new JCheckBox();

	JCheckBox jCBMicrPowerNotification = new JCheckBox();

	JCheckBox jCBMicrAutoDisable = new JCheckBox();

	JCheckBox jCBMicrDataEventEnabled = new JCheckBox();

	JCheckBox jCBMicrFreezeEvents = new JCheckBox();

	JCheckBox jCBMicrEnabled = new JCheckBox();

	JTextField jTextMicrPwrReporting = new JTextField();

	JTextField jTextMicrPwrState = new JTextField();

	JTextField jTextMicrCHText = new JTextField();

	JTextField jTextMicrState = new JTextField();

	JCheckBox jCBMicrCapValidation = new JCheckBox();

	JCheckBox jCBMicrCapStatisticsReporting = new JCheckBox();

	JCheckBox jCBMicrCapUpdateStatistics = new JCheckBox();

	JButton jButtonMicrDataEvents = new JButton();

	JTextField jTextMicrDataCount = new JTextField();

	JTextField jTextMicrRawData = new JTextField();

	JTextField jTextMicrCountryCode = new JTextField();

	JTextField jTextMicrCheckType = new JTextField();

	JTextField jTextMicrTransitNumber = new JTextField();

	JTextField jTextMicrSerialNumber = new JTextField();

	JTextField jTextMicrEPC = new JTextField();

	JTextField jTextMicrBankNumber = new JTextField();

	JTextField jTextMicrAmount = new JTextField();

	JTextField jTextMicrAccountNumber = new JTextField();

	// Cash Drawer 2
	JTextField jTextDrawerState_CD2 = new JTextField();

	JTextField jTextDrawerPwrState_CD2 = new JTextField();

	JTextField jTextDrawerPwrReporting_CD2 = new JTextField();

	JTextField jTextDrawerCHText_CD2 = new JTextField();

	JCheckBox jCBDrawerCapStatus_CD2 = new JCheckBox();

	JCheckBox jCBDrawerOpened_CD2 = new JCheckBox();

	JCheckBox jCBDrawerEnabled_CD2 = new JCheckBox();

	JCheckBox jCBDrawerClaimed_CD2 = new JCheckBox();

	JCheckBox jCBDrawerPowerNotification_CD2 = new JCheckBox();

	JCheckBox jCBDrawerFreezeEvents_CD2 = new JCheckBox();

	JCheckBox jCBDrawerCapStatusMulti_CD2 = new JCheckBox();

	/**
	 * This caption is overwritten with "Open" or "Close" on every call to updateDrawerPageCD2, so
	 * the initial text only matters before the first refresh.
	 */
	JButton jButtonDrawerOpenClose_CD2 = new JButton("Close");

	JButton jButtonDrawerClaimRelease_CD2 = new JButton();

	JButton jButtonDrawerEnableDisable_CD2 = new JButton();

	JButton jButtonDrawerPNEnableDisable_CD2 = new JButton();

	JButton jButtonDrawerFreeze_CD2 = new JButton();

	/**
	 * Refreshes every drawer-1 widget from cashDrawer1. While the device is closed, its properties
	 * other than State are not queried; the widgets are reset to " ---", unchecked boxes and the
	 * captions for the next action. Any JposException thrown partway through leaves the widgets
	 * already set and skips the rest.
	 */
	protected void updateDrawerPage() {
		try {
			String s;

			switch (cashDrawer1.getState()) {
			case JposConst.JPOS_S_CLOSED:
				s = "Closed";
				break;
			case JposConst.JPOS_S_IDLE:
				s = "Idle";
				break;
			case JposConst.JPOS_S_BUSY:
				s = "Busy";
				break;
			case JposConst.JPOS_S_ERROR:
				s = "Error";
				break;
			default:
				// Shows the raw number so an out-of-range state stays visible instead of being
				// hidden behind a known label.
				s = "Unexpected state " + cashDrawer1.getState();
			}
			jTextDrawerState_CD1.setText(s);

			// Properties are read only after open, so a closed device gets placeholders here
			// rather than a query that would throw.
			if (cashDrawer1.getState() == JposConst.JPOS_S_CLOSED) {
				jTextDrawerPwrReporting_CD1.setText(" ---");
				jTextDrawerPwrState_CD1.setText(" ---");
				jTextDrawerCHText_CD1.setText(" ---");

				jCBDrawerCapStatus_CD1.setSelected(false);
				jCBDrawerCapStatusMulti_CD1.setSelected(false);
				jCBDrawerFreezeEvents_CD1.setSelected(false);
				jCBDrawerPowerNotification_CD1.setSelected(false);
				jCBDrawerClaimed_CD1.setSelected(false);
				jCBDrawerEnabled_CD1.setSelected(false);

				jButtonDrawerOpenClose_CD1.setText("Open");
				jButtonDrawerClaimRelease_CD1.setText("Claim");
				jButtonDrawerEnableDisable_CD1.setText("Enable");
				jButtonDrawerPNEnableDisable_CD1.setText("Enable PowerNotify");
				jButtonDrawerFreeze_CD1.setText("Freeze Events");
			} else {
				switch (cashDrawer1.getCapPowerReporting()) {
				case JposConst.JPOS_PR_NONE:
					s = "None";
					break;
				case JposConst.JPOS_PR_STANDARD:
					s = "Standard";
					break;
				case JposConst.JPOS_PR_ADVANCED:
					s = "Advanced";
					break;
				default:
					s = "Unexpected value " + cashDrawer1.getCapPowerReporting();
					break;
				}
				jTextDrawerPwrReporting_CD1.setText(s);

				switch (cashDrawer1.getPowerState()) {
				case JposConst.JPOS_PS_UNKNOWN:
					s = "Unknown";
					break;
				case JposConst.JPOS_PS_ONLINE:
					s = "Online";
					break;
				case JposConst.JPOS_PS_OFF:
					s = "Off";
					break;
				case JposConst.JPOS_PS_OFFLINE:
					s = "Offline";
					break;
				case JposConst.JPOS_PS_OFF_OFFLINE:
					s = "Off-Offline";
					break;
				default:
					s = "Unexpected value " + cashDrawer1.getPowerState();
					break;
				}
				jTextDrawerPwrState_CD1.setText(s);
				jTextDrawerCHText_CD1.setText(cashDrawer1.getCheckHealthText());

				jCBDrawerCapStatus_CD1.setSelected(cashDrawer1.getCapStatus());
				jCBDrawerCapStatusMulti_CD1.setSelected(cashDrawer1.getCapStatusMultiDrawerDetect());
				jCBDrawerFreezeEvents_CD1.setSelected(cashDrawer1.getFreezeEvents());
				jCBDrawerPowerNotification_CD1.setSelected(cashDrawer1.getPowerNotify() == JposConst.JPOS_PN_ENABLED);
				jCBDrawerClaimed_CD1.setSelected(cashDrawer1.getClaimed());
				jCBDrawerEnabled_CD1.setSelected(cashDrawer1.getDeviceEnabled());

				jButtonDrawerOpenClose_CD1.setText("Close");
				// Each caption names the action the button would take next, the opposite of the
				// current property; "Release " and "Disable " carry a trailing space that the
				// other captions lack.
				jButtonDrawerClaimRelease_CD1.setText(cashDrawer1.getClaimed() ? "Release " : "Claim");
				jButtonDrawerEnableDisable_CD1.setText(cashDrawer1.getDeviceEnabled() ? "Disable " : "Enable");
				jButtonDrawerPNEnableDisable_CD1
					.setText(cashDrawer1.getPowerNotify() == JposConst.JPOS_PN_ENABLED ? "Disable PowerNotify"
							: "Enable PowerNotify");
				jButtonDrawerFreeze_CD1
					.setText(cashDrawer1.getFreezeEvents() ? "Unfreeze Events" : "Freeze Events");
			}

			// DrawerOpened is read only when the device is both open and enabled; in every other
			// case the box is cleared rather than left showing a stale value.
			if (cashDrawer1.getState() != JposConst.JPOS_S_CLOSED && cashDrawer1.getDeviceEnabled()) {
				jCBDrawerOpened_CD1.setSelected(cashDrawer1.getDrawerOpened());
			}
			else {
				jCBDrawerOpened_CD1.setSelected(false);
			}

		} catch (JposException je) {
			// One handler covers every getter in the block, so the first failing property stops
			// the refresh.
			handleJposException(je);
		}
	}

	/**
	 * Same logic as updateDrawerPage, applied to cashDrawer2 and the _CD2 widgets; a change to one
	 * method must be copied to the other.
	 */
	protected void updateDrawerPageCD2() {
		try {
			String s;

			switch (cashDrawer2.getState()) {
			case JposConst.JPOS_S_CLOSED:
				s = "Closed";
				break;
			case JposConst.JPOS_S_IDLE:
				s = "Idle";
				break;
			case JposConst.JPOS_S_BUSY:
				s = "Busy";
				break;
			case JposConst.JPOS_S_ERROR:
				s = "Error";
				break;
			default:
				s = "Unexpected state " + cashDrawer2.getState();
			}
			jTextDrawerState_CD2.setText(s);

			if (cashDrawer2.getState() == JposConst.JPOS_S_CLOSED) {
				jTextDrawerPwrReporting_CD2.setText(" ---");
				jTextDrawerPwrState_CD2.setText(" ---");
				jTextDrawerCHText_CD2.setText(" ---");

				jCBDrawerCapStatus_CD2.setSelected(false);
				jCBDrawerCapStatusMulti_CD2.setSelected(false);
				jCBDrawerFreezeEvents_CD2.setSelected(false);
				jCBDrawerPowerNotification_CD2.setSelected(false);
				jCBDrawerClaimed_CD2.setSelected(false);
				jCBDrawerEnabled_CD2.setSelected(false);

				jButtonDrawerOpenClose_CD2.setText("Open");
				jButtonDrawerClaimRelease_CD2.setText("Claim");
				jButtonDrawerEnableDisable_CD2.setText("Enable");
				jButtonDrawerPNEnableDisable_CD2.setText("Enable PowerNotify");
				jButtonDrawerFreeze_CD2.setText("Freeze Events");
			} else {
				switch (cashDrawer2.getCapPowerReporting()) {
				case JposConst.JPOS_PR_NONE:
					s = "None";
					break;
				case JposConst.JPOS_PR_STANDARD:
					s = "Standard";
					break;
				case JposConst.JPOS_PR_ADVANCED:
					s = "Advanced";
					break;
				default:
					s = "Unexpected value " + cashDrawer2.getCapPowerReporting();
					break;
				}
				jTextDrawerPwrReporting_CD2.setText(s);

				switch (cashDrawer2.getPowerState()) {
				case JposConst.JPOS_PS_UNKNOWN:
					s = "Unknown";
					break;
				case JposConst.JPOS_PS_ONLINE:
					s = "Online";
					break;
				case JposConst.JPOS_PS_OFF:
					s = "Off";
					break;
				case JposConst.JPOS_PS_OFFLINE:
					s = "Offline";
					break;
				case JposConst.JPOS_PS_OFF_OFFLINE:
					s = "Off-Offline";
					break;
				default:
					s = "Unexpected value " + cashDrawer2.getPowerState();
					break;
				}
				jTextDrawerPwrState_CD2.setText(s);
				jTextDrawerCHText_CD2.setText(cashDrawer2.getCheckHealthText());

				jCBDrawerCapStatus_CD2.setSelected(cashDrawer2.getCapStatus());
				jCBDrawerCapStatusMulti_CD2.setSelected(cashDrawer2.getCapStatusMultiDrawerDetect());
				jCBDrawerFreezeEvents_CD2.setSelected(cashDrawer2.getFreezeEvents());
				jCBDrawerPowerNotification_CD2.setSelected(cashDrawer2.getPowerNotify() == JposConst.JPOS_PN_ENABLED);
				jCBDrawerClaimed_CD2.setSelected(cashDrawer2.getClaimed());
				jCBDrawerEnabled_CD2.setSelected(cashDrawer2.getDeviceEnabled());

				jButtonDrawerOpenClose_CD2.setText("Close");
				jButtonDrawerClaimRelease_CD2.setText(cashDrawer2.getClaimed() ? "Release " : "Claim");
				jButtonDrawerEnableDisable_CD2.setText(cashDrawer2.getDeviceEnabled() ? "Disable " : "Enable");
				jButtonDrawerPNEnableDisable_CD2
					.setText(cashDrawer2.getPowerNotify() == JposConst.JPOS_PN_ENABLED ? "Disable PowerNotify"
							: "Enable PowerNotify");
				jButtonDrawerFreeze_CD2
					.setText(cashDrawer2.getFreezeEvents() ? "Unfreeze Events" : "Freeze Events");
			}

			if (cashDrawer2.getState() != JposConst.JPOS_S_CLOSED && cashDrawer2.getDeviceEnabled()) {
				jCBDrawerOpened_CD2.setSelected(cashDrawer2.getDrawerOpened());
			}
			else {
				jCBDrawerOpened_CD2.setSelected(false);
			}

		} catch (JposException je) {
			handleJposException(je);
		}
	}

	/**
	 * Refreshes the MICR widgets shared with the other device pages: state, power, health text,
	 * the flag check boxes and the toggle captions. Check data is handled separately in
	 * updateMicrReadPage.
	 */
	protected void updateMicrCommonPage() {
		try {
			String s;

			switch (micr.getState()) {
			case JposConst.JPOS_S_CLOSED:
				s = "Closed";
				break;
			case JposConst.JPOS_S_IDLE:
				s = "Idle";
				break;
			case JposConst.JPOS_S_BUSY:
				s = "Busy";
				break;
			case JposConst.JPOS_S_ERROR:
				s = "Error";
				break;
			default:
				s = "Unexpected state " + micr.getState();
			}
			jTextMicrState.setText(s);

			if (micr.getState() == JposConst.JPOS_S_CLOSED) {
				jTextMicrPwrReporting.setText(" ---");
				jTextMicrPwrState.setText(" ---");
				jTextMicrCHText.setText(" ---");

				jCBMicrAutoDisable.setSelected(false);
				jCBMicrDataEventEnabled.setSelected(false);
				jCBMicrFreezeEvents.setSelected(false);
				jCBMicrPowerNotification.setSelected(false);
				jCBMicrClaimed.setSelected(false);
				jCBMicrEnabled.setSelected(false);

				jButtonMicrOpenClose.setText("Open");
				jButtonMicrClaimRelease.setText("Claim");
				jButtonMicrEnableDisable.setText("Enable");
				jButtonMicrPNEnableDisable.setText("Enable PowerNotify");
				jButtonMicrFreeze.setText("Freeze Events");
				// AutoDisable follows the same toggle pattern, so the caption offers the opposite
				// of the current value and shows "On" while the device is closed.
				jButtonMicrAutoDisable.setText("AutoDisable On");
			} else {
				switch (micr.getCapPowerReporting()) {
				case JposConst.JPOS_PR_NONE:
					s = "None";
					break;
				case JposConst.JPOS_PR_STANDARD:
					s = "Standard";
					break;
				case JposConst.JPOS_PR_ADVANCED:
					s = "Advanced";
					break;
				default:
					s = "Unexpected value " + micr.getCapPowerReporting();
					break;
				}
				jTextMicrPwrReporting.setText(s);

				switch (micr.getPowerState()) {
				case JposConst.JPOS_PS_UNKNOWN:
					s = "Unknown";
					break;
				case JposConst.JPOS_PS_ONLINE:
					s = "Online";
					break;
				case JposConst.JPOS_PS_OFF:
					s = "Off";
					break;
				case JposConst.JPOS_PS_OFFLINE:
					s = "Offline";
					break;
				case JposConst.JPOS_PS_OFF_OFFLINE:
					s = "Off-Offline";
					break;
				default:
					s = "Unexpected value " + micr.getPowerState();
					break;
				}
				jTextMicrPwrState.setText(s);
				jTextMicrCHText.setText(micr.getCheckHealthText());

				jCBMicrAutoDisable.setSelected(micr.getAutoDisable());
				jCBMicrDataEventEnabled.setSelected(micr.getDataEventEnabled());
				jCBMicrFreezeEvents.setSelected(micr.getFreezeEvents());
				jCBMicrPowerNotification.setSelected(micr.getPowerNotify() == JposConst.JPOS_PN_ENABLED);
				jCBMicrClaimed.setSelected(micr.getClaimed());
				jCBMicrEnabled.setSelected(micr.getDeviceEnabled());

				jButtonMicrOpenClose.setText("Close");
				jButtonMicrClaimRelease.setText(micr.getClaimed() ? "Release " : "Claim");
				jButtonMicrEnableDisable.setText(micr.getDeviceEnabled() ? "Disable " : "Enable");
				jButtonMicrPNEnableDisable
					.setText(micr.getPowerNotify() == JposConst.JPOS_PN_ENABLED ? "Disable PowerNotify"
							: "Enable PowerNotify");
				jButtonMicrFreeze
					.setText(micr.getFreezeEvents() ? "Unfreeze Events" : "Freeze Events");
				jButtonMicrAutoDisable.setText(micr.getAutoDisable() ? "AutoDisable Off" : "AutoDisable On");
			}

		} catch (JposException je) {
			handleJposException(je);
		}
	}

	/**
	 * Refreshes the MICR check-data fields. While the device is closed, every field shows "---"
	 * with no leading space, unlike the " ---" used on the common page. Otherwise the fields show
	 * whatever the device currently holds for the last parsed check.
	 */
	protected void updateMicrReadPage() {
		try {
			if (micr.getState() == JposConst.JPOS_S_CLOSED) {
				jTextMicrDataCount.setText(" ---");

				jCBMicrCapValidation.setSelected(false);
				jCBMicrCapStatisticsReporting.setSelected(false);
				jCBMicrCapUpdateStatistics.setSelected(false);

				jButtonMicrDataEvents.setText("Enable Data Events");

				jTextMicrRawData.setText("---");
				jTextMicrAccountNumber.setText("---");
				jTextMicrAmount.setText("---");
				jTextMicrBankNumber.setText("---");
				jTextMicrEPC.setText("---");
				jTextMicrSerialNumber.setText("---");
				jTextMicrTransitNumber.setText("---");
				jTextMicrCheckType.setText("---");
				jTextMicrCountryCode.setText("---");
			} else {
				// DataCount is converted with String.valueOf because it is numeric; the getters
				// for RawData and the other string fields are passed to setText as they are.
				jTextMicrDataCount.setText(String.valueOf(micr.getDataCount()));

				jCBMicrCapValidation.setSelected(micr.getCapValidationDevice());
				jCBMicrCapStatisticsReporting.setSelected(micr.getCapStatisticsReporting());
				jCBMicrCapUpdateStatistics.setSelected(micr.getCapUpdateStatistics());

				jButtonMicrDataEvents.setText(micr.getDataEventEnabled() ? "Disable Data Events" : "Enable Data Events");

				jTextMicrRawData.setText(micr.getRawData());
				jTextMicrAccountNumber.setText(micr.getAccountNumber());
				jTextMicrAmount.setText(micr.getAmount());
				jTextMicrBankNumber.setText(micr.getBankNumber());
				jTextMicrEPC.setText(micr.getEPC());
				jTextMicrSerialNumber.setText(micr.getSerialNumber());
				jTextMicrTransitNumber.setText(micr.getTransitNumber());
				// CheckType and CountryCode are numeric codes and are shown as plain numbers, not
				// as labels.
				jTextMicrCheckType.setText(String.valueOf(micr.getCheckType()));
				jTextMicrCountryCode.setText(String.valueOf(micr.getCountryCode()));
			}
		} catch (JposException je) {
			handleJposException(je);
		}
	}

}
