/*
 * Declares registering IO event listeners and setting a boolean open flag.
 */
package com.bradalor.javapos.io.usb;

import com.bradalor.javapos.events.io.IOEventListener;

public interface IOSetListener {
    public void addIOEventListener(IOEventListener l);
    public void setOpen(boolean b);
}
