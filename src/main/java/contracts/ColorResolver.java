package contracts;

/**
 * Looks up colour resources. Implemented by {@link app.ui.ContextColorResolver}.
 */
public interface ColorResolver {

    /**
     * @param resource colour resource id
     * @return the colour as an ARGB value
     */
    int getColor(int resource);
}
