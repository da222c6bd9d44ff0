package jclass.chart.db;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * DataBoundExample Binds a table's columns to a data bound source and prints what a chart would
 * show.
 */
public class DataBoundExample
{

  /**
   * Run with the JDBC URL, table, point label column and series columns
   */
  public static void main(String[] args) throws Exception {
    if (args.length < 4) {
      System.out.println("usage: <jdbc-url> <table> <point-label-column> <series-column>...");
      return;
    }
    try (Connection c = DriverManager.getConnection(args[0])) {
      DataBoundSource source = new DataBoundSource(new DataBindableObject(c));
      source.setTable(args[1]);
      String[] series = new String[args.length - 3];
      System.arraycopy(args, 3, series, 0, series.length);
      source.setSeriesColumns(series);
      source.setPointLabelsColumn(args[2]);
      System.out.println(source.getName());
      System.out.println(String.join("\t", source.getSeriesLabels()));
      double[][] data = source.getData();
      String[] labels = source.getPointLabels();
      for (int y = 0; y < data[0].length; y++) {
        String line = y < labels.length ? labels[y] : "";
        for (int x = 1; x < data.length; x++)
          line += "\t" + data[x][y];
        System.out.println(line);
      }
    }
  }
}
