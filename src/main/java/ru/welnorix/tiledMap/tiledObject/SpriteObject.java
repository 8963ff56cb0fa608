package ru.welnorix.tiledMap.tiledObject;

import com.badlogic.gdx.graphics.g2d.Sprite;

import ru.welnorix.WCamera;

/**
 * A named object with an image, a position and a size in whole pixels.
 */
public class SpriteObject {

    protected Sprite sprite;
    protected String name;
    protected int x, y, width, height;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSprite(Sprite s) {
        sprite = s;
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Draws the image at the object's position and size into the camera's batch.
     */
    public void draw(WCamera camera) {
        sprite.setBounds(x, y, width, height);
        sprite.draw(camera.getBatch());
    }
}
