/*
 * Static factories that build ready-to-start android.view.animation objects: one alpha fade, and
 * slides that move a view one full width and/or height to or from the left, top-left, lower-left
 * or right of where it sits. Every slide uses RELATIVE_TO_SELF offsets, so the distance scales
 * with the view's own size, and an AccelerateInterpolator. Callers pass a duration in milliseconds
 * and start the animation on a view themselves.
 */
package com.velritec.fgsdk.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * @description 动画工具类
 */

public class LibAnimationUtils {
    /**
     * 透明动画
     * @param startAlpha   开始透明度
     * @param endAlpha     结束透明度
     * @param duration      动画时长
     * @return
     */
    public static Animation setAlphaAnimation(float startAlpha, float endAlpha, long duration) {
        // Alpha runs from 0 (transparent) to 1 (opaque), so 0f to 1f fades a view in. No
        // interpolator is set here, so the Animation default applies.
        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);

        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }

    /**
     * 从控件所在位置的左上方移动到控件所在位置
     *
     * @param duration
     * @return
     */
    public static Animation inFromTopLeftAnimation(long duration) {
        // TranslateAnimation arguments pair as fromX, toX, fromY, toY, and with RELATIVE_TO_SELF a
        // value of -1.0f means one full view size back; a 200×100 view here starts 200 px left and
        // 100 px up and ends at its laid-out spot.
        Animation inFromTopLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        inFromTopLeft.setDuration(duration);
        // The motion starts slow and speeds up toward the end of the duration.
        inFromTopLeft.setInterpolator(new AccelerateInterpolator());
        return inFromTopLeft;
    }

    /**
     * 从控件所在位置移动到控件所在位置的左上方
     *
     * @param duration
     * @return
     */
    public static Animation outToTopLeftAnimation(long duration) {
        // Goes from the view's own place to one width left and one height up; fillAfter is not
        // set, so once the animation ends the view is drawn back at its place unless the caller
        // hides it or sets fillAfter.
        Animation outToTopLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        outToTopLeft.setDuration(duration);
        outToTopLeft.setInterpolator(new AccelerateInterpolator());
        return outToTopLeft;
    }

    /**
     * 从控件所在位置的左下方移动到控件所在位置
     *
     * @param duration
     * @return
     */
    public static Animation inFromLowerLeftAnimation(long duration) {
        // Y starts at +1.0f, one height below, so a 200×100 view enters from 200 px left and 100
        // px down.
        Animation inFromLowerLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        inFromLowerLeft.setDuration(duration);
        inFromLowerLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLowerLeft;
    }

    /**
     * 从控件所在位置移动到控件所在位置的左下方
     *
     * @param duration
     * @return
     */
    public static Animation outToLowerLeftAnimation(long duration) {
        Animation outToLowerLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        outToLowerLeft.setDuration(duration);
        outToLowerLeft.setInterpolator(new AccelerateInterpolator());
        return outToLowerLeft;
    }

    /**
     * 从控件所在位置的左方移动到控件所在位置
     *
     * @param duration
     * @return
     */
    public static Animation inFromLeftAnimation(long duration) {
        // Only X moves; both Y values are 0, so the view slides in horizontally from one width to
        // the left.
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        inFromLeft.setDuration(duration);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    /**
     * 从控件所在位置移动到控件所在位置的左方
     *
     * @param duration
     * @return
     */
    public static Animation outToLeftAnimation(long duration) {
        Animation outToLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        outToLeft.setDuration(duration);
        outToLeft.setInterpolator(new AccelerateInterpolator());
        return outToLeft;
    }


    /**
     * 从控件所在位置的右边移动到控件所在位置
     *
     * @param duration
     * @return
     */
    public static Animation inFromRightAnimation(long duration) {
        // A positive X start puts the view one width to the right, for example 200 px for a 200 px
        // wide view, and it slides left into place.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        inFromRight.setDuration(duration);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * 从控件所在位置移动到控件所在位置的右边
     *
     * @param duration
     * @return
     */
    public static Animation outToRightAnimation(long duration) {
        // Ends one width right of the view; Y stays 0 throughout.
        Animation outToRight = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        outToRight.setDuration(duration);
        outToRight.setInterpolator(new AccelerateInterpolator());
        return outToRight;
    }
}
