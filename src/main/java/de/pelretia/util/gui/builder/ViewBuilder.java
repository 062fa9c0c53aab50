package de.pelretia.util.gui.builder;

import android.view.View;

/**
 * Base of the view builders: sets up a view in one expression.
 */
public class ViewBuilder<V extends View> {

	protected final V view;

	protected ViewBuilder(V view) {
		this.view = view;
	}

	public ViewBuilder<V> setId(int id) {
		view.setId(id);
		return this;
	}

	public V getView() {
		return view;
	}
}
