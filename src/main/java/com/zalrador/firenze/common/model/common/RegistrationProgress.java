package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.RegistrationProgressImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

/**
 * This class is used to transfer the progress of multiadds between the UI and
 * the back-end.
 */
public class RegistrationProgress extends RegistrationProgressImpl
{
  /**
   * Constructor for a blank object
   */
  public RegistrationProgress() {
  }

  /**
   * Constructor that deserializes itself from XML
   * @param xml The XML to deserialize from
   * @throws XmlUtilException If an error happens in deserialization
   */
  public RegistrationProgress(String xml) throws XmlUtilException {
    super( xml );
  }

  /**
   * Clears the object for a new multiadd
   */
  public synchronized void reset()
  {
    // The id is cleared and all three counters go back to zero before a new multiadd starts.
    setId("");
    setNum(0);
    setError(0);
    setRemaining(0);
  }

  /**
   * Serializes the object to XML
   * @return An XML representation of the contents of the object
   */
  public synchronized String toXml()
  {
    return super.toXml();
  }

  /**
   * Increments the error count of the current multiadd
   */
  public synchronized void incrementError()
  {
    // The read and the write are done under the object lock, so concurrent increments are not
    // lost.
    setError( getError() + 1 );
  }

  /**
   * Decrements the remaining count of the current multiadd
   */
  public synchronized void decrementRemaining()
  {
    // The counter is not bounded and can go below zero.
    setRemaining( getRemaining() - 1 );
  }
}
