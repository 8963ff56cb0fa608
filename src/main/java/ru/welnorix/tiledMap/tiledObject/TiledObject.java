/*
 * Moves a sprite by pixel offsets and pushes it back out of solid cells of a tile map's wall
 * layer. initPhysics must supply the map and layer first, or collisionWall does nothing and
 * returns false. After each shift, collisionWall clamps the sprite to the map bounds, scans the
 * cells under its bounding box, snaps it against the first solid one according to the sign of the
 * motion, and notifies the optional callback.
 */
package ru.welnorix.tiledMap.tiledObject;

import ru.welnorix.tiledMap.TiledCell;
import ru.welnorix.tiledMap.TiledLayer;
import ru.welnorix.tiledMap.TiledMap;

public class TiledObject extends SpriteObject {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    public static final int VERTICALLY = 5;
    public static final int HORIZONTAL = 6;
    
    public boolean onLand = false;

    public TiledMap map = null;
    public TiledLayer wallLayer = null;
    public CollisionWall collisionWall = null;
    public CollisionWallExpose wallExpose = null;
    
    public void initPhysics(TiledMap map,TiledLayer wallLayer){
        this.map = map;
        this.wallLayer = wallLayer;   
    }

    public boolean moveX(int x){        
        setX(getX()+x);
        return collisionWall(x,HORIZONTAL);
    }
    
    public boolean moveY(int y){        
        setY(getY()+y);
        return collisionWall(y,VERTICALLY);
    }    
    
    /**
     * Large moves are split into cell-sized steps, each followed by a collision check, so a fast
     * sprite cannot jump over a one-cell wall.
     */
    public void superMoveX(int x){ //если x больше размера ячейки , то движение происходит по ячейкам
        if(x != 0){    
            int sCell = getSizeCell();    
            int sx = Math.abs(x);
            // Unit direction: x = -37 gives 37 / -37 = -1.
            int vx = sx/x;

            int i = sx;     
            // With a cell size of 16 and x = 40, the loop takes two 16-pixel steps, leaving i = 8
            // for the final step, 40 pixels in total.
            while (i > sCell){
                setX(getX() + sCell*vx);
                i -= sCell;  
                collisionWall(x,HORIZONTAL);
                if(x == 0){
                    i = 0;
                    break;
                }
            }
            setX(getX() + i*vx);    
            collisionWall(x,HORIZONTAL);
        }        
    }
    
    public void superMoveY(int y){
        if(y != 0){    
            int sCell = getSizeCell();    
            int sy = Math.abs(y);
            int vy = sy/y;

            int i = sy;     
            while (i > sCell){
                setY(getY() + sCell*vy);
                i -= sCell;   
                collisionWall(y,VERTICALLY);  
                if(y == 0){
                    i = 0;
                    break;
                }                 
            }
            setY(getY() + i*vy);    
            collisionWall(y,VERTICALLY);
        }
    }    
    
    
    public boolean collisionWall(int zap,int xy){
        if(map == null || wallLayer == null){return false;}        
        collisionBorder();        
        // The float upper bound means an edge lying exactly on a cell boundary does not reach into
        // the next cell: x = 16, width 16, size 16 scans only column 1.
        for(int ix = getX()/getSizeCell();ix < (getX()+getWidth())/(float)getSizeCell();ix++){
            for(int iy = getY()/getSizeCell();iy < (getY()+getHeight())/(float)getSizeCell();iy++){
                boolean coll = wallLayer.getCell(ix,iy) != null;
                if(coll && wallExpose != null){
                    // The expose filter can declare an occupied cell passable.
                    coll = wallExpose.expose(wallLayer.getCell(ix,iy),wallLayer,ix,iy);
                }
                if(coll){
                    int dirColl = 0;
                    if(xy == HORIZONTAL){
                        if(zap > 0){
                            // Puts the sprite's right edge flush against the cell's left edge.
                            setX(ix*getSizeCell() - getWidth());
                            dirColl = RIGHT;
                        }if(zap < 0){
                            setX(ix*getSizeCell() + getSizeCell());
                            dirColl = LEFT;
                        }
                    }else if(xy == VERTICALLY){
                        if(zap > 0){
                            setY(iy*getSizeCell() - getHeight());
                            dirColl = UP;
                        }if(zap < 0){
                            // Vertical motion with a negative offset is treated as falling, so
                            // this hit counts as landing.
                            onLand = true;
                            setY(iy*getSizeCell() + getSizeCell());
                            dirColl = DOWN;
                        }
                    }
                    if(dirColl != 0 && collisionWall != null){
                        collisionWall.collision(ix,iy,dirColl);
                    }
                    // Only the first solid cell found is resolved; the remaining cells are not
                    // checked in this call.
                    return true;
                }
            }
        }
        return false;
    }
    
    private void collisionBorder(){//коллизия с границами мира
        if(getX() < 0){
            setX(0);
        }
        if(getY() < 0){
            setY(0);
        } 
        // Keeps the whole bounding box inside the map by pulling the right or bottom edge back to
        // the map's edge.
        if(map.getWidth() < getX()+getWidth()){//если координаты персонажа за границей карты
            setX(map.getWidth() - getWidth());
        } if(map.getHeight() < getY()+getHeight()){
            setY(map.getHeight() - getHeight());
        } 
    }
    
    public int getSizeCell(){
        return map.getSizeCell();
    }
    

    /**
     * Receives the hit cell's column and row, plus one of UP, DOWN, LEFT or RIGHT.
     */
    public interface  CollisionWall{
        void collision(int column, int row, int dir);
    } 
    
/**
 * Returning false lets the sprite pass through that non-empty cell.
 */
public interface  CollisionWallExpose{
        boolean expose(TiledCell cell,TiledLayer tiledLayer, int column, int row);
    }
}
