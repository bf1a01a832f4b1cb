package app.ui;

import android.content.Context;

import androidx.core.content.ContextCompat;

import contracts.ColorResolver;

/**
 * Resolves colors from resources.
 */
public class ContextColorResolver implements ColorResolver {
    /**
     * Instance of the actual context to resolve against.
     */
    private Context context;

    /**
     * Creates a new object with the provided context.
     * @param context   Context to resolve colors against.
     */
    public ContextColorResolver(Context context) {
        this.context = context;
    }

    @Override
    public int getColor(int resource) {
        // ContextCompat picks the color lookup that fits the device's API level, so callers need
        // no version check.
        return ContextCompat.getColor(context, resource);
    }
}
