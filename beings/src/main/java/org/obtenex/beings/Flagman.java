/*
 * Runs one creature in a simulation. The engine calls makeTurn each turn to get an action, and
 * processEvent for births, deaths, attacks and energy gifts. All Flagman beings share static
 * registries: live members, every location seen, growing locations in the order found, hungry
 * members waiting for energy, and places where fights happened. reinit must run before any birth,
 * because it creates those registries. At birth each being gets a role with energy thresholds and
 * action weights. Each turn it updates the registries according to its role, then compares
 * energy/m with its thresholds to choose between eating, going home, fighting, giving energy,
 * searching and breeding.
 */
package org.obtenex.beings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.GameKind;
import universum.bi.Location;
import universum.bi.PointInfo;
import universum.bi.UserGameInfo;
import universum.util.Util;

public class Flagman implements Being {
	/**
	 * Role codes stored in type. getType picks one at birth, and makeTurn can later turn a being
	 * into MATHER or MIXED.
	 */
	private static final int MATHER = 1;
	private static final int FIGHTER = 2;
	private static final int SEACHER = 3;
	private static final int DEFENDER = 4;
	private static final int MIXED = 5;
	
    /**
     * Indices into the list from getReachableLocations. getDirecrion takes a wrapping window of
     * five of them, and doSearch uses one when no unseen location is reachable.
     */
    private static final int[] dirs = {0,1,2,3,4,5,6,13,20,26,33,40,47,46,45,44,43,42,41,34,27,21, 14,7};

    private static GameKind kind;
    /**
     * Births since the last reinit, counted before getType runs, so the first birth sees 1.
     */
    private static int currentCount = 0;
    
    private Integer id;
    private float m;
    private float s;
    private int[] direct;
    /**
     * Surplus of food a neighbour must offer before doEat moves there, so the move costs less than
     * it gains.
     */
    private float move_dE;
    private float null_dE;
    /**
     * Maps the id of every live Flagman to its object. It is filled at birth and emptied at death,
     * so a missing id means a foreign being.
     */
    private static HashMap myBeings;
    /**
     * Keys are the growing locations found (values are null); its size is also the number of
     * filled slots in eatLoc.
     */
    private static HashMap eatPoint;
    /**
     * Every location already stood on or seen as a neighbour; doSearch prefers locations outside
     * it.
     */
    private static HashSet locs;
    private static Location[] eatLoc;
    /**
     * Location the being returns to; null means it has no home and roams.
     */
    private Location homeLoc;
    private int type;
    
    /**
     * Limits on energy/m: below kNormal the being is hungry, below kWork it acts normally, and
     * above kWork it may breed.
     */
    private float kNormal;
    private float kWork;
    
    /**
     * Ids of beings whose energy/m fell below their kNormal; doCure gives energy to them.
     */
    private static HashMap cure;
    /**
     * Locations where a foreign being was found or this being was attacked; fighters pick targets
     * from it.
     */
    private static HashSet attactedSet;
    /**
     * Reused buffer for getEntities. Each scan reads until the first null and nulls every entry it
     * reads, so no stale ids carry over.
     */
    private Integer[] entities = new Integer[1];
    
    /**
     * Action weights. makeTurn turns them into cumulative thresholds for the single random draw
     * rnd.
     */
    private float vFight;
    private float vCure;
    private float vBorn;
    private float vSearch;
    
    /**
     * Synchronized on this being only. The registries are shared by all beings, so locs, eatLoc
     * and eatPoint take their own locks below.
     */
    public synchronized Event makeTurn(BeingInterface bi)
    {
        Event result = null;
        Location thisLoc = bi.getLocation(this);
        List<PointInfo> piNB = bi.getNeighbourInfo(this);
        
        // Only MIXED has a break, so a FIGHTER also runs the SEACHER and MIXED steps, and a
        // SEACHER runs the MIXED steps. MATHER and DEFENDER skip the switch.
        switch (type) {
			case FIGHTER:
			{
			    // Reaching the attacked location ends the errand: the spot leaves attactedSet and
			    // the fighter is free to pick another.
			    if (homeLoc != null) {
			    	if (thisLoc.equals(homeLoc)) {
			    		attactedSet.remove(homeLoc);
			    		homeLoc = null;
			    	}
			    }
			    if (homeLoc == null) {
			    	if (attactedSet.size() > 1) {
			    		homeLoc = (Location)attactedSet.toArray()[Util.rnd(attactedSet.size()-1)];
			    	}
			    }
			}
			case SEACHER:
			{
			    // A fighter that has just taken an attacked location as home also arrives here,
			    // and so becomes MIXED.
			    if (homeLoc != null)
			    	type = MIXED;
			}
			case MIXED:
			{
		        synchronized (locs) {
			        // First visit to this cell. A growth rate above 1.4e-44F records it as an eat
			        // point and makes this being its MATHER.
			        if (!locs.contains(thisLoc)) {
			            locs.add(thisLoc);
			            if (bi.getPointInfo(this).getGrowthRate(this)>1.4e-44F) {
			                synchronized(eatLoc) {
			                    synchronized(eatPoint) {
			                        // eatLoc has fixed capacity; once it is full, new growing
			                        // locations still get a mother but are not recorded.
			                        if (eatPoint.size() < eatLoc.length) {
			                            eatLoc[eatPoint.size()] = thisLoc;
			                            eatPoint.put(thisLoc, null);
			                        }
			                    }
			                }
			                homeLoc = thisLoc;
			                bi.log(this, "be MATHER");
			                type = MATHER;
			            }
			        } else {
			            // A known eat point with none of this owner's other beings on it is taken
			            // over: this being becomes MATHER here.
			            if (eatPoint.containsKey(thisLoc)) {
			                entities = bi.getPointInfo(this).getEntities(this,entities);
			                Integer nash = null;
			                for (int i=0; i<entities.length && entities[i]!=null; i++) {
			                    if (!entities[i].equals(id)) {
			                    	if (nash == null) {
			                    		if (myBeings.containsKey(entities[i])) {
			                    			nash = entities[i];
			                    		}
			                    	}
			                    }
			                    entities[i] = null;
			                }
			                if (nash == null) {
				                homeLoc = thisLoc;
				                bi.log(this, "be MATHER");
				                type = MATHER;
			                }
			            }
			        }
			        
			        // Seen neighbours are marked too. Only the first growing neighbour becomes
			        // home, because type is MATHER after that.
			        for (PointInfo pi : piNB) {
			            if (!locs.contains(pi.getLocation())) {
			                locs.add(pi.getLocation());
							if (pi.getGrowthRate(this)>1.4e-44F) {
						        synchronized (eatLoc) {
			                        synchronized (eatPoint) {
			                            if (eatPoint.size() < eatLoc.length) {
			                                eatLoc[eatPoint.size()] = pi.getLocation();
			                                eatPoint.put(pi.getLocation(), null);
			                            }
			                        }
				                }
							    if (type != MATHER) {
					            	homeLoc = pi.getLocation();
									bi.log(this, "be MATHER");
							    	type = MATHER;
							    }
							}
			            }
			        }
		        }
		        break;
			}
		}
        
        // Energy per unit of mass, for example energy 10 with m 20 gives k 0.5. For a MATHER
        // (0.475/0.8667) that is normal activity.
        float k = bi.getEnergy(this)/m;
        float rnd = Util.frnd();
        if (k < kNormal) { // well, eat
            // Registering here lets neighbours' doCure hand over energy; the BEING_ENERGY_GIVEN
            // event removes the entry.
            cure.put(id, this);
            result = doEat(bi, piNB);
            if (result == null) {
                // Fighters search (and so attack) even when they have a home elsewhere.
                if (homeLoc == null || homeLoc.equals(thisLoc) || type == FIGHTER) {
                    entities = bi.getPointInfo(this).getEntities(this,entities);
                    Integer nash = null;
                    for (int i=0; i<entities.length && entities[i]!=null; i++) {
                        if (!entities[i].equals(id)) {
                        	if (nash == null) {
	                            if (myBeings.containsKey(entities[i])) {
	                            	Flagman b = (Flagman)myBeings.get(entities[i]);
	                            	if (b.type == MATHER)
	                            		nash = entities[i];
	                            }
                        	}
                        }
                        entities[i] = null;
                    }
                    // Two mothers on one cell: with chance 0.5 this one gives up its home and
                    // roams as MIXED.
                    if (type == MATHER && nash != null && Util.frnd()<0.5) {
                    	type = MIXED;
                        homeLoc = null;
                        bi.log(this, "be MIXED");
                    }
                    // For a MATHER doSearch returns null, so a hungry mother with nothing to eat
                    // takes no action.
                    result = doSearch(bi);
                } else {
                    result = new Event(EventKind.ACTION_MOVE_TO, bi.stepToward(this, homeLoc));
                }
            }
        } else if (k < kWork) { // normal activity
            // With chance 0.1 the eat-or-go-home step is skipped and the weighted choice below
            // runs instead.
            if (Util.frnd() < 0.9) {
                result = doEat(bi, piNB);
                if (result == null) {
	                if (homeLoc == null || homeLoc.equals(thisLoc)) {
	                    entities = bi.getPointInfo(this).getEntities(this,entities);
	                    Integer nash = null;
	                    for (int i=0; i<entities.length && entities[i]!=null; i++) {
	                        if (!entities[i].equals(id)) {
	                        	if (nash == null) {
		                            if (myBeings.containsKey(entities[i])) {
		                            	Flagman b = (Flagman)myBeings.get(entities[i]);
		                            	if (b.type == MATHER)
		                            		nash = entities[i];
		                            }
	                        	}
	                        }
	                        entities[i] = null;
	                    }
	                    if (type == MATHER && nash != null && Util.frnd()<0.5) {
	                    	type = MIXED;
	                        homeLoc = null;
	                        bi.log(this, "be MIXED");
	                    }
	                    result = doSearch(bi);
	                } else {
	                    bi.log(this, "Go home...");
	                    result = new Event(EventKind.ACTION_MOVE_TO, bi.stepToward(this, homeLoc));
	                }
                }
            }
            if (result == null) {
                // Example for MIXED: sm is 2, so it attacks when rnd < 0.125 and gives energy when
                // rnd < 0.25. The rnd drawn at the top is reused.
                float sm = vFight+vCure+vSearch;
                if (rnd<vFight/(2f*sm)) {
                    result = doAttack(bi);
                }
                if (result == null && rnd<(vCure+vFight)/(2f*sm)) {
                    result = doCure(bi);
                }    
                if (result == null) {
	                if (homeLoc != null && !homeLoc.equals(thisLoc)) {
	                    bi.log(this, "Go home...");
	                    // Fighters try to attack before each step home, so they fight on the way.
	                    if (type == FIGHTER)
	                    	result = doAttack(bi);
	                    if (result == null)
	                    	result = new Event(EventKind.ACTION_MOVE_TO, bi.stepToward(this, homeLoc));
	                } else {
		                result = doEat(bi, piNB);
		                if (result == null) {
			                if (type == SEACHER)
			                    result = doSearch(bi);
		                }
	                }
                }
            }
        } else { // well, kill and born;
        	// The 1.1 factor leaves room for the final eat fallback. Example for MATHER: sm is
        	// 1.65, so it breeds when rnd < 0.606, k > 0.2+null_dE and the cell grows.
        	float sm = (vFight+vCure+vBorn+vSearch)*1.1f;
            if ((k > 0.2f+null_dE && rnd < vBorn/sm) && bi.getPointInfo(this).getGrowthRate(this)>1.4e-44F)
                result = doBorn();
            else if (homeLoc != null && !homeLoc.equals(thisLoc)) {
                if (type == FIGHTER)
                	result = doAttack(bi);
                if (result == null)
                	result = new Event(EventKind.ACTION_MOVE_TO, bi.stepToward(this, homeLoc));
            } else {
		        // result is still null here, so doAttack is always tried. The later conditions are
		        // cumulative thresholds, and search stops at rnd < 1/1.1.
		        if (result==null || rnd<(vFight+vBorn)/sm)
		            result = doAttack(bi);
		        if (result==null && rnd<(vCure+vFight+vBorn)/sm)
		            result = doCure(bi);
		        if (result==null && rnd<(vSearch+vCure+vFight+vBorn)/sm)
		            result = doSearch(bi);
		        if (result==null)
		            result = doEat(bi, piNB);
            }
        }
        return result;
    }
    
    /**
     * Its methods return fixed values: a null direction window and the MATHER role.
     */
    private class MyParameter {
    	
    	private int[] getDirecrion() {
    		return null;
    	}
    	
    	private int getType() {
    		return MATHER;
    	}

    	private MyParameter() {
			super();
		}
    }
    
    public synchronized void processEvent(BeingInterface bi, Event e)
    {
        switch (e.kind()) {
            case BEING_BORN: {
                // Counted before getType, so getType's birth-count tests see this birth included.
                currentCount++;
                id = bi.getId(this);
                BeingParams bp = (BeingParams)e.param();
                m = bp.M;
                s = bp.S;
                direct = getDirecrion();
                
            	// Example: m 20 and s 3 give null_dE ≈ 0.00447 and move_dE ≈ 0.0345.
            	null_dE = (float)Math.sqrt(m)*0.001F;
                move_dE = null_dE + s*0.01f;
                type = getType();
                
                switch (type) {
                    case MATHER: {
                        bi.log(this, "MATHER");
	                    // With no eat point recorded yet, the birth cell becomes eat point 0 and
	                    // home, and it is marked seen.
	                    if (eatPoint.size()==0) {
		                    homeLoc = bi.getLocation(this);
	                        eatLoc[0] = homeLoc;
	                        eatPoint.put(homeLoc,null);
	                        locs.add(homeLoc);
	                    } else {
	                        // With chance 0.1 a random known eat point becomes home. If Util.rnd
	                        // throws, ip stays 0 and the first eat point is used.
	                        if (Util.frnd() < 0.1) {
	                            int ip = 0;
	                            try {
	                                ip = Util.rnd(0, eatPoint.size()-1);
	                            } catch (Exception ex) {
	                            }
	                            homeLoc = eatLoc[ip];
	                        } else {
	                            homeLoc = bi.getLocation(this);
	                        }
	                    }
                        kNormal = 0.47500002f;
                        kWork = 0.8666666f;
                        vFight = 0.1f;
                        vCure = 0.4f;
                        vBorn = 1f;
                        vSearch = 0f;
 	                    break;
                    }
                    case SEACHER: {
                        bi.log(this, "SEACHER");
	                    synchronized (eatLoc) {
	                    	int ip = 0;
	                        synchronized (eatPoint) {
		                        try {
		                        	// The index lies at or beyond the current fill count, in slots
		                        	// the sequential filling has not reached, so homeLoc stays
		                        	// null and the searcher roams.
		                        	ip = Util.rnd(eatPoint.size(), Util.rnd(eatPoint.size(), eatLoc.length-1));
		                        } catch (Exception e1) {
		                        	ip = -1;
		                        }
	                        }
	                        // A failed draw makes the being a FIGHTER, but it still receives the
	                        // SEACHER thresholds and weights set just below.
	                        if (ip == -1)
	                        	type = FIGHTER;
	                        else
	                        	homeLoc = eatLoc[ip];
	                    }
                        kNormal = 0.3f;
                        kWork = 0.91499996f;
                        vFight = 0.5f;
                        vCure = 0.3f;
                        vBorn = 0.1f;
                        vSearch = 1f;
	                    break;
                    }
                    case FIGHTER: {
                        bi.log(this, "FIGHTER");
                        kNormal = 0.3f;
                        kWork = 0.91499996f;
                        vFight = 1f;
                        vCure = 0.4f;
                        vBorn = 0.1f;
                        vSearch = 0f;
	                    break;
                    }
                    case DEFENDER: {
                        bi.log(this, "DEFENDER");
                        kNormal = 0.3f;
                        kWork = 0.91499996f;
                        homeLoc = bi.getLocation(this);
                        vFight = 1f;
                        vCure = 0.1f;
                        vBorn = 0.1f;
                        vSearch = 0f;
	                    break;
                    }
                    // Any unknown role falls through into the MIXED setup.
                    default: {
                    	type = MIXED;
                        homeLoc = null;
                    }
                    case MIXED: {
                        bi.log(this, "MIXED");
                        kNormal = 0.3f;
                        // (1 + 0.3) / 2 = 0.65.
                        kWork = (1f+kNormal)/2f;
                        vFight = 0.5f;
                        vCure = 0.5f;
                        vBorn = 0.5f;
                        vSearch = 1f;
                        homeLoc = null;
	                    break;
                    }
                }
                // Registered only after the role is set, so other beings' scans treat it as a
                // member from then on.
                myBeings.put(id, this);
                break;
            }
            case BEING_DEAD: {
                myBeings.remove(id);
                break;
            }
            case BEING_ATTACKED: {
            	// Records this being's own cell so fighters can be sent there.
            	attactedSet.add(bi.getLocation(this));
            	break;
            }
            case BEING_ENERGY_GIVEN: {
                // Compares raw energy with kNormal, not the energy/m ratio that makeTurn uses.
                if (bi.getEnergy(this)>this.kNormal) {
                    if (cure.containsKey(bi.getId(this))) {
                        cure.remove(bi.getId(this));
                    }
                }
            }
        }
    }
    
    public String getName() {
        return this.getClass().getName();
    }
    
    public BeingParams getParams() {
        return new BeingParams(this.m, this.s);
    }
    
    public String getOwnerName() {
        return "Obtenex";
    }
    
    /**
     * Resets every shared registry and the birth counter. The m, s and type it sets belong only to
     * the instance it is called on.
     */
    public void reinit(UserGameInfo info) {
        currentCount = 0;
        myBeings = new HashMap();
        eatPoint = new HashMap();
        cure = new HashMap();
        locs = new HashSet();
		attactedSet = new HashSet();
        m = 20f;
        s = 3f;
        kind = info.kind;
        int gamers;
        if (info.kind == GameKind.DUEL) {
            gamers = 2;
        } else {
            if (info.kind == GameKind.JUNGLE)
                gamers = 8;
            else
                gamers = 1;
        }
        // Capacity 135 for a duel, 141 for jungle and 134 otherwise.
        eatLoc = new Location[gamers+3+130];
        type = MATHER;
    }
    
    /**
     * Picks the neighbour with the most food that beats the best so far by more than move_dE. It
     * moves there if that food exceeds 0.01*m, otherwise it eats here. Example m 20: move above
     * 0.2, eat above 1.8.
     */
    private Event doEat(BeingInterface beingInterface, List<PointInfo> ns) {
        PointInfo pi_to = null;
        float avail = beingInterface.getPointInfo(this).getCount(this);
        for (PointInfo n : ns) {
            if (n.getCount(this) > avail+move_dE) {
                pi_to = n;
                avail = n.getCount(this);
            }
        }
        if (pi_to != null) {
            if (avail>0.01*m)
                return new Event(EventKind.ACTION_MOVE_TO,pi_to.getLocation());
        } else {
            // Below the 0.09*m level it still eats if any food is here and the cell does not
            // regrow above 1.4e-43F.
            if (avail>0.09*m || (avail>1.4e-43F && beingInterface.getPointInfo(this).getGrowthRate(this)<1.4e-43F))
                return new Event(EventKind.ACTION_EAT,m);
        }
        return null;
    }
    
    /**
     * Mothers never search, and fighters attack first if a foreign being is in reach.
     */
    private Event doSearch(BeingInterface bi) {
        if (type == MATHER)
            return null;
        if (type == FIGHTER) {
    		Event ev = doAttack(bi);
    		if (ev != null)
    			return ev;
        }
        List<Location> lstLoc = bi.getReachableLocations(this);
        Location loc_to = null;
        for (Location loc : lstLoc) {
        	synchronized (locs) {
	            if (!locs.contains(loc)) {
	                loc_to = loc;
	                // Each unseen location replaces the candidate and ends the scan with chance
	                // 1/size. Otherwise the last unseen one in the list is taken.
	                if (Util.frnd() < 1F/lstLoc.size())
	                    break;
	            }
        	}
        }
        if (loc_to == null)
            loc_to = lstLoc.get(direct[Util.rnd(0,direct.length-1)]);
        return new Event(EventKind.ACTION_MOVE_TO, loc_to);
    }

    /**
     * Looks first on this cell, then on neighbours, for the first id not in myBeings, and records
     * where it was found in attactedSet.
     */
    private Event doAttack(BeingInterface bi) {
        List<PointInfo> pis = bi.getNeighbourInfo(this);
        Integer big_ih = null;
        Location loc = null;
        
        entities = bi.getPointInfo(this).getEntities(this,entities);
        for (int i=0; i<entities.length && entities[i]!=null; i++) {
            // Before birth id is null, so nothing is targeted.
            if (id != null ) {
            	if (big_ih == null) {
            		if (!myBeings.containsKey(entities[i])) {
		                big_ih = entities[i];
		                attactedSet.add(bi.getLocation(this));
            		}
            	}
            }
            entities[i] = null;
        }

    	for (PointInfo n : pis) {
            if (big_ih == null) {
		        entities = n.getEntities(this,entities);
		        for (int i=0; i<entities.length && entities[i]!=null; i++) {
		            if (id != null ) {
		            	if (big_ih == null) {
		            		if (!myBeings.containsKey(entities[i])) {
				                big_ih = entities[i];
				                loc = n.getLocation();
				            	attactedSet.add(loc);
		            		}
		            	}
		            }
		            entities[i] = null;
		        }
            }
    	}
        
        // A target on this cell is attacked in place; one on a neighbour needs ACTION_MOVE_ATTACK.
        if (big_ih != null) {
        	if (loc == null)
        		return new Event(EventKind.ACTION_ATTACK, big_ih);
        	else
        		return new Event(EventKind.ACTION_MOVE_ATTACK, big_ih);
        }
        return null;
    }
    /**
     * Gives a third of the energy above m*kNormal to the first hungry member on this cell.
     * Example: energy 15, m 20, kNormal 0.3 gives 3.
     */
    private Event doCure(BeingInterface bi) {
        entities = bi.getPointInfo(this).getEntities(this,entities);
        Integer b2cure = null;
        for (int i=0; i<entities.length && entities[i]!=null; i++) {
            if (id != null ) {
            	if (b2cure == null) {
            		if (cure.containsKey(entities[i])) {
		                b2cure = entities[i];
            		}
            	}
            }
            entities[i] = null;
        }
        
        if (b2cure != null) {
            return new Event(EventKind.ACTION_GIVE, b2cure, (bi.getEnergy(this)-m*kNormal)/3f);
        }
        return null;
    }
    /**
     * Child mass is m*1.188, capped at 1000, for example 20 becomes 23.76; speed is copied.
     */
    private Event doBorn() {
        BeingParams bp = this.getParams();
        bp.M = m*1.2F*0.99F;
        if (bp.M > 1000F)
            bp.M = 1000F;
        bp.S = s;
        return new Event(EventKind.ACTION_BORN, bp);
    }
    
    /**
     * Returns five entries of dirs centred on a random index, wrapping at both ends. For example
     * dir 5 gives 3,4,5,6,13.
     */
    private int[] getDirecrion() {
    	int dir = Util.rnd(0,dirs.length-1);
        if (dir == 0)
        	return new int[]{dirs[dirs.length-1],dirs[dirs.length-2],dirs[dir],dirs[1],dirs[2]};
        else if (dir == 1)
        	return new int[]{dirs[dirs.length-1],dirs[0],dirs[dir],dirs[2],dirs[3]};
        else if (dir == dirs.length-2)
        	return new int[]{dirs[dirs.length-4],dirs[dirs.length-3],dirs[dir],dirs[dirs.length-1],dirs[0]};
        else if (dir == dirs.length-1)
        	return new int[]{dirs[dirs.length-3],dirs[dirs.length-2],dirs[dir],dirs[0],dirs[1]};
        else
        	return new int[]{dirs[dir-2],dirs[dir-1],dirs[dir],dirs[dir+1],dirs[dir+2]};
    }
    
    /**
     * Early births are forced to MATHER, later ones are random. In a duel, searchers are likelier
     * while eatLoc is empty, for example 10 of 135 filled gives 2*(1-0.074) > 1, so always SEACHER
     * once that test is reached.
     */
    private int getType() {
        if (kind == GameKind.DUEL) {
        	// Only the first duel birth is forced, since the count already includes it.
        	if (currentCount<2 || Util.frnd()<0.2)
        		return MATHER;
        	if (Util.frnd() < 2*(1-(float)eatPoint.size()/eatLoc.length))
        		return SEACHER;
        	if (Util.frnd() < 0.4)
        		return FIGHTER;
        	if (Util.frnd() < 0.2)
        		return DEFENDER;
        } else if (kind == GameKind.JUNGLE) {
        	if (currentCount<5 || Util.frnd()<0.3)
        		return MATHER;
        } else {
        	if (currentCount<7 || Util.frnd()<0.4)
        		return MATHER;
        }
        return MIXED;
    }
}
