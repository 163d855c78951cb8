package org.obtenex.beings;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import universum.world.Game;

public class BeingTemplateTest {

    static String output(Runnable run) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            run.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    @Test
    public void bornInAGameItTakesNoAction() {
        String out = output(() ->
            assertNull(Game.play(new String[] {"SINGLE", "20", "1", "org.obtenex.beings.BeingTemplate"})));
        assertFalse(out.contains("ACTION_"));
        assertTrue(out.contains("player 1 org.obtenex.beings.BeingTemplate: 1 beings left"));
    }
}
