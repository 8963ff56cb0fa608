/*
 * Saves a 4 × 3 map of 32-pixel cells to a file and loads it back. The map has two layers cut from
 * a 2 × 2 sheet, one rotated cell, and two spawn points. The test checks the sizes, layer order
 * and names, sheet paths, cell ids, rotation and spawn points. It then shows that loading a
 * shortened copy of the file returns null instead of throwing. The body runs on the GL thread
 * because initCells loads a texture.
 */
package ru.welnorix.tiledMap.files;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import ru.welnorix.GdxTestApp;
import ru.welnorix.tiledMap.TiledCell;
import ru.welnorix.tiledMap.TiledLayer;
import ru.welnorix.tiledMap.TiledMap;
import ru.welnorix.tiledMap.TiledSpawner;

import static org.junit.jupiter.api.Assertions.*;

class SaveLoadTiledMapTest {

    @Test
    void savedMapLoadsBackAndATruncatedFileLoadsAsNull() throws Exception {
        GdxTestApp.run(() -> {
            String sheet = GdxTestApp.sheet(2, 2);
            TiledMap map = new TiledMap(32, 4, 3);
            map.sizeTiledImage = 16;
            TiledLayer walls = new TiledLayer(map, "walls");
            walls.initCells(sheet);
            // The rotation is set on a copy, and the test checks that it survives the round trip
            // while sheet tile 3 stays at 0.
            TiledCell rotated = new TiledCell(walls.cellsID[3]);
            rotated.setRotation(90);
            walls.setCell(rotated, 0, 0);
            walls.setCell(new TiledCell(walls.cellsID[1]), 3, 2);
            map.addLayer(walls);
            TiledLayer ground = new TiledLayer(map, "ground");
            ground.initCells(sheet);
            ground.setCell(new TiledCell(ground.cellsID[2]), 1, 2);
            map.addLayer(ground);
            map.addSpawnPoint("start", "walls", 2, 1);
            map.addSpawnPoint("exit", "ground", 3, 0);
            new SaveTiledMap("target/map.bin").save(map);

            TiledMap loaded = new LoadTiledMap("target/map.bin").load();
            assertEquals(16, loaded.sizeTiledImage);
            assertEquals(32, loaded.getSizeCell());
            assertEquals(4, loaded.getWidthNumCell());
            assertEquals(3, loaded.getHeightNumCell());
            assertEquals(2, loaded.getLayers().size());
            TiledLayer w = loaded.getLayers().get(0);
            assertEquals("walls", w.getName());
            // The layer keeps the path of its sheet, and the loaded layer is cut again into the
            // same four tiles.
            assertEquals(sheet, w.pathImage);
            assertEquals(4, w.cellsID.length);
            assertEquals(3, w.getCell(0, 0).id);
            assertEquals(90, w.getCell(0, 0).getRotation());
            assertEquals(0, w.cellsID[3].getRotation());
            assertEquals(1, w.getCell(3, 2).id);
            assertEquals(2, loaded.getLayer("ground").getCell(1, 2).id);
            assertEquals(1, loaded.getLayer("ground").getNymId(2));
            assertNull(w.getCell(1, 0));
            TiledSpawner.SettingSpawn start = loaded.getSpawner().spawnes.get("start");
            // Each spawn point is stored under its name, with its layer name and its cell column
            // and row.
            assertEquals(Arrays.asList("walls", 2, 1), Arrays.asList(start.nameLayer, start.xId, start.yId));
            assertEquals("ground", loaded.getSpawner().spawnes.get("exit").nameLayer);

            FileHandle file = Gdx.files.local("target/map.bin");
            byte[] bytes = file.readBytes();
            FileHandle truncated = Gdx.files.local("target/truncated.bin");
            // Cutting the last three bytes leaves the file incomplete.
            truncated.writeBytes(Arrays.copyOf(bytes, bytes.length - 3), false);
            assertNull(new LoadTiledMap(truncated).load());
        });
    }
}
