/*
 * Builds hue-rotation color filters: a degree value is clamped, converted to radians and turned
 * into a 5x5 color matrix built from luminance weights. The matrix is then either concatenated
 * onto a caller's ColorMatrix or wrapped in a new ColorMatrixColorFilter.
 */
package com.selvinor.sketchphotoeditor;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterGenerator {
    /**
     * Starts from an identity matrix, so the returned filter applies only the hue rotation.
     */
    public static ColorFilter adjustHue(float degrees) {
        final ColorMatrix cm = new ColorMatrix();
        ColorFilterGenerator.adjustHue(cm, degrees);
        return new ColorMatrixColorFilter(cm);
    }

    public static void adjustHue(ColorMatrix cm, float value) {
        // Clamps to [-180, 180] and then maps to radians; 270 becomes 180 and then about 3.14.
        value = 3.141593f * (cleanValue(value, 180f) / 180f);
        // A zero angle leaves cm unchanged.
        if (value != 0) {
            float cosVal = (float) Math.cos(value);
            float sinVal = (float) Math.sin(value);
            float lumR = 0.213f;
            float lumG = 0.715f;
            float lumB = 0.072f;
            float[] mat = new float[]
                    {
                            lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                            lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                            lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                            0f, 0f, 0f, 1f, 0f,
                            0f, 0f, 0f, 0f, 1f
                    };
            // postConcat applies the rotation after any transform already held in cm.
            cm.postConcat(new ColorMatrix(mat));
        }
    }


    protected static float cleanValue(float p_val, float p_limit) {
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }
}
