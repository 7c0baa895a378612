package android.support.v4.view;

import android.view.View;

/** Stand-in for the support view-animation listener. */
public interface ViewPropertyAnimatorListener {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);

    void onAnimationCancel(View view);
}
