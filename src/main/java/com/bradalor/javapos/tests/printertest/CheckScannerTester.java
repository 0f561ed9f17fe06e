/*
 * Drives a JavaPOS CheckScanner from a Swing test frame. Button handlers toggle open/close,
 * claim/release and enable/disable, keep each state in a boolean field and in the button label,
 * and refresh the property dialogs after each change. The listeners registered in the constructor
 * route status, data and error events to the status area and the frame's text fields, and the data
 * event caches the image bytes. displayImage decodes those bytes as TIFF or JPEG and shows them
 * scaled in a window of its own, while handleSaveToFile writes the same bytes to disk.
 * setRelatedDialogs must supply the dialogs before open or any event, because those paths call
 * them directly.
 */
package com.bradalor.javapos.tests.printertest;

import com.sun.media.jai.codec.ByteArraySeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.widget.DisplayJAI;
import com.bradalor.javapos.util.MakePathString;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.media.jai.InterpolationNearest;
import javax.media.jai.JAI;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.PlanarImage;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jpos.CheckScanner;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DataListener;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

public class CheckScannerTester {

   CheckScanner chkScanner = null;
   /**
    * This is the tester's view of the device state, flipped only after the matching device call
    * returns. updateBooleanProps re-reads bEnable from the device, and resetProps clears bClaim
    * and bEnable on close.
    */
   boolean bOpen =false, bClaim=false, bEnable=false;
   PrinterTestFrame parentFrame = null;
   private JTextArea statusArea = null;
   private ChkScnBoolPropDlg blnPropsDlg=null;
   private ChkScnNonBoolPropDlg nonBlnPropsDlg=null;
   private ChkScnDirectIODlg directIODlg=null;
   /**
    * These fields hold viewer state shared by displayImage, its button listeners and
    * displayPlanar. dec is kept for paging, ri is the current page, scalefactor is the zoom, and
    * jsp is the scroll pane swapped on each redraw.
    */
   private PlanarImage pImg;
   private PlanarImage spImg; 
   private DisplayJAI dj;
   private JScrollPane jsp;
   private JFrame frame;
   private Container contentPane;
   private int imgPageNum = 0;
   private ImageDecoder dec;
   private RenderedImage ri;
   private float scalefactor;
   /**
    * Set by a data event; until then displayImage returns without doing anything.
    */
   private boolean bImageAvailable = false;
   /**
    * handleRetrieve sets startTime and scanDataEvent sets endTime, so their difference spans from
    * the retrieve request to the arrival of the data.
    */
   long startTime=0, endTime=0;
   /**
    * Raw image bytes from the last data event, shared by display and save; null before any data
    * event.
    */
   private byte[] aImageData;

   public CheckScannerTester(CheckScanner chkScanner,
                             PrinterTestFrame parentFrame, JTextArea statusArea) {
       pImg = null;
       this.chkScanner = chkScanner;
       this.parentFrame = parentFrame;
       this.statusArea = statusArea;
      aImageData = null;

      addListeners();
   }

   void setRelatedDialogs(ChkScnBoolPropDlg blnPropsDlg,
                          ChkScnNonBoolPropDlg nonBlnPropsDlg,
                          ChkScnDirectIODlg directIODlg) {
      this.blnPropsDlg = blnPropsDlg;
      this.nonBlnPropsDlg = nonBlnPropsDlg;
      this.directIODlg = directIODlg;
   }

   /**
    * Each device event goes to one of the private scan methods; the listeners are added once, at
    * construction.
    */
   private void addListeners() {

      chkScanner.addStatusUpdateListener(new StatusUpdateListener() {
         @Override
         public void statusUpdateOccurred(StatusUpdateEvent e) {

            scanStatusUpdateEvent(e);
         }
      });

      chkScanner.addDataListener(new DataListener() {
         @Override
         public void dataOccurred(DataEvent e) {
            scanDataEvent(e);
         }
      });

      chkScanner.addErrorListener(new ErrorListener() {
         @Override
         public void errorOccurred(ErrorEvent e) {
            scanErrorEvent(e);
         }
      });
   }

   public void handleOpen() {

      try {

         // bOpen picks the direction, so the same button opens when the device is closed and
         // closes when it is open.
         if (!bOpen) {

            String sProfile = (String)parentFrame.jCBCheckScannerNames.getSelectedItem();

            if (sProfile == null || sProfile.length()==0) {
               JOptionPane.showMessageDialog(parentFrame,
                                             "Please select a scanner.");
               return;
            }

            try {
               chkScanner.open(sProfile);
            } catch (JposException e) {
               // A failed open is printed and leaves the device closed.
               System.out.println("Jpos exception "+e);
               return;
            }

            // State and label change only after open returns, so a failed open leaves the button
            // reading Open.
            bOpen = true;
            parentFrame.openBtn.setText("Close");

            blnPropsDlg.updateProps();
            nonBlnPropsDlg.updateProps();

         } else {

            chkScanner.close();
            bOpen = false;
            parentFrame.openBtn.setText("Open");

            // Closing also resets the claim and enable flags and labels, so the next open starts
            // from Claim and Enable.
            resetProps();

            blnPropsDlg.resetProps();
            nonBlnPropsDlg.resetProps();
         }

      } catch (JposException je) {
         PrinterTestFrame.handleJposException(je);
      }
   }

   public void handleClaim() {

      try {

         if (!bClaim) {

            // The timeout text must parse as an int: "5000" claims with a 5000 ms timeout, while
            // "5s" shows a message and claims nothing.
            String timeout = parentFrame.txtTimeout.getText();
            int nTimeout = 0;
            try {
               nTimeout = Integer.parseInt(timeout);
            } catch (Exception e) {
               JOptionPane.showMessageDialog(parentFrame,
                                             "Please enter a valid timeout value.");
               return;
            }

            chkScanner.claim(nTimeout);
            bClaim = true;
            parentFrame.claimBtn.setText("Release");
         } else {
            chkScanner.release();
            bClaim = false;
            parentFrame.claimBtn.setText("Claim");
         }

         // The enable state is read back from the device after claim or release instead of being
         // assumed.
         updateBooleanProps();
         blnPropsDlg.updateProps();
         nonBlnPropsDlg.updateProps();
      } catch (JposException je) {
         PrinterTestFrame.handleJposException(je);
      }
   }

   public void handleEnable() {

      try {

         if (!bEnable) {
            chkScanner.setDeviceEnabled(true);
            bEnable = true;
            parentFrame.enableBtn.setText("Disable");
         } else {
            chkScanner.setDeviceEnabled(false);
            bEnable = false;
            parentFrame.enableBtn.setText("Enable");
         }

         updateBooleanProps();
         blnPropsDlg.updateProps();
         nonBlnPropsDlg.updateProps();

      } catch (JposException je) {
         PrinterTestFrame.handleJposException(je);
      }
   }

   /**
    * These insertion and removal wrappers pass the timeout straight to the device and leave any
    * JposException to the caller.
    */
   public void handleBeginInsertion(int timeout) throws JposException {
      chkScanner.beginInsertion(timeout);
   }

   public void handleEndInsertion() throws JposException {
      chkScanner.endInsertion();
   }

   public void handleBeginRemoval(int timeout) throws JposException {
      chkScanner.beginRemoval(timeout);
   }

   public void handleEndRemoval() throws JposException {
      chkScanner.endRemoval();
   }

   /**
    * The image arrives later through scanDataEvent, which stamps endTime to pair with this
    * startTime.
    */
   public void handleRetrieve() throws JposException {
      startTime=System.currentTimeMillis();
      chkScanner.retrieveImage(-1);
   }

   public void handleSaveToFile(){

    // Nothing is saved before a data event has supplied bytes.
    if(aImageData == null || aImageData.length == 0)
     return;
    JFileChooser objFlChooser = new JFileChooser();

    int retVal = objFlChooser.showSaveDialog(null);

    if(retVal == JFileChooser.APPROVE_OPTION) {
     File saveFile = objFlChooser.getSelectedFile();
     String saveName = saveFile.getName();
     File dirName = objFlChooser.getCurrentDirectory();
     String currDirName = dirName.getAbsolutePath();

     try {
       // The path is joined with a backslash and passed through MakePathString.makePath with the
       // same separator; the bytes are then written exactly as received.
       String pathString = currDirName + "\\" + saveName;
       pathString = MakePathString.makePath(pathString, '\\');
      FileOutputStream outputStream = new FileOutputStream(pathString);
      outputStream.write(aImageData);
      outputStream.close();

      JOptionPane.showMessageDialog(null, "Image Data saved to file \"" + saveName + "\"");
     } catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Unable to write image data to the file");
     }

    }
   }


   /**
    * After the map mode changes, height and width are refreshed only if the height field already
    * holds a value, so they show in the units of the new mode.
    */
   public void handleModeChange(int nMapMode) {

      try {
         chkScanner.setMapMode(nMapMode);

         int nVal = 0;
         String strText = parentFrame.txtHeight.getText();

         if (strText != null && strText.length() > 0) {
            nVal = chkScanner.getDocumentHeight();
            parentFrame.txtHeight.setText(Integer.toString(nVal));

            nVal = chkScanner.getDocumentWidth();
            parentFrame.txtWidth.setText(Integer.toString(nVal));
         }

      } catch (JposException je) {
         PrinterTestFrame.handleJposException(je);
      }
   }

   /**
    * Status events are only logged, followed by a refresh of both property dialogs.
    */
   private void scanStatusUpdateEvent(StatusUpdateEvent e) {

      if (statusArea != null) {
         statusArea.append("StatusEvent Status :: " + e.getStatus() + "\n");
      }

      blnPropsDlg.updateProps();
      nonBlnPropsDlg.updateProps();
   }

   /**
    * Copies the device's document properties into the frame, caches the image bytes and shows
    * their count; for a 120000-byte image the field reads 120000.
    */
   private void scanDataEvent(DataEvent e) {

      if (statusArea != null){
       endTime = System.currentTimeMillis();
       statusArea.append("CheckScanner ImageData Available \n");
      }
      try {
         // This is set before the property reads, so display is allowed even if one of those reads
         // throws.
         bImageAvailable = true;
         parentFrame.txtHeight.setText(Integer.toString(chkScanner.getDocumentHeight()));
         parentFrame.txtWidth.setText(Integer.toString(chkScanner.getDocumentWidth()));
         parentFrame.txtFileID.setText(chkScanner.getFileID());
         parentFrame.txtFileIndex.setText(Integer.toString(chkScanner.getFileIndex()));
         parentFrame.txtImageTagData.setText(chkScanner.getImageTagData());

         aImageData = chkScanner.getImageData();
         int nDataLen = aImageData.length;

         parentFrame.txtImageData.setText(Integer.toString(nDataLen));

         updateBooleanProps();

         blnPropsDlg.updateProps();
         nonBlnPropsDlg.updateProps();

      } catch (JposException je) {
         PrinterTestFrame.handleJposException(je);
      }
   }

   public void displayImage(){
      if(!bImageAvailable)
          return;
      ByteArraySeekableStream bass = null;
      try{
       // Bytes are fetched from the device only when no data event has cached them.
       if(aImageData == null){
        aImageData = chkScanner.getImageData();
        }

       bass = new ByteArraySeekableStream(aImageData);

       // "II" or "MM" byte order marks identify TIFF data
       if((aImageData[0] == 'I' && aImageData[1] == 'I') || (aImageData[0] == 'M' && aImageData[1] == 'M'))
        dec = ImageCodec.createImageDecoder("TIFF",bass, null);
       else
        dec = ImageCodec.createImageDecoder("JPEG",bass, null);

       // Each call opens a new window and repoints the shared viewer fields at it, so the buttons
       // of an older window then act on the newest one.
       frame = new JFrame();
       frame.setTitle("TPG A776 Imager");
       contentPane = frame.getContentPane();
       contentPane.setLayout(new BorderLayout ());

       JButton saveBtn = new JButton("Save");
       saveBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
         handleSaveToFile();
        }
       });

       JButton flipBtn = new JButton("Flip");
       flipBtn.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent ev) {
             // The old scroll pane is removed first because displayPlanar adds a new one to the
             // center.
             contentPane.remove(jsp);
             // Flip switches between pages 0 and 1, and it is enabled only when the decoder
             // reports more than one page.
             imgPageNum = imgPageNum == 0?1:0;
             try{
              ri = dec.decodeAsRenderedImage(imgPageNum);
              displayPlanar(ri);
             }catch(IOException ioe){
              System.out.println("Problem with displaying image");
             }
           }
       });

       JButton incBtn = new JButton("+");
       incBtn.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent ev) {
             contentPane.remove(jsp);
             // "+" multiplies the zoom by 1.5 and "-" by about 2/3, so one press of each comes
             // back near the start: 0.4 × 1.5 = 0.6, then 0.6 × 0.6666667 ≈ 0.4.
             scalefactor*=1.5f;
             displayPlanar(ri);
           }
       });

       JButton decBtn = new JButton("-");
       decBtn.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent ev) {
             contentPane.remove(jsp);
             scalefactor*=0.6666667f;
             displayPlanar(ri);
           }
       });

       JPanel jp = new JPanel(new FlowLayout());
       jp.add(flipBtn);
       jp.add(incBtn);
       jp.add(decBtn);
       jp.add(saveBtn);

       flipBtn.setEnabled(dec.getNumPages()>1);
       contentPane.add(jp, BorderLayout.SOUTH);

       frame.setDefaultCloseOperation (JFrame.DISPOSE_ON_CLOSE );
       frame.setSize(540,310);


       // Each new display starts at 40% scale on its first page.
       scalefactor = 0.4f;
       imgPageNum = 0;
       ri = dec.decodeAsRenderedImage(imgPageNum);
       displayPlanar(ri);
      }catch (JposException jpe){
       System.out.println("ByteArraySeekableStream oopsie");
      }catch (IOException ioe){
       System.out.println("displayPlanar oopsie");
      }
   }

   /**
    * Wraps the page, scales it by the current scalefactor and shows it in a new scroll pane in the
    * current window.
    */
   private void displayPlanar(RenderedImage renderedImage) {
       pImg = PlanarImage.wrapRenderedImage( renderedImage );

       spImg = scale(scalefactor, pImg);
       dj = new DisplayJAI(spImg);
       jsp = new JScrollPane(dj);
       contentPane.add(jsp,BorderLayout.CENTER);

       frame.setVisible(true);
   }

   /**
    * Builds a JAI scale with equal x and y factors, no translation and nearest-neighbour sampling;
    * at 0.4 a 1700×800 image becomes 680×320. The result also replaces pImg.
    */
   private PlanarImage scale( float amount, PlanarImage img ) {
       ParameterBlockJAI pb = new ParameterBlockJAI( "scale" );
       pb.addSource( img );
       pb.setParameter( "xScale", amount );
       pb.setParameter( "yScale", amount );
       pb.setParameter( "xTrans", 0.0F );
       pb.setParameter( "yTrans", 0.0F );
       pb.setParameter( "interpolation", new InterpolationNearest() );
       pImg = JAI.create( "scale", pb, null );
       return pImg;
   }

   
   
   /**
    * Called after close to clear the checkboxes and the claim and enable flags and labels.
    */
   private void resetProps() {

      parentFrame.jCBScnAutoDisable1.setSelected(false);
      parentFrame.jCBScnDataEventEnabled1.setSelected(false);
      parentFrame.jCBScnFreezeEvents1.setSelected(false);
      parentFrame.jCBScnPowerNotification1.setSelected(false);
      parentFrame.claimBtn.setText("Claim");
      bClaim=false;
      parentFrame.enableBtn.setText("Enable");
      bEnable=false;

   }
   
   /**
    * Reads AutoDisable, DataEventEnabled and DeviceEnabled back from the device, so bEnable
    * follows the device, not the last button press.
    */
   private void updateBooleanProps() {

      try {
         parentFrame.jCBScnAutoDisable1.setSelected(chkScanner.getAutoDisable());
         parentFrame.jCBScnDataEventEnabled1.setSelected( chkScanner.getDataEventEnabled());
			bEnable = chkScanner.getDeviceEnabled();
			if (bEnable) {
			   parentFrame.enableBtn.setText("Disable");
			} else {
			   parentFrame.enableBtn.setText("Enable");
			}

      } catch (JposException je) {
         PrinterTestFrame.handleJposException(je);
      }
   }

   private void scanErrorEvent(ErrorEvent e) {

      if (statusArea != null) {
         statusArea.append("CheckScanner ErrorEvent :\n");
         statusArea.append("  ErrorCode : " + e.getErrorCode() + "\n");
         statusArea.append("  ErrorCodeExtended : " + e.getErrorCodeExtended());

         statusArea.append("\n  Error locus : ");

         // Only the two input loci get names; any other value is printed as its number.
         switch (e.getErrorLocus()) {
            case jpos.JposConst.JPOS_EL_INPUT:
               statusArea.append("Input");
               break;
            case jpos.JposConst.JPOS_EL_INPUT_DATA:
               statusArea.append("Input with data");
               break;
            default:
               statusArea.append("Unexpected value ");
               statusArea.append(Integer.toString(e.getErrorLocus()));
         }
         statusArea.append("\n");
      }

      updateBooleanProps();

      blnPropsDlg.updateProps();
      nonBlnPropsDlg.updateProps();

      // The dialog blocks the calling thread until the user answers, and the response is set on
      // the event only after that.
      int nSelection= JOptionPane.showConfirmDialog(parentFrame,
                                                    "Press yes to clear input, press no to continue.",
                                                    "CheckScanner Error Event",
                                                    JOptionPane.YES_NO_OPTION);


      // Yes clears the input; any other choice, including closing the dialog, continues input.
      int nResponse = jpos.JposConst.JPOS_ER_CLEAR;

      if( nSelection != JOptionPane.YES_OPTION) {
         nResponse = jpos.JposConst.JPOS_ER_CONTINUEINPUT;
      }

      e.setErrorResponse(nResponse);
   }

}
