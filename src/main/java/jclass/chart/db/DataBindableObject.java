package jclass.chart.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

/**
 * DataBindableObject Reads the relational data for a data bound source over a JDBC connection.
 */
public class DataBindableObject
{

  /** The connection the data is read over. */
  private Connection connection = null;

  /**
   * Construct a data bindable object over an open connection
   */
  public DataBindableObject(Connection connection) {
    this.connection = connection;
  }

  /**
   * Get the first column of the rows start through end (from 0) as Strings, or of every row.
   * A failing query prints its error and gives an empty Vector.
   */
  public Vector getData(String sql, int start, int end, boolean allRows) {
    Vector v = new Vector();
    try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql)) {
      for (int row = 0; rs.next() && (allRows || row <= end); row++) {
        if (allRows || row >= start)
          v.addElement(rs.getString(1));
      }
    }
    catch (SQLException e) {
      System.out.println(e);
      v.removeAllElements();
    }
    return v;
  }

  /**
   * Get the java.sql.Types code of the column, or Types.NULL when there is no such column.
   */
  public int getColumnType(String table, String column) {
    if (table == null || column == null || table.equals("") || column.equals(""))
      return Types.NULL;
    try (PreparedStatement ps = connection.prepareStatement("select "+column+" from "+table)) {
      return ps.getMetaData().getColumnType(1);
    }
    catch (SQLException e) {
      return Types.NULL;
    }
  }

  /**
   * Is the type an integer, decimal or floating-point type
   */
  public static boolean isNumeric(int type) {
    switch (type) {
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
      case Types.DECIMAL: case Types.NUMERIC:
      case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
        return true;
    }
    return false;
  }
  /**
   * Is the type a character type
   */
  public static boolean isCharacter(int type) {
    return type == Types.CHAR || type == Types.VARCHAR || type == Types.LONGVARCHAR;
  }
  /**
   * Is the type a date, time or timestamp type
   */
  public static boolean isTimeDate(int type) {
    return type == Types.DATE || type == Types.TIME || type == Types.TIMESTAMP;
  }
}
