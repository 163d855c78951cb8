package org.obtenex.beings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import universum.util.Util;
import universum.world.World;

/** Shared by the beings' tests. */
public class Worlds {

    /** What run prints. */
    public static String output(Runnable run) {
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

    /** A world of seed 1 where no point has food or grows any. */
    public static World withoutFood() {
        Util.seed(1);
        World world = new World();
        for (World.Point[] column : world.points) {
            for (World.Point p : column) {
                p.rate = 0;
                p.count = 0;
            }
        }
        return world;
    }
}
