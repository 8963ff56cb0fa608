/*
 * Reads a map from a binary file in the order SaveTiledMap writes it. The header holds the tileset
 * piece size, cell size, width, height and layer count. Each layer then gives its name, its
 * tileset path and its cells column by column, followed by the spawn points. Each layer's tileset
 * image is loaded from a local path while reading.
 */
package ru.welnorix.tiledMap.files;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.welnorix.tiledMap.TiledCell;
import ru.welnorix.tiledMap.TiledLayer;
import ru.welnorix.tiledMap.TiledMap;
import ru.welnorix.tiledMap.TiledSpawner;

public class LoadTiledMap {

    FileHandle file;

    public LoadTiledMap(FileHandle file) {
        this.file = file;
    }

    public LoadTiledMap(String path) {
        file = Gdx.files.local(path);
    }

    /**
     * Any IOException, including a file that ends early, is logged and null is returned instead of
     * a partly read map.
     */
    public TiledMap load() {
        TiledMap map = null;
        try (DataInputStream dis = new DataInputStream(file.read())) {
            map = loadMap(dis);
        } catch (IOException ex) {
            Logger.getLogger(LoadTiledMap.class.getName()).log(Level.SEVERE, null, ex);
        }
        return map;
    }

    private TiledMap loadMap(DataInputStream dis) throws IOException {
        int sizeTiledImge = dis.readInt();
        int sizeC = dis.readInt();
        int wC = dis.readInt();
        int hC = dis.readInt();
        int numLayers = dis.readInt();
        TiledMap map = new TiledMap(sizeC, wC, hC);
        // Must be set before any layer calls initCells, which cuts the tileset using this size.
        map.sizeTiledImage = sizeTiledImge;
        for (int iL = 0; iL < numLayers; iL++) {
            TiledLayer l = new TiledLayer(map, dis.readUTF());
            String path = dis.readUTF();
            l.initCells(path);
            map.addLayer(l);
            for (int i = 0; i < wC; i++) {
                for (int j = 0; j < hC; j++) {
                    int id = dis.readInt();
                    // A stored id of -1 marks an empty slot with no rotation after it. Any other
                    // id is followed by a float rotation, and its cell is copied from the layer's
                    // template cells.
                    if (id == -1) {
                        l.setCell(null, i, j);
                    } else {
                        float rot = dis.readFloat();
                        TiledCell c = new TiledCell(l.cellsID[id]);
                        c.setRotation(rot);
                        l.setCell(c, i, j);
                    }
                }
            }
        }
        TiledSpawner spawn = map.getSpawner();
        int size = dis.readInt();
        for (int i = 0; i < size; i++) {
            String nameSpawn = dis.readUTF();
            String nameL = dis.readUTF();
            int x = dis.readInt();
            int y = dis.readInt();
            TiledSpawner.SettingSpawn sp = new TiledSpawner.SettingSpawn();
            sp.nameLayer = nameL;
            sp.xId = x;
            sp.yId = y;
            spawn.spawnes.put(nameSpawn, sp);
        }
        return map;
    }
}
