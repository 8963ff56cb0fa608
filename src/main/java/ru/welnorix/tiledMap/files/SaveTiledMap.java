/*
 * Writes a map to a binary file with DataOutputStream, overwriting any existing file, in the
 * layout that LoadTiledMap reads back. Only each cell's id and rotation are stored. Colour and
 * size are not, and tiles are rebuilt from the layer's tileset path on load.
 */
package ru.welnorix.tiledMap.files;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.welnorix.tiledMap.TiledLayer;
import ru.welnorix.tiledMap.TiledMap;
import ru.welnorix.tiledMap.TiledSpawner;

public class SaveTiledMap {

    FileHandle file;

    public SaveTiledMap(FileHandle file) {
        this.file = file;
    }

    public SaveTiledMap(String path) {
        file = Gdx.files.local(path);
    }

    public void save(TiledMap map) {
        try (DataOutputStream dos = new DataOutputStream(file.write(false))) {
            saveMap(map, dos);
        } catch (IOException ex) {
            // Failures are logged, not thrown, so a caller cannot tell from save whether the file
            // was written.
            Logger.getLogger(LoadTiledMap.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void saveMap(TiledMap map, DataOutputStream dos) throws IOException {
        ArrayList<TiledLayer> layers = map.getLayers();
        dos.writeInt(map.sizeTiledImage);
        dos.writeInt(map.getSizeCell());
        dos.writeInt(map.getWidthNumCell());
        dos.writeInt(map.getHeightNumCell());
        dos.writeInt(layers.size());
        for (TiledLayer layer : layers) {
            dos.writeUTF(layer.getName());
            dos.writeUTF(layer.pathImage);
            // Cells are written in the same column-major order that loadMap reads them, with x in
            // the outer loop and y in the inner one.
            for (int i = 0; i < map.getWidthNumCell(); i++) {
                for (int j = 0; j < map.getHeightNumCell(); j++) {
                    if (layer.getCell(i, j) != null) {
                        dos.writeInt(layer.getCell(i, j).id);
                        dos.writeFloat(layer.getCell(i, j).getRotation());
                    } else {
                        dos.writeInt(-1);
                    }
                }
            }
        }
        TiledSpawner spawn = map.getSpawner();
        // The count is written before the entries so the loader knows how many to read; the
        // HashMap's iteration order decides their order in the file.
        dos.writeInt(spawn.spawnes.size());
        Iterator<String> it = spawn.spawnes.keySet().iterator();
        while (it.hasNext()) {
            String nameSpawn = it.next();
            TiledSpawner.SettingSpawn sp = spawn.spawnes.get(nameSpawn);
            dos.writeUTF(nameSpawn);
            dos.writeUTF(sp.nameLayer);
            dos.writeInt(sp.xId);
            dos.writeInt(sp.yId);
        }
    }
}
