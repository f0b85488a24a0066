/*
 * Stand-in for the image listener of uCrop's crop view (com.github.yalantis:ucrop), which no
 * registry serves: told when the image shows, fails to load, turns and scales.
 */
package L3;

public interface a_2 {
    void onShowStarted();

    void onFailure(Exception e);

    void onProgressChanged(float x);

    void onScaleChanged(float scale);
}
