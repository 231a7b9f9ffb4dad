/*
 * Walks outward from a start position, collecting each neighbouring tile entity of a requested
 * class and then the neighbours of those. scanForConnectedTiles runs the walk on a daemon thread.
 * Tick must be called regularly to resume a paused walk or to start a queued request. Once isDone
 * is true, getResult returns the found tiles minus pass-through ones and those the filter rejects.
 * scanForConnectedTilesSTA runs the same walk on the caller's thread.
 */
package com.calvelor.routerreborn.lib.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.stream.Collectors;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3i;
import net.minecraft.world.World;

public class TileScanner 
{
    /**
     * Filled by the worker thread; getResult reads it only after that thread has terminated.
     */
    private List<InfoTile> scanned;
    private final List<EnumFacing> face = Arrays.asList(EnumFacing.field_82609_l);
    private Thread thread;
    private BlockPos myPos;
    private int limitscan = 0;
    private int scannedCount = 0;
    private World w;
    
    public TileFilter filter;
    List<Class<?>> types;

    private class shedule {
        public World SheduleWorld;
        public List<Class<?>> SheduleTypes;
        public int limitscan = 0;
        public BlockPos myPos;
        public TileFilter filter;
    }
    
    private Stack<shedule> shedules = new Stack<shedule>();
 

    /**
     * While a scan is still running, the pending queue is cleared before pushing, so only the
     * latest request waits, and Tick starts it once the thread terminates. A null filter becomes a
     * dummy one.
     */
    public void scanForConnectedTiles(List<Class<?>> types, World world, BlockPos position, int limitScanner,TileFilter filter)
    {
    	if(filter==null) filter= new TileFilter();
        if (thread != null && thread.getState()!=Thread.State.TERMINATED) {
            shedules.clear();
            shedule s = new shedule();
            s.limitscan = limitScanner;
            s.myPos = position;
            s.SheduleTypes = types;
            s.SheduleWorld = world;
            s.filter=filter;
            shedules.push(s);
            return;
        }
        this.filter=filter;
        this.types=types;
        w=world;
        limitscan=limitScanner;
        this.scanned = new ArrayList<InfoTile>();
        this.myPos=position;
        thread = new Thread(() -> {
            getAllConnectedOfType(types, world ,position,this.filter);
        });
        thread.setDaemon(true);
        thread.start();
    }
    
    /**
     * A running scan is saved as a pending request, then interrupted and joined before the
     * synchronous walk starts. limitscan is set to 0 so the walk never pauses, since a pause here
     * would make the caller's own thread wait. The filter is always a dummy.
     */
    public List<InfoTile> scanForConnectedTilesSTA(List<Class<?>> types, World world, BlockPos position)
    {
        if(thread!=null&&thread.getState()!=Thread.State.TERMINATED)
        {
            shedule s = new shedule();
            s.limitscan = limitscan;
            s.myPos = myPos;
            s.SheduleTypes = this.types;
            s.SheduleWorld = w;
            s.filter=filter;
            shedules.push(s);
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread=null;
        }
        
        filter= new TileFilter();
        this.types=types;
        w=world;
        limitscan=0;
        this.scanned = new ArrayList<InfoTile>();
        this.myPos=position;
        getAllConnectedOfType(types, world ,position,this.filter);
        return getResult();
    }
    
    private boolean isPassrhrew(InfoTile t)
    {
        return t.isPassthrew ;
    }
    
    private boolean isAllowedInFilter(InfoTile t)
    {
        return filter.isAllowed(t);
    }

    public List<InfoTile> getResult()
    {
        // Returns null while the worker is still running.
        if(thread!=null&&(thread==null||thread.getState() != Thread.State.TERMINATED))
            return null;
        if(thread!=null)
            thread.interrupt();
        thread=null;   
        
        // The start tile is never put in scanned, so the walk can reach it again through a
        // neighbour; this drops that entry.
        removeMe(myPos);
        List<InfoTile> retList = new ArrayList<InfoTile>();
        for (InfoTile infoTile : scanned) {
            if(!isPassrhrew(infoTile) && isAllowedInFilter(infoTile))
                retList.add(infoTile);
        }
        scanned.clear();
        return retList;    
    }

    private void removeMe(BlockPos myPos2) {
        InfoTile st = (InfoTile) scanned.stream().filter(t-> t.pos.equals(myPos2)).findFirst().orElse(null);
        if(st!=null)
            scanned.remove(st);		
    }

    /**
     * False both before any scan and after getResult, since both leave thread null.
     */
    public boolean isDone()
    {
        if(thread==null)
            return false;
        return thread.getState()==Thread.State.TERMINATED;
    }
    
    public void Tick()
    {
        // Returns early when a worker is alive or nothing is queued. A worker found WAITING is
        // woken, which resumes a walk paused at limitscan; notify locks the same Thread object the
        // worker waits on.
        if(thread != null && thread.getState() != Thread.State.TERMINATED || shedules.isEmpty())
        {
            if(thread!=null&&thread.getState()==Thread.State.WAITING)
            {
                synchronized (thread) 
                {
                    thread.notify();
                }
            }
            return;
        }
        shedule s = shedules.pop();
        scanForConnectedTiles(s.SheduleTypes, s.SheduleWorld, s.myPos, s.limitscan,s.filter);
    }
    
    
    private boolean isInstanceOf(List<Class<?>> class1, TileEntity tile) 
    {
        return class1.stream().filter(t-> t.isInstance(tile)).findAny().isPresent();
    }
    
    private List<InfoTile>  getAllConnectedOfType(List<Class<?>> class1, World world, BlockPos position,TileFilter filter) 
    {
        // Survivors go into scanned before recursing, so later branches skip them.
        List<InfoTile> mSet = face.stream().map(f -> getTile(position, world, f.func_176730_m()))
        .filter(t -> t != null)
        .filter(t -> isInstanceOf(class1, t))
        .filter(t -> !Contains(scanned, t))
        .map(t-> new InfoTile(t, world, t.func_174877_v(),filter.isPassThrew(t)))
        .filter(t->CheckFilter(t,filter))
        .collect(Collectors.toList());
        scanned.addAll(mSet);
        // With limitscan N above 0, the worker waits after every Nth step. For N = 3, the third,
        // sixth and ninth calls pause until Tick notifies.
        if(limitscan>0)
        {
            scannedCount++;
            if(scannedCount>=limitscan)
            {
                scannedCount=0;
                // pause the scan thread until Tick() notifies it
                try {
                    synchronized (Thread.currentThread()) {
                        Thread.currentThread().wait();
                    }
                } catch (InterruptedException e) {	
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
                catch (IllegalMonitorStateException e) {
                    e.printStackTrace();
                }
            }	    	
        }
        // Recurses from each new tile and merges the returned lists, or uses an empty list when
        // nothing new was found. The worker discards this value, because getResult reads scanned
        // instead.
        List<InfoTile> mSet2 = (List<InfoTile>) mSet.stream().map(t -> getAllConnectedOfType(class1,world,t.tile.func_174877_v(),filter))
                .reduce((t, r) -> {
                    if (r != null && t != null) {
                        r.addAll(t);
                    }
                    return r;
                }).orElse(new ArrayList<InfoTile>());
        mSet.addAll(mSet2);
        return mSet;
    }    
    

    /**
     * With VisitNear, the walk stops at tiles that are neither pass-through nor allowed, so
     * nothing beyond them is reached. Without it, every matching tile is walked and filtering
     * waits for getResult.
     */
    protected boolean CheckFilter(InfoTile tile, TileFilter filter) 
    {
        if(filter.VisitNear)
        {
            tile.isPassthrew=filter.isPassThrew(tile.tile);
            return tile.isPassthrew || filter.isAllowed(tile);
        }
        return true;
    }    

    private boolean Contains(List<InfoTile> scanned2,TileEntity tile) 
    {
        return scanned.stream().filter(t-> t.tile==tile).findAny().isPresent();    
    }

    private TileEntity  getTile(BlockPos pos, World world,Vec3i offset )
    {
        return world.func_175625_s(pos.func_177971_a(offset));
    }

}
