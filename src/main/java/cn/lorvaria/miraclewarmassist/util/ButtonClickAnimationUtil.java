/*
 * Plays a click effect that grows a view to twice its size while fading it out. It then restores
 * scale and alpha and passes the view to an optional callback, so the real click action runs only
 * after the animation.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class ButtonClickAnimationUtil {

    public interface ClickAnimation {
        void onClick(View v);
    }

    public static void animateClickView(View v, final ClickAnimation callback) {
        ViewPropertyAnimator.animate(v).scaleX(2).scaleY(2).alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    // Scale and alpha are reset before the callback runs; otherwise the view would
                    // stay invisible at double size.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //重置View的scale 和alpha
                        ViewHelper.setScaleX(v, 1);
                        ViewHelper.setScaleY(v, 1);
                        ViewHelper.setAlpha(v, 1);

                        // With a null callback the animation only plays and resets.
                        if (callback != null) {
                            callback.onClick(v);
                        }
                        super.onAnimationEnd(animation);
                    }
                });
    }
}
