/*
 * Turns a dialog click into a command on FlashSessionFragment: mode 0 sends command 10 with the
 * stored value whatever was clicked, and any other mode sends command 30 with a one-based choice.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogClickListener2 implements DialogInterface.OnClickListener
{
  public final int value;
  public final FlashSessionFragment owner;
  public final byte mode;

  public DialogClickListener2(FlashSessionFragment reader, int ordinal, byte mode)
  {
    this.mode = mode;
    this.value = ordinal;
    this.owner = reader;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    switch(this.mode) {
        case 0:
            this.owner.sendCommand(10, this.value);
            return;
        default:
            // which is zero-based, so with value 3 the choices 0 to 3 send 1 to 4 and a larger
            // index sends nothing.
            if (which < this.value + 1) {
                this.owner.sendCommand(30, which + 1);
            }

            return;
    }
  }
}
