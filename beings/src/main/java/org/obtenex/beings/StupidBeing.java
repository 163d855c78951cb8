/*
 * A Being that picks one action per turn from its energy compared with its mass M, with each
 * threshold raised by a margin dE computed at birth. Very low energy goes to hungry, which also
 * registers the being in the shared cure map. Middling energy tries attackORrun, then hungry, then
 * goRnd. High energy usually spawns a child with a random direction. All instances share static
 * state: the owner handle set by the first init, a live counter kept by processEvent, and the cure
 * map that attackORrun reads to hand energy to starving allies. reinit resets all three.
 */
package org.obtenex.beings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.PointInfo;
import universum.bi.UserGameInfo;
import universum.util.Util;

public class StupidBeing implements Being{

    static final String boss = "Obtenex";
    /**
     * Owner handle of this player's beings, taken by the first being that runs init; every other
     * entity is classed as friend or foe by identity comparison with it.
     */
    static Object bossHandle = null;
    
    /**
     * Mass and speed used until a BEING_BORN event supplies the real values through init.
     */
    final static float M0=10f, S0=1.0f;    
    private float M,S;

    /**
     * Fractions of M: below E_krit the being counts as starving and asks for help, below E_normal
     * it looks for food before wandering.
     */
    static final float E_krit = 0.30f;
    static final float E_normal = 0.65f;
    /**
     * Buffer passed to getEntities and replaced by its result; each scan nulls entries after
     * reading, so a later scan stops at the first null.
     */
    Integer[] others;
    Integer id;

    
    static int currentCount = 0;
    /**
     * Maps a being id to the starving Being; the helper methods lock on this map while touching
     * it.
     */
    static HashMap cure = new HashMap();

    /**
     * Preferred index into the reachable-location list, taken from the birth parameter.
     */
    private int direct;
    private float dE;
    
    //kind of ctor
    private void initFields() {
        M = M0;
        S = S0;
        direct = 0;
    }
    
    public StupidBeing() {
        initFields();        
    }

    public synchronized Event makeTurn(BeingInterface bi){
        Event ev = null;
        PointInfo pi = bi.getPointInfo(this);
        List<PointInfo> ns = bi.getNeighbourInfo(this);
        float e = bi.getEnergy(this), avail = pi.getCount(this);
        PointInfo pi_to = null;                
                        
        // Starving: hungry is called with n2c set, so it registers for cure and falls back to
        // goRnd rather than returning null.
        if(e < E_krit * M) {                           
            ev = hungry(bi, ns, pi_to, avail, e, true);
            return ev;
        } 

        if(e < E_normal * M + dE) {
            ev = attackORrun(bi, pi);
            if(ev == null) {
                ev = hungry(bi, ns, pi_to, avail, e, false);
            }
            if(ev == null) {
                ev = goRnd(bi);
            }
            return ev;
        }
        // Between the normal level and 0.8*M+dE, food is sought only 95% of the time, which leaves
        // some turns for wandering.
        if(e < 0.8f * M + dE) {
            ev = attackORrun(bi, pi);
            if(ev == null) {
                if(Util.frnd() < 0.95) {
                    ev = hungry(bi, ns, pi_to, avail, e, false);
                }
                if(ev == null) {
                    ev = goRnd(bi);
                }
            }
            return ev;
        }
        if(Util.frnd() < 0.9) {
            BeingParams bp = getParams();
            bp.parameter = new Integer(Util.rnd(0, 7));

            // The child's mass is 1.188 times the parent's: M=100 gives 118.8, capped at 1000;
            // speed is clamped to 1..10.
            bp.M = M * 1.2f * 0.99f;
            if(bp.M > 1000.f) bp.M = 1000.f;
            bp.S = S;
            if(bp.S < 1.0f) bp.S = 1.0f;
            if(bp.S > 10.0f) bp.S = 10.0f;
            return new Event(EventKind.ACTION_BORN, bp);                
        }
        // The rest of the high-energy turns: fight or feed, and eat only while energy is below
        // (0.9 + frnd/20)*M, so this can return null.
        ev = attackORrun(bi, pi);
        if(ev == null && e < (0.9 + Util.frnd()/20) * M) {
            ev = hungry(bi, ns, pi_to, avail, e, false);
        }
        return ev;       
     }
    
    public synchronized void processEvent(BeingInterface bi, Event e){
	switch (e.kind()) {
        case BEING_BORN:                    
            // currentCount is static, so it counts the live beings of all instances together.
            currentCount++;    
            BeingParams bp = (BeingParams) e.param();
            // init must run before dE, because dE uses the new M and S.
            init(bi, bi.getId(this), bp);
            // Worked example: M=100, S=1 gives 10*0.001 plus 0.01, so dE=0.02.
            this.dE = (float) Math.sqrt(M) * 0.001f + S * 0.01f;
            bi.log(this, ":)");                
            break;
        case BEING_DEAD:
            currentCount--; bi.log(this, ":("); 
            break;        
        default:
            break;
        }
        
    }  
    
    public String getName(){
        return "firstGeneration";
    }

    public void reinit(UserGameInfo info){
        // Static state is shared, so any one being's reinit clears it for all of them.
        currentCount = 0;
        bossHandle = null;
        cure = new HashMap();
        Util.log("game " + info.kind + " maxTurns=" + info.maxTurns);
    }

    public BeingParams getParams(){
        return new BeingParams(M, S, new Integer(direct));
    }

    public String getOwnerName(){        
        return "Obtenex";
    }
        

    //2nd kind of ctor
    private void init(BeingInterface bi, Integer id, BeingParams bp){
        this.id = id;
        M = bp.M;
        S = bp.S;
        // Starts as a one-slot buffer; the scans replace it with whatever getEntities returns.
        others = new Integer[1];
        direct = ((Integer)(bp.parameter)).intValue();
        // Only the first initialized being sets the handle; later ones reuse it until reinit.
        if(bossHandle == null) {
            bossHandle = bi.getOwner(this, id);
        }
    }
    
    private void needCure(Integer id, Being bn) {
        synchronized(cure){
            cure.put(id, bn);
        }
    }

    private void unNeedCure(Integer id) {
        synchronized(cure) {
            if(cure.containsKey(id)) {
                cure.remove(id);
            }
        }
    }

    private Being inNeed(Integer id) {
        synchronized(cure) {
            if(cure.containsKey(id)) {
                return (Being) cure.get(id);
            }
        }
        return null;
    }

    /**
     * Picks the neighbour with the most food, which must beat the current best by more than dE.
     * Example: avail 5 and dE 0.02, with neighbours holding 5.01 and 6: 5.01 fails, and 6 is
     * chosen.
     */
    private Event hungry(BeingInterface bi, List<PointInfo> ns, PointInfo pi_to,
            float avail, float e, boolean n2c)
    {
        if(n2c) {
            needCure(bi.getId(this), this);
        }
        for(PointInfo n : ns) {
            if(n.getCount(this) > avail + dE) {
                pi_to = n;
                avail = n.getCount(this);
            }
        }
        // Acts if the best amount exceeds E_krit*M; when starving, any amount above sqrt(M)*0.001
        // (0.01 for M=100) is enough.
        if(avail > E_krit * M ||        //на соседней клетке много жратвы
            (n2c && (avail > (float) Math.sqrt(M) * 0.001f)))
        {
            if(pi_to != null) {
                return new Event(EventKind.ACTION_MOVE_TO, pi_to.getLocation());
            } else {                                        //на нашей клетке много жратвы
                // Leaves the cure map once energy plus 0.1*M exceeds E_krit*M: M=100 and e=25 give
                // 35 > 30.
                if(n2c && (e + 0.1f * M) > E_krit * M) {
                    unNeedCure(bi.getId(this));
                }
                return new Event(EventKind.ACTION_EAT, Float.valueOf(M));
            }
        } else {                                        //на нашей и окающих клетках жратвы мало
            // With little food around, a starving being wanders; otherwise null lets makeTurn try
            // other actions.
            if(n2c) {
                return goRnd(bi);
            } else {
                return null;
            }
        }
    }
                
    /**
     * Stays put when the cell grows food well enough for the number of own beings on it; otherwise
     * it moves near its preferred direction.
     */
    private Event goRnd(BeingInterface bi) {
        final int gridSize = 8; //3x3 grid exactly
        float rate = bi.getPointInfo(this).getGrowthRate(this);
        others = bi.getPointInfo(this).getEntities(this, others);
        int nas = 0;
        for(int i = 0; i < others.length && others[i] != null; i++) {
            if(bossHandle == bi.getOwner(this, others[i])) {
                nas++;
            }
            others[i] = null;
        }
        // Higher growth rates tolerate more own beings on the cell; a lone own being also stays if
        // the cell holds more than M/2 food.
        if((rate >= 1.2f && nas < 7) //оптимальные погодные условия
            || (rate >= 1.f && nas < 5) //крутой разорвется
            || (rate >= .03f && nas < 3) //средне
            || (nas == 1 && bi.getPointInfo(this).getCount(this) > M / 2.f))
        {
            return null;
        }
            
        List<Location> lstLoc = bi.getReachableLocations(this);        
        // idx starts near direct and is pulled back toward it by puass, then wrapped into 0..7.
        // Example: direct 7, idx 9 and puass 1 give 8, which wraps to 0.
        int idx = Util.rnd(direct - 2, direct + 2);
        int puass = Util.rnd(0, 2);           
        if (idx > direct) {
            idx -= puass;
        } else if (idx < direct){
            idx += puass;
        }
        if (idx > gridSize - 1) {
            idx -= gridSize;
        } else if (idx < 0){
            idx += gridSize;
        }
        return new Event(EventKind.ACTION_MOVE_TO, lstLoc.get(idx));
    }
                
    /**
     * Sums foreign masses into ih and own masses into nas over this cell and its neighbours.
     * Because ih only accumulates, with positive masses each foreign entity seen becomes big_ih,
     * so the last one scanned is the target.
     */
    private Event attackORrun(BeingInterface bi, PointInfo onPI) {        
        List<PointInfo> pis = bi.getNeighbourInfo(this);
        float nas = 0, ih = 0, ih_max = 0;
        Integer big_ih = null;
        ArrayList al = new ArrayList();
        Location loc = null;
        others = onPI.getEntities(this, others);
        for(int i = 0; i < others.length && others[i] != null; i++) {
            // Before init sets id, nothing is counted and no target can be chosen.
            if (id != null) {
                if(bossHandle != bi.getOwner(this, others[i])) {
                    ih += bi.getMass(this, others[i]);
                    if(ih > ih_max) {
                        ih_max = ih;
                        big_ih = others[i];
                        loc = onPI.getLocation();
                    }
                } else {
                    // Starving allies are collected only from this cell, since gifts need no move.
                    Being bTmp = inNeed(others[i]);
                    if(bTmp != null) {
                        al.add(others[i]);
                    }
                    nas += bi.getMass(this, others[i]);
                }
            }
            others[i] = null;
        }

        for(PointInfo n : pis) {
            others = n.getEntities(this, others);
            for(int i = 0; i < others.length && others[i] != null; i++) {
                if (id != null) {
                    if(bossHandle != bi.getOwner(this, others[i])) {
                        ih += bi.getMass(this, others[i]);
                        if(ih >= ih_max) {
                            ih_max = ih;
                            big_ih = others[i];
                            loc = n.getLocation();
                        }
                    } else {
                        nas += bi.getMass(this, others[i]);
                    }
                }
                others[i] = null;
            }
        }
        if(big_ih != null && loc != null) {
            // Attacks when own total mass is at least the foreign total, moving in first if the
            // target is on a neighbour cell; otherwise it flees by wandering.
            if(nas >= ih) {
                if(loc.equals(onPI.getLocation())) {
                    return new Event(EventKind.ACTION_ATTACK,
                        big_ih);
                } else {
                    return new Event(EventKind.ACTION_MOVE_ATTACK,
                        big_ih);
                }
            } else {
                bi.log(this, "\n\n!!!!! Shuher ");
                return goRnd(bi);
            }

        } else {
            // No foreign entity was seen: give energy to a random starving ally on this cell.
            int size = al.size();
            if(size > 0) {
                //TODO дуриком одному дается
                Integer bTmp = (Integer) al.get(Util.rnd(size));
                if(bTmp != null) {
                    // Gives a third of the energy above E_krit*M. For example, energy 50 with M=100
                    // gives about 6.67.
                    return new Event(EventKind.ACTION_GIVE,
                            bTmp, Float.valueOf((bi.getEnergy(this) - E_krit * M) / 3));
                }
            }
        }
        return null;
    }
}
