package com.velvafen.playtube;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README): starts the stand-in server, launches MainActivity under Robolectric, runs
 * the start-up flow until the home screen shows the channel directory, prints the texts on screen and
 * saves a screenshot to target/start.png. Run it with: mvn -q -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = AppHost.start().get();
        View screen = activity.getWindow().getDecorView();
        AppHost.waitFor("the channel directory", () -> new File(MainActivity.APP_FOLDER, "US.txt").exists()
                && AppHost.shownTexts(screen).size() > 20);
        System.out.println("On screen: " + String.join(" | ", AppHost.shownTexts(screen)));
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
