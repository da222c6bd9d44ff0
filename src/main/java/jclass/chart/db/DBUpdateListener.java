package jclass.chart.db;

import java.util.EventListener;

/**
 * DBUpdateListener Is told when the data of a data bindable object changed.
 */
public interface DBUpdateListener extends EventListener
{

  /**
   * Read the data again from the event's data bindable object
   */
  void refreshChart(DBUpdateEvent evt);
}
