package de.pelretia.hexonnect.game;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a solved board; it is as high as it is wide.
 */
public class SolutionView extends View {

	private final Game solution;

	public SolutionView(Context context, Game solution) {
		super(context);
		this.solution = solution;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		solution.draw(canvas, this);
	}
}
