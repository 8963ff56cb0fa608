/*
 * Tests how TiledObject moves against a wall layer. Each test uses a 10 × 10 map of 16-pixel
 * cells, so positions run from 0 to 160 − 16 = 144. The collisionWall callback appends column, row
 * and direction to heard, and the tests check that list, the final positions, onLand, and whether
 * a move reports a hit.
 */
package ru.welnorix.tiledMap.tiledObject;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.welnorix.tiledMap.TiledCell;
import ru.welnorix.tiledMap.TiledLayer;
import ru.welnorix.tiledMap.TiledMap;

import static org.junit.jupiter.api.Assertions.*;

class TiledObjectTest {

    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<Integer> heard = new ArrayList<>();

    /**
     * A 16 × 16 object at (x, y) on a 10 × 10 map of 16-pixel cells, whose wall layer has a wall
     * tile (id 1) at each given column and row.
     */
    private TiledObject objectAmongWalls(int x, int y, int... walls) {
        TiledMap map = new TiledMap(16, 10, 10);
        TiledLayer layer = new TiledLayer(map, "walls");
        // The varargs are read in pairs of column and row.
        for (int k = 0; k < walls.length; k += 2) {
            layer.setCell(new TiledCell(1, new Sprite()), walls[k], walls[k + 1]);
        }
        TiledObject ob = new TiledObject();
        ob.setSize(16, 16);
        ob.initPhysics(map, layer);
        ob.setX(x);
        ob.setY(y);
        ob.collisionWall = (column, row, dir) -> heard.addAll(Arrays.asList(column, row, dir));
        return ob;
    }

    @Test
    void moveStopsAtWallsAndSnapsAgainstThem() {
        // The object starts in cell (3, 3) at (48, 48), with walls on its right, left, top and
        // bottom. For example, moving 40 to the right would reach x = 88, which overlaps column 6
        // at 96, so it snaps to 96 − 16 = 80 and reports a hit.
        TiledObject ob = objectAmongWalls(48, 48, 6, 3, 0, 3, 3, 7, 3, 0);
        assertTrue(ob.moveX(40));
        assertEquals(80, ob.getX());
        assertTrue(ob.moveX(-75));
        assertEquals(16, ob.getX());
        ob.setX(48);
        assertTrue(ob.moveY(50));
        assertEquals(96, ob.getY());
        assertFalse(ob.onLand);
        assertTrue(ob.moveY(-90));
        assertEquals(16, ob.getY());
        assertTrue(ob.onLand);
        assertEquals(Arrays.asList(6, 3, TiledObject.RIGHT, 0, 3, TiledObject.LEFT,
                3, 7, TiledObject.UP, 3, 0, TiledObject.DOWN), heard);
    }

    @Test
    void wallExposeLetsCellsThrough() {
        TiledObject ob = objectAmongWalls(0, 0, 3, 0, 5, 0);
        // A wallExpose result of true keeps a cell solid. Column 3 lets the object through to x =
        // 40, while column 5, which starts at 80, stops the next move at 64.
        ob.wallExpose = (cell, layer, column, row) -> column != 3;
        assertFalse(ob.moveX(40));
        assertEquals(40, ob.getX());
        assertTrue(ob.moveX(40));
        assertEquals(64, ob.getX());
    }

    @Test
    void moveKeepsTheObjectInsideTheMap() {
        TiledObject ob = objectAmongWalls(10, 10);
        // The map's edges clamp the position without counting as a wall hit: the move returns
        // false and collisionWall is never called.
        assertFalse(ob.moveX(-50));
        assertFalse(ob.moveY(500));
        assertEquals(0, ob.getX());
        assertEquals(144, ob.getY());
        ob.moveX(500);
        ob.moveY(-500);
        assertEquals(144, ob.getX());
        assertEquals(0, ob.getY());
        assertTrue(heard.isEmpty());
    }

    @Test
    void superMoveStopsAtTheFirstWallInTheWay() {
        // A long move stops at the first wall along the way: column 6 gives x = 80, not column 8.
        // Row 6 likewise stops the upward move at 96 − 16 = 80.
        TiledObject ob = objectAmongWalls(48, 48, 6, 3, 8, 3, 0, 3, 3, 6, 3, 0);
        ob.superMoveX(100);
        assertEquals(80, ob.getX());
        ob.superMoveX(-100);
        assertEquals(16, ob.getX());
        ob.setX(48);
        ob.superMoveY(100);
        assertEquals(80, ob.getY());
        ob.superMoveY(-100);
        assertEquals(16, ob.getY());
        assertTrue(ob.onLand);
        assertTrue(heard.containsAll(Arrays.asList(TiledObject.RIGHT, TiledObject.LEFT,
                TiledObject.UP, TiledObject.DOWN)));
    }
}
