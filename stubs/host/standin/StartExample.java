// The start example: does the host's part and no more. It starts the server stand-in on a free loopback
// port, points the app at it, launches the manifest's MAIN/LAUNCHER activity as Android would, runs the
// services the app starts, and prints each screen it reaches with its texts. Not part of the default
// test run; README gives its command.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvitia.team.gcapp.Controller.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        ServerStandIn server = new ServerStandIn("demo", "demo-password", "1", "1.0");
        server.start();
        try {
            Consts.SERVER_URL = server.url();
            Host host = new Host();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(host.app.getPackageName());
            List<ResolveInfo> launchers = host.app.getPackageManager().queryIntentActivities(main, 0);
            main.setClassName(host.app, launchers.get(0).activityInfo.name);
            Activity shown = host.launch(main);
            show(shown);
            for (int i = 0; i < 200; i++) {
                host.run(100);
                Activity top = host.current();
                if (top != null && top != shown) {
                    shown = top;
                    show(shown);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) texts.append("\n  text: ").append(text);
            else if (hint != null && hint.length() > 0) texts.append("\n  hint: ").append(hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
