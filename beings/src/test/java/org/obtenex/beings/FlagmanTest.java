/*
 * Tests Flagman, whose roles, food map and shared maps sit in private fields that the tests read
 * and overwrite by reflection. Most tests build a food-free seeded World, add Flagman bodies of
 * one owner and BeingTemplate foes of another, and set food or growth on single points. They then
 * call makeTurn or World.apply directly and check the returned Event or the shared maps. setUp
 * calls reinit because those maps persist across every Flagman and across tests. Two checks
 * instead play whole games through Game.play and read the printed log.
 */
package org.obtenex.beings;

import static org.junit.Assert.*;
import static org.obtenex.beings.Worlds.output;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.GameKind;
import universum.bi.Location;
import universum.bi.UserGameInfo;
import universum.world.Game;
import universum.world.World;

public class FlagmanTest {
    // Flagman's private role numbers.
    static final int MATHER = 1, FIGHTER = 2, MIXED = 5;

    World world;
    Object owner = new Object(), foe = new Object();
    Location here = new Location(5, 5), east = new Location(6, 5);

    /** Flagman keeps its state private; the tests read and set it by name. */
    static Object get(World.Body b, String name) throws Exception {
        Field f = Flagman.class.getDeclaredField(name);
        f.setAccessible(true);
        // A null body reads the field without an instance, which Field.get allows only for static
        // fields, so fields read this way are shared by every Flagman.
        return f.get(b == null ? null : b.being);
    }

    static void set(World.Body b, String name, Object value) throws Exception {
        Field f = Flagman.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(b.being, value);
    }

    @Before
    public void setUp() {
        world = Worlds.withoutFood();
        reinit(GameKind.SINGLE);
    }

    /**
     * A throwaway Flagman is enough here, since the reset the tests check empties the shared maps.
     */
    void reinit(GameKind kind) {
        UserGameInfo info = new UserGameInfo();
        info.kind = kind;
        info.maxTurns = 10;
        new Flagman().reinit(info);
    }

    /**
     * Adds a Flagman of player 1 with speed 3, and output hides what its BEING_BORN handling
     * prints; the one-element array carries the body out of the lambda.
     */
    World.Body born(float M, float energy, Location loc) {
        World.Body[] b = new World.Body[1];
        output(() -> b[0] = world.add(new Flagman(), owner, 1, loc, new BeingParams(M, 3f), energy));
        return b[0];
    }

    World.Body foe(float M, Location loc) {
        return world.add(new BeingTemplate(), foe, 2, loc, new BeingParams(M, 0f), 0f);
    }

    /**
     * Calls makeTurn the given number of times without applying the events, so the world stays as
     * it is, and collects which action kinds came back.
     */
    HashSet<EventKind> kinds(World.Body b, int turns) {
        HashSet<EventKind> kinds = new HashSet<EventKind>();
        output(() -> {
            for (int i = 0; i < turns; i++) {
                Event ev = b.being.makeTurn(world);
                if (ev != null) {
                    kinds.add(ev.kind());
                }
            }
        });
        return kinds;
    }

    @Test
    public void reinitResetsMapsAndSizesFoodPointsByKind() throws Exception {
        output(() -> born(20, 10, here));
        assertFalse(((HashMap) get(null, "myBeings")).isEmpty());
        // Expected eatLoc lengths by GameKind ordinal: 135 for DUEL, 141 for JUNGLE and 134 for
        // SINGLE.
        int[] capacity = {135, 141, 134};
        for (GameKind kind : GameKind.values()) {
            reinit(kind);
            assertEquals(capacity[kind.ordinal()], ((Location[]) get(null, "eatLoc")).length);
        }
        // The body born before the loop was dropped from myBeings by reinit, and eatPoint was
        // emptied too.
        assertTrue(((HashMap) get(null, "myBeings")).isEmpty());
        assertTrue(((HashMap) get(null, "eatPoint")).isEmpty());
    }

    @Test
    public void birthGivesRolesAndRegisters() throws Exception {
        // The first Flagman after reinit becomes MATHER, and its birth point is recorded as
        // eatLoc[0].
        World.Body first = born(20, 10, here);
        assertEquals(MATHER, get(first, "type"));
        assertEquals(here, ((Location[]) get(null, "eatLoc"))[0]);
        assertTrue(((HashMap) get(null, "myBeings")).containsKey(first.id));
        // A mass-200 attack takes 200 / 4 = 50 from energy 10, so the body dies, and its
        // BEING_DEAD handling must remove it from myBeings.
        output(() -> world.apply(foe(200, here), new Event(EventKind.ACTION_ATTACK, first.id)));
        assertFalse(((HashMap) get(null, "myBeings")).containsKey(first.id));

        // A 100-turn duel must log every role name at least once.
        String out = output(() -> assertNull(Game.play(new String[] {"DUEL", "100", "1",
            "org.obtenex.beings.Flagman", "org.obtenex.beings.BeingTemplate"})));
        for (String role : new String[] {"MATHER", "SEACHER", "FIGHTER", "DEFENDER", "MIXED"}) {
            assertTrue(role, out.contains("log " + role + "\n"));
        }
        // Replacing SEACHER with FIGHTER in the whole line checks that the same being never logs
        // FIGHTER on the very next line in the same turn.
        String[] lines = out.split("\n");
        for (int i = 1; i < lines.length; i++) {
            if (lines[i - 1].endsWith("log SEACHER")) {
                assertNotEquals(lines[i - 1].replace("SEACHER", "FIGHTER"), lines[i]);
            }
        }
    }

    @Test
    public void mapsFoodPointsAndClaimsOnesWithoutKin() throws Exception {
        World.Body first = born(20, 10, here);
        // Moving the first body away leaves here with no kin on it, which the claimer below relies
        // on.
        world.apply(first, new Event(EventKind.ACTION_MOVE_TO, new Location(7, 5)));
        Location spot = new Location(12, 12);
        // A growing point far from here: a MIXED body born on it logs be MATHER and maps the point
        // as eatLoc[1].
        world.at(spot).rate = 1;
        World.Body finder = born(20, 10, spot);
        set(finder, "type", MIXED);
        String out = output(() -> finder.being.makeTurn(world));
        assertTrue(out.contains("being " + finder.id + " player 1 log be MATHER"));
        assertEquals(spot, ((Location[]) get(null, "eatLoc"))[1]);

        // No other kin stands on here any more, so a MIXED body born there claims it and turns
        // MATHER.
        World.Body claimer = born(20, 10, here);
        set(claimer, "type", MIXED);
        out = output(() -> claimer.being.makeTurn(world));
        assertTrue(out.contains("being " + claimer.id + " player 1 log be MATHER"));
        assertEquals(MATHER, get(claimer, "type"));

        set(claimer, "eatLoc", new Location[2]);
        // Shrinking the shared eatLoc to two slots, as many as points already mapped, means this
        // third growing point must not enter eatPoint.
        Location beyond = new Location(12, 2);
        world.at(beyond).rate = 1;
        World.Body late = born(20, 10, beyond);
        set(late, "type", MIXED);
        output(() -> late.being.makeTurn(world));
        assertFalse(((HashMap) get(null, "eatPoint")).containsKey(beyond));
    }

    @Test
    public void feedsGoesHomeAndSearches() throws Exception {
        // Energy 5 of 20 with food on its own point: it eats.
        World.Body b = born(20, 5, here);
        world.at(here).count = 5;
        assertEquals(EventKind.ACTION_EAT, b.being.makeTurn(world).kind());

        // With the food gone and the body moved to (8,5), it heads home to here, which is three
        // steps away and so within speed 3.
        world.at(here).count = 0;
        world.apply(b, new Event(EventKind.ACTION_MOVE_TO, new Location(8, 5)));
        Event ev = b.being.makeTurn(world);
        assertEquals(EventKind.ACTION_MOVE_TO, ev.kind());
        assertEquals(here, ev.param());

        // A MIXED body with no home must move to a reachable point that is not in locs.
        World.Body seeker = born(20, 5, new Location(15, 15));
        set(seeker, "type", MIXED);
        set(seeker, "homeLoc", null);
        ev = seeker.being.makeTurn(world);
        assertEquals(EventKind.ACTION_MOVE_TO, ev.kind());
        assertTrue(world.getReachableLocations(seeker.being).contains(ev.param()));
        assertFalse(((HashSet) get(null, "locs")).contains(ev.param()));
    }

    @Test
    public void searchHeadingIsFiveNeighbouringRingPoints() throws Exception {
        // Each newborn's direct heading holds five ring entries, and all must lie within two ring
        // steps of the middle one around the wrap; for example, on a ring of length n, positions 0
        // and n-1 are one step apart.
        int[] ring = (int[]) get(null, "dirs");
        for (int i = 0; i < 200; i++) {
            int[] heading = (int[]) get(born(20, 10, here), "direct");
            int centre = 0;
            while (ring[centre] != heading[2]) {
                centre++;
            }
            for (int j = 0; j < heading.length; j++) {
                int at = 0;
                while (ring[at] != heading[j]) {
                    at++;
                }
                int apart = Math.abs(at - centre);
                assertTrue(Math.min(apart, ring.length - apart) <= 2);
            }
        }
    }

    @Test
    public void attacksFoesAndMarksTheirPoints() throws Exception {
        // A mass-5 foe on its own point is attacked in place, never with a move-attack.
        World.Body b = born(20, 12, here);
        World.Body near = foe(5, here);
        HashSet<EventKind> kinds = kinds(b, 100);
        assertTrue(kinds.contains(EventKind.ACTION_ATTACK));
        assertFalse(kinds.contains(EventKind.ACTION_MOVE_ATTACK));

        // Mass 20 takes 20 / 4 = 5 from the foe's energy of 0, which kills it.
        output(() -> world.apply(b, new Event(EventKind.ACTION_ATTACK, near.id)));
        assertFalse(world.bodies.containsKey(near.id));
        // A foe one step east draws a move-attack, and its point is added to attactedSet.
        foe(5, east);
        kinds = kinds(b, 100);
        assertTrue(kinds.contains(EventKind.ACTION_MOVE_ATTACK));
        assertTrue(((HashSet) get(null, "attactedSet")).contains(east));
        // At energy 19 of 20 it must move-attack every turn; the events are not applied, so the
        // foe stays east.
        b.energy = 19;
        for (int i = 0; i < 20; i++) {
            assertEquals(EventKind.ACTION_MOVE_ATTACK, b.being.makeTurn(world).kind());
        }

        // A kin attacked far away loses 4 / 4 = 1 of its 12 and survives, and its BEING_ATTACKED
        // handling also marks that point.
        Location far = new Location(12, 12);
        World.Body kin = born(20, 12, far);
        output(() -> world.apply(foe(4, far), new Event(EventKind.ACTION_ATTACK, kin.id)));
        assertTrue(((HashSet) get(null, "attactedSet")).contains(far));
    }

    @Test
    public void fighterHeadsForMarkedPoints() throws Exception {
        // Both kin are attacked for 1 each and survive, which marks here and far; a fighter with
        // no home must then step toward one of them.
        Location far = new Location(12, 12);
        World.Body a = born(20, 10, here), b = born(20, 10, far);
        output(() -> {
            world.apply(foe(4, here), new Event(EventKind.ACTION_ATTACK, a.id));
            world.apply(foe(4, far), new Event(EventKind.ACTION_ATTACK, b.id));
        });
        World.Body fighter = born(20, 12, new Location(15, 5));
        set(fighter, "type", FIGHTER);
        set(fighter, "homeLoc", null);
        Event ev = fighter.being.makeTurn(world);
        assertEquals(EventKind.ACTION_MOVE_TO, ev.kind());
        assertTrue(ev.param().equals(world.stepToward(fighter.being, here))
            || ev.param().equals(world.stepToward(fighter.being, far)));
    }

    @Test
    public void curesHungryKinOnItsPoint() throws Exception {
        // hungry at 2 of 20 registers in cure on its own turn; within 100 turns giver at 18 must
        // give it (18 - 20 * 0.475) / 3 = 8.5 / 3 ≈ 2.8333.
        World.Body giver = born(20, 18, here), hungry = born(20, 2, here);
        output(() -> hungry.being.makeTurn(world));
        assertTrue(((HashMap) get(null, "cure")).containsKey(hungry.id));
        Event give = null;
        for (int i = 0; i < 100 && give == null; i++) {
            Event ev = giver.being.makeTurn(world);
            if (ev != null && ev.kind() == EventKind.ACTION_GIVE) {
                give = ev;
            }
        }
        assertEquals(hungry.id, give.param());
        assertEquals((18 - 20 * 0.475f) / 3, give.amount(), 1e-4);
        // Applying the gift raises hungry to about 4.8333, and its BEING_ENERGY_GIVEN handling
        // drops it from cure.
        world.apply(giver, give);
        assertEquals(2 + (18 - 20 * 0.475f) / 3, hungry.energy, 1e-4);
        assertFalse(((HashMap) get(null, "cure")).containsKey(hungry.id));
    }

    @Test
    public void breedsOnlyOnAGrowingPoint() throws Exception {
        // Neither parent breeds while no point grows; once both points grow, each breeds within 50
        // turns and the birth is applied.
        World.Body mother = born(20, 19, here);
        World.Body big = born(900, 890, new Location(15, 15));
        assertFalse(kinds(mother, 50).contains(EventKind.ACTION_BORN));
        world.at(here).rate = 1;
        world.at(big.loc).rate = 1;
        for (World.Body b : new World.Body[] {mother, big}) {
            Event ev = null;
            for (int i = 0; i < 50 && (ev == null || ev.kind() != EventKind.ACTION_BORN); i++) {
                ev = b.being.makeTurn(world);
            }
            world.apply(b, ev);
        }
        // The children take the next ids in the order they were applied: from mass 20 comes 23.76
        // (20 * 1.188), and from mass 900 exactly 1000.
        World.Body child = world.bodies.get(big.id + 1), bigChild = world.bodies.get(big.id + 2);
        assertEquals(23.76f, child.M, 1e-4);
        assertEquals(1000f, bigChild.M, 0f);
    }
}
