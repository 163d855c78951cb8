// Stand-in for the game engine's API, not the engine: only what the beings call.
package universum.bi;

/** DUEL of two players, JUNGLE of many, SINGLE of one. */
public enum GameKind {
    DUEL, JUNGLE, SINGLE
}
