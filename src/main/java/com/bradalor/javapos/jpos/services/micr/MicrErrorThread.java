package com.bradalor.javapos.jpos.services.micr;

import com.bradalor.javapos.jpos.services.JavaPOSMICRErrorEvent;

import jpos.JposException;

/**
 * Handles the clearing of a MICR error event for its service.
 * <p>
 * Title: MicrErrorThread
 * @see <code>MICRService</code>
 */
public class MicrErrorThread
{
   private MICRService parent;
   JavaPOSMICRErrorEvent jmee = null;

   public MicrErrorThread(MICRService parent)
   {
      this.parent = parent;
   }
   public void setJavaPOSMICRErrorEvent(JavaPOSMICRErrorEvent jmee)
   {
      this.jmee = jmee;
   }
   /**
    * Needs setJavaPOSMICRErrorEvent to have been called first, since a null event fails on
    * getErrorResponse.
    */
   public void doClear( )
   {
      // 12 is the "clear" error response; 2 is the idle state
      if(jmee.getErrorResponse( ) == 12)
      {
         try
         {
            // A JposException from clearInput is dropped, so the state reset below still runs.
            parent.clearInput(true);
         }
         catch (JposException je)
         {
         }
         parent.setNState(2);
      }
      else
      {
         parent.setNState(2);
      }
      // Reached on every path, so the service always ends in state 2 whatever the error response
      // was.
      parent.setNState(2);
   }
}
