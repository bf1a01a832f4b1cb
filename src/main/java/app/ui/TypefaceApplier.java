/*
 * Walks a view tree recursively and sets typefaces loaded from assets on each TextView, looking
 * them up through a table of font keys. For a TextView, a "font:" tag on the view wins, then the
 * key passed in by its parent, then the default font. A tag equal to KeepFont, in any case, leaves
 * the view's font as it is. A ViewGroup passes its own "font:" key, or null, to its direct
 * children only, so a key does not reach grandchildren through an untagged group. Each lookup
 * creates a new Typeface from assets.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Dictionary;
import java.util.Hashtable;

import app.interfaces.FontApplier;

public class TypefaceApplier implements FontApplier {
    private Context context;

    private final String defaultFontKey = "standard_font";
    private final String fontTagPrefix = "font:";
    private final String keepFontTag = "KeepFont";

    /**
     * Font key to asset file name; several keys share the same file.
     */
    private Dictionary<String, String> fontFiles = new Hashtable<>();

    public TypefaceApplier(Context context){
        this.context = context;
        fontFiles.put("standard_font", "MarkPro-Light.otf");
        fontFiles.put("fancy_font", "FeltpenLtceMedium.otf");
        fontFiles.put("standout_font", "MarkPro-Light.otf");
        fontFiles.put("standard_semi_bold_font", "MarkPro-Light.otf");
        fontFiles.put("standard_bold_font", "MarkPro-Light.otf");
    }

    @Override
    public void applyFont(View view, String fontToApply) {

        if (view == null)return;

        if (view instanceof TextView){

            TextView textView = (TextView)view;
            Typeface typeface = null;
            String tagString = null;
            Object tagObject = textView.getTag();

            // Example: the tag "font:fancy_font" gives the key "fancy_font", which loads
            // FeltpenLtceMedium.otf.
            if (tagObject != null && tagObject instanceof  String){
                tagString = (String)tagObject;
                if (tagString.startsWith(fontTagPrefix)){
                    String fontKey = tagString.substring(fontTagPrefix.length());
                    String fontFileName = fontFiles.get(fontKey);
                    typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
                }
            }
            else if (fontToApply != null && !fontToApply.equals(""))
            {
                String fontFileName = fontFiles.get(fontToApply);
                typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
            }

            // equalsIgnoreCase(null) is false, so an untagged view always falls back to the
            // default font here.
            if (typeface == null && !keepFontTag.equalsIgnoreCase(tagString)) {
                String fontFileName = fontFiles.get(defaultFontKey);
                typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
            }

            if (typeface != null) {
                textView.setTypeface(typeface);
            }

        }

        if (view instanceof ViewGroup){

            // see if this viewgroup has a tag that overrides the default font.
            final Object tagObject = view.getTag();
            String tagString;
            // Stays null for an untagged group, so its children get no inherited key and use their
            // own tag or the default.
            String fontKey = null;
            if (tagObject != null && tagObject instanceof  String) {
                tagString = (String)tagObject;
                if (tagString.startsWith(fontTagPrefix)){
                    fontKey = tagString.substring(fontTagPrefix.length());
                }
            }

            final ViewGroup viewGroup = (ViewGroup)view;
            final int cnt = viewGroup.getChildCount();

            for (int i = 0; i < cnt; i++){
                applyFont(viewGroup.getChildAt(i), fontKey);
            }
        }

    }
}
