/*
 * Starts a Matrix from a static factory: scale(s) scales both axes by s, so scale(2) maps (1, 3)
 * to (2, 6).
 */
package de.pelretia.util.paths;

import android.graphics.Matrix;

public class MatrixBuilder {

	private final Matrix matrix = new Matrix();

	public static MatrixBuilder scale(float s) {
		MatrixBuilder builder = new MatrixBuilder();
		builder.matrix.setScale(s, s);
		return builder;
	}

	public Matrix getMatrix() {
		return matrix;
	}
}
