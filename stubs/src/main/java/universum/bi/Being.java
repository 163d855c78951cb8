// Stand-in for the game engine's API, not the engine: only what the beings call.
package universum.bi;

/** A creature the engine loads by class name and asks for an action every turn. */
public interface Being {
    Event makeTurn(BeingInterface bi);
    void processEvent(BeingInterface bi, Event e);
    String getName();
    BeingParams getParams();
    String getOwnerName();
    void reinit(UserGameInfo info);
}
