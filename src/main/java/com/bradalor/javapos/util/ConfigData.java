package com.bradalor.javapos.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Provides access to key configuration data.
 */
public class ConfigData
{
  /// static class members
    private static final String HEX_PREFIX = "0x";


  /// instance data

    /**
    * Hashtable containing property strings as the key and property value
    * strings as the value.
    *
    * This hashtable is not created until the first call to
    * <code>addProperty</code> or <code>loadPropertiesFile</code> if the
    * class is instantiated using the default constructor.  The call to the
    * constructor with a single parameter will create it when that
    * constructor executes.
    */
    private Hashtable htData;

  /// constructors

    /**
    * Constructs a <code>ConfigData</code> object.
    *
    * The <code>Hashtable</code> object contained in this instance
    * is not initially created.  It will be constructed when the first
    * call to <code>addProperty</code> executes.
    */
    public ConfigData()
    {
    }

    /**
    * Constructs a <code>ConfigData</code> object with an empty
    * <code>Hashtable</code> initialized to hold <code>nInitialSize</code>
    * elements.
    *
    * @param   nInitialSize Initial capacity of the <code>Hashtable</code>.
    *
    * @see     #addProperty
    * @see     #loadPropertiesFile
    */
    public ConfigData(int nInitialSize)
    {
        htData = new Hashtable(nInitialSize);
    }


    /// methods

    /**
    * Add a property name/value pair to the configuration data.
    *
    * <BR><CODE>addProperty</CODE> adds an element to the <CODE>Hashtable</CODE>
    * contained in this instance.  The element consists of a key named by
    * <CODE>sPropertyName</CODE>, and a value named by <CODE>sValue</CODE>.
    *
    * If this is the first element added to the instance, this method will
    * trigger the creation of the <CODE>Hashtable</CODE> object with a default
    * size.
    *
    * @param sPropertyName Name of a property.
    * @param sValue Value of a property.
    */
    public void addProperty(String sPropertyName, String sValue)
    {
        // The table is created on first use. Callers of the getters must add or load data first,
        // because those methods read htData without a null check.
        if (htData == null)
            htData = new Hashtable();
        htData.put(sPropertyName, sValue);
    }

    /**
    * Returns the value of a <code>boolean</code> property specified in
    * <code>sPropertyName</code>.
    *
    * <BR>Elements in the <CODE>Hashtable</CODE> used in this class are
    * maintained as <CODE>String</CODE> objects. This method searches
    * the hashtable for a key with the value specified in
    * <CODE>sPropertyName</CODE>, and translates the character value to
    * match one of the values defined for boolean types.
    *
    * @param sPropertyName Name of the property.
    * @return <CODE>true</CODE> if the first character of the property
    *         value is 't' or 'T', or <CODE>false</CODE> otherwise.
    *
    * @exception BaseException If there was no property with the supplied
    *            name, throw an exception with EC_MISSING_DATA.
    *
    * @see #getByteProperty(String)
    * @see #getCharProperty(String)
    * @see #getIntProperty(String)
    * @see #getShortProperty(String)
    * @see #getStringProperty(String)
    */
    public boolean getBooleanProperty(String sPropertyName)
        throws BaseException
    {
        // If no property has been added or loaded yet, htData is null and this line throws
        // NullPointerException. That holds for every getter except isPropertyDefined and
        // getPropertyNames.
        String sValue = (htData.containsKey(sPropertyName))
                      ? (String) htData.get(sPropertyName)
                      : null;
        if (sValue != null && sValue.length() > 0)
        {
            // An empty value counts as missing. Any value not starting
            // with 't' or 'T', including "yes" or "1", gives false.
            return sValue.charAt(0) == 't' || sValue.charAt(0) == 'T';
        }
        else
        {
            throw new BaseException(BaseException.EC_MISSING_DATA);
        }
    }

    /**
    * Returns the value of a <code>boolean</code> property specified in
    * <code>sPropertyName</code>.
    *
    * <BR>Elements in the <CODE>Hashtable</CODE> used in this class are
    * maintained as <CODE>String</CODE> objects. This method will search
    * the hashtable for a key with the value specified in
    * <CODE>sPropertyName</CODE>, and will return the default value
    * specified in the argument if no value of the same was found.
    *
    * @param   sPropertyName Name of the <code>boolean</code> property.
    * @param   bDefaultValue Default <code>boolean</code> value returned
    *          if property with <code>sPropertyName</code> is not found.
    *
    * @return  <code>bDefaultValue</code> if no matching property was found; the
    * value of the property if a match for <code>sPropertyName</code> in the
    * property table was found.
    *
    * @see #getByteProperty(String,byte)
    * @see #getCharProperty(String,char)
    * @see #getIntProperty(String,int)
    * @see #getShortProperty(String,short)
    * @see #getStringProperty(String,String)
    */
    public boolean getBooleanProperty(String sPropertyName, boolean bDefaultValue)
    {
        String sValue = (htData.containsKey(sPropertyName))
                      ? (String) htData.get(sPropertyName)
                      : null;
        if (sValue != null && sValue.length() > 0)
        {
            // An empty value falls back to bDefaultValue.
            return sValue.charAt(0) == 't' || sValue.charAt(0) == 'T';
        }
        else
        {
            return bDefaultValue;
        }
    }

    /**
    * Returns the value of a <code>byte</code> property specified in
    * <code>sPropertyName</code>.
    *
    * <BR>Elements in the <CODE>Hashtable</CODE> used in this class are
    * maintained as <CODE>String</CODE> objects. This class uses static
    * non-member methods of the <CODE>Byte</CODE> class to convert the
    * string data to the equivalent value.  Values prefixed with "0x"
    * are parsed as hexadecimal.
    *
    * If a value for the key <code>sPropertyName</code> was not found,
    * then a <code>BaseException</code> is thrown with exception code
    * <code>EC_MISSING_DATA</code>.  If the value could not be
    * converted to a <code>byte</code>, this method throws an exception
    * with code <code>EC_BAD_DATA_FORMAT</code>.
    *
    *
    * @param   sPropertyName Name of the <code>byte</code> property.
    *
    * @exception BaseException If the <CODE>Hashtable</CODE> does not
    *            contain a key named <CODE>sPropertyName</CODE>, or
    *            if there is a problem converting the found data to
    *            a <CODE>byte</CODE>.
    *
    * @return <code>byte</code> value currently associated with
    * the <code>sPropertyName</code> key in the class' <code>
    * Hashtable</code> object.
    *
    * @see #getBooleanProperty(String,boolean)
    * @see #getCharProperty(String,char)
    * @see #getIntProperty(String,int)
    * @see #getShortProperty(String,short)
    * @see #getStringProperty(String,String)
    */
    public byte getByteProperty(String sPropertyName) throws BaseException
    {
        String sValue = (htData.containsKey(sPropertyName))
                      ? (String) htData.get(sPropertyName)
                      : null;
        if (sValue != null)
        {
            try
            {
                // The prefix check is case-sensitive, so "0X1F" is passed to decimal parsing and
                // fails. Parsing is signed, so "0xFF" (255) is out of the byte range and is
                // rejected as bad data.
                byte nRC = sValue.startsWith(HEX_PREFIX)
                         ? Byte.parseByte(sValue.substring(HEX_PREFIX.length()), 16)
                         : Byte.parseByte(sValue);
                return nRC;
            }
            catch (Exception e)
            {
                // Every parse failure, including one from a null table, is reported as
                // EC_BAD_DATA_FORMAT with the cause attached.
                throw new BaseException(BaseException.EC_BAD_DATA_FORMAT, e);
            }
        }
        else
        {
            throw new BaseException(BaseException.EC_MISSING_DATA);
        }
    }

    /**
    * Returns the value of a <code>byte</code> property specified in
    * <code>sPropertyName</code>.
    *
    * <BR>Elements in the <CODE>Hashtable</CODE> used in this class are
    * maintained as <CODE>String</CODE> objects. This method will search
    * the hashtable for a key with the value specified in
    * <CODE>sPropertyName</CODE>, and will return the default value
    * specified in the argument if no value was found or it could not be
    * converted.
    *
    * @param   sPropertyName Name of the <code>byte</code> property.
    * @param   nDefaultValue Default <code>byte</code> value returned
    *          if property with <code>sPropertyName</code> is not found.
    *
    *
    * @return  <code>nDefaultValue</code> if no matching property was found; the
    * value of the property if a match for <code>sPropertyName</code> in the
    * property table was found.
    *
    * @see #getBooleanProperty(String,boolean)
    * @see #getCharProperty(String,char)
    * @see #getIntProperty(String,int)
    * @see #getShortProperty(String,short)
    * @see #getStringProperty(String,String)
    */
    public byte getByteProperty(String sPropertyName, byte nDefaultValue)
    {
        byte nRC;
        try
        {
            // Only BaseException is caught, so the NullPointerException from an unloaded table
            // still reaches the caller.
            nRC = getByteProperty(sPropertyName);
        }
        catch (BaseException be)
        {
            nRC = nDefaultValue;
        }
        return nRC;
    }

    /**
    * Returns the value of a <code>char</code> property specified in
    * <I>sPropertyName</I>.
    *
    * <BR>Elements in the <CODE>Hashtable</CODE> used in this class are
    * maintained as <CODE>String</CODE> objects. The first character of
    * the value is returned.
    *
    * If a value for the key <code>sPropertyName</code> was not found,
    * then a <code>BaseException</code> is thrown with exception code
    * <code>EC_MISSING_DATA</code>.
    *
    * @param   sPropertyName Name of the <code>char</code> property.
    *
    * @exception BaseException If the <CODE>Hashtable</CODE> does not
    *            contain a key <CODE>sPropertyName</CODE>.
    *
    * @return  the value of the first character of the value associated
    * with the <code>sPropertyName</code> key in the class' <code>
    * Hashtable</code> object.
    *
    * @see #getBooleanProperty(String,boolean)
    * @see #getByteProperty(String,byte)
    * @see #getIntProperty(String,int)
    * @see #getShortProperty(String,short)
    * @see #getStringProperty(String,String)
    */
    public char getCharProperty(String sPropertyName)
        throws BaseException
    {
        String sValue = (htData.containsKey(sPropertyName))
                      ? (String) htData.get(sPropertyName)
                      : null;
        if (sValue != null && sValue.length() > 0)
        {
            // An empty value counts as missing.
            return sValue.charAt(0);
        }
        else
        {
            throw new BaseException(BaseException.EC_MISSING_DATA);
        }
    }

    /**
    * Returns the value of a <code>char</code> property specified in
    * <I>sPropertyName</I>.
    *
    * <BR>Elements in the <CODE>Hashtable</CODE> used in this class are
    * maintained as <CODE>String</CODE> objects. The first character of
    * the value is returned.
    *
    * If a value for the key <code>sPropertyName</code> was not found,
    * then the method returns <code>chDefaultValue</code>.
    *
    * @param   sPropertyName Name of the <code>char</code> property.
    * @param   chDefaultValue Value to be returned as a result if
    *          no property is found for <code>sPropertyName</code>
    *
    * @return  <code>chDefaultValue</code> if no matching property was found; the
    *          first character of the value associated value of <code>
    *          sPropertyName</code> if a match was found.
    *
    * @see #getBooleanProperty(String,boolean)
    * @see #getByteProperty(String,byte)
    * @see #getIntProperty(String,int)
    * @see #getShortProperty(String,short)
    * @see #getStringProperty(String,String)
    */
    public char getCharProperty(String sPropertyName, char chDefaultValue)
    {
        String sValue = (htData.containsKey(sPropertyName))
                      ? (String) htData.get(sPropertyName)
                      : null;
        if (sValue != null && sValue.length() > 0)
        {
            return sValue.charAt(0);
        }
        else
        {
            return chDefaultValue;
        }
    }

    /**
    * Returns the value of an <code>int</code> property specified in
    * <I>sPropertyName</I>.
    *
    * <BR>Elements in the <CODE>Hashtable</CODE> used in this class are
    * maintained as <CODE>String</CODE> objects. This class uses static
    * non-member methods of the <CODE>Integer</CODE> class to convert
    * the string data to the equivalent value.  Values prefixed with "0x"
    * are parsed as hexadecimal.
    *
    * If a value for the key <code>sPropertyName</code> was not found,
    * then a <code>BaseException</code> is thrown with exception code
    * <code>EC_MISSING_DATA</code>.  If the value could not be
    * converted to an <code>int</code>, this method throws an exception
    * with code <code>EC_BAD_DATA_FORMAT</code>.
    *
    * @param   sPropertyName Name of the <code>int</code> property.
    *
    * @exception BaseException If the <CODE>Hashtable</CODE> does not
    *            contain a key named <CODE>sPropertyName</CODE>, or
    *            if there is a problem converting the found data to
    *            an <CODE>int</CODE>.
    *
    * @return <code>int</code> value currently associated with
    * the <code>sPropertyName</code> key in the class' <code>
    * Hashtable</code> object.
    *
    * @see #getBooleanProperty(String,boolean)
    * @see #getByteProperty(String,byte)
    * @see #getCharProperty(String,char)
    * @see #getIntProperty(String,int)
    * @see #getShortProperty(String,short)
    * @see #getStringProperty(String,String)
    */
    public int getIntProperty(String sPropertyName) throws BaseException
    {
        String sValue = (htData.containsKey(sPropertyName))
                      ? (String) htData.get(sPropertyName)
                      : null;
        if (sValue != null)
        {
          try 
          {
            // Hex values are parsed as signed, so "0xFFFFFFFF" is larger than the int range and
            // fails; write -1 in decimal instead.
            int nRC = sValue.startsWith(HEX_PREFIX)
                    ? Integer.parseInt(sValue.substring(HEX_PREFIX.length()), 16)
                    : Integer.parseInt(sValue);
            return nRC;
          }
          catch (Exception e) 
          {
            throw new BaseException(BaseException.EC_BAD_DATA_FORMAT, e);
          }
        }
        else
        {
            throw new BaseException(BaseException.EC_MISSING_DATA);
        }
    }

    /**
    * Returns the value of an <code>int</code> property specified in
    * <I>sPropertyName</I>.
    *
    * <BR>Elements in the <CODE>Hashtable</CODE> used in this class are
    * maintained as <CODE>String</CODE> objects. This class uses static
    * non-member methods of the <CODE>Integer</CODE> class to convert
    * the string data to the equivalent value.
    *
    * If a value for the key <code>sPropertyName</code> was not found,
    * or could not be converted, then the method returns
    * <code>nDefaultValue</code>.
    *
    * @param   sPropertyName Name of the <code>int</code> property
    * @param   nDefaultValue Value to be returned as a result if
    *          no property is found for <code>sPropertyName</code>
    *
    * @return  <code>nDefaultValue</code> if no matching property was found; the
    *          value of the property if a match for <code>sPropertyName</code> in
    *          the property table was found.
    *
    * @see #getBooleanProperty(String,boolean)
    * @see #getByteProperty(String,byte)
    * @see #getCharProperty(String,char)
    * @see #getShortProperty(String,short)
    * @see #getStringProperty(String,String)
    */
    public int getIntProperty(String sPropertyName, int nDefaultValue)
    {
        int nRC;
        try
        {
            nRC = getIntProperty(sPropertyName);
        }
        catch (BaseException be)
        {
            nRC = nDefaultValue;
        }
        return nRC;
    }

    /**
    * Returns the value of a <code>long</code> property specified in
    * <I>sPropertyName</I>.
    *
    * <BR>Elements in the <CODE>Hashtable</CODE> used in this class are
    * maintained as <CODE>String</CODE> objects. This class uses static
    * non-member methods of the <CODE>Long</CODE> class to convert
    * the string data to the equivalent value.  Values prefixed with "0x"
    * are parsed as hexadecimal.
    *
    * If a value for the key <code>sPropertyName</code> was not found,
    * then a <code>BaseException</code> is thrown with exception code
    * <code>EC_MISSING_DATA</code>.  If the value could not be
    * converted to a <code>long</code>, this method throws an exception
    * with code <code>EC_BAD_DATA_FORMAT</code>.
    *
    * @param   sPropertyName Name of the <code>long</code> property.
    *
    * @exception BaseException If the <CODE>Hashtable</CODE> does not
    *            contain a key named <CODE>sPropertyName</CODE>, or
    *            if there is a problem converting the found data to
    *            a <CODE>long</CODE>.
    *
    * @return <code>long</code> value currently associated with
    * the <code>sPropertyName</code> key in the class' <code>
    * Hashtable</code> object.
    *
    * @see #getBooleanProperty(String,boolean)
    * @see #getByteProperty(String,byte)
    * @see #getCharProperty(String,char)
    * @see #getShortProperty(String,short)
    * @see #getStringProperty(String,String)
    */
    public long getLongProperty(String sPropertyName) throws BaseException
    {
        String sValue = (htData.containsKey(sPropertyName))
                      ? (String) htData.get(sPropertyName)
                      : null;
        if (sValue != null)
        {
          try 
          {
            // The same signed hex rule applies: hex text above the long maximum is rejected as
            // EC_BAD_DATA_FORMAT.
            long nRC = sValue.startsWith(HEX_PREFIX)
                    ? Long.parseLong(sValue.substring(HEX_PREFIX.length()), 16)
                    : Long.parseLong(sValue);
            return nRC;
          }
          catch (Exception e) 
          {
            throw new BaseException(BaseException.EC_BAD_DATA_FORMAT, e);
          }
        }
        else
        {
            throw new BaseException(BaseException.EC_MISSING_DATA);
        }
    }

    /**
    * Returns the value of a <code>long</code> property specified in
    * <I>sPropertyName</I>.
    *
    * <BR>Elements in the <CODE>Hashtable</CODE> used in this class are
    * maintained as <CODE>String</CODE> objects. This class uses static
    * non-member methods of the <CODE>Long</CODE> class to convert
    * the string data to the equivalent value.
    *
    * If a value for the key <code>sPropertyName</code> was not found,
    * or could not be converted, then the method returns
    * <code>nDefaultValue</code>.
    *
    * @param   sPropertyName Name of the <code>long</code> property
    * @param   nDefaultValue Value to be returned as a result if
    *          no property is found for <code>sPropertyName</code>
    *
    * @return  <code>nDefaultValue</code> if no matching property was found; the
    *          value of the property if a match for <code>sPropertyName</code> in
    *          the property table was found.
    *
    * @see #getBooleanProperty(String,boolean)
    * @see #getByteProperty(String,byte)
    * @see #getCharProperty(String,char)
    * @see #getShortProperty(String,short)
    * @see #getStringProperty(String,String)
    */
    public long getLongProperty(String sPropertyName, long nDefaultValue)
    {
        long nRC;
        try
        {
            nRC = getLongProperty(sPropertyName);
        }
        catch (BaseException be)
        {
            nRC = nDefaultValue;
        }
        return nRC;
    }

    /**
    * Returns an enumeration of the property names.
    *
    * @return  an enumeration of the keys contained in this class' <code>Hashtable</code>,
    *          or <code>null</code> if there is no table yet.
    */
    public Enumeration getPropertyNames()
    {
        // Returns null rather than an empty enumeration when nothing has been added or loaded, so
        // callers must check.
        return (htData != null) ? htData.keys() : null;
    }

    /**
    * Returns the value of a <code>short</code> property specified in
    * <I>sPropertyName</I>.
    *
    * <BR>Elements in the <CODE>Hashtable</CODE> used in this class are
    * maintained as <CODE>String</CODE> objects. This class uses static
    * non-member methods of the <CODE>Short</CODE> class to convert
    * the string data to the equivalent value.  Values prefixed with "0x"
    * are parsed as hexadecimal.
    *
    * If a value for the key <code>sPropertyName</code> was not found,
    * then a <code>BaseException</code> is thrown with exception code
    * <code>EC_MISSING_DATA</code>.  If the value could not be
    * converted to a <code>short</code>, this method throws an exception
    * with code <code>EC_BAD_DATA_FORMAT</code>.
    *
    * @param   sPropertyName Name of the <code>short</code> property.
    *
    * @exception BaseException If the <CODE>Hashtable</CODE> does not
    *            contain a key named <CODE>sPropertyName</CODE>, or
    *            if there is a problem converting the found data to
    *            a <CODE>short</CODE>.
    *
    * @return  the value currently associated with the
    * <code>sPropertyName</code> key in the class' <code>
    * Hashtable</code> object.
    *
    * @see #getBooleanProperty(String,boolean)
    * @see #getByteProperty(String,byte)
    * @see #getCharProperty(String,char)
    * @see #getIntProperty(String,int)
    * @see #getShortProperty(String,short)
    * @see #getStringProperty(String,String)
    */
    public short getShortProperty(String sPropertyName) throws BaseException
    {
        String sValue = (htData.containsKey(sPropertyName))
                      ? (String) htData.get(sPropertyName)
                      : null;
        if (sValue != null)
        {
            try
            {
                // For example, "0x7FFF" parses to 32767, but "0x8000" is out of the short range
                // and throws EC_BAD_DATA_FORMAT.
                short nRC = sValue.startsWith(HEX_PREFIX)
                          ? Short.parseShort(sValue.substring(HEX_PREFIX.length()), 16)
                          : Short.parseShort(sValue);
                return nRC;
            }
            catch (Exception e)
            {
                throw new BaseException(BaseException.EC_BAD_DATA_FORMAT, e);
            }
        }
        else
        {
            throw new BaseException(BaseException.EC_MISSING_DATA);
        }
    }

    /**
    * Returns the value of a <code>short</code> property specified in
    * <I>sPropertyName</I>.
    *
    * <BR>Elements in the <CODE>Hashtable</CODE> used in this class are
    * maintained as <CODE>String</CODE> objects. This class uses static
    * non-member methods of the <CODE>Short</CODE> class to convert
    * the string data to the equivalent value.
    *
    * If a value for the key <code>sPropertyName</code> was not found,
    * or could not be converted, then the method returns
    * <code>nDefaultValue</code>.
    *
    * @param   sPropertyName Name of the <code>short</code> property.
    * @param   nDefaultValue Value to be returned as a result if
    *          no property is found for <code>sPropertyName</code>.
    *
    * @return  <code>nDefaultValue</code> if no matching property was found; the
    *          value of the property if a match for <code>sPropertyName</code> in
    *          the property table was found.
    *
    * @see #getBooleanProperty(String,boolean)
    * @see #getByteProperty(String,byte)
    * @see #getCharProperty(String,char)
    * @see #getIntProperty(String,int)
    * @see #getStringProperty(String,String)
    */
    public short getShortProperty(String sPropertyName, short nDefaultValue)
    {
        short nRC;
        try
        {
            nRC = getShortProperty(sPropertyName);
        }
        catch (BaseException be)
        {
            nRC = nDefaultValue;
        }
        return nRC;
    }

/**
    * Returns the value of a <code>String</code> property specified in
    * <I>sPropertyName</I>.
    *
    * If a value for the key <code>sPropertyName</code> was not found,
    * then a <code>BaseException</code> is thrown with exception code
    * <code>EC_MISSING_DATA</code>.
    *
    * @param   sPropertyName Name of the <code>String</code> property.
    *
    * @exception BaseException If the <CODE>Hashtable</CODE> does not
    *            contain a key named <CODE>sPropertyName</CODE>.
    *
    * @return <code>String</code> value currently associated with
    * the <code>sPropertyName</code> key in the class' <code>
    * Hashtable</code> object.
    *
    * @see #getBooleanProperty(String,boolean)
    * @see #getByteProperty(String,byte)
    * @see #getCharProperty(String,char)
    * @see #getShortProperty(String,short)
    * @see #getIntProperty(String,int)
    */
    public String getStringProperty(String sPropertyName) throws BaseException
    {
        String sValue = (htData.containsKey(sPropertyName))
                      ? (String) htData.get(sPropertyName)
                      : null;
        if (sValue != null)
        {
            return sValue;
        }
        else
        {
            throw new BaseException(BaseException.EC_MISSING_DATA);
        }
    }

    /**
    * Returns the value of a <code>String</code> property specified in
    * <I>sPropertyName</I>.
    *
    * If the key <code>sPropertyName</code> was not found,
    * then the method returns <code>sDefaultValue</code>.
    *
    * @param   sPropertyName Name of the <code>String</code> property.
    * @param   sDefaultValue Value to be returned as a result if
    *          no property is found for <code>sPropertyName</code>.
    *
    * @return  <code>sDefaultValue</code> if no matching property was
    *          found; the value of the property if a match for <code>
    *          sPropertyName</code> in the property table was found.
    *
    * @see #getBooleanProperty(String,boolean)
    * @see #getByteProperty(String,byte)
    * @see #getCharProperty(String,char)
    * @see #getIntProperty(String,int)
    * @see #getShortProperty(String,short)
    */
    public String getStringProperty(String sPropertyName, String sDefaultValue)
    {
        // Unlike the other getters, this one throws no exception for a missing key.
        return htData.containsKey(sPropertyName)
               ? (String) htData.get(sPropertyName)
               : sDefaultValue;
    }

    /**
    * Checks whether the specified property is currently defined in the
    * object.
    *
    * @param sPropertyName Property to look for.
    *
    * @return Returns <code>true</code> if specified property is found,
    * <code>false</code> otherwise.
    */
    public boolean isPropertyDefined(String sPropertyName)
    {
        return htData !=null ? htData.containsKey(sPropertyName) : false;
    }

    /**
    * Loads the named system resource into a <code>Properties</code> object
    * and replaces the table of contents with a new <code>Hashtable</code>
    * holding all of its name/value pairs.
    *
    * <p>If the resource could not be found, this method throws a
    * <code>BaseException</code> object with an error code
    * <code>EC_FILE_NOT_FOUND</code>; if the properties could not be read,
    * the error code is <code>EC_LOAD_FAILURE</code>.
    * Please refer to <code>Properties</code> API for an explanation of the
    * file format for holding properties data.
    *
    * <p>Any changes made or additions created later will not be saved
    * back into the file.
    *
    * @param sFileName Resource name to load properties from.
    *
    * @exception BaseException If loading the properties fail for any reason.
    */
    public void loadPropertiesFile(String sFileName)
        throws BaseException
    {
        String sResourceName = sFileName;
        // The system class loader is used, so the name is a classpath path with no leading slash.
        InputStream is = ClassLoader.getSystemResourceAsStream(sResourceName);
        if( is != null )
        {
            is = new BufferedInputStream(is);
            try
            {
                Properties props = new Properties();
                // If load throws, the stream is not closed and the previous table is dropped,
                // leaving htData null.
                props.load(is);
                is.close();

                //// create a new hashtable
                htData = new Hashtable(props.size());

                /// retrieve keys from the properties table
                for (Enumeration ePropNames = props.propertyNames() ; ePropNames.hasMoreElements() ;)
                {
                    String sPropName = (String)ePropNames.nextElement();
                    // props.getProperty also resolves names found only in the defaults, so the
                    // full set of names is copied as strings.
                    htData.put(sPropName, props.getProperty(sPropName));
                }
            }
            catch (IOException ioe)
            {
                htData = null;
                throw new BaseException(BaseException.EC_LOAD_FAILURE, ioe);
            }
        }
        else
        {
          throw new BaseException(BaseException.EC_FILE_NOT_FOUND);
        }
    }
}
