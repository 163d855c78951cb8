// Stand-in for the game engine's API, not the engine: only what the beings call.
package universum.bi;

public class UserGameInfo {
    public GameKind kind;
    public int maxTurns;
}
