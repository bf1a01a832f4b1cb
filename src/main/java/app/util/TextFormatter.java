/*
 * Joins strings with newline separators, with no leading or trailing newline.
 */
package app.util;

import java.util.List;

/**
 * Formats text for display.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /**
     * Puts each value on its own line, skipping null values.
     *
     * @return the joined text; "" for a null or empty list
     */
    public static CharSequence join(List<String> values) {
        StringBuilder text = new StringBuilder();
        if (values != null) {
            for (String value : values) {
                if (value == null) {
                    continue;
                }
                // Tests the built length instead of using a first-item flag, so nulls and leading
                // empty strings add no separator, while an empty string after text gives a blank
                // line ("a", "", "b" becomes "a\n\nb").
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(value);
            }
        }
        return text.toString();
    }
}
