/*
 * Handles clicks for several OcrCameraView dialogs, with the kind byte picking the action to run.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.OcrCameraView;

public final class DialogClickListener4 implements android.content.DialogInterface.OnClickListener {
public final OcrCameraView owner;
public final byte kind;

public DialogClickListener4(OcrCameraView owner, byte kind)
{
this.kind = kind;	
this.owner = owner;	
}

@Override
public final void onClick(final DialogInterface dialog, int which) {
switch (kind) {
case 0:
// which is the clicked item index; it is passed to the mini view query before the definition
// display is refreshed.
BelrarenEngineApi.miniViewQueryWithType(this.owner.miniView, CardTypes.CYCLE_DICTS, which);
this.owner.showDefinition(null, false);
return;
case 1:
dialog.cancel();
return;
case 2:
// demoShown is set before dismissing, so a failed dismiss, whose exception is swallowed, still
// leaves the flag set.
this.owner.demoShown = true;
try {
dialog.dismiss();
return;
}
catch(Exception ex) {
return;
}
default:
this.owner.demoShown = true;
BelrarenEngineApi.setEngineLongPair(this.owner.engine, 834L, 1L);
try {
dialog.dismiss();
return;
}
catch(Exception ex) {
return;
}
}
}
}
