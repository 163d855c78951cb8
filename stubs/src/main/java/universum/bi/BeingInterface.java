// Stand-in for the game engine's API, not the engine: only what the beings call.
package universum.bi;

import java.util.List;

/** What a being may ask the world about itself and its surroundings. */
public interface BeingInterface {
    PointInfo getPointInfo(Being b);
    List<PointInfo> getNeighbourInfo(Being b);
    float getEnergy(Being b);
    Integer getId(Being b);
    void log(Being b, String msg);
    Object getOwner(Being b, Integer id);
    float getMass(Being b, Integer id);
    List<Location> getReachableLocations(Being b);
    Location getLocation(Being b);
    Location stepToward(Being b, Location to);
}
