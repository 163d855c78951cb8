/*
 * Stand-in for the game engine's world, not the engine: it answers what the beings ask and
 * applies the actions they return, by plain rules of its own.
 *
 * Rules: the world is a SIZE x SIZE torus. About a quarter of the points grow food, each at its
 * own rate in [0.05, 1.5) a turn up to FOOD_MAX, fewer than 134 of them; the rest grow none.
 * A being's mass M caps its energy; a first being starts with M/2. Every turn costs
 * sqrt(M)*0.001 and a move S*0.01 more. A being reaches every point within S whole king's
 * steps. A being eats up to what it asks, the food there and the room left under its M. An
 * attack takes M/4 of the attacker from the target; a gift moves energy from the giver to the
 * target, under the target's M; a birth hands half the parent's energy to the child. A being
 * whose energy drops below zero dies and leaves the world.
 */
package universum.world;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.PointInfo;
import universum.util.Util;

public class World implements BeingInterface {
    public static final int SIZE = 20;
    public static final float FOOD_MAX = 30f;

    public Point[][] points = new Point[SIZE][SIZE];
    public LinkedHashMap<Integer, Body> bodies = new LinkedHashMap<Integer, Body>();
    IdentityHashMap<Being, Body> byBeing = new IdentityHashMap<Being, Body>();
    int nextId = 1;
    public int turn = 0;

    public class Point implements PointInfo {
        public Location loc;
        public float rate;
        public float count;
        public ArrayList<Integer> ids = new ArrayList<Integer>();

        public float getCount(Being b) {
            return count;
        }

        public float getGrowthRate(Being b) {
            return rate;
        }

        public Integer[] getEntities(Being b, Integer[] buffer) {
            return ids.toArray(buffer);
        }

        public Location getLocation() {
            return loc;
        }
    }

    public class Body {
        public Integer id;
        public Being being;
        public Object owner;
        public int player;
        public float M, S, energy;
        public Location loc;
    }

    public World() {
        int growing = 0;
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                Point p = new Point();
                p.loc = new Location(x, y);
                if (growing < 133 && Util.frnd() < 0.25f) {
                    growing++;
                    p.rate = 0.05f + Util.frnd() * 1.45f;
                    p.count = p.rate * 10;
                }
                points[x][y] = p;
            }
        }
    }

    public Point at(Location loc) {
        return points[Math.floorMod(loc.x, SIZE)][Math.floorMod(loc.y, SIZE)];
    }

    /** Places a being and sends it BEING_BORN with its params. */
    public Body add(Being being, Object owner, int player, Location loc, BeingParams bp, float energy) {
        Body b = new Body();
        b.id = nextId++;
        b.being = being;
        b.owner = owner;
        b.player = player;
        b.M = bp.M;
        b.S = bp.S;
        b.energy = Math.min(energy, bp.M);
        b.loc = at(loc).loc;
        bodies.put(b.id, b);
        byBeing.put(being, b);
        at(b.loc).ids.add(b.id);
        being.processEvent(this, new Event(EventKind.BEING_BORN, bp));
        return b;
    }

    /** Every living being acts once, then food grows. */
    public void turn() {
        turn++;
        for (Integer id : new ArrayList<Integer>(bodies.keySet())) {
            Body b = bodies.get(id);
            if (b != null) {
                apply(b, b.being.makeTurn(this));
                b.energy -= (float) Math.sqrt(b.M) * 0.001f;
                dieIfSpent(b);
            }
        }
        for (Point[] column : points) {
            for (Point p : column) {
                p.count = Math.min(FOOD_MAX, p.count + p.rate);
            }
        }
    }

    public void apply(Body b, Event ev) {
        if (ev == null) {
            return;
        }
        print(b, ev.kind() + " " + describe(ev.param()) + (ev.kind() == EventKind.ACTION_GIVE ? " " + ev.amount() : ""));
        switch (ev.kind()) {
            case ACTION_MOVE_TO:
                move(b, (Location) ev.param());
                break;
            case ACTION_EAT: {
                Point p = at(b.loc);
                float eaten = Math.max(0, Math.min(((Float) ev.param()).floatValue(), Math.min(p.count, b.M - b.energy)));
                p.count -= eaten;
                b.energy += eaten;
                break;
            }
            case ACTION_BORN: {
                Being child;
                try {
                    child = b.being.getClass().getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                float given = b.energy / 2;
                b.energy -= given;
                add(child, b.owner, b.player, b.loc, (BeingParams) ev.param(), given);
                break;
            }
            case ACTION_MOVE_ATTACK:
            case ACTION_ATTACK: {
                Body t = bodies.get(ev.param());
                if (t == null || t == b) {
                    break;
                }
                if (ev.kind() == EventKind.ACTION_MOVE_ATTACK) {
                    move(b, t.loc);
                }
                if (t.loc.equals(b.loc)) {
                    t.energy -= b.M / 4;
                    t.being.processEvent(this, new Event(EventKind.BEING_ATTACKED, b.id, b.M / 4));
                    dieIfSpent(t);
                }
                break;
            }
            case ACTION_GIVE: {
                Body t = bodies.get(ev.param());
                if (t != null) {
                    float given = Math.max(0, Math.min(ev.amount(), b.energy));
                    b.energy -= given;
                    t.energy = Math.min(t.M, t.energy + given);
                    t.being.processEvent(this, new Event(EventKind.BEING_ENERGY_GIVEN, b.id, given));
                }
                break;
            }
            default:
                break;
        }
    }

    void move(Body b, Location to) {
        if (!reachable(b).contains(to)) {
            return;
        }
        at(b.loc).ids.remove(b.id);
        b.loc = at(to).loc;
        at(b.loc).ids.add(b.id);
        b.energy -= b.S * 0.01f;
    }

    /** A being whose energy dropped below zero dies and leaves the world. */
    void dieIfSpent(Body b) {
        if (b.energy < 0 && bodies.containsKey(b.id)) {
            b.being.processEvent(this, new Event(EventKind.BEING_DEAD, null));
            print(b, "dead");
            bodies.remove(b.id);
            byBeing.remove(b.being);
            at(b.loc).ids.remove(b.id);
        }
    }

    /** Every point within r whole king's steps, its own left out, row by row from the top-left. */
    List<Location> around(Location c, int r) {
        List<Location> list = new ArrayList<Location>();
        for (int dy = -r; dy <= r; dy++) {
            for (int dx = -r; dx <= r; dx++) {
                if (dx != 0 || dy != 0) {
                    list.add(at(new Location(c.x + dx, c.y + dy)).loc);
                }
            }
        }
        return list;
    }

    List<Location> reachable(Body b) {
        return around(b.loc, (int) b.S);
    }

    void print(Body b, String what) {
        Util.log("turn " + turn + " being " + b.id + " player " + b.player + " " + what);
    }

    String describe(Object param) {
        if (param instanceof BeingParams) {
            BeingParams bp = (BeingParams) param;
            return "M=" + bp.M + " S=" + bp.S;
        }
        return String.valueOf(param);
    }

    public PointInfo getPointInfo(Being b) {
        return at(byBeing.get(b).loc);
    }

    public List<PointInfo> getNeighbourInfo(Being b) {
        List<PointInfo> list = new ArrayList<PointInfo>();
        for (Location loc : around(byBeing.get(b).loc, 1)) {
            list.add(at(loc));
        }
        return list;
    }

    public float getEnergy(Being b) {
        return byBeing.get(b).energy;
    }

    public Integer getId(Being b) {
        return byBeing.get(b).id;
    }

    public void log(Being b, String msg) {
        print(byBeing.get(b), "log " + msg.replace('\n', ' ').trim());
    }

    public Object getOwner(Being b, Integer id) {
        Body o = bodies.get(id);
        return o == null ? null : o.owner;
    }

    public float getMass(Being b, Integer id) {
        Body o = bodies.get(id);
        return o == null ? 0f : o.M;
    }

    public List<Location> getReachableLocations(Being b) {
        return reachable(byBeing.get(b));
    }

    public Location getLocation(Being b) {
        return byBeing.get(b).loc;
    }

    /** The reachable point nearest the target on the torus. */
    public Location stepToward(Being b, Location to) {
        Location best = byBeing.get(b).loc;
        for (Location loc : getReachableLocations(b)) {
            if (distance(loc, to) < distance(best, to)) {
                best = loc;
            }
        }
        return best;
    }

    int distance(Location a, Location c) {
        int dx = Math.floorMod(a.x - c.x, SIZE), dy = Math.floorMod(a.y - c.y, SIZE);
        dx = Math.min(dx, SIZE - dx);
        dy = Math.min(dy, SIZE - dy);
        return dx * dx + dy * dy;
    }
}
