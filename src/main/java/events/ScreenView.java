/*
 * The sender creates the event, sets the name, then posts it. The name stays null until
 * setScreenName runs.
 */
package events;

/**
 * Tells the host which screen is showing, by the screen's class name, so it can light up the
 * matching tab.
 */
public class ScreenView {
    private String name;

    public void setScreenName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
