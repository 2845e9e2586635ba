/*
 * Keeps one process-wide handle on a private SharedPreferences file and guards reads and removals
 * of its string values. getInstance builds the instance lazily under a static lock, bound to the
 * application context. getValue and remove then go through a per-instance lock, so the two never
 * interleave on one instance.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;
import com.dalteria.talking_clock.WallpaperServices.Strings;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPreferences {
    public static final ReentrantLock instanceLock;
    public static SignInPreferences instance;
    public final ReentrantLock lock;
    public final SharedPreferences prefs;

    public static SignInPreferences getInstance(Context context) {
        // A null context is rejected before the global lock is taken.
        Preconditions.checkNotNull(context);
        ReentrantLock globalLock = SignInPreferences.instanceLock;
        globalLock.lock();
        try {
            if (SignInPreferences.instance == null) {
                SignInPreferences.instance = new SignInPreferences(context.getApplicationContext());
            }
            return SignInPreferences.instance;
        }
        finally {
            globalLock.unlock();
        }
    }

    public final String getValue(String key) {
        ReentrantLock prefsLock = this.lock;
        prefsLock.lock();
        try {
            // Returns null when the key has no stored value.
            return this.prefs.getString(key, null);
        }
        finally {
            prefsLock.unlock();
        }
    }

    public final void remove(String key) {
        ReentrantLock prefsLock = this.lock;
        prefsLock.lock();
        try {
            // apply updates the in-memory map at once and writes to disk in the background, so a
            // following getValue already sees the key removed.
            this.prefs.edit().remove(key).apply();
            return;
        }
        finally {
            prefsLock.unlock();
        }
    }

    public SignInPreferences(Context context) {
        this.lock = new ReentrantLock();
        // The file is readable only by this app.
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    static {
        instanceLock = new ReentrantLock();
    }

    public static final String makeKey(String s, String s1) {
        return Strings.concat(s, ":", s1);
    }
}
