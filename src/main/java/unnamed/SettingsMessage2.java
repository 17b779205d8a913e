/*
 * Message class with three int fields and one string, registered with its shared default instance
 * through ny1.d when the class loads.
 */
package unnamed;

public final class SettingsMessage2 extends ny1 {
   private static final SettingsMessage2 DEFAULT_INSTANCE;

   private int intFieldD;
   private int intFieldE;
   private int intFieldF;
   private String stringField = "";

   static {
      SettingsMessage2 instance = new SettingsMessage2();
      DEFAULT_INSTANCE = instance;
      ny1.d(SettingsMessage2.class, instance);
   }

   @Override
   public final Object i(int method, ny1 other) {
      Object d;
      // The switch is on method - 1: method 1 returns byte 1, 3 builds an lz1 from the default
      // instance and field table, 4 a fresh instance, 5 a k02 over the default, 6 the default
      // itself; 2 and any other number return null.
      switch(method - 1) {
      case 0:
         d = (byte) 1;
         break;
      case 1:
      default:
         d = null;
         break;
      case 2:
         Object[] objects = new Object[]{"", "", "", r02.i, ""};
         SettingsMessage2 defaultInstance = DEFAULT_INSTANCE;
         d = new lz1(defaultInstance, "", objects);
         break;
      case 3:
         d = new SettingsMessage2();
         break;
      case 4:
         d = new k02(DEFAULT_INSTANCE);
         break;
      case 5:
         d = DEFAULT_INSTANCE;
      }

      return d;
   }
}
