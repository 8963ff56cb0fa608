/*
 * Holds the cell size, the grid dimensions, the layers, a map-level object list and a spawner of
 * named spawn points. When isProcessingExitBorder is set, draw first clamps the camera inside the
 * map. It then draws the layers in insertion order, so later layers cover earlier ones, and the
 * map-level objects last. spawn turns a named point, stored in cell units, into pixel coordinates
 * on its layer.
 */
package ru.welnorix.tiledMap;

import java.util.ArrayList;

import ru.welnorix.WCamera;
import ru.welnorix.tiledMap.tiledObject.TiledObject;

/**
 * Данный класс представляет тайловую карту, считающийся набором тайловых слоёв
 * Может так же хранить в себе объекты
 */
public class TiledMap {

    protected int sizeCell; //размер ячейки
    protected ArrayList<TiledLayer> layers; //слои, кароторые использует карта
    protected int numWidthCell, numHeightCell; //ширина, высота карты
    public ArrayList<TiledObject> objectes;
    public boolean isProcessingExitBorder = false;
    private TiledSpawner spawner = new TiledSpawner();
    /**
     * Pixel size of one tileset piece; it stays -1 until set, and TiledLayer.initCells uses it to
     * cut the tileset.
     */
    public int sizeTiledImage = -1;

    public TiledMap(int sizeCell, int numCellWidth, int numCellHeight) {
        this.sizeCell = sizeCell;
        numWidthCell = numCellWidth;
        numHeightCell = numCellHeight;
        layers = new ArrayList<>();
        objectes = new ArrayList<>();
    }

    public void draw(WCamera camera) {
        if (isProcessingExitBorder) {
            processinExitBorder(camera);
        }
        layers.stream().forEach((layer) -> {
            layer.draw(camera);
        });
        objectes.stream().forEach((ob) -> {
            ob.draw(camera);
        });
    }

    /**
     * Clamps the camera to the map rectangle in pixels. The left and bottom checks run first, so
     * when the view is wider than the map the right-edge rule decides: map width 320 and view
     * width 400 give x = -80.
     */
    public void processinExitBorder(WCamera camera) {
        if (camera.getX() < 0) {
            camera.setX(0);
        }
        if (camera.getY() < 0) {
            camera.setY(0);
        }
        if (camera.getX() + camera.getWidth() > getWidth()) {
            camera.setX(getWidth() - camera.getWidth());
        }
        if (camera.getY() + camera.getHeight() > getHeight()) {
            camera.setY(getHeight() - camera.getHeight());
        }
    }

    public void addSpawnPoint(String name, String nameL, int x, int y) {
        TiledSpawner.SettingSpawn sp = new TiledSpawner.SettingSpawn();
        sp.nameLayer = nameL;
        sp.xId = x;
        sp.yId = y;
        spawner.spawnes.put(name, sp);
    }

    /**
     * Unknown point names are ignored. Physics is set up on the point's layer before the position
     * is set; a point at cell (3,5) with cell size 32 places the object at (96,160).
     */
    public void spawn(TiledObject ob, String namePoint) {
        TiledSpawner.SettingSpawn sp = spawner.spawnes.get(namePoint);
        if (sp == null) {
            return;
        }
        ob.initPhysics(this, getLayer(sp.nameLayer));
        ob.setX(sp.xId * getSizeCell());
        ob.setY(sp.yId * getSizeCell());
    }

    public TiledSpawner getSpawner() {
        return spawner;
    }

    public void addObject(TiledObject ob) {
        objectes.add(ob);
    }

    public void removeObject(TiledObject ob) {
        objectes.remove(ob);
    }

    public void addLayer(TiledLayer l) {
        layers.add(l);
    }

    public void removeLayer(TiledLayer l) {
        layers.remove(l);
    }

    public int getWidth() {
        return (getWidthNumCell() * getSizeCell());
    }

    public int getHeight() {
        return (getHeightNumCell() * getSizeCell());
    }

    public TiledLayer getLayer(String name) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getName().equals(name)) {
                return layers.get(i);
            }
        }
        return null;
    }

    public int getSizeCell() {
        return sizeCell;
    }

    public int getWidthNumCell() {
        return numWidthCell;
    }

    public int getHeightNumCell() {
        return numHeightCell;
    }

    public ArrayList<TiledLayer> getLayers() {
        return layers;
    }

    public ArrayList<TiledObject> getObjetctes() {
        return objectes;
    }
}
