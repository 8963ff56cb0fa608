/*
 * Stores spawn points by name, each with a layer name and cell coordinates.
 */
package ru.welnorix.tiledMap;

import java.util.HashMap;

public class TiledSpawner {

    public HashMap<String, SettingSpawn> spawnes = new HashMap();

    public static class SettingSpawn {

        public String nameLayer;
        public int xId, yId;
    }
}
