// Stand-in for the game engine's API, not the engine: only what the beings call.
package universum.bi;

/** An action a being returns, or a message the world sends to it. */
public class Event {
    private EventKind kind;
    private Object param;
    private float amount;

    public Event(EventKind kind, Object param) {
        this(kind, param, 0f);
    }

    public Event(EventKind kind, Object param, float amount) {
        this.kind = kind;
        this.param = param;
        this.amount = amount;
    }

    public EventKind kind() {
        return kind;
    }

    public Object param() {
        return param;
    }

    public float amount() {
        return amount;
    }
}
