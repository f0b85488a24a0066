package code.name.tingzaobaocom.activities;

import static code.name.tingzaobaocom.activities.StubSite.homeLoaded;
import static code.name.tingzaobaocom.activities.StubSite.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's launcher (start.sh), not a test: surefire's default patterns leave it out.
 * Starts MainActivity against the site that domain_config_url names; as at a first start, it opens
 * the permission screen, whose texts are printed and whose button is pressed. Then runs the main
 * looper until Home has loaded, prints the visible texts and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        System.out.println("== " + permission.getClass().getSimpleName());
        print(permission.getWindow().getDecorView());
        permission.requireViewById(code.name.tingzaobaocom.R.id.permission_button).performClick();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(permission).getNextStartedActivity()).setup().get();
        System.out.println("== " + activity.getClass().getSimpleName());
        idleUntil(() -> homeLoaded(activity));
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getPath());
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
