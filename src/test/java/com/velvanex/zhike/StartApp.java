/*
 * The start (README): launches the manifest's launcher activity under Robolectric against the
 * stand-in server, runs until the app settles, prints the screen in front and its texts and saves
 * a picture of it to target/start.png. Run: mvn -B test -Dtest=StartApp
 */
package com.velvanex.zhike;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        System.out.println("stand-in server: " + host.server.url());
        Intent launch = Host.context().getPackageManager().getLaunchIntentForPackage(Host.context().getPackageName());
        host.start(launch);
        host.advance(3500);
        Activity front = host.front();
        System.out.println("front: " + front.getClass().getName());
        View root = front.getWindow().getDecorView();
        System.out.println(Host.texts(root));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/start.png");
    }
}
