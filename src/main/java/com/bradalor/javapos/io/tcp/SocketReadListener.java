/*
 * Callback contract whose implementers receive byte arrays and two argument-less notifications.
 */
package com.bradalor.javapos.io.tcp;

public interface SocketReadListener {

    public void dataReceived(byte[] strPortData);
    public void closeOnRead();
    public void readException();
    	
}
