package ru.welnorix;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: one LWJGL3 application, started on first use, whose GL thread runs the test code
 * that needs textures or a SpriteBatch.
 */
public final class GdxTestApp {

    private static boolean started;

    /**
     * Runs the code on the GL thread and waits for it; a failure there fails the calling test.
     */
    public static synchronized void run(Runnable code) throws Exception {
        if (!started) {
            CountDownLatch ready = new CountDownLatch(1);
            Thread thread = new Thread(() -> {
                Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
                config.disableAudio(true);
                config.setWindowedMode(64, 64);
                new Lwjgl3Application(new ApplicationAdapter() {
                    @Override
                    public void create() {
                        ready.countDown();
                    }
                }, config);
            });
            thread.setDaemon(true);
            thread.start();
            if (!ready.await(60, TimeUnit.SECONDS)) {
                throw new IllegalStateException("the LWJGL3 application did not start");
            }
            started = true;
        }
        CompletableFuture<Void> done = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                code.run();
                done.complete(null);
            } catch (Throwable e) {
                done.completeExceptionally(e);
            }
        });
        done.get(60, TimeUnit.SECONDS);
    }

    /**
     * Writes a tile sheet of cols × rows tiles of 16 pixels, each its own colour, under target/
     * and returns its local path.
     */
    public static String sheet(int cols, int rows) {
        Pixmap pixmap = new Pixmap(cols * 16, rows * 16, Pixmap.Format.RGBA8888);
        for (int k = 0; k < cols * rows; k++) {
            pixmap.setColor(k % 2, k / 2 % 2, 1, 1);
            pixmap.fillRectangle(k % cols * 16, k / cols * 16, 16, 16);
        }
        String path = "target/sheet" + cols + "x" + rows + ".png";
        PixmapIO.writePNG(Gdx.files.local(path), pixmap);
        pixmap.dispose();
        return path;
    }
}
