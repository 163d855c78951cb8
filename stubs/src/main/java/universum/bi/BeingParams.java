// Stand-in for the game engine's API, not the engine: only what the beings call.
package universum.bi;

/** Mass M, speed S and a free parameter a being is born with. */
public class BeingParams {
    public float M;
    public float S;
    public Object parameter;

    public BeingParams(float M, float S) {
        this(M, S, null);
    }

    public BeingParams(float M, float S, Object parameter) {
        this.M = M;
        this.S = S;
        this.parameter = parameter;
    }
}
