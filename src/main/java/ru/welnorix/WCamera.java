package ru.welnorix;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The view through which a map is drawn: an orthographic camera and the SpriteBatch that tiles and
 * objects draw into. (x, y) is the view's lower-left corner in map pixels; moving it moves the
 * batch's projection with it. The caller begins and ends the batch around map.draw(camera).
 */
public class WCamera {

    protected final OrthographicCamera camera;
    protected final SpriteBatch batch;

    /**
     * Makes a view of width × height pixels whose lower-left corner is at (0, 0).
     */
    public WCamera(float width, float height) {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, width, height);
        batch = new SpriteBatch();
        batch.setProjectionMatrix(camera.combined);
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public float getX() {
        return camera.position.x - camera.viewportWidth / 2;
    }

    public float getY() {
        return camera.position.y - camera.viewportHeight / 2;
    }

    public float getWidth() {
        return camera.viewportWidth;
    }

    public float getHeight() {
        return camera.viewportHeight;
    }

    public void setX(float x) {
        camera.position.x = x + camera.viewportWidth / 2;
        update();
    }

    public void setY(float y) {
        camera.position.y = y + camera.viewportHeight / 2;
        update();
    }

    /**
     * Recomputes the camera's matrices and hands them to the batch, which flushes what it holds
     * first when it is drawing.
     */
    private void update() {
        camera.update();
        batch.setProjectionMatrix(camera.combined);
    }
}
