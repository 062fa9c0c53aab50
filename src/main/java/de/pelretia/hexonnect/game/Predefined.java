/*
 * Defines the preset game configurations offered as menu options, each a constant carrying a
 * difficulty value and its own Config. The constructor stores the difficulty and a display name.
 * Then the constant's initializer block fills the Config with a field shape, two flags, two colour
 * counts and three connection factors. Sort_Diffculty orders the presets by that difficulty,
 * ascending.
 */
package de.pelretia.hexonnect.game;

import java.util.Comparator;

/** Some settings called options in the menu, which
 * influence shape, color and rotation settings.
 * There are some predefined configurations. */
public enum Predefined {
   /**
    * Each body is an anonymous subclass whose instance initializer runs after the Predefined
    * constructor, so the field initializer has already created config when these setter calls run;
    * the constructor argument becomes dif.
    */
   Rotate_One_Color(0.15f){{
      config.setShapeRotateShuffle(FieldShape.Hexagon, true, false);
      config.setColorsTypes(1, 1);
      config.setConnectionFixedMagicFactors(0.5f,0.1f,0f);
   }},
   Rotate_Many_Colors(0.1f){{
      config.setShapeRotateShuffle(FieldShape.Square, true, false);
      config.setColorsTypes(6, 1);
      config.setConnectionFixedMagicFactors(0.6f,0.1f,0f);
   }},
   Rotate_Magic_Colors(0.2f){{
      config.setShapeRotateShuffle(FieldShape.Square, true, false);
      config.setColorsTypes(4, 1);
      config.setConnectionFixedMagicFactors(0.6f,0.1f,0.3f);
   }},
   /**
    * A difficulty of 0 ties with Rotating_Bars, so Sort_Diffculty reports these two presets as
    * equal.
    */
   Rotating_Ring(0){{
      config.setShapeRotateShuffle(FieldShape.Ring, true, false);
      config.setColorsTypes(2, 2);
      config.setConnectionFixedMagicFactors(0.7f,0.1f,0f);
   }},
   Rotating_Mess(0.1f){{
      config.setShapeRotateShuffle(FieldShape.Hexagon, true, false);
      config.setColorsTypes(6, 7);
      config.setConnectionFixedMagicFactors(0.66f,0,0.1f);
   }},
   Rotating_Bars(0f){{
      config.setShapeRotateShuffle(FieldShape.Bars, true, false);
      config.setColorsTypes(3, 2);
      config.setConnectionFixedMagicFactors(0.9f,0,0);
   }},
   Kindergarten(0.1f){{
      config.setShapeRotateShuffle(FieldShape.Star, true, true);
      config.setColorsTypes(6, 7);
      config.setConnectionFixedMagicFactors(0.4f,0.4f,0);
   }},
   Star_Puzzle(0.4f){{
      config.setShapeRotateShuffle(FieldShape.Star, true, true);
      config.setColorsTypes(3, 3);
      config.setConnectionFixedMagicFactors(1f,0,0.2f);
   }},
   Simple_Fun(0.3f){{
      config.setShapeRotateShuffle(FieldShape.Hexagon, true, true);
      config.setColorsTypes(4, 3);
      config.setConnectionFixedMagicFactors(0.5f,0.4f,0f);
   }},
   Colorfull(0.45f){{
      config.setShapeRotateShuffle(FieldShape.Hexagon, true, true);
      config.setColorsTypes(6, 3);
      config.setConnectionFixedMagicFactors(0.5f,0.1f,0f);
   }},
   Hard(0.7f){{
      config.setShapeRotateShuffle(FieldShape.Hexagon, true, true);
      config.setColorsTypes(3, 3);
      config.setConnectionFixedMagicFactors(0.5f,0.1f,0f);
   }},
   Simple_Puzzle(0.2f){{
      config.setShapeRotateShuffle(FieldShape.Square, false, true);
      config.setColorsTypes(6, 1);
      config.setConnectionFixedMagicFactors(1f,0.1f,0f);
   }},
   Puzzle(0.4f){{
      config.setShapeRotateShuffle(FieldShape.Square, true, true);
      config.setColorsTypes(6, 1);
      config.setConnectionFixedMagicFactors(1f,0.1f,0f);
   }},
   Hard_Puzzle(0.5f){{
      config.setShapeRotateShuffle(FieldShape.Square, true, true);
      config.setColorsTypes(2, 2);
      config.setConnectionFixedMagicFactors(1f,0.1f,0f);
   }},
   Magic_Puzzle(0.5f){{
      config.setShapeRotateShuffle(FieldShape.Square, true, true);
      config.setColorsTypes(4, 1);
      config.setConnectionFixedMagicFactors(1f,0.1f,0.2f);
   }},
   Insane_Puzzle(0.65f){{
      config.setShapeRotateShuffle(FieldShape.Hexagon, true, true);
      config.setColorsTypes(2, 1);
      config.setConnectionFixedMagicFactors(1f,0.1f,0.2f);
   }},
   Ring_Of_Pain(0.1f){{
      config.setShapeRotateShuffle(FieldShape.Ring, true, true);
      config.setColorsTypes(3, 1);
      config.setConnectionFixedMagicFactors(1f, 0.05f, 0f);
   }},
   Ring_Of_Fire(0.1f){{
      config.setShapeRotateShuffle(FieldShape.Ring, true, true);
      config.setColorsTypes(1, 5);
      config.setConnectionFixedMagicFactors(1f, 0.05f, 0f);
   }},
   Double_Ring_Fun(0.3f){{
      config.setShapeRotateShuffle(FieldShape.DoubleRing, true, true);
      config.setColorsTypes(3, 1);
      config.setConnectionFixedMagicFactors(0.5f, 0.08f, 0f);
   }},
   Jailbreak(0.2f){{
      config.setShapeRotateShuffle(FieldShape.Bars, true, true);
      config.setColorsTypes(6, 1);
      config.setConnectionFixedMagicFactors(1f, 0.1f, 0f);
   }},
   Columns_Of_Despair(0.3f){{
      config.setShapeRotateShuffle(FieldShape.Bars, true, true);
      config.setColorsTypes(2, 2);
      config.setConnectionFixedMagicFactors(0.95f, 0.1f, 0f);
   }},
   /**
    * Hell carries the largest dif of all presets, 1, so it sorts last.
    */
   Hell(1){{
      config.setShapeRotateShuffle(FieldShape.Square, true, true);
      config.setColorsTypes(2, 2);
      config.setConnectionFixedMagicFactors(0.66f, 0.05f, 0.66f);
   }},
   Shuffle(0.15f){{
      config.setShapeRotateShuffle(FieldShape.Hexagon, false, true);
      config.setColorsTypes(4, 2);
      config.setConnectionFixedMagicFactors(0.5f, 0.1f, 0f);
   }},
   Mean_Shuffle(0.5f){{
      config.setShapeRotateShuffle(FieldShape.Hexagon, false, true);
      config.setColorsTypes(2, 2);
      config.setConnectionFixedMagicFactors(0.5f, 0.05f, 0.1f);
   }};

   /**
    * Each constant owns a separate Config instance, and the field is public and non-final, so code
    * elsewhere can alter or replace a preset's settings.
    */
   public Config config = new Config();
   /**
    * Difficulty as given to the constructor; the shown presets range from 0 to 1.
    */
   public float dif;
   public String name;

   Predefined(float dif) {
      this.dif = dif;
      // name() still returns the declared constant name inside the anonymous bodies, so
      // Ring_Of_Pain becomes the display name "Ring Of Pain".
      this.name = name().replace("_", " ");
   }

   /**
    * Orders presets by ascending dif; presets with equal dif compare as equal.
    */
   public static final class Sort_Diffculty implements Comparator<Predefined>{
      public int compare(Predefined lhs, Predefined rhs) {
         // Taking signum before the int cast keeps small gaps from vanishing: for Rotate_One_Color
         // (0.15) against Rotate_Many_Colors (0.1) the difference 0.05 would cast straight to 0,
         // but signum yields 1.0 and so 1.
         return (int) Math.signum(lhs.dif - rhs.dif);
      }
   }
}
