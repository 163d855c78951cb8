// Stand-in for the game engine's API, not the engine: only what the beings call.
package universum.bi;

/** A point of the world, equal to another by its coordinates. */
public class Location {
    public final int x;
    public final int y;

    public Location(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean equals(Object o) {
        return o instanceof Location && ((Location) o).x == x && ((Location) o).y == y;
    }

    public int hashCode() {
        return x * 31 + y;
    }

    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
