/*
 * Puts a font from the assets in place of one of Typeface's static defaults; the work is done by
 * VTSApplication's own setDefaultFont and replaceFont.
 */
package welratec.extra;

import android.content.Context;

public final class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        ((VTSApplication) context.getApplicationContext()).setDefaultFont(staticTypefaceFieldName, fontAssetName);
    }
}
