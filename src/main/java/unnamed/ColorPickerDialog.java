/*
 * Shows a color chooser dialog with a picker view, an old-color panel, a new-color panel and a hex
 * text field. The starting color fills the old panel, the picker and the hex field. Typed hex text
 * updates the picker and the new panel through the TextWatcher callbacks. Tapping the new panel
 * reports its color to listener, and any panel tap closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraren.chinesesystem.ColorPickerPanelView;
import com.belraren.chinesesystem.ColorPickerView;
import com.belraren.chinesesystem.R;

import java.util.Locale;

public final class ColorPickerDialog extends Dialog implements View.OnClickListener, TextWatcher {

    public final ColorPickerView pickerView;
	public final ColorPickerPanelView oldColorPanel;
	public final ColorPickerPanelView newColorPanel;

	public final TextView titleView;
	public final EditText hexEdit;
	public IndexCallback listener;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		// The window can be null, so the 32-bit RGBA format is requested only when it exists.
		if (getWindow() != null) {
			getWindow().setFormat(PixelFormat.RGBA_8888);
		}
		// Window features must be requested before setContentView, so this step has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_color_picker, null);
		setContentView(layout);
		setTitle(R.string.dialog_color_picker);

		pickerView = (ColorPickerView) layout.findViewById(R.id.color_picker_view);
		oldColorPanel = (ColorPickerPanelView) layout.findViewById(R.id.old_color_panel);
		newColorPanel = (ColorPickerPanelView) layout.findViewById(R.id.new_color_panel);

		((LinearLayout) oldColorPanel.getParent()).setPadding(
				Math.round(pickerView.edgePadding), 0,
				Math.round(pickerView.edgePadding), 0);

		// Taps on either panel arrive in onClick.
		oldColorPanel.setOnClickListener(this);
		newColorPanel.setOnClickListener(this);
		pickerView.colorListener = this;

		// The old panel keeps the starting color for comparison, and the picker also starts from
		// it.
		oldColorPanel.setColor(initialColor);
		pickerView.setColor(initialColor, true);

        titleView = (TextView) layout.findViewById(R.id.color_picker_title);
		hexEdit = (EditText) layout.findViewById(R.id.color_picker_hex_edit);
		hexEdit.addTextChangedListener(this);
		hexEdit.setOnEditorActionListener(new HexEditorAction(this, (byte) 0));


		// Fills the hex field last, after its watcher is attached, so the text written here also
		// reaches onTextChanged.
		setColor(initialColor);
	}

	public final void setColor(int color) {
		EditText e = hexEdit;
		if (e != null) {
			String s = String.format(Locale.US, "", (color & 0xffffff));
			// The text is replaced only when it differs, which avoids a needless onTextChanged
			// pass through the watcher. The cursor is then moved to the end.
			if (e.getText() == null || !s.equals(e.getText().toString())) {
				e.setText(String.format(Locale.US, "", (color & 0xffffff)));
				e.setSelection(e.getText().length());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String hexString = s.toString();
		int color;
		try {
			hexString = hexString.replaceAll("", "");
			// Fewer than six characters is treated as input still being typed and changes nothing.
			// Longer input is cut to its first six characters.
			if (hexString.length() >= 6) {
				if (hexString.length() > 6) {
					hexString = hexString.substring(0, 6);
				}

				// The text is parsed as hex and given full alpha, so ff8800 becomes 0xffff8800 for
				// both the picker and the new panel. A non-hex character throws, the exception is
				// ignored, and the colors stay as they were.
				color = Integer.valueOf(hexString, 16);

				color |= 0xff000000;
				pickerView.setColor(color, false);
				newColorPanel.setColor(color);
			}
		} catch (Exception ignored) {
		}

	}

	@Override
	public void onClick(View v) {
		// Only the new panel reports a color, and only when listener is set. Every tap dismisses
		// the dialog, so tapping the old panel closes it without reporting.
		switch (v.getId()) {
		case R.id.old_color_panel:
			break;
		case R.id.new_color_panel:
			if (listener != null) {
				listener.onIndex(newColorPanel.color);
			}
			break;
		}
		dismiss();
	}



	@Override
	public void setTitle(CharSequence title) {
		// Titles set before titleView is assigned are dropped, including the one set earlier in
		// the constructor.
		if (this.titleView != null)
			this.titleView.setText(title);
	}

}
