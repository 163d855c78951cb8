/*
 * Tests StupidBeing by placing it in a food-free seeded World and calling makeTurn or World.turn
 * directly, with BeingTemplate bodies of another owner as foes. Each test sets food counts or
 * growth rates on single points to steer which branch the being takes. It then checks the returned
 * Event or the static state all StupidBeings share: cure, currentCount and bossHandle. setUp calls
 * reinit before every test, so each test starts with that state cleared.
 */
package org.obtenex.beings;

import static org.junit.Assert.*;
import static org.obtenex.beings.Worlds.output;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.GameKind;
import universum.bi.Location;
import universum.bi.UserGameInfo;
import universum.world.World;

public class StupidBeingTest {
    World world;
    Object boss = new Object(), foe = new Object();
    Location here = new Location(5, 5), east = new Location(6, 5);

    @Before
    public void setUp() {
        world = Worlds.withoutFood();
        UserGameInfo info = new UserGameInfo();
        info.kind = GameKind.DUEL;
        info.maxTurns = 10;
        // Wrapped in output so the game header that reinit prints stays out of the test log.
        output(() -> new StupidBeing().reinit(info));
    }

    /**
     * Adds a StupidBeing of player 1 under the shared owner boss, with the heading as the free
     * parameter of its params; output hides its birth log.
     */
    World.Body born(float M, float S, float energy, int heading, Location loc) {
        World.Body[] b = new World.Body[1];
        output(() -> b[0] = world.add(new StupidBeing(), boss, 1, loc, new BeingParams(M, S, heading), energy));
        return b[0];
    }

    World.Body foe(float M, Location loc) {
        return world.add(new BeingTemplate(), foe, 2, loc, new BeingParams(M, 0f), 0f);
    }

    @Test
    public void bornFromItsParamsAndDead() {
        World.Body[] b = new World.Body[1];
        String out = output(() -> {
            b[0] = world.add(new StupidBeing(), boss, 1, here, new BeingParams(12, 2, 3), 5);
            // Energy below zero makes the first World.turn remove the being, so the log holds both
            // its birth and death messages and bodies ends up empty.
            b[0].energy = -1;
            world.turn();
        });
        BeingParams bp = b[0].being.getParams();
        assertEquals(12f, bp.M, 0f);
        assertEquals(2f, bp.S, 0f);
        assertEquals(3, bp.parameter);
        assertTrue(out.contains("being 1 player 1 log :)"));
        assertTrue(out.contains("being 1 player 1 log :("));
        assertTrue(world.bodies.isEmpty());
    }

    @Test
    public void criticalFeedsAndAsksForHelp() {
        // At 2 of mass 10, with food only on the east neighbour, it moves there and registers
        // itself in cure.
        World.Body b = born(10, 1, 2, 0, here);
        world.at(east).count = 5;
        Event ev = b.being.makeTurn(world);
        assertEquals(EventKind.ACTION_MOVE_TO, ev.kind());
        assertEquals(east, ev.param());
        assertTrue(StupidBeing.cure.containsKey(b.id));

        world.at(east).count = 0;
        world.at(here).count = 5;
        assertEquals(EventKind.ACTION_EAT, b.being.makeTurn(world).kind());

        world.at(here).count = 0;
        assertEquals(EventKind.ACTION_MOVE_TO, b.being.makeTurn(world).kind());
    }

    @Test
    public void middleBandHelpsKinAttacksOrFlees() {
        // b at 5 of 10 has kin at 1 that registers in cure on its turn, so b gives it (5 - 3) / 3
        // ≈ 0.667.
        World.Body b = born(10, 1, 5, 0, here);
        World.Body kin = born(10, 1, 1, 0, here);
        kin.being.makeTurn(world);
        Event ev = b.being.makeTurn(world);
        assertEquals(EventKind.ACTION_GIVE, ev.kind());
        assertEquals(kin.id, ev.param());
        assertEquals((5f - 3f) / 3, ev.amount(), 1e-5);

        // A foe of mass 5, lighter than b's 10, draws a move-attack; once a mass-50 foe joins it
        // on east, the being moves away and logs Shuher.
        World.Body light = foe(5, east);
        ev = b.being.makeTurn(world);
        assertEquals(EventKind.ACTION_MOVE_ATTACK, ev.kind());
        assertEquals(light.id, ev.param());

        foe(50, east);
        String out = output(() -> {
            Event flee = b.being.makeTurn(world);
            assertEquals(EventKind.ACTION_MOVE_TO, flee.kind());
        });
        assertTrue(out.contains("Shuher"));
    }

    @Test
    public void breedsAboveEightyPercent() {
        output(() -> {
            // The parents are at 9.5 of 10 and 890 of 900, both above eighty percent; the loop
            // stops once both children exist.
            World.Body parent = born(10, 1, 9.5f, 0, here);
            World.Body big = born(900, 0.5f, 890, 0, new Location(15, 15));
            for (int i = 0; i < 20 && world.bodies.size() < 4; i++) {
                world.turn();
            }
        });
        assertEquals(4, world.bodies.size());
        World.Body child = world.bodies.get(3), bigChild = world.bodies.get(4);
        // Ids 3 and 4 follow the order in which the parents bred, so the children are told apart
        // by mass.
        if (child.M > 100) {
            child = bigChild;
            bigChild = world.bodies.get(3);
        }
        // From mass 10 comes 11.88 (10 * 1.188), and from mass 900 exactly 1000; both children get
        // speed 1, and the small one gets a heading from 0 to 7.
        assertEquals(11.88f, child.M, 1e-4);
        assertEquals(1f, child.S, 0f);
        int heading = (Integer) child.being.getParams().parameter;
        assertTrue(heading >= 0 && heading <= 7);
        assertEquals(1000f, bigChild.M, 0f);
        assertEquals(1f, bigChild.S, 0f);
    }

    @Test
    public void wandersByHeadingOrStaysOnAGoodPoint() {
        // Heading 2 with speed 1: every move must land among the first five of the eight reachable
        // points, which are listed row by row from the top-left.
        World.Body b = born(10, 1, 5, 2, here);
        List<Location> reachable = world.getReachableLocations(b.being);
        for (int i = 0; i < 20; i++) {
            Event ev = b.being.makeTurn(world);
            assertEquals(EventKind.ACTION_MOVE_TO, ev.kind());
            assertTrue(reachable.subList(0, 5).contains(ev.param()));
        }
        // A growth rate of 1.3 on its own point makes it stay and return no event.
        world.at(here).rate = 1.3f;
        assertNull(b.being.makeTurn(world));
    }

    @Test
    public void reinitResetsSharedState() {
        // After one turn the shared state holds a count of one and this being's owner; reinit for
        // another game must clear both, empty cure and print the new header.
        World.Body b = born(10, 1, 1, 0, here);
        b.being.makeTurn(world);
        assertEquals(1, StupidBeing.currentCount);
        assertSame(boss, StupidBeing.bossHandle);
        UserGameInfo info = new UserGameInfo();
        info.kind = GameKind.JUNGLE;
        info.maxTurns = 7;
        String out = output(() -> b.being.reinit(info));
        assertEquals(0, StupidBeing.currentCount);
        assertNull(StupidBeing.bossHandle);
        assertTrue(StupidBeing.cure.isEmpty());
        assertTrue(out.contains("game JUNGLE maxTurns=7"));
    }
}
