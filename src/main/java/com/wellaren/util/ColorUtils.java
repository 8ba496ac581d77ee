/*
 * Picks black or white to stand out against a given colour.
 */
package com.wellaren.util;

import android.graphics.Color;

public final class ColorUtils {
    /** White for a dark colour, black for a light one, by the colour's perceived brightness. */
    public static int getContrastColor(int color) {
        // For #3F51B5 the weighted sum is 18.84 + 47.55 + 20.63 = 87.0, giving 0.34 and white;
        // #FFEB3B gives 220.9, that is 0.87, and black.
        double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return brightness > 0.5 ? Color.BLACK : Color.WHITE;
    }
}
