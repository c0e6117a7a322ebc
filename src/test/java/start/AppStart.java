package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltalor.app.MainActivity_two;

import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.PhoneWithSpeaker;

/**
 * Starts the app in its host, Robolectric, on this machine's stand-ins: the speaker of
 * stubs/device, the media provider over stubs/media/music. It launches the main screen as Android
 * would, prints the texts on it and saves it as target/main-screen.png. Run with
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // False skips init, bind and the service creation, so the activity's own start is the path
        // that joins the app.
        PhoneWithSpeaker phone = new PhoneWithSpeaker(false);
        MainActivity_two main = Robolectric.buildActivity(MainActivity_two.class).setup().get();
        phone.startRequestedServices();
        // Sixty rounds of 100 ms give background threads about six seconds of wall time, and each
        // round idles the main looper so that whatever they post back is handled.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            PhoneWithSpeaker.idle();
        }
        View screen = main.getWindow().getDecorView().getRootView();
        StringBuilder texts = new StringBuilder();
        collect(screen, texts);
        System.out.println("---- the main screen ----\n" + texts + "-------------------------");
        try (PrintWriter out = new PrintWriter("target/main-screen.txt", "UTF-8")) {
            out.print(texts);
        }
        // A screen that was never laid out has zero width or height, and createBitmap then throws
        // IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /**
     * Goes depth first, and a view that is not VISIBLE returns before its children, so a hidden
     * group hides its whole subtree; empty TextViews add no line.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
