/*
 * Builds a LinearLayout; its setters return LinearLayoutBuilder so they chain, while the inherited
 * setId returns ViewBuilder and so fits only at a chain's end, before getView().
 */
package de.pelretia.util.gui.builder;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutBuilder extends ViewBuilder<LinearLayout> {

	public LinearLayoutBuilder(Context context) {
		super(new LinearLayout(context));
	}

	public LinearLayoutBuilder setOrientation(int orientation) {
		view.setOrientation(orientation);
		return this;
	}

	public LinearLayoutBuilder setGravity(int gravity) {
		view.setGravity(gravity);
		return this;
	}
}
