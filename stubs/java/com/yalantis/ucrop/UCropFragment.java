/*
 * Stand-in for uCrop's UCropFragment (com.github.yalantis:ucrop), which no registry serves. Only the
 * members the app calls: the view faded in when the crop screen shows and the result code of a
 * failed crop.
 */
package com.yalantis.ucrop;

import android.view.View;

import androidx.fragment.app.Fragment;

public class UCropFragment extends Fragment {
    /** Result code of a failed crop. */
    public static int RESULT_ERROR = 96;

    /** The view shown over the crop area while it loads. */
    public View uCropView;
}
