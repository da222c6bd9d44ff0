package jclass.chart.db;

import java.util.EventObject;

/**
 * DBUpdateEvent Tells that the data of a data bindable object changed.
 */
public class DBUpdateEvent extends EventObject
{

  /**
   * Construct an event for the data bindable object whose data changed
   */
  public DBUpdateEvent(DataBindableObject db) {
    super(db);
  }

  /**
   * Get the data bindable object whose data changed.
   */
  public DataBindableObject getDataBindableObject() {
    return (DataBindableObject) getSource();
  }
}
