package com.bradalor.javapos.util;

// Dot Manifold: a two-dimensional bit map, one bit per dot
public class DotManifold extends Manifold
{
    // Constants
    public static final int gc_Dimensions = 2;

    // Constructor
    public DotManifold(int[] aDimension)
    {
        // Array
        byte[][] aanData = new byte[aDimension[0]][];
        for (int intIndex = 0; intIndex < aanData.length; intIndex++)
        {
            // Each row holds one bit per dot, rounded up to whole bytes. For example, 20 dots need
            // (20+7)/8 = 3 bytes.
            aanData[intIndex] = new byte[(aDimension[1] + 7) / 8];
            for (int intJndex = 0; intJndex < aanData[intIndex].length; intJndex++)
            {
                aanData[intIndex][intJndex] = (byte) 0;
            }
        }

        // Dimensions
        this.aDimensions = aDimension;

        // Object Space
        this.objSpace = aanData;
    }

    // Constructor
    public DotManifold(Object objSpace, int[] aDimension)
    {
        super(objSpace, aDimension);
    }

    // Initialize
    public void init()
    {
    }

    /**
     * Dot 0 in each byte is the most significant bit, so dot y is stored in byte y/8 under mask
     * masks[y%8].
     */
    private final byte []masks =  {(byte) 0x80, (byte) 0x40, (byte) 0x20, (byte) 0x10, (byte) 0x08, (byte) 0x04, (byte) 0x02, (byte) 0x01};
    // Get
    public Object get(int[] aCoordinates)
    {
        return null;
    }

    public Object get(int intX, int intY)
    {
        return this.get(new int[] {intX, intY});
    }

    // Set: only sets the dot when the value is true; never clears it
    public void set(Object objValue, int[] aCoordinates)
    {
        int intX = aCoordinates[0];
        int intY = aCoordinates[1] / 8;

        byte m = masks[aCoordinates[1] % 8];

        // A null value throws NullPointerException on unboxing, and a non-Boolean value throws
        // ClassCastException.
        if ((Boolean) objValue)
        {
            ((byte[][]) objSpace)[intX][intY] |= m;
        }

    }

}
