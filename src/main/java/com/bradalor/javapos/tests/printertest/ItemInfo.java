/*
 * Keeps a Hashtable from keys to values that set and get cast to ItemInfoIntf. A key must first be
 * stored by add with such a value: a key that is absent makes the cast value null and throws
 * NullPointerException. set(key) is set(key, true).
 */
package com.bradalor.javapos.tests.printertest;

import java.util.Hashtable;

public class ItemInfo
{
    private Hashtable htb = new Hashtable();
    
    public ItemInfo()
    {
    }    
    
    
    public void add (Object key, Object value)
    {
        htb.put(key, value);
    }    

    public void set(Object key, boolean value)
    {
        ((ItemInfoIntf)htb.get(key)).set(value);    
    }
    
    public void set(Object key)    
    {
        ((ItemInfoIntf)htb.get(key)).set(true);    
    }    
    
    public boolean get(Object key)    
    {
        return ((ItemInfoIntf)htb.get(key)).get();        
    }    
}
