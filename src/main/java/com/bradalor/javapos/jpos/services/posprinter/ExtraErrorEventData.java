/*
 * Carries an error's level, description and station for an error event, storing the station one
 * higher than passed, so station 0 is reported as 1.
 */
package com.bradalor.javapos.jpos.services.posprinter;

public class ExtraErrorEventData {

	private int nLevel;
	private int nStation;
	private String sDesc;

	public ExtraErrorEventData( int nLevel, int nStation, String sDesc) {

		this.nLevel = nLevel;
		this.nStation = nStation + 1;
		this.sDesc = sDesc;
	}

	public String getDescription() {
		return sDesc;
	}

	public int getLevel() {
		return nLevel;
	}

	public int getStation() {
		return nStation;
	}
}
