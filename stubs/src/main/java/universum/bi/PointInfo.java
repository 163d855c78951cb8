// Stand-in for the game engine's API, not the engine: only what the beings call.
package universum.bi;

/** One point of the world as a being sees it. */
public interface PointInfo {
    /** Food on the point. */
    float getCount(Being b);
    float getGrowthRate(Being b);
    /** Ids of the beings on the point, filled in as Collection.toArray(T[]) does. */
    Integer[] getEntities(Being b, Integer[] buffer);
    Location getLocation();
}
