package com.bradalor.javapos.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
* Maintains a <CODE>List</CODE> of objects whose offset in the <CODE>List</CODE>
* constitutes a unique identification for that object.
*/

public class IDList{

  private Vector vElements;
  private int nElements;

  /** Constructs an empty <CODE>List</CODE> with the specified initial capacity
  * and capacity increment. 
  *
  * @param nInitialCapacity The initial capacity of the vector.
  * @param nCapacityIncrement The amount by which the capacity of the vector is
  * automatically incremented when its size becomes greater than its capacity.
  */
  public IDList(int nInitialCapacity, int nCapacityIncrement){
    vElements = new Vector( nInitialCapacity, nCapacityIncrement );
    nElements = 0;
  }

  /** Constructs an empty <CODE>List</CODE> with the specified initial capacity
  * and a capacity increment of 0. 
  *
  * @param nInitialCapacity The initial capacity of the vector.
  */
  public IDList(int nInitialCapacity){
    vElements = new Vector( nInitialCapacity );
    nElements = 0;
  }

  /** Creates an empty <CODE>List</CODE> 
  */
  public IDList(){
    vElements = new Vector();
    nElements = 0;
  }

  /** Adds the specified component to the first free slot of this list, or to
  * its end if there is none.  If there are currently no elements in the list,
  * then this element will be unique, and relative unique ID (rUID) = 0.  If there
  * is one element in the list, then the rUID of this element will be 1, and so on.
  * Each element has a *relative* unique identifier (rUID), the value of which could be 
  * different from one invocation of the application to another because the 
  * <CODE>removeElement()</CODE> method has the effect of an element returning
  * to the unallocated state.
  * 
  * @param oElement The component to be added.
  *
  * @return relative UID assigned to the added oElement
  */ 
  public int addElement( Object oElement ){
    /// returns the index at which the element has been added 
    int nRC = -1;
    synchronized(vElements){
      // The first free slot is reused before the list grows, so an ID freed by removeElement is
      // handed out again. Adding null fills a slot that still counts as free.
      for( int x=0; x<vElements.size(); ++x )
        if( vElements.elementAt( x ) == null ){
          vElements.setElementAt( oElement, x );
          ++nElements;
          nRC = x;
          break;
        }
      if( nRC == -1 ){
        nRC = vElements.size();
        vElements.addElement( oElement );
        ++nElements;
      }
    }
    return nRC;
  }

  /** This method provides a way to access an element associated with a particular
  * rUID value.  If there is no such element, then the method returns null.
  *
  * @param nID The relative unique identifier (rUID) associated with the requested element.
  *
  * @return the element with the given rUID, or null
  */ 
  public Object getElement(int nID){
    /// returns the component at the specified index 
    Object oRC = null;
    synchronized(vElements){
      // A negative nID is not range-checked and makes elementAt throw.
      if( nID < vElements.size() )
        oRC = vElements.elementAt( nID );
      else
        oRC = null;
    }
    return oRC;
  }

  public int getNumberOfElements(){ 
    return nElements; 
  }

  public boolean isEmpty(){
    // Freed slots remain in the Vector, so this can be false while getNumberOfElements is 0.
    return vElements.isEmpty();
  }

  /** Returns an <CODE>Enumeration</CODE> of the components of this list. The
  * returned Enumeration object will generate all non-null items in this list
  * in order of their index, skipping empty slots.
  *
  * @see java.util.Enumeration
  *
  * @return an Enumeration of the components of this list.
  */ 
  public Enumeration elements(){ 
    return new IDListEnumerator(vElements);
  }

  /**
  * Sets the component corresponding with the specifed ID to null.  The
  * <CODE>Vector</CODE> will replace a component at the specified index with
  * a null value.  This will allow the component to be garbage-collected.
  *
  * @param nID index of the element to be deleted.
  *
  */ 
  public void removeElement(int nID){ 
    /// Deletes the component at the specified index
    synchronized(vElements){
      if( nID < vElements.size() ){
        if( vElements.elementAt( nID ) != null ){
          // Setting the slot to null keeps the IDs of all later elements unchanged; removing it
          // would shift them down.
          vElements.setElementAt( null, nID ); 
          // Only a slot that held an element is counted, so removing the same ID twice does not
          // decrement the count twice.
          --nElements;
        }
      }
    }
  }

  /** Removes all components from this list.  The <CODE>Vector</CODE> will
  * replace components at all numerical positions with null values, keeping
  * its size.  This will allow these components to be garbage-collected.
  */ 
  public void removeAllElements(){
    synchronized(vElements){
      // The slots are cleared but not removed, so size() is unchanged and later additions reuse
      // IDs from 0 upward.
      for( int x=0; x<vElements.size(); ++x )
        vElements.setElementAt( null, x );
      nElements = 0;
    }
  }

  public int size(){ 
    /// Returns the number of slots in the underlying Vector.
    return vElements.size();
  }
  

  private final class IDListEnumerator implements Enumeration{

    /**
     * After each step nIndex always points at a non-null slot or at the end, so hasMoreElements
     * needs no scan.
     */
    int nIndex;
    Vector vList;

    public IDListEnumerator( Vector vList ){
      this.vList = vList;
      nIndex = 0;
      pointToNextElement();
    }

    public boolean hasMoreElements(){
      // The check is not synchronized. A concurrent removal can null out the slot at nIndex, and
      // nextElement would then return null.
      return nIndex < vList.size();
    }

    public Object nextElement()
      throws NoSuchElementException
    {
      Object oRC;
      synchronized( vList ){
        if( nIndex < vList.size() ){
          oRC = vList.elementAt( nIndex++ );
          pointToNextElement();
        }else
          throw new NoSuchElementException( "DCMClientInfoEnumerator" );
      }
      return oRC;
    }

    private void pointToNextElement(){
      synchronized( vList ){
        while( (nIndex < vList.size()) && (vList.elementAt( nIndex ) == null) )
          ++nIndex;
      }
    }

  }

}
