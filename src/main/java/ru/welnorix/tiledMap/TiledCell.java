/*
 * Wraps a libGDX Sprite together with an integer tile id. Layers keep template cells per id and
 * copy them into grid slots. Position, size, colour and rotation are then set on the sprite, which
 * is drawn with the camera's batch.
 */
package ru.welnorix.tiledMap;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.awt.Dimension;

import ru.welnorix.WCamera;

public class TiledCell {

    protected Sprite sprite;
    public int id;

    public TiledCell(int id, Sprite s) {
        this.id = id;
        sprite = s;
    }

    public TiledCell(int id, TextureRegion reg) {
        this.id = id;
        sprite = new Sprite(reg);
    }

    /**
     * Wraps the other cell's sprite in a new Sprite, so rotating or tinting this copy leaves the
     * template cell unchanged; the id is copied as is.
     */
    public TiledCell(TiledCell cell) {
        this.id = cell.id;
        sprite = new Sprite(cell.getSprite());
    }

    public void setTexture(TextureRegion r) {
        sprite.setRegion(r);
    }

    public void setSprite(Sprite s) {
        sprite = s;
    }

    public void setSize(int w, int h) {
        sprite.setSize(w, h);
    }

    public void setPosition(int x, int y) {
        sprite.setPosition(x, y);
    }

    public void setRotation(float angle) {
        sprite.setRotation(angle);
    }

    public void setColor(Color color) {
        sprite.setColor(color);
    }

    /**
     * The int casts truncate the sprite coordinates, so an x of 12.9 comes back as 12.0.
     */
    public Vector2 getPosition() {
        return new Vector2((int) sprite.getX(), (int) sprite.getY());
    }

    public Dimension getSize() {
        return new Dimension((int) sprite.getWidth(), (int) sprite.getHeight());
    }

    public float getRotation() {
        return sprite.getRotation();
    }

    public Color getColor() {
        return sprite.getColor();
    }

    public Sprite getSprite() {
        return sprite;
    }

    public void draw(WCamera camera) {
        sprite.draw(camera.getBatch());
    }
}
