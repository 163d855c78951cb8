/*
 * Plays one SINGLE game of 20 turns with seed 1 for BeingTemplate and checks from the printed log
 * that it never acts yet is still alive.
 */
package org.obtenex.beings;

import static org.junit.Assert.*;
import static org.obtenex.beings.Worlds.output;

import org.junit.Test;

import universum.world.Game;

public class BeingTemplateTest {

    @Test
    public void bornInAGameItTakesNoAction() {
        String out = output(() ->
            assertNull(Game.play(new String[] {"SINGLE", "20", "1", "org.obtenex.beings.BeingTemplate"})));
        assertFalse(out.contains("ACTION_"));
        assertTrue(out.contains("player 1 org.obtenex.beings.BeingTemplate: 1 beings left"));
    }
}
