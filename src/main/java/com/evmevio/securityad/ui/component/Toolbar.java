/*
 * Builds a horizontally scrolling row of toolbar buttons from a list of ActionItemData. setItems
 * or refreshItems turns each entry into a ToolbarItemView inside the single LinearLayout child,
 * gives it the shared itemWidth and routes its button clicks to one ToolbarClickListener. Lookups
 * and state changes find a button by scanning those children for a matching action.
 * setActionEnabled and setActionSelected also write the new state into items and the index-aligned
 * shadowItems. Layout, scroll and visibility events report scroll progress to scrollCallback,
 * which is called without a null check.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evmevio.securityad.app.CustomApplication;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 工具菜单栏
 */
public class Toolbar extends HorizontalScrollView {
    /**
     * Static, so every Toolbar shares it; refreshItems reads it again on each call outside the
     * custom edition.
     */
    public static int maxVisibleCount = 5;

    private LinearLayout contentLayout;
    /**
     * One listener instance, created with this toolbar, is shared by every button.
     */
    private View.OnClickListener clickListener = new ToolbarClickListener(this);
    private ArrayList items;
    /**
     * Read by the same indexes as items, so it must hold at least as many entries as items or the
     * sync loops throw IndexOutOfBoundsException.
     */
    private ArrayList shadowItems;// 与items一一对应的副本,选中和可用状态随items同步更新
    private int itemWidth;

    /**
     * item点击的观察者列表
     */

    final ArrayList observers = new ArrayList();

    public Toolbar(Context context) {
        super(context);

        initLayout();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout();
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initLayout();
    }

    private void initLayout() {
        // HorizontalScrollView accepts a single direct child, so existing views are cleared before
        // contentLayout is added as that child.
        super.removeAllViews();

        // 初始化布局
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER);

        super.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 重新布局
     */
    public final void refreshItems() {
        //如果定制版,则宽度按items.size()+2平分
        if (CustomApplication.getInstance().getDisplayInfo().isCustomEdition()) {
            // Requires items to be set. Example: a 1080 px screen with 4 items gives 1080 / 6 =
            // 180 px per item.
            itemWidth = getResources().getDisplayMetrics().widthPixels / (items.size() + 2);
        }else{
            // Capping at maxVisibleCount lets extra items overflow and scroll. For example, 7
            // items on 1080 px with a cap of 5 give 216 px each and a 1512 px row. An empty list
            // makes count 0, and the division throws ArithmeticException.
            int count = (items.size() > maxVisibleCount) ? maxVisibleCount : items.size();
            itemWidth = (getResources().getDisplayMetrics().widthPixels / count);
        }


        // New item views replace the old ones, so buttons returned earlier by findActionButton no
        // longer belong to this toolbar.
        contentLayout.removeAllViews();

        for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
        	final ActionItemData actionData = (ActionItemData) iterator.next();
        	final ToolbarItemView itemView = new ToolbarItemView(this, getContext());
        	itemView.addItem(actionData);

        	final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        	params.gravity = Gravity.CENTER_HORIZONTAL;
        	contentLayout.addView(itemView, params);

        	itemView.getActionImageButton().setOnClickListener(clickListener);
        }
    }

    /********************* 布局 *******************************/
    /**
     * 设置toolbar item
     * 
     * @param values
     */
    public final void setItems(ArrayList values, ArrayList anotherItems, int normalWidth) {
        contentLayout.removeAllViews();
        // Unlike refreshItems, the width comes from the caller instead of the screen, and it stays
        // until refreshItems recomputes it.
        itemWidth = normalWidth;
        items = values;
        // Both lists are stored by reference, so later enabled and selected changes write into the
        // caller's ActionItemData objects.
        shadowItems = anotherItems;
        for (final Iterator iterator = values.iterator(); iterator.hasNext();) {
            final ActionItemData actionData = (ActionItemData) iterator.next();
            final ToolbarItemView itemView = new ToolbarItemView(this, getContext());
            itemView.addItem(actionData);

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            contentLayout.addView(itemView, params);

            itemView.getActionImageButton().setOnClickListener(clickListener);
        }
    }

    /**
     * @return 指定Action是否被选中
     */
    public final boolean isActionSelected(ToolbarAction action) {
        ActionImageButton btn = null;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            ToolbarItemView itemView = (ToolbarItemView) contentLayout.getChildAt(i);
            // The scan does not stop at a match, so with duplicate actions the last matching child
            // wins. Actions are compared by reference.
            btn = (itemView.getActionImageButton().getItemData().action == action) ? itemView.getActionImageButton()
                    : btn;
        }

        if (btn != null) {
            return btn.isSelected();
        }

        // Also false when no child carries the action.
        return false;
    }

    /**
     * 获取toolar item.
     * 
     * @param action
     * @return 对应的item，null:不存在
     */
    public final ActionImageButton findActionButton(ToolbarAction action) {
        ActionImageButton btn = null;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            ToolbarItemView itemView = (ToolbarItemView) contentLayout.getChildAt(i);
            btn = (itemView.getActionImageButton().getItemData().action == action) ? itemView.getActionImageButton()
                    : btn;
        }

        if (btn != null) {
            return btn;
        }

        // Returns null when no child matches, including when no items have been set.
        return null;
    }

    /**
     * 设置指定Action是否可用
     */
    public final void setActionEnabled(ToolbarAction action, boolean enabled) {
        // 真实Item
        ActionImageButton btn = null;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            ToolbarItemView itemView = (ToolbarItemView) contentLayout.getChildAt(i);
            btn = (itemView.getActionImageButton().getItemData().action == action) ? itemView.getActionImageButton()
                    : btn;
        }

        // Only the last matching button changes, while the loop below updates every matching data
        // entry.
        if (btn != null) {
            btn.setEnabled(enabled);
        }

        // 更新actionItemData
        for (int i = 0; i < items.size(); i++) {
            ActionItemData data = (ActionItemData) items.get(i);
            ActionItemData shadowData = (ActionItemData) shadowItems.get(i);
            if (data.action == action) {
                data.enabled = enabled;
                shadowData.enabled = enabled;
            }
        }

    }

    /**
     * 设置指定Action是否被选中
     */

    public final void setActionSelected(ToolbarAction action, boolean selected) {
        // 真实Item
        ActionImageButton btn = null;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            ToolbarItemView itemView = (ToolbarItemView) contentLayout.getChildAt(i);
            btn = (itemView.getActionImageButton().getItemData().action == action) ? itemView.getActionImageButton()
                    : btn;
        }

        if (btn != null) {
            btn.setSelected(selected);
        }

        // 更新actionItemData
        for (int i = 0; i < items.size(); i++) {
            ActionItemData data = (ActionItemData) items.get(i);
            ActionItemData shadowData = (ActionItemData) shadowItems.get(i);
            if (data.action == action) {
                data.selected = selected;
                shadowData.selected = selected;
            }
        }
    }

    /**
     * 添加工具栏item点击的观察者.
     */
    public final void addObserver(ActionClickListener observer) {
        // Duplicates are not filtered, so adding the same observer twice stores it twice.
        observers.add(observer);
    }

    public LinearLayout getContentLinearLayout() {
        return contentLayout;
    }

    /**
     * 监听滑动状态
     */
    private ScrollProgressListener scrollCallback;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Passes twice the scroll offset and the scroll range. For example, a 1512 px row in a
        // 1080 px view gives a range of 432, and a scroll of 216 reports 432.
        scrollCallback.onScrollProgress(this.getScrollX() * 2, contentLayout.getMeasuredWidth() - this.getMeasuredWidth());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollCallback.onScrollProgress(this.getScrollX() * 2, contentLayout.getMeasuredWidth() - this.getMeasuredWidth());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reports only on becoming visible. changedView may be an ancestor, so showing a parent
        // also triggers a report.
        if (visibility == View.VISIBLE)
            scrollCallback.onScrollProgress(this.getScrollX() * 2, contentLayout.getMeasuredWidth() - this.getMeasuredWidth());
    }

    public void setOnScrollCallBack(ScrollProgressListener callback) {
        // Must be called before the first layout, scroll or visibility event, because those
        // handlers dereference scrollCallback directly.
        this.scrollCallback = callback;

    }
}
