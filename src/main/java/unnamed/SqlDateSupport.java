package unnamed;

/**
 * Tells whether java.sql.Date is available and holds the adapters that depend on it.
 */
public abstract class SqlDateSupport {

  public static final boolean SQL_DATE_PRESENT;

  public static final SqlDateAdapter DEFAULT_DATE_ADAPTER;

  /** {@code null} if {@link #SQL_DATE_PRESENT} is false **/
  public static SqlDateAdapter SQL_DATE_ADAPTER;
  
  /** {@code null} if {@link #SQL_DATE_PRESENT} is false **/
  public static SqlDateAdapter SQL_TIMESTAMP_ADAPTER;

  static {
    boolean sqlDatePresentLocal;
    try {
      Class.forName("java.sql.Date");
      sqlDatePresentLocal = true;
    } catch (ClassNotFoundException e) {
      sqlDatePresentLocal = false;
    }
    SQL_DATE_PRESENT = sqlDatePresentLocal;
    if (SQL_DATE_PRESENT) {
      SQL_DATE_ADAPTER = SqlTypeAdapters.DATE;
      SQL_TIMESTAMP_ADAPTER = SqlTypeAdapters.TIMESTAMP;
      DEFAULT_DATE_ADAPTER = CompositeTypeAdapter.FACTORY;
    } else {
      DEFAULT_DATE_ADAPTER = null;
	  SQL_DATE_ADAPTER = null;
	  SQL_TIMESTAMP_ADAPTER = null;
    }
  }
}
