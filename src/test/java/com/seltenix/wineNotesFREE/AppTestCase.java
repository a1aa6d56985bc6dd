package com.seltenix.wineNotesFREE;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.seltenix.wineNotesFREE.objects.Wine;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base of the app's tests: the real AppBase (with FileProvider's cache cleared, since Robolectric
 * keeps statics between tests), and helpers to start screens and let their background work finish.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestCase.App.class)
public abstract class AppTestCase {

    public static class App extends AppBase {
        @Override
        public void onCreate() {
            try {
                // FileProvider caches its roots, which would still point at the last test's folders.
                java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
                cache.setAccessible(true);
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /** Runs the main looper until no AsyncTask or loader is busy for a while (10 s at most). */
    protected static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 5 : 20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity that the given one started last, created and resumed. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a wine through the app's database, as WineActivity's save does. */
    protected static Wine storeWine(String name, String winery, String country, String type) {
        Wine wine = new Wine();
        wine.setName(name);
        wine.setWinery(winery);
        wine.setCountry(country);
        wine.setType(type);
        wine.setRowId(AppBase.getWineDatabase().insertOrUpdateWineByRowId(wine));
        return wine;
    }
}
