/*
 * Stand-in for the image listener of uCrop's crop view (com.github.yalantis:ucrop), which no
 * registry serves: told when the image shows, fails to load, turns and scales.
 */
package com.yalantis.ucrop.view;

public interface TransformImageListener {
    void onShowStarted();

    void onFailure(Exception e);

    void onProgressChanged(float x);

    void onScaleChanged(float scale);
}
