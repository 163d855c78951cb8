// Stand-in for the game engine's API, not the engine: only what the beings call.
package universum.bi;

public enum EventKind {
    ACTION_BORN, ACTION_MOVE_TO, ACTION_EAT, ACTION_ATTACK, ACTION_MOVE_ATTACK, ACTION_GIVE,
    BEING_BORN, BEING_DEAD, BEING_ATTACKED, BEING_ENERGY_GIVEN
}
