/*
 * Switches the visual theme: each constant's activate writes shared static colours and restyles
 * static paints of Cell and Brick, and the changes persist until another theme is activated. Dark
 * also puts tiling bitmap textures on two paints, which Light removes.
 */
package de.pelretia.hexonnect.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;

import de.pelretia.hexonnect.R;
import de.pelretia.util.bitmaps.BitmapUtils;
import de.pelretia.util.paths.MatrixBuilder;

public enum Theme{
   Dark{ public void activate(Context context) {
      // Colours are packed ARGB ints, here fully opaque.
      Theme.bg          = 0xff000000;
      Cell.clearFill.setColor(0xff000000);
      Theme.border1     = 0xffffffff;
      Theme.border2     = 0xff555555;
      Theme.border3     = 0xff333333;
      Brick.cellPaint1.setColor(0xff333333);
      Brick.cellPaint2.setColor(0xff222222);
      Brick.cellPaint3.setColor(0xffff7777);
      
      Bitmap b1 = BitmapUtils.decodeResourceUnscaled(context.getResources(), R.drawable.bg);
      BitmapShader s = new BitmapShader(b1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      // Enlarges the background tiles 1.5 times in the shader's own coordinates.
      s.setLocalMatrix(MatrixBuilder.scale(1.5f).getMatrix());
      // With a shader set, the paint takes its colours from the texture instead of the colour set
      // above, apart from alpha.
      Cell.clearFill.setShader(s);
      Cell.clearFill.setFilterBitmap(true);
      
      Bitmap b2 = BitmapUtils.decodeResourceUnscaled(context.getResources(), R.drawable.fg);
      BitmapShader s2 = new BitmapShader(b2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      Brick.cellPaint2.setShader(s2);
      Brick.cellPaint2.setFilterBitmap(true);
   }},
   
   Light{ public void activate(Context context) {
         Theme.bg          = 0xffdddddd;
         Cell.clearFill.setColor(0xffffffff);
         Theme.border1     = 0xff000000;
         Theme.border2     = 0xff999999;
         Theme.border3     = 0xffbbbbbb;
         Brick.cellPaint1.setColor(0xffcccccc);
         Brick.cellPaint2.setColor(0xffdddddd);
         Brick.cellPaint3.setColor(0xffff7777);
         // drops Dark's textures, which would hide these colours
         Cell.clearFill.setShader(null);
         Brick.cellPaint2.setShader(null);
   }};
   
   /**
    * Takes a Context so Dark can decode its drawable resources.
    */
   public abstract void activate(Context context);
   
   public static int bg;
   public static int cellBg;
   public static int border1;
   public static int border2;
   public static int border3;
}
