package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the animated view once its animation is over.
 */
public class ViewAnimationListener implements Animation.AnimationListener {
    private final View view;

    public ViewAnimationListener(Context context, View view) {
        this.view = view;
    }

    /**
     * Nothing happens at the start. Whoever starts the animation must make the view visible,
     * because only the end touches visibility.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE, so the view keeps its size for the next animation's start
        // position.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
