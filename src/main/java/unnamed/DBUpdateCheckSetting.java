/*
 * Fixed set of three settings, each with a name and a byte value; fromValue maps 0, 1 and 2 back
 * to them.
 */
package unnamed;

public final class DBUpdateCheckSetting {

  public static final DBUpdateCheckSetting UNKNOWN =
      new DBUpdateCheckSetting("DBUpdateCheckSettingUnknown", 0);
  public static final DBUpdateCheckSetting ENABLED =
      new DBUpdateCheckSetting("DBUpdateCheckSettingEnabled", 1);

  /**
   * The disabled setting exists only as VALUES[2], which fromValue(2) returns.
   */
  public static final DBUpdateCheckSetting[] VALUES = new DBUpdateCheckSetting [] {
      UNKNOWN,
      ENABLED,
      new DBUpdateCheckSetting("DBUpdateCheckSettingDisabled", 2)};

  public final String name;
  public final byte value;

  public DBUpdateCheckSetting(String name, int value) {
    this.name = name;
    // Values are narrowed to byte; the three defined values fit.
    this.value = (byte)value;
  }

  public static DBUpdateCheckSetting fromValue(int value) {
    switch (value) {
      case 0:
        return UNKNOWN;
      case 1:
        return ENABLED;
      case 2:
        return VALUES[2];
      default:
        // Any value outside 0..2 is reported through Preconditions3.illegalArgument, with a
        // message naming the class and the value.
        Preconditions3.illegalArgument(StringUtils2.concat("No enum ",
            DBUpdateCheckSetting.class, " with value ", value));
        return null;
    }
  }

  @Override
  public final String toString() {
    return name;
  }

}
