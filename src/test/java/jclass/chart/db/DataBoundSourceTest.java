/*
 * Tests DataBoundSource and DataBindableObject against a fresh in-memory H2 database for each
 * test. Before each test, setUp builds four SALES rows and binds the source to that table; after
 * each test, tearDown closes the connection. The tests bind columns, then read back the data rows,
 * the labels and the observer codes.
 */
package jclass.chart.db;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Tests of DataBoundSource and DataBindableObject over an in-memory H2 table. */
public class DataBoundSourceTest
{
  private Connection conn;
  private DataBindableObject dbo;
  private DataBoundSource src;

  @Before
  public void setUp() throws Exception {
    // A nameless in-memory URL gives each connection its own database, which goes away on close,
    // so every test starts from the same four rows.
    conn = DriverManager.getConnection("jdbc:h2:mem:");
    // The Apr row holds nulls in SOLD and PRICE so tests can see how null cells are read.
    conn.createStatement().execute("create table SALES(MON varchar(9), SOLD date, UNITS int,"
        + " PRICE double); insert into SALES values ('Jan', '2024-01-01', 1, 1.5),"
        + " ('Feb', '2024-02-01', 2, 2.5), ('Mar', '2024-03-01', 3, 3.5), ('Apr', null, 4, null)");
    dbo = new DataBindableObject(conn);
    src = new DataBoundSource(dbo);
    src.setTable("SALES");
  }

  @After
  public void tearDown() throws Exception {
    conn.close();
  }

  @Test
  public void bindSeries() {
    // MON is a varchar column, and the asserts expect it to be dropped, leaving two series rows
    // and no MON label.
    src.setSeriesColumns(new String[] {"UNITS", "MON", "PRICE"});
    double[][] d = src.getData();
    assertArrayEquals(new double[] {0, 1, 2, 3}, d[0], 0);
    assertArrayEquals(new double[] {1, 2, 3, 4}, d[1], 0);
    // Apr's null PRICE is expected to read as 0.
    assertArrayEquals(new double[] {1.5, 2.5, 3.5, 0}, d[2], 0);
    assertArrayEquals(new String[] {"UNITS", "PRICE"}, src.getSeriesLabels());
    assertEquals("SALES", src.getName());
  }

  @Test
  public void replaceSeries() {
    src.setSeriesColumns(new String[] {"UNITS"});
    src.setSeriesColumns(0, "PRICE");
    // Character MON is expected to be refused, leaving PRICE as series 0, so point 1 reads Feb's
    // price, 2.5.
    src.setSeriesColumns(0, "MON");
    assertEquals(2.5, src.getData()[1][1], 0);
    assertArrayEquals(new String[] {"PRICE"}, src.getSeriesLabels());
    assertThrows(IllegalArgumentException.class, () -> src.setSeriesColumns(1, "UNITS"));
  }

  @Test
  public void pointLabels() {
    Vector<Object> told = new Vector<>();
    // Element 0 of the {type, series, point} array from updateChart is the change code.
    src.addObserver((o, arg) -> told.addElement(((int[]) arg)[0]));
    src.setPointLabelsColumn("SOLD");
    assertEquals("2024-02-01", src.getPointLabels()[1]);
    src.setPointLabelsColumn("MON");
    // Numeric UNITS is expected to be refused as the label column, keeping MON; date column SOLD
    // was accepted above.
    src.setPointLabelsColumn("UNITS");
    assertEquals("MON", src.getPointLabelsColumn());
    assertArrayEquals(new String[] {"Jan", "Feb", "Mar", "Apr"}, src.getPointLabels());
    told.clear();
    // An empty column name clears the labels and still sends code 17.
    src.setPointLabelsColumn("");
    assertEquals(0, src.getPointLabels().length);
    assertEquals(17, told.lastElement());
  }

  @Test
  public void chooseRows() {
    src.setSeriesColumns(new String[] {"UNITS"});
    src.setPointLabelsColumn("MON");
    // Start 1 and end 2 count from 0 and include both ends, so Feb and Mar are chosen;
    // setAllRows(true) later ignores this range.
    src.setStartPoint(1);
    src.setEndPoint(2);
    assertArrayEquals(new double[] {2, 3}, src.getData()[1], 0);
    assertArrayEquals(new String[] {"Feb", "Mar"}, src.getPointLabels());
    src.setAllRows(true);
    assertEquals(4, src.getData()[1].length);
    assertEquals(4, src.getPointLabels().length);
  }

  @Test
  public void refreshAfterChange() throws Exception {
    src.setSeriesColumns(new String[] {"UNITS"});
    src.setPointLabelsColumn("MON");
    conn.createStatement().execute("insert into SALES values ('May', null, 5, 5.5)");
    DataBindableObject other = new DataBindableObject(conn);
    // The event's object replaces the bound one, and the data is read again, picking up May under
    // the same columns.
    src.refreshChart(new DBUpdateEvent(other));
    assertSame(other, src.getDataBindableObject());
    assertArrayEquals(new double[] {1, 2, 3, 4, 5}, src.getData()[1], 0);
    assertArrayEquals(new String[] {"UNITS"}, src.getSeriesLabels());
    assertEquals("May", src.getPointLabels()[4]);
  }

  @Test
  public void switchObject() {
    src.setSeriesColumns(new String[] {"UNITS"});
    src.setStartPoint(2);
    DataBindableObject other = new DataBindableObject(conn);
    // A new object is expected to clear the table and series columns and reset the start point.
    src.setDataBindableObject(other);
    assertSame(other, src.getDataBindableObject());
    assertNull(src.getTable());
    assertNull(src.getSeriesColumns());
    assertEquals(DataBoundSource.START_POINT, src.getStartPoint());
  }

  @Test
  public void columnTypes() {
    assertTrue(DataBindableObject.isNumeric(dbo.getColumnType("SALES", "UNITS")));
    assertTrue(DataBindableObject.isNumeric(dbo.getColumnType("SALES", "PRICE")));
    assertTrue(DataBindableObject.isCharacter(dbo.getColumnType("SALES", "MON")));
    assertTrue(DataBindableObject.isTimeDate(dbo.getColumnType("SALES", "SOLD")));
    assertFalse(DataBindableObject.isNumeric(Types.VARCHAR));
    assertFalse(DataBindableObject.isCharacter(Types.DATE));
    assertFalse(DataBindableObject.isTimeDate(Types.INTEGER));
    assertEquals(Types.NULL, dbo.getColumnType("SALES", "NOPE"));
    assertEquals(Types.NULL, dbo.getColumnType(null, "UNITS"));
  }

  @Test
  public void failingQueryGivesNoRows() {
    // The bad column makes the query fail, which gives an empty Vector instead of an exception.
    assertEquals(0, dbo.getData("select NOPE from SALES", 0, 100, true).size());
  }
}
