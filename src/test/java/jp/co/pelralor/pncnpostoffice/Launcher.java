package jp.co.pelralor.pncnpostoffice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as Android starts it (the manifest's launcher activity), takes
 * the user's steps (";"-separated, see UserSession.step), prints what each screen shows and saves
 * a screenshot of the last one. Arguments: the PNG file, then the steps (may be empty).
 */
public class Launcher {
    public static void main(String[] args) {
        // the sandbox loads this class anew, so the arguments go across as properties
        System.setProperty("launcher.screenshot", args[0]);
        System.setProperty("launcher.steps", (args.length > 1) ? args[1] : "");
        Result result = new JUnitCore().run(Request.aClass(App.class));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {
        @Test
        public void run() throws Exception {
            UserSession session = new UserSession();
            session.launch();
            System.out.println(session.current().getLocalClassName() + ": " + session.screen());
            for (String step : System.getProperty("launcher.steps").split(";")) {
                if (step.trim().isEmpty()) {
                    continue;
                }
                System.out.println("> " + step.trim());
                session.step(step);
                for (android.content.Intent intent : session.started) {
                    if (intent.getComponent() == null) {
                        System.out.println("  started: " + intent + " " + intent.getDataString());
                    }
                }
                System.out.println(session.current().getLocalClassName() + ": " + session.screen());
            }
            View root = session.current().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String screenshot = System.getProperty("launcher.screenshot");
            try (FileOutputStream out = new FileOutputStream(screenshot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + screenshot);
        }
    }
}
