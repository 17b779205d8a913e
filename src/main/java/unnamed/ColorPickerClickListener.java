/*
 * Click handler that opens a ColorPickerDialog in the fragment's activity, starting from the
 * panel's current color, and gives the dialog an AcknowledgeCallback in mode 21 for the same
 * panel.
 */
package unnamed;

import android.view.View;

import com.belraren.chinesesystem.ColorPickerPanelView;

public final class ColorPickerClickListener implements View.OnClickListener {
	public ColorPickerClickListener(OrganizeCardsFragment fragment, ColorPickerPanelView panelView, byte mode) {
		this.mode = mode;
		this.panel = panelView;
		this.fragment = fragment;
	}
	public final byte mode;
	public final ColorPickerPanelView panel;
	public final OrganizeCardsFragment fragment;
	@Override
	public final void onClick(View view) {
		// Both branches build the identical dialog and callback, so every mode value behaves the
		// same.
		switch (this.mode) {
			case 0:
				ColorPickerDialog dlg = new ColorPickerDialog(this.fragment.getActivity(), this.panel.color);
				dlg.listener = new AcknowledgeCallback(this.panel, (byte) 21);
				dlg.show();
				break;
			default:
				ColorPickerDialog dlg2 = new ColorPickerDialog(this.fragment.getActivity(), this.panel.color);
				dlg2.listener = new AcknowledgeCallback(this.panel, (byte) 21);
				dlg2.show();
				break;
		}
	}
}
