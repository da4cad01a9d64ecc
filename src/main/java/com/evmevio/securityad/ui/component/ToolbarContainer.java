package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmevio.securityad.R;

public class ToolbarContainer extends RelativeLayout {
    private Toolbar toolbar = null;
    ImageView arrowLeft;
    ImageView arrowRight;

    public ToolbarContainer(Context context) {
        super(context);
    }

    public ToolbarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The children exist from here on: a container inflated into a window that is already shown
     * (a fragment's view coming back) reports the toolbar's visibility before its owner binds it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Must be called after the children are inflated, before the toolbar is laid out, so the
     * scroll callback exists when Toolbar first reports progress.
     */
    public final void bindViews() {
        arrowLeft = (ImageView) this.findViewById(R.id.base_toolbar_container_arrowleft);
        arrowRight = (ImageView) this.findViewById(R.id.base_toolbar_container_arrowright);
        toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        toolbar.setOnScrollCallBack(new ToolbarScrollListener(this));
    }

    /**
     * Null until bindViews has run.
     */
    public ImageView getToolBarLeftControler() {
        return arrowLeft;
    }

    public ImageView getToolBarRightControler() {
        return arrowRight;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
