// Stands in for the measurement library's screen record (zzlb): screen name, class-derived name
// and id.
package app.measurement;

import java.util.Objects;

public final class ScreenInfo {
    public final String name;
    public final String referrerName;
    public final long id;

    public ScreenInfo(String name, String referrerName, long id) {
        this.name = name;
        this.referrerName = referrerName;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScreenInfo)) {
            return false;
        }
        ScreenInfo other = (ScreenInfo) o;
        return this.id == other.id && Objects.equals(this.name, other.name) && Objects.equals(this.referrerName, other.referrerName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name, this.referrerName, this.id);
    }

    @Override
    public String toString() {
        return "ScreenInfo{" + this.referrerName + " #" + this.id + "}";
    }
}
