/*
 * Builds a TextView whose setters return TextViewBuilder for chaining; subclasses pass in a
 * TextView subclass of their own.
 */
package de.pelretia.util.gui.builder;

import android.content.Context;
import android.widget.TextView;

public class TextViewBuilder extends ViewBuilder<TextView> {

	public TextViewBuilder(Context context) {
		this(new TextView(context));
	}

	/**
	 * Lets subclasses such as CheckBoxBuilder supply the view to build.
	 */
	protected TextViewBuilder(TextView view) {
		super(view);
	}

	public TextViewBuilder setTextLarge() {
		view.setTextAppearance(view.getContext(), android.R.style.TextAppearance_Large);
		return this;
	}

	public TextViewBuilder setTextSmall() {
		view.setTextAppearance(view.getContext(), android.R.style.TextAppearance_Small);
		return this;
	}

	public TextViewBuilder setGravity(int gravity) {
		view.setGravity(gravity);
		return this;
	}
}
