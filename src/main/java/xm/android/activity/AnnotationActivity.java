/*
 * Wraps the content given to any of the three setContentView overloads in a full-size FrameLayout,
 * and stacks a second full-size FrameLayout over it as an overlay, so every overload builds the
 * same tree: root, caller's content, overlay. Once that tree is installed, initOverlay fills the
 * overlay with a RectTouchView and an AbsoluteLayout that holds a CycleAnimation using a fixed
 * drawable. It hides all of them. initOverlay reads overlayLayout, so it only works after a
 * setContentView overload has assigned it.
 */
package xm.android.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.example.sharelibrary.R;

import xm.view.View.RectTouchView;
import xm.view.animation.CycleAnimation;

public abstract class AnnotationActivity extends Activity {

    FrameLayout overlayLayout;
    AbsoluteLayout animationLayer;

    private static final int arrowDrawableId = R.drawable.record_arrow2;

    RectTouchView loadingView;
    CycleAnimation cycleAnimation;
    private static int animationDuration = 800;

    /**
     * Each call builds new overlay children, and the overlay they go into is the one just created
     * by the calling setContentView.
     */
    private void initOverlay() {

        loadingView = new RectTouchView(this);
        overlayLayout.addView(loadingView);

        animationLayer = new AbsoluteLayout(this);
        animationLayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cycleAnimation = new CycleAnimation(this);
        cycleAnimation.setImageResId(arrowDrawableId);
        // The loading view is added first, so the animation layer, added after it, is drawn above
        // it inside the overlay.
        animationLayer.addView(cycleAnimation);

        overlayLayout.addView(animationLayer);

        loadingView.setVisibility(View.INVISIBLE);
        animationLayer.setVisibility(View.INVISIBLE);
        overlayLayout.setVisibility(View.INVISIBLE);

        // startCycle is called once, here, after the view has been made invisible; nothing else in
        // this class starts or stops it.
        cycleAnimation.setVisibility(View.INVISIBLE);
        cycleAnimation.startCycle();
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout layout = new FrameLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflating with a null parent ignores the XML root's layout attributes; the FrameLayout
        // then gives the view its default params, which fill the frame.
        layout.addView(getLayoutInflater().inflate(layoutResID, null));
        overlayLayout = new FrameLayout(this);
        overlayLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the content, so the overlay is drawn on top of it.
        layout.addView(overlayLayout);
        super.setContentView(layout);
        initOverlay();
    }

    @Override
    public void setContentView(View view) {
        FrameLayout layout = new FrameLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(view);
        overlayLayout = new FrameLayout(this);
        overlayLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(overlayLayout);
        super.setContentView(layout);
        initOverlay();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout layout = new FrameLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The caller's params are set on the view before addView, which then uses the params the
        // view already has.
        view.setLayoutParams(params);
        layout.addView(view);
        overlayLayout = new FrameLayout(this);
        overlayLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(overlayLayout);

        super.setContentView(layout);
        initOverlay();
    }
}
