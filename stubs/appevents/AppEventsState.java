// Stands in for a Facebook SDK app-events holder (renamed appevents.AppEventsState): its label.
package appevents;

public final class AppEventsState {
    public static volatile String label;

    private AppEventsState() {}
}
