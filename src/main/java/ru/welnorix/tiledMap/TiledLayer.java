/*
 * Holds one grid of tile cells, sized from the map's cell counts, and a list of objects drawn
 * after the cells. initCells cuts a tileset image into template cells indexed by id, and loaders
 * copy those templates into the grid. On each draw, only the cells near the camera are visited;
 * each is tinted, drawn and then has its colour restored. updateCell and getDrawCellColor are
 * hooks that a subclass can override to change a cell or its tint per frame.
 */
package ru.welnorix.tiledMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import ru.welnorix.WCamera;
import ru.welnorix.tiledMap.tiledObject.TiledObject;

/**
 * Данный класс представляет абстрактный тайловый слой, обладающий шириной,
 * высотой Такой слой может иметь в некоторых точках ссылки на тайл-обекты
 */
public class TiledLayer {

    protected final TiledMap map; //параметрический указатель карты    
    public TiledCell cells[][]; //массив используемых объектов
    protected String name; //имя слоя
    public ArrayList<TiledObject> objectes;
    public float alphaColor = 1.0f;
    public String pathImage;
    public TiledCell cellsID[];

    public TiledLayer(TiledMap map, String name) {
        this.map = map;
        this.name = name;
        this.objectes = new ArrayList();
        cells = new TiledCell[map.getWidthNumCell()][map.getHeightNumCell()];
    } 

    public void initCells(String path) {
        pathImage = path;
        Texture tex = new Texture(Gdx.files.local(path));
        // The tileset is cut into square pieces of map.sizeTiledImage pixels, so that field must
        // be set before this call; LoadTiledMap sets it before creating any layer.
        cellsID = initCellTexture(tex, map.sizeTiledImage, map.sizeTiledImage);
    }

    public void draw(WCamera cam) {
        // The visible range is widened by two cells before the camera and three after its extent.
        // With camera x 100, cell size 32 and width 320: xi = 3 - 2 = 1 and wi = 10 + 5 = 15, so
        // columns 1 to 15 are drawn.
        int xi = (int) (cam.getX() / map.getSizeCell()) - 2; // левая верхняя x
        int yi = (int) (cam.getY() / map.getSizeCell()) - 2;; // левая верхняя y
        int wi = (int) (cam.getWidth() / map.getSizeCell()) + 5;; // ширина области отображения
        int hi = (int) (cam.getHeight() / map.getSizeCell()) + 5; // высота
        //Если зашли за края слоя, обрезаем границы, чтобы не обращаться к недоступным тайлам
        if (xi < 0) {
            xi = 0;
        }
        if (yi < 0) {
            yi = 0;
        }
        if (xi + wi > map.getWidthNumCell()) {
            wi = map.getWidthNumCell() - xi;
        }
        if (yi + hi > map.getHeightNumCell()) {
            hi = map.getHeightNumCell() - yi;
        }

        for (int i = xi; i < xi + wi; i++) {
            for (int j = yi; j < yi + hi; j++) {
                updateCell(cells[i][j], i, j);
                if (cells[i][j] != null) {
                    // The original colour is copied and put back after drawing, so the tint and
                    // layer alpha applied here do not stay on the cell between frames.
                    Color colorS = cells[i][j].getColor().cpy();
                    cells[i][j].sprite.setColor(getDrawCellColor(i, j));
                    cells[i][j].sprite.setAlpha(alphaColor);
                    // Position and size are recomputed from the grid index on every draw; cell
                    // (2,3) with cell size 32 is drawn at (64,96).
                    cells[i][j].setPosition(i * map.getSizeCell(), j * map.getSizeCell());
                    cells[i][j].setSize(map.getSizeCell(), map.getSizeCell());
                    cells[i][j].draw(cam);
                    cells[i][j].sprite.setColor(colorS);
                }
            }
        }
        objectes.stream().forEach((ob) -> {
            ob.draw(cam);
        });
    }

    public void updateCell(TiledCell c, int x, int y) {
    }

    /**
     * Scans the whole grid and counts the slots whose cell has the given id; empty slots are
     * skipped.
     */
    public int getNymId(int id) {
        int num = 0;
        for (int i = 0; i < map.getWidthNumCell(); i++) {
            for (int j = 0; j < map.getHeightNumCell(); j++) {
                if (cells[i][j] != null) {
                    if (cells[i][j].id == id) {
                        num++;
                    }
                }
            }
        }
        return num;
    }

    public void addObject(TiledObject ob) {
        objectes.add(ob);
    }

    public void removeObject(TiledObject ob) {
        objectes.remove(ob);
    }

    public TiledObject getObject(String name) {
        for (int i = 0; i < objectes.size(); i++) {
            if (objectes.get(i).getName().equals(name)) {
                return objectes.get(i);
            }
        }
        return null;
    }

    public ArrayList<TiledObject> getObjetctes() {
        return objectes;
    }

    public Color getDrawCellColor(int x, int y) {
        return cells[x][y].sprite.getColor();
    }

    public TiledCell getCell(int x, int y) {
        // Out-of-range indices return null, the same result as an empty slot; setCell does no such
        // check.
        if (x >= 0 && y >= 0 && x < cells.length && y < cells[x].length) {
            return cells[x][y];
        }
        return null;
    }

    public void setCell(TiledCell c, int x, int y) {
        cells[x][y] = c;
    }

    
    public String getName() {
        return name;
    }
    
    public void setName(String name){
        this.name = name;
    }

    /**
     * TextureRegion.split returns rows of columns, so ids are assigned row by row. In a tileset 4
     * pieces wide, the piece in row 1, column 2 gets id 6; these ids are what the map file stores.
     */
    public static TiledCell[] initCellTexture(Texture tex, int wC, int hC) {
        TextureRegion reg[][] = TextureRegion.split(tex, wC, hC);
        TiledCell[] cells = new TiledCell[reg.length * reg[0].length];
        int idCell = 0;
        for (int i = 0; i < reg.length; i++) {
            for (int j = 0; j < reg[0].length; j++) {
                cells[idCell] = new TiledCell(idCell, reg[i][j]);
                idCell++;
            }
        }
        return cells;
    }
}
