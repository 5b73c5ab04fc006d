// A plain stand-in for the part of Android that Robolectric leaves to the test: it runs the services
// the app starts and stops, opens the activities it starts, and lets the clock and the main looper run.
// Used by the tests and the start example; no app logic lives here.
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.talvitia.team.gcapp.Activities.SettingsActivity;
import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.Network.ServerRequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    private final Map<String, Integer> mLatestStartIds = new HashMap<>();
    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();
    private int mStartId;

    /** A fresh app process: the singletons the app keeps across screens start anew, as after a real start. */
    public Host() {
        AppArguments.Create_New_app_argument();
        SettingsActivity.IS_NEW_FLOW = true;
        try {
            Field queue = ServerRequestQueue.class.getDeclaredField("mInstance");
            queue.setAccessible(true);
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens an activity as the launcher (or a link) would. */
    public Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            mActivities.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top: the last opened one that has not finished. */
    public Activity current() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /**
     * A system screen (the camera) that the activity started for a result closes, as on Android: it had
     * covered the activity, which gets the result and then comes back to the front.
     */
    public void returnResult(Activity activity, Intent request, int resultCode, Intent data) {
        for (ActivityController<? extends Activity> c : mActivities) {
            if (c.get() != activity) continue;
            c.pause().stop();
            shadowOf(activity).receiveResult(request, resultCode, data);
            c.restart().start().resume();
        }
    }

    public Service service(Class<? extends Service> cls) {
        ServiceController<? extends Service> c = mServices.get(cls.getName());
        return c == null ? null : c.get();
    }

    /** One step: runs due main-looper work, then hands on started/stopped services and started activities. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = mServices.remove(intent.getComponent().getClassName());
            if (c != null) c.destroy();
        }
        // A service that stopped itself (stopSelf(), or stopSelf(startId) with its latest start id) is
        // destroyed, as Android does; its next start creates a new instance.
        for (Map.Entry<String, ServiceController<? extends Service>> e : new ArrayList<>(mServices.entrySet())) {
            ShadowService shadow = shadowOf(e.getValue().get());
            if (shadow.isStoppedBySelf()
                    && (shadow.getStopSelfId() == 0 || shadow.getStopSelfId() == mLatestStartIds.get(e.getKey()))) {
                mServices.remove(e.getKey());
                e.getValue().destroy();
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            startService(intent);
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) continue; // a system screen (e.g. a permission request): not the app's
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // the task is cleared: every open screen finishes before the new one opens
                for (ActivityController<? extends Activity> c : mActivities) {
                    if (!c.get().isDestroyed()) {
                        c.get().finish();
                        destroy(c);
                    }
                }
                mActivities.clear();
            }
            Activity top = current();
            Activity opened = launch(intent);
            if (top != null && top != opened && !top.isFinishing()) {
                // The new screen covers the old one, as Android would show it.
                for (ActivityController<? extends Activity> c : mActivities) {
                    if (c.get() == top) c.pause().stop();
                }
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(mActivities)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                destroy(c);
            }
        }
    }

    /** Ends a screen from the state it is in (resumed, or already stopped under another), as Android does. */
    private static void destroy(ActivityController<? extends Activity> c) {
        Lifecycle.State state = ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) c.pause();
        if (state.isAtLeast(Lifecycle.State.STARTED)) c.stop();
        c.destroy();
    }

    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        ServiceController<? extends Service> c = mServices.get(component.getClassName());
        if (c == null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
                c = Robolectric.buildService(cls, intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            mServices.put(component.getClassName(), c);
        }
        mLatestStartIds.put(component.getClassName(), ++mStartId);
        c.get().onStartCommand(intent, 0, mStartId);
    }

    /** Steps (the clock moving 50 ms a step, with a short real pause for background threads) until done, at most maxMillis of app time. */
    public boolean runUntil(BooleanSupplier done, long maxMillis) {
        for (long t = 0; t < maxMillis; t += 50) {
            step();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** Lets app time pass. */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }
}
