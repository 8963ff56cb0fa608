/*
 * Builds a map in code, saves it to target/example.map and then plays the copy loaded back from
 * that file, so one run goes through both saving and loading. create writes a three-tile sheet,
 * lays out floor and wall layers, adds a spawn point, then loads the map and spawns the hero on
 * it. Each frame, render moves the hero by the pressed arrow keys, centres the camera on it, and
 * draws the map inside the batch's begin and end.
 */
package ru.welnorix.example;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.ScreenUtils;

import ru.welnorix.WCamera;
import ru.welnorix.tiledMap.TiledCell;
import ru.welnorix.tiledMap.TiledLayer;
import ru.welnorix.tiledMap.TiledMap;
import ru.welnorix.tiledMap.files.LoadTiledMap;
import ru.welnorix.tiledMap.files.SaveTiledMap;
import ru.welnorix.tiledMap.tiledObject.TiledObject;

/**
 * The module's example: a desktop game that builds a small walled map, saves and loads it, and
 * lets the arrow keys move an object round the loaded map while the camera follows it.
 */
public class TiledMapExample extends ApplicationAdapter {

    private TiledMap map;
    private TiledObject hero;
    private WCamera camera;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Tiled map example");
        config.setWindowedMode(480, 320);
        new Lwjgl3Application(new TiledMapExample(), config);
    }

    @Override
    public void create() {
        // Blank placeholder art: tile 0 is the floor, 1 a wall, 2 the object.
        Pixmap pixmap = new Pixmap(48, 16, Pixmap.Format.RGBA8888);
        // The index of each colour is the tile id, because colour id fills the 16-pixel column
        // that starts at id × 16.
        Color[] colors = {Color.DARK_GRAY, Color.BROWN, Color.GOLD};
        for (int id = 0; id < colors.length; id++) {
            pixmap.setColor(colors[id]);
            pixmap.fillRectangle(id * 16, 0, 16, 16);
        }
        PixmapIO.writePNG(Gdx.files.local("target/example-tiles.png"), pixmap);
        pixmap.dispose();

        // The map has 32-pixel cells, 25 columns and 15 rows, so it is 800 × 480 pixels.
        // sizeTiledImage is the side of one tile in the sheet, and initCells cuts the sheet by
        // that size.
        TiledMap built = new TiledMap(32, 25, 15);
        built.sizeTiledImage = 16;
        TiledLayer floor = new TiledLayer(built, "floor");
        TiledLayer walls = new TiledLayer(built, "walls");
        floor.initCells("target/example-tiles.png");
        walls.initCells("target/example-tiles.png");
        for (int i = 0; i < 25; i++) {
            for (int j = 0; j < 15; j++) {
                // Every position gets its own copy of the sheet tile, so a change to one cell does
                // not reach the shared tile.
                floor.setCell(new TiledCell(floor.cellsID[0]), i, j);
                // These walls make the outer ring (columns 0 and 24, rows 0 and 14), a wall down
                // column 8 over rows 0–9, and a wall along row 7 over columns 15–24.
                if (i == 0 || j == 0 || i == 24 || j == 14 || (i == 8 && j < 10) || (j == 7 && i > 14)) {
                    walls.setCell(new TiledCell(walls.cellsID[1]), i, j);
                }
            }
        }
        built.addLayer(floor);
        built.addLayer(walls);
        // Spawning multiplies the cell by the cell size, so the hero starts at (96, 96). It also
        // takes the walls layer as the layer it collides with.
        built.addSpawnPoint("start", "walls", 3, 3);
        new SaveTiledMap("target/example.map").save(built);

        map = new LoadTiledMap("target/example.map").load();
        // Keeps the 480 × 320 view inside the 800 × 480 map while drawing.
        map.isProcessingExitBorder = true;
        hero = new TiledObject();
        hero.setName("hero");
        hero.setSize(24, 24);
        // The sprite is a copy because SpriteObject.draw calls setBounds on its sprite, which
        // would otherwise resize the sheet's gold tile.
        hero.setSprite(new Sprite(map.getLayer("walls").cellsID[2].getSprite()));
        map.addObject(hero);
        map.spawn(hero, "start");
        camera = new WCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public void render() {
        // The hero moves 4 pixels per frame for each held key, so its speed follows the frame
        // rate. moveX and moveY stop it at walls and at the map's edge.
        if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
            hero.moveX(-4);
        }
        if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
            hero.moveX(4);
        }
        if (Gdx.input.isKeyPressed(Input.Keys.DOWN)) {
            hero.moveY(-4);
        }
        if (Gdx.input.isKeyPressed(Input.Keys.UP)) {
            hero.moveY(4);
        }
        // The lower-left corner goes to the hero's centre minus half the view. At the start that
        // is 96 + 12 − 240 = −132, and the border handling inside map.draw clamps it back to 0.
        camera.setX(hero.getX() + hero.getWidth() / 2 - camera.getWidth() / 2);
        camera.setY(hero.getY() + hero.getHeight() / 2 - camera.getHeight() / 2);
        ScreenUtils.clear(Color.BLACK);
        // The map draws into the camera's batch, so drawing has to happen between begin and end.
        camera.getBatch().begin();
        map.draw(camera);
        camera.getBatch().end();
    }
}
