/*
 * Tests for cutting the tile sheet, cell and layer lookup, camera clamping, drawing the visible
 * window, and spawning. Tests that load textures or use a SpriteBatch run their body through
 * GdxTestApp.run on the GL thread. The others use Sprites with no texture and run on the test
 * thread. Each test builds its own map.
 */
package ru.welnorix.tiledMap;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.welnorix.GdxTestApp;
import ru.welnorix.WCamera;
import ru.welnorix.tiledMap.tiledObject.TiledObject;

import static org.junit.jupiter.api.Assertions.*;

class TiledMapTest {

    /**
     * Makes a named 16 × 16 object with no sprite, so it can only be drawn once a sprite is set.
     */
    private static TiledObject object(String name) {
        TiledObject ob = new TiledObject();
        ob.setName(name);
        ob.setSize(16, 16);
        return ob;
    }

    /**
     * With a 3 × 2 sheet the ids run row by row. Id 4, for example, sits at region (4 % 3 × 16, 4
     * / 3 × 16) = (16, 16).
     */
    @Test
    void tileSheetIsCutIntoTilesNumberedRowByRow() throws Exception {
        GdxTestApp.run(() -> {
            TiledMap map = new TiledMap(32, 4, 4);
            map.sizeTiledImage = 16;
            TiledLayer layer = new TiledLayer(map, "ground");
            layer.initCells(GdxTestApp.sheet(3, 2));
            assertEquals(6, layer.cellsID.length);
            for (int id = 0; id < 6; id++) {
                Sprite s = layer.cellsID[id].getSprite();
                assertEquals(id, layer.cellsID[id].id);
                assertEquals(id % 3 * 16, s.getRegionX());
                assertEquals(id / 3 * 16, s.getRegionY());
                assertEquals(16, s.getRegionWidth());
            }
        });
    }

    @Test
    void mapBuiltInCodeIsQueriedByIndexAndName() {
        TiledMap map = new TiledMap(16, 5, 3);
        TiledLayer walls = new TiledLayer(map, "walls");
        map.addLayer(walls);
        map.addLayer(new TiledLayer(map, "ground"));
        // Cells built from an id and a Sprite with no texture let this test run without GL.
        walls.setCell(new TiledCell(2, new Sprite()), 0, 0);
        walls.setCell(new TiledCell(2, new Sprite()), 4, 2);
        walls.setCell(new TiledCell(7, new Sprite()), 1, 1);

        assertEquals(7, walls.getCell(1, 1).id);
        assertNull(walls.getCell(2, 2));
        // Coordinates outside the 5 × 3 grid return null, as an empty cell does.
        assertNull(walls.getCell(-1, 0));
        assertNull(walls.getCell(5, 0));
        // getNymId is expected to count the cells with a given id: two cells have id 2 and none
        // have id 3.
        assertEquals(2, walls.getNymId(2));
        assertEquals(0, walls.getNymId(3));

        assertSame(walls, map.getLayer("walls"));
        map.removeLayer(walls);
        assertNull(map.getLayer("walls"));
        assertNotNull(map.getLayer("ground"));

        TiledObject hero = object("hero");
        walls.addObject(hero);
        walls.addObject(object("box"));
        assertSame(hero, walls.getObject("hero"));
        walls.removeObject(hero);
        assertNull(walls.getObject("hero"));
    }

    /**
     * The map is 10 cells × 32 = 320 pixels square. Without border handling the view stays at −50.
     * With it, x is clamped to 0 and y to 320 − 100 = 220. A view wider than the map is centred
     * instead, at (320 − 400) / 2 = −80.
     */
    @Test
    void cameraIsKeptInsideTheMap() throws Exception {
        GdxTestApp.run(() -> {
            TiledMap map = new TiledMap(32, 10, 10);
            WCamera cam = new WCamera(200, 100);
            cam.setX(-50);
            cam.setY(500);
            draw(map, cam);
            assertEquals(-50, cam.getX());

            map.isProcessingExitBorder = true;
            draw(map, cam);
            assertEquals(0, cam.getX());
            assertEquals(220, cam.getY());
            cam.setY(-5);
            draw(map, cam);
            assertEquals(0, cam.getY());

            WCamera wide = new WCamera(400, 100);
            wide.setX(10);
            draw(map, wide);
            assertEquals(-80, wide.getX());
        });
    }

    private static void draw(TiledMap map, WCamera cam) {
        cam.getBatch().begin();
        map.draw(cam);
        cam.getBatch().end();
    }

    /**
     * Records each sprite's 20 vertex floats as x, y, colour, u, v for its four corners. v[0] and
     * v[1] are the lower-left corner, v[2] is the packed colour, and v[10] and v[11] are the
     * upper-right corner.
     */
    @Test
    void drawsTheVisibleWindowWithTheFrameTintAndLayerAlpha() throws Exception {
        GdxTestApp.run(() -> {
            List<float[]> drawn = new ArrayList<>();
            List<int[]> updated = new ArrayList<>();
            // A one-element array, so the anonymous layer can see the frame number change between
            // draws.
            int[] frame = {1};
            SpriteBatch recording = new SpriteBatch() {
                @Override
                public void draw(Texture texture, float[] vertices, int offset, int count) {
                    drawn.add(vertices.clone());
                    super.draw(texture, vertices, offset, count);
                }
            };
            WCamera cam = new WCamera(64, 64) {
                @Override
                public SpriteBatch getBatch() {
                    return recording;
                }
            };
            // The view's corner (80, 85) falls in cell (5, 5). With 16-pixel cells the drawn
            // window starts 2 cells earlier at 3 and is 64 / 16 + 5 = 9 cells wide, so it covers
            // columns and rows 3–11.
            cam.setX(80);
            cam.setY(85);
            TiledMap map = new TiledMap(16, 20, 20);
            map.sizeTiledImage = 16;
            TiledLayer layer = new TiledLayer(map, "ground") {
                @Override
                public void updateCell(TiledCell c, int x, int y) {
                    updated.add(new int[]{x, y});
                }

                @Override
                public Color getDrawCellColor(int x, int y) {
                    return frame[0] == 1 && x == 3 && y == 3 ? Color.BLUE : super.getDrawCellColor(x, y);
                }
            };
            layer.initCells(GdxTestApp.sheet(1, 1));
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    layer.setCell(new TiledCell(layer.cellsID[0]), i, j);
                }
            }
            // Emptying (4, 4) means updateCell still sees all 81 window positions but only 80
            // tiles are drawn. The 81st draw is the hero, which comes after the cells.
            layer.setCell(null, 4, 4);
            layer.alphaColor = 0.5f;
            TiledObject hero = object("hero");
            hero.setSprite(new Sprite(layer.cellsID[0].getSprite()));
            hero.setX(50);
            hero.setY(60);
            layer.addObject(hero);
            map.addLayer(layer);

            draw(map, cam);
            // Window from cell 5 - 2 = 3, 64 / 16 + 5 = 9 cells wide and high.
            assertEquals(81, updated.size());
            for (int[] xy : updated) {
                assertTrue(xy[0] >= 3 && xy[0] <= 11 && xy[1] >= 3 && xy[1] <= 11);
            }
            assertEquals(81, drawn.size());
            for (float[] v : drawn.subList(0, 80)) {
                assertEquals(0, v[0] % 16);
                assertEquals(0, v[1] % 16);
                assertEquals(16, v[10] - v[0]);
                assertEquals(16, v[11] - v[1]);
            }
            assertArrayEquals(new float[]{50, 60, 66, 76},
                    new float[]{drawn.get(80)[0], drawn.get(80)[1], drawn.get(80)[10], drawn.get(80)[11]});
            // The tile at cell (3, 3) has its lower-left corner at (48, 48). It is drawn blue with
            // the layer's alpha of 0.5, while the cell's own colour stays white, so the tint lasts
            // only for the draw.
            assertEquals(new Color(0, 0, 1, 0.5f).toFloatBits(), drawnColor(drawn, 48));
            assertEquals(Color.WHITE, layer.getCell(3, 3).getColor());

            frame[0] = 2;
            drawn.clear();
            draw(map, cam);
            assertEquals(new Color(1, 1, 1, 0.5f).toFloatBits(), drawnColor(drawn, 48));
            assertEquals(Color.WHITE, layer.getCell(3, 3).getColor());
        });
    }

    /**
     * The packed colour with which the tile whose lower-left corner is at (xy, xy) was drawn.
     */
    private static float drawnColor(List<float[]> drawn, float xy) {
        for (float[] v : drawn) {
            if (v[0] == xy && v[1] == xy) {
                // Index 2 holds the packed colour of the first vertex. NaN marks that no tile was
                // drawn at that corner, which fails the comparison.
                return v[2];
            }
        }
        return Float.NaN;
    }

    @Test
    void spawnPlacesAnObjectAtItsPoint() {
        TiledMap map = new TiledMap(16, 10, 10);
        TiledLayer walls = new TiledLayer(map, "walls");
        map.addLayer(walls);
        map.addSpawnPoint("start", "none", 1, 1);
        // The second "start" point decides where the object goes: cell (3, 2) × 16 = (48, 32). The
        // object also takes this map and the walls layer as its physics.
        map.addSpawnPoint("start", "walls", 3, 2);
        TiledObject hero = object("hero");
        map.spawn(hero, "start");
        assertEquals(48, hero.getX());
        assertEquals(32, hero.getY());
        assertSame(map, hero.map);
        assertSame(walls, hero.wallLayer);

        TiledObject other = object("other");
        other.setX(5);
        // An unknown point name leaves the object as it was: x stays 5 and it gets no map.
        map.spawn(other, "nowhere");
        assertEquals(5, other.getX());
        assertNull(other.map);
    }
}
