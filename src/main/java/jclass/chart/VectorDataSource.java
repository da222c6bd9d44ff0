package jclass.chart;

import java.util.Observable;
import java.util.Vector;

/**
 * VectorDataSource Chart data held in memory. The charts that show it observe it and are told
 * what changed through updateChart.
 */
public class VectorDataSource extends Observable
{

  /** Row 0 holds the x values, each further row one series. */
  private double[][] data = null;
  /** The labels of the points. */
  protected Vector pointLabels = new Vector();
  /** The labels of the series. */
  private String[] seriesLabels = null;
  /** The name of the data source. */
  private String name = null;

  /**
   * Construct an empty data source
   */
  public VectorDataSource() {
    super();
  }

  /**
   * Get the data
   */
  public double[][] getData() {
    return data;
  }
  /**
   * Get the name
   */
  public String getName() {
    return name;
  }
  /**
   * Get the point labels
   */
  public String[] getPointLabels() {
    String[] s = new String[pointLabels.size()];
    pointLabels.copyInto(s);
    return s;
  }
  /**
   * Get the series labels
   */
  public String[] getSeriesLabels() {
    return seriesLabels;
  }

  /**
   * Set the data, row 0 the x values; null clears it. Observers get 1.
   */
  public void setData(double[][] d) {
    data = d;
    updateChart(1, 0, 0);
  }
  /**
   * Set the name. Observers get 18.
   */
  public void setName(String s) {
    name = s;
    updateChart(18, 0, 0);
  }
  /**
   * Set the point labels. Observers get 17.
   */
  public void setPointLabels(String[] s) {
    pointLabels.removeAllElements();
    for (int x = 0; x < s.length; x++)
      pointLabels.addElement(s[x]);
    updateChart(17, 0, 0);
  }
  /**
   * Set the series labels. Observers get 16.
   */
  public void setSeriesLabels(String[] s) {
    seriesLabels = s;
    updateChart(16, 0, 0);
  }

  /**
   * Tell the observing charts what changed, as {type, series, point}.
   */
  public void updateChart(int type, int series, int point) {
    setChanged();
    notifyObservers(new int[] {type, series, point});
  }
}
