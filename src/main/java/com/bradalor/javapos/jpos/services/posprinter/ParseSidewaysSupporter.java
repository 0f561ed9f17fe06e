/*
 * Turns lines of print bytes into text turned a quarter turn, in two steps. Collapse splits each
 * line into parallel high-byte and low-byte arrays, one entry per character, and appends them to
 * two lists the object keeps. Expand then reads those lists column by column and writes each
 * column as an output line ending in a newline. Collapse must run before Expand. The lists are
 * never cleared, so rows from every earlier Collapse call stay in them. Each method's entry and
 * exit are traced through the DataCapture object held by the ParseSidewaysData.
 */
package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.util.ByteBuffer;

import java.util.Vector;

public class  ParseSidewaysSupporter 
{

    private ParseSidewaysData m_parseSidewaysData;
    private Vector vPrintData;
    /**
     * Entry i of this list and entry i of vLoBytes describe the same row and always have equal
     * lengths, because Collapse adds one byte to each per character. A space here marks a
     * single-byte character, and it cannot be taken for a lead byte because lead bytes are above
     * 127.
     */
    private Vector vHighBytes;
    private Vector vLoBytes;
    private DataCapture dc;


    //----------------------------------------------------------------------
    // Constructor
    public ParseSidewaysSupporter(
                                   ParseSidewaysData data
                                  ) 
    {
    	  m_parseSidewaysData = data;
        vHighBytes = new Vector();
        vLoBytes = new Vector();
    }


    private void Classify()
    {

        m_parseSidewaysData.dc.trace(65536,
                                                "+Classify"); 


        int rows = vPrintData.size();

        m_parseSidewaysData.dc.trace(524288,
                                                "-Classify"); 

       
    }


    public void Collapse 
    (
        Vector vPrintData
    )

     {

        m_parseSidewaysData.dc.trace(65536,
                                                "+Collapse"); 
                                                
        int maxLineLen = 0;

       
        int rows = vPrintData.size();
        // The widest row sets the starting capacity of the two working buffers.
        for( int i=0; i< rows; i++ )
        {     
            if ((( byte[] )vPrintData.elementAt( i )).length > maxLineLen )            
                maxLineLen =  ((( byte[] ) vPrintData.elementAt( i )).length) ;
        }

                 
       
                     
        ByteBuffer bbHighLine = new ByteBuffer( maxLineLen );
        ByteBuffer bbLowLine = new ByteBuffer( maxLineLen );
  
  
        for( int i=0; i< rows; i++ )
        {
            byte[] aLine = ( byte[] ) (vPrintData.elementAt( i ));            
            for( int j = 0; j< aLine.length;j ++ )
            {          
                // A byte above 127 starts a two-byte character, and the following byte is its
                // second half. A lead byte that ends a line is handled as a single-byte character.
                if( (aLine[j] & 0xff) > 127 && j + 1 < aLine.length ) 
                {
                    bbHighLine.addByte( aLine[j] );
                    j++;
                    bbLowLine.addByte( aLine[j] );
                }
                else 
                {
                    bbHighLine.addByte( ( byte ) ' ' );
                    bbLowLine.addByte( aLine[j] );
                }
               
            }
            // Example: the row {0x41, 0x82, 0xA0, 0x42} gives high {' ', 0x82, ' '} and low {0x41,
            // 0xA0, 0x42}, which is three characters.
            vHighBytes.addElement( bbHighLine.removeData() );              
            vLoBytes.addElement( bbLowLine.removeData() );   
            bbHighLine.empty();
            bbLowLine.empty();     
        }
           
        m_parseSidewaysData.dc.trace(524288,
                                                "-Collapse"); 


     }
 
 
    public byte [] Expand
    (
      int iRotation
    )
    {
        int charCount = 0;	
        int maxLineLen = 0;	        
        int rows = vHighBytes.size();
        m_parseSidewaysData.dc.trace(65536,
                                                "+Expand");
                                                
        // These metrics bound the output: nLines is capped at the max line count, but the number
        // of output lines comes from the longest stored row, not from nSidewaysMaxChars.
        int nSidewaysMaxChars = m_parseSidewaysData.stnData.getMetrics().getSidewaysMaxChars();                                                
        int nSidewaysMaxLines = m_parseSidewaysData.stnData.getMetrics().getSidewaysMaxLines();                                                
        
        // The starting size allows up to four bytes for each character cell of the largest
        // sideways block.
        ByteBuffer bbLine = new ByteBuffer( ( nSidewaysMaxLines * nSidewaysMaxChars ) * 4 );
          	
        // maxLineLen scans every stored row, including rows later dropped by the nLines cap, so it
        // decides how many output lines are produced.
        for( int i = 0; i < rows; i++ )    
            if( ( ( byte[] ) vHighBytes.elementAt( i ) ).length > maxLineLen )            
                maxLineLen = ( ( ( byte[] ) vHighBytes.elementAt( i ) ).length );  

	    int nLines = vHighBytes.size();
	    // Check now if we exceeded our sideways max lines and if so reduce it
	    if( nLines > m_parseSidewaysData.stnData.getMetrics().getSidewaysMaxLines() ){
            nLines = m_parseSidewaysData.stnData.getMetrics().getSidewaysMaxLines();	    	
	    }	    	

        // Rotation 258 reads columns from last to first and rows from top to bottom; any other
        // value reads columns from first to last and rows from bottom to top. Example with rows
        // "AB" and "CD": 258 gives "BD\nAC\n", and the other branch gives "CA\nDB\n" wrapped in
        // the alignment commands.
        if( iRotation == 258 )                          
        {
            for( int i = maxLineLen - 1; i >= 0; i-- )
            {
                
            	for( int iChar = 0; iChar < nLines; iChar++)
            	{
            		byte[] aLine = ( byte[] ) vHighBytes.elementAt( iChar );
            		byte[] aLine2 = ( byte[] ) vLoBytes.elementAt( iChar );
            		// A row shorter than the current column gets a space, so each output line
            		// keeps one cell per input row.
            		if( ( aLine.length - 1 ) < i) 
            			 bbLine.addByte( ( byte ) ' ' );
                	else
                	{
                    
                		byte bHighByte = aLine[ i ];                    		
                		byte bLoByte = aLine2[ i ];                    		
                		// A space high byte means a single-byte character, so only the low byte is
                		// written; otherwise the lead byte and then the trail byte are written.
                		if( bHighByte == ' ' )                    		
                			bbLine.addByte( bLoByte );                    		
                		else   
                		{                 		
                			bbLine.addByte( bHighByte );                   		
                			bbLine.addByte( bLoByte );                    		
                		}
                			
                	}//end else
            	}// end for iChar            	
            	
            	bbLine.addByte( ( byte ) '\n' );
            	
        	} // end for i
        } 
        else 
        {
        	// ESC a 2
        	bbLine.addByte( ( byte ) 0x1b );    
        	// In ESC/POS, ESC a n sets justification, and 2 selects right alignment for the
        	// rotated block.
        	bbLine.addByte( ( byte ) 0x61 );    
        	bbLine.addByte( ( byte ) 0x02 );  
        	
            for( int i = 0; i < maxLineLen; i++ )
            {
            	for( int iChar = nLines - 1; iChar >= 0; iChar--)
            	{
            		byte[] aLine = ( byte[] ) vHighBytes.elementAt( iChar );                 
            		byte[] aLine2 = ( byte[] ) vLoBytes.elementAt( iChar );            		
            		if( ( aLine.length - 1 ) < i) 
            			 bbLine.addByte( ( byte ) ' ' );
                	else
                	{
                    
                		byte bHighByte = aLine[ i ];                    		
                		byte bLoByte = aLine2[ i ];                    		
                		if( bHighByte == ' ' )                    		
                			bbLine.addByte( bLoByte );                    		
                		else   
                		{                 		
                			bbLine.addByte( bHighByte );                   		
                			bbLine.addByte( bLoByte );                    		
                		}
                			
                	}//end else            		
              	
            	}// end for iChar            	
                
            	bbLine.addByte( ( byte ) '\n' );
 
           } // end for i                                            
           // ESC a 0
           bbLine.addByte( ( byte ) 0x1b );    
        	// Alignment is set back to left after the block, so print data sent later is not
        	// right-aligned.
        	bbLine.addByte( ( byte ) 0x61 );    
        	bbLine.addByte( ( byte ) 0x00 );           
           
        } // end else

        byte[] aRC = bbLine.removeData();
        m_parseSidewaysData.dc.trace(524288,
                                                "-Expand"); 
                        
        return aRC;
    }

}
