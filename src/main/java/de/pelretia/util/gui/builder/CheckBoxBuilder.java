/*
 * Gives TextViewBuilder a new CheckBox, which is a TextView, so the text setters apply.
 */
package de.pelretia.util.gui.builder;

import android.content.Context;
import android.widget.CheckBox;

public class CheckBoxBuilder extends TextViewBuilder {

	public CheckBoxBuilder(Context context) {
		super(new CheckBox(context));
	}
}
