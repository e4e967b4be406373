package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.android.demo.CustomActivity;
import com.velrilio.android.demo.network.RetrofitUtil;
import com.velrilio.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

/**
 * The app's start, with Robolectric as the Android host: the backend's replacement on a free
 * loopback port, CustomActivity launched through the manifest's launcher intent, the main looper
 * run past the delayed loads; prints the log lines and the views on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        Path data = copyData(Paths.get("stubs/backend/data"), Paths.get("target/backend-data"));
        BackendServer backend = new BackendServer(data);
        System.setProperty(RetrofitUtil.BASE_URL_PROPERTY, backend.baseUrl());
        System.out.println("backend at " + backend.baseUrl() + " serving " + data);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("launcher intent: " + launch);
            CustomActivity activity = Robolectric.buildActivity(CustomActivity.class, launch).setup().get();
            for (int i = 0; i < 40; i++) {   // the update check answers on a background thread
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));

            System.out.println("--- log ---");
            ShadowLog.getLogs().forEach(l -> System.out.println(l.type + "/" + l.tag + ": " + l.msg));
            System.out.println("--- views on screen ---");
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("--- dialog ---");
                    print(dialog.getWindow().getDecorView(), "");
                }
            }
        } finally {
            backend.stop();
        }
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static Path copyData(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path source : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(source).toString());
                if (Files.isDirectory(source)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Files.deleteIfExists(to.resolve("ad-reports.jsonl"));
        return to;
    }
}
