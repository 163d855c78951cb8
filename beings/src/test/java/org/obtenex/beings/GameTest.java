/*
 * Checks Game.play end to end: a short DUEL between StupidBeing and Flagman must print its header,
 * actions by both players and each player's tally, and an unknown game kind or class must return a
 * one-line message instead of playing.
 */
package org.obtenex.beings;

import static org.junit.Assert.*;
import static org.obtenex.beings.Worlds.output;

import org.junit.Test;

import universum.world.Game;

public class GameTest {

    @Test
    public void playsADuelOfStupidBeingAndFlagman() {
        String out = output(() -> assertNull(Game.play(new String[] {"DUEL", "40", "1",
            "org.obtenex.beings.StupidBeing", "org.obtenex.beings.Flagman"})));
        assertTrue(out.contains("game DUEL maxTurns=40"));
        assertTrue(out.contains(" player 1 ACTION_"));
        assertTrue(out.contains(" player 2 ACTION_"));
        assertTrue(out.contains("player 1 org.obtenex.beings.StupidBeing: "));
        assertTrue(out.contains("player 2 org.obtenex.beings.Flagman: "));
    }

    @Test
    public void anUnknownKindOrClassEndsWithAMessage() {
        assertEquals("no such game kind: CHESS",
            Game.play(new String[] {"CHESS", "10", "1", "org.obtenex.beings.Flagman"}));
        // Flagman loads and Nobody does not; play returns at the first class that fails, before
        // any world is built.
        assertEquals("no such being class: org.obtenex.beings.Nobody",
            Game.play(new String[] {"DUEL", "10", "1", "org.obtenex.beings.Flagman", "org.obtenex.beings.Nobody"}));
    }
}
