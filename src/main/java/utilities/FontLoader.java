package utilities;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces for the customFont attribute of the *WithFont views. The app ships no font files, so
 * the codes map onto the system sans-serif families: 0 regular, 1 bold, 2 light, 3 medium,
 * 4 condensed. Unknown codes give the default typeface.
 */
public class FontLoader {

    private static final String[] FAMILIES = {"sans-serif", "sans-serif", "sans-serif-light", "sans-serif-medium", "sans-serif-condensed"};
    private static final int[] STYLES = {Typeface.NORMAL, Typeface.BOLD, Typeface.NORMAL, Typeface.NORMAL, Typeface.NORMAL};

    private static final Typeface[] typefaces = new Typeface[FAMILIES.length];

    public static Typeface getTypeface(Context context, int fontIndex) {
        if (fontIndex < 0 || fontIndex >= FAMILIES.length) {
            return Typeface.DEFAULT;
        }
        if (typefaces[fontIndex] == null) {
            typefaces[fontIndex] = Typeface.create(FAMILIES[fontIndex], STYLES[fontIndex]);
        }
        return typefaces[fontIndex];
    }
}
