// Stand-in for the game engine's API, not the engine: only what the beings call.
package universum.util;

import java.util.Random;

/** Random draws from one seeded generator, so that a game with the same seed repeats. */
public class Util {
    static Random random = new Random(0);

    public static void seed(long seed) {
        random = new Random(seed);
    }

    /** In [0,1). */
    public static float frnd() {
        return random.nextFloat();
    }

    /** In [0,n). */
    public static int rnd(int n) {
        return random.nextInt(n);
    }

    /** In [lo,hi], both ends included; throws when hi < lo. */
    public static int rnd(int lo, int hi) {
        if (hi < lo) {
            throw new IllegalArgumentException("rnd(" + lo + ", " + hi + ")");
        }
        return lo + random.nextInt(hi - lo + 1);
    }

    public static void log(String s) {
        System.out.println(s);
    }
}
