package jclass.chart.db;

import java.util.Vector;

import jclass.chart.VectorDataSource;

/**
 * DataBoundSource Data Bound data source for charts. It provides a mechanism for binding the 
 * chart data to the specified columns in the relationl table.
 * 
 */
public class DataBoundSource extends VectorDataSource implements DBUpdateListener
{ 

  /** Represents the starting point for retrieval (0). */
  public static final int START_POINT = 0;
  /** Represents the ending point for retrieval (100). */
  public static final int END_POINT = 100;

  /** Data is retrieved for these columns. */
  private Vector seriesColumns = null;
  /** Point labels are retrieved from this column. */
  private String pointLabelsColumn = null;
  /** A number specifying the start row for chart data. */
  private int startPoint = START_POINT;
  /** A number specifying the end row for chart data. */
  private int endPoint = END_POINT;
  /** The name of the table where the relationl data should be retrieved. */
  private String table = null;

  /** An reference to the intermediate data bindable object */
  private DataBindableObject db = null;
  /** Flag denoting if retrieval should be done for all rows. */
  private boolean allRows = false;

  /**
   * Construct a new data bound source for the given data bindable object
   */
  public DataBoundSource(DataBindableObject db) {
    super();
    this.db = db;
    seriesColumns = new Vector();
  }

  /**
   * Get the all rows flag
   */
  public boolean getAllRows() {
    return allRows;
  }
  /**
   * Get the data bindable object.
   */
  public DataBindableObject getDataBindableObject() {
    return db;
  }
  /**
   * Get the end point
   */
  public int getEndPoint() {
    return endPoint;
  }

  // --- DATA RETRIEVAL FUNCTIONS ---

  /**
   * Get the number of series columns
   */
  public int getNumSeriesColumns() {
    return seriesColumns.size();
  }
  /**
   * Get the column source for the point labels.
   */
  public String getPointLabelsColumn() {
    return pointLabelsColumn;
  }
  /**
   * Get all the series columns 
   */
  public String[] getSeriesColumns() {
    // Returns null rather than an empty array when no series columns are set.
    if (seriesColumns == null || seriesColumns.size() == 0)
      return null;
    String[] s = new String[seriesColumns.size()];
    for (int x = 0; x < s.length; x++)
      s[x] = (String) seriesColumns.elementAt(x);
    return s;
  }
  /**
   * Get the series column for this table for the specified series number.
   */
  public String getSeriesColumns(int x) {
    if (x < 0 || x >= seriesColumns.size()) {
      throw new IllegalArgumentException();
    }
    return (String) seriesColumns.elementAt(x);
  }
  /**
   * Get the start point
   */
  public int getStartPoint() {
    return startPoint;
  }
  /**
   * Get the table name
   */
  public String getTable() {
    return table;
  }

  // --- INITIALIZING ---

  /**
   * Initializes the member variables to unsets them
   */
  private void init() {
    seriesColumns = null;
    pointLabelsColumn = null;
    startPoint = START_POINT;
    endPoint = END_POINT;
    allRows = false;
    table = null;
    seriesColumns = new Vector();
  }

  // --- EVENT LISTENER CALLBACK ---

  /**
   * Implementation of the DBUpdateListener interface
   */
  public void refreshChart(DBUpdateEvent evt) {
    db = evt.getDataBindableObject();
    // The old data is cleared before the series are reloaded from the event's data source.
    setData(null);
    refreshSeries();
    setLabelsForSeries();
    refreshPointLabels();
  }

  // --- PRIVATE ---
  
  /**
   * Gets the point labels from the table
   */
  private void refreshPointLabels() {
    // A null or empty column means no point labels, so no query is run.
    if (pointLabelsColumn != null && pointLabelsColumn.compareTo("") != 0) {
      Vector v = db.getData("select "+pointLabelsColumn+" from "+table
                            , startPoint, endPoint, allRows);
      String[] labels = new String[v.size()];
      v.copyInto(labels);
      setPointLabels(labels);
    }
  }

  /**
   * Gets the acutal data from the tables retrieves points from start to end.
   */
  private void refreshSeries() {
    int numSeries = seriesColumns.size();
    // Row 0 holds the x values, so series x is stored at data[x+1] and the array needs one extra
    // row.
    double data[][] = new double[numSeries+1][];
    int maxSize = 0;
    for (int x = 0; x < numSeries; x++) {
      String column = (String)seriesColumns.elementAt(x);
      String sql = "select "+column+" from "+table;
      Vector v = db.getData(sql, startPoint, endPoint, allRows);
      int size = v.size();
      if (maxSize <= size) 
        maxSize = size;
      data[x+1] = new double[size];
      for (int y = 0; y < size; y++) {
        Object o = v.elementAt(y);

	// If the data is corrupted ignore those points
	if(o != null) {
	   try {
              data[x+1][y] = Double.valueOf(o.toString()).doubleValue();
	   }
	   catch(NumberFormatException nfe) {
		System.out.println(o.toString());
		data[x+1][y] = Double.NaN;
	   }
	}
      }
    }
    // The x row is sized to the longest series, so series of 3 and 5 rows share x values 0 through
    // 4.
    data[0] = new double[maxSize];
    for (int y = 0; y < maxSize; y++) {
      // Set the y of the x values to their abscissa value
      data[0][y] = y;
    }
    setData(data);
  }

  /**
   * Gets the series labels from the series columns
   */
  private void setLabelsForSeries() {
    String[] s = new String[seriesColumns.size()];
    seriesColumns.copyInto(s);
    setSeriesLabels(s);
  }

  // --- USER INTERFACE ---

  /**
   * Set the all rows flag
   */
  public void setAllRows(boolean f) {
    // Unchanged values return early to avoid querying the table again.
    if (allRows == f) return;
    allRows = f;
    refreshSeries();
    refreshPointLabels();
  }
  /**
   * Set the data bindable object.
   */
  public void setDataBindableObject(DataBindableObject db) {
    this.db = db;
    // Switching the data source resets table, columns and range, so the old bindings must be set
    // again.
    init();
  }
  /**
   * Set the end point
   */
  public synchronized void setEndPoint(int x) {
    if (endPoint == x) return;
    endPoint = x;
    refreshSeries();
    refreshPointLabels();
  }
  /**
   * Set the column source for the point labels.
   */
  public void setPointLabelsColumn(String s) {
    if (null == s)
      return;
    if (pointLabelsColumn != null && pointLabelsColumn.compareTo(s) == 0)
      return;
    boolean valid = false;
    synchronized (this) {
      // Only character or time/date columns are accepted as point labels; any other name keeps the
      // current column.
      if (DataBindableObject.isCharacter(db.getColumnType(table, s)) || 
          DataBindableObject.isTimeDate(db.getColumnType(table, s))) {
        valid = true;
        pointLabelsColumn = s;
      }
    }
    if (valid) {
       Vector v = db.getData("select "+pointLabelsColumn+" from "+table
                              , startPoint, endPoint, allRows);
       String[] labels = new String[v.size()];
       v.copyInto(labels);
       setPointLabels(labels);
     }
     else if (s.compareTo("") == 0) {
       pointLabelsColumn = s;
       pointLabels.removeAllElements();
       updateChart(17,0,0);
     }
  }
  /**
   * Set the series column for this table for the specified series number.
   */
  public void setSeriesColumns(int n, String c) {
    synchronized (this) {
      // Only an existing index can be replaced; the array form sets how many series there are.
      if (n < 0 || n >= seriesColumns.size()) 
        throw new IllegalArgumentException();
      // A non-numeric column leaves slot n unchanged, yet the series are still reloaded.
      if (DataBindableObject.isNumeric(db.getColumnType(table, c))) 
        seriesColumns.setElementAt(c, n);
    }
    refreshSeries();
    setLabelsForSeries();
  }
  /**
   * Set all the series columns 
   */
  public void setSeriesColumns(String[] s) {
    synchronized (this) {
      seriesColumns.removeAllElements();
      for (int x = 0; x < s.length; x++) {
        // Non-numeric columns are dropped, so later columns shift down. If the second of three
        // names is not numeric, only two series result.
        if (DataBindableObject.isNumeric(db.getColumnType(table, s[x]))) 
          seriesColumns.addElement(s[x]);
      }
      refreshSeries();
      setLabelsForSeries();
    }
  }
  /**
   * Set the start point
   */
  public synchronized void setStartPoint(int n) {
    if (startPoint == n) return;
    startPoint = n;
    refreshSeries();
    refreshPointLabels();
  }
  /**
   * Set the table name
   */
  public void setTable(String s) {
    if (null == s)
      return;
    // Setting the same table name returns before the chart name is updated.
    if (table == null || table.compareTo(s) != 0) 
      table = s;
    else return;
    setName(table);
  }
}
