package com.bradalor.javapos.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
  Network I/O methods.
*/
public class NetworkIO
{
  /**
   * Type tag written ahead of each string. The readers treat any other tag as the alternate
   * encoding.
   */
  public static final byte STRING_UNICODE = 1;
  public static final byte STRING_ANSI    = 2;


//---------------------------- readString ------------------------------
	/**
	Read string.
  @param dis
  @return String read
  @exception Exception with a description of the problem
	**/
	public static String readString(DataInputStream dis) throws Exception
	{
	  // Wire form written by writeString and packString is a tag byte, a big-endian signed 16-bit
	  // length, then that many 16-bit chars. "Hi" becomes 01 00 02 00 48 00 69.
	  byte nType = dis.readByte();
    String sRC;
    if (nType == STRING_UNICODE)
    {
      short nLen = dis.readShort();
      StringBuffer gsBuf = new StringBuffer(nLen);
      for (int x=0; x<nLen; x++)
      {
      	gsBuf.append(dis.readChar());
      }
      sRC = gsBuf.toString();
    }
    else
    {
      // For any other tag, what follows is a readUTF frame, which carries its own length and
      // modified UTF-8 bytes.
      sRC = dis.readUTF();
    }
    return sRC;
	}

//---------------------------- writeString ------------------------------
	/**
	Write string.
  @param dos
  @param sData String to write
  @exception Exception with a description of the problem
	**/
	public static void writeString(DataOutputStream dos, String sData)
	   throws Exception
	{
    dos.writeByte(STRING_UNICODE);
    // The count is in chars, not bytes, and only lengths up to 32767 fit the signed short.
    dos.writeShort((short)sData.length());
    dos.writeChars(sData);
	}

//---------------------------- packChar ------------------------------
	/**
	Pack char into buffer.
  @param buffer
  @param nIndex
  @param ch
  @return New index
	**/
	public static int packChar(byte[] buffer, int nIndex, char ch)
	{
    buffer[nIndex++] = (byte)((ch>>8) & 0xFF);
    buffer[nIndex++] = (byte)(ch & 0xFF);

    return nIndex;
	}

//---------------------------- packInt ------------------------------
	/**
	Pack int into buffer.
  @param buffer
  @param nIndex
  @param nValue
  @return New index
	**/
	public static int packInt(byte[] buffer, int nIndex, int nValue)
	{
    buffer[nIndex++] = (byte)((nValue>>24) & 0xFF);
    buffer[nIndex++] = (byte)((nValue>>16) & 0xFF);
    buffer[nIndex++] = (byte)((nValue>>8) & 0xFF);
    buffer[nIndex++] = (byte)(nValue & 0xFF);

    return nIndex;
	}

//---------------------------- packShort ------------------------------
	/**
	Pack short into buffer.
  @param buffer
  @param nIndex
  @param nValue
  @return New index
	**/
	public static int packShort(byte[] buffer, int nIndex, short nValue)
	{
    buffer[nIndex++] = (byte)((nValue>>8) & 0xFF);
    buffer[nIndex++] = (byte)(nValue & 0xFF);

    return nIndex;
	}

//---------------------------- packString ------------------------------
	/**
	Pack String into buffer.
  @param buffer
  @param nIndex
  @param sString
  @return New index
	**/
	public static int packString(byte[] buffer, int nIndex, String sString)
	{
    buffer[nIndex++] = STRING_UNICODE;
    // The buffer needs 3 + 2 * length free bytes from nIndex, so "Hi" takes 7.
    nIndex = packShort(buffer, nIndex, (short)sString.length());
    for (int x=0; x<sString.length(); x++)
    {
      nIndex = packChar(buffer, nIndex, sString.charAt(x));
    }

    return nIndex;
	}

//---------------------------- unpackChar ------------------------------
	/**
	Unpack char from buffer.
  @param buffer
  @param nIndex
  @return char
	**/
	public static char unpackChar(byte[] buffer, int nIndex)
	{
    // The shift is masked because a byte is sign-extended; 0xFF would otherwise become -1 and set
    // every high bit.
    char ch = (char)((buffer[nIndex++]<<8) & 0xFF00);
    ch |= (buffer[nIndex++] & 0xFF);

    return ch;
	}

//---------------------------- unpackInt ------------------------------
	/**
	Unpack int from buffer.
  @param buffer
  @param nIndex
  @return int
	**/
	public static int unpackInt(byte[] buffer, int nIndex)
	{
    // Reads 4 bytes at nIndex, high byte first. Like the other unpack methods it does not advance
    // nIndex, so callers add the width themselves.
    int nRC = (buffer[nIndex++]<<24) & 0xFF000000;
    nRC |= (buffer[nIndex++]<<16) & 0x00FF0000;
    nRC |= (buffer[nIndex++]<<8) & 0x0000FF00;
    nRC |= (buffer[nIndex++]) & 0x000000FF;

    return nRC;
	}

//---------------------------- unpackShort ------------------------------
	/**
	Unpack short from buffer.
  @param buffer
  @param nIndex
  @return short
	**/
	public static short unpackShort(byte[] buffer, int nIndex)
	{
    short nRC = (short)((buffer[nIndex++]<<8) & 0xFF00);
    nRC |= (buffer[nIndex++] & 0xFF);

    return nRC;
	}

//---------------------------- unpackString ------------------------------
	/**
	Unpack String from buffer.
  @param buffer
  @param nIndex
  @param sString Caller allocate
  @return New index
	**/
	public static int unpackString(byte[] buffer, int nIndex, String[] sString)
	{
    byte nType = buffer[nIndex++];
    // The length field is read for both tags; for the other tag it counts raw bytes.
    short nLen = unpackShort(buffer, nIndex);
    nIndex += 2;
    if (nType == STRING_UNICODE)
    {
      StringBuffer gsBuf = new StringBuffer(nLen);
      for (int x=0; x<nLen; x++)
      {
        char ch = unpackChar(buffer, nIndex);
        nIndex += 2;
        gsBuf.append(ch);
      }
      sString[0] = gsBuf.toString();
    }
    else
    {
      // These bytes are decoded with the platform default charset.
      sString[0] = new String(buffer, nIndex, nLen);
      nIndex += nLen;
    }

    return nIndex;
	}
}
