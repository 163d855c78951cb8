/*
 * Stand-in for the game engine's runner, not the engine: plays one game of the beings named on
 * the command line in the World of this folder and prints what they do.
 */
package universum.world;

import universum.bi.Being;
import universum.bi.BeingParams;
import universum.bi.GameKind;
import universum.bi.Location;
import universum.bi.UserGameInfo;
import universum.util.Util;

public class Game {

    /** Usage: Game KIND TURNS SEED CLASS... with one being class name per player. */
    public static void main(String[] args) {
        String error = play(args);
        if (error != null) {
            System.out.println(error);
            System.exit(1);
        }
    }

    /** Plays the game and returns null, or returns the one-line reason it cannot start. */
    public static String play(String[] args) {
        if (args.length < 4) {
            return "usage: Game DUEL|JUNGLE|SINGLE TURNS SEED CLASS...";
        }
        GameKind kind;
        try {
            kind = GameKind.valueOf(args[0]);
        } catch (IllegalArgumentException e) {
            return "no such game kind: " + args[0];
        }
        UserGameInfo info = new UserGameInfo();
        info.kind = kind;
        info.maxTurns = Integer.parseInt(args[1]);
        Util.seed(Long.parseLong(args[2]));
        Being[] players = new Being[args.length - 3];
        for (int p = 0; p < players.length; p++) {
            try {
                players[p] = (Being) Class.forName(args[p + 3]).getDeclaredConstructor().newInstance();
            } catch (Exception | LinkageError e) {
                return "no such being class: " + args[p + 3];
            }
        }
        World world = new World();
        for (int p = 0; p < players.length; p++) {
            players[p].reinit(info);
            Location loc = new Location(Util.rnd(World.SIZE), Util.rnd(World.SIZE));
            BeingParams bp = players[p].getParams();
            world.add(players[p], players[p], p + 1, loc, bp, bp.M / 2);
        }
        for (int t = 0; t < info.maxTurns; t++) {
            world.turn();
        }
        int[] left = new int[players.length];
        for (World.Body b : world.bodies.values()) {
            left[b.player - 1]++;
        }
        for (int p = 0; p < players.length; p++) {
            Util.log("player " + (p + 1) + " " + args[p + 3] + ": " + left[p] + " beings left");
        }
        return null;
    }
}
