/*
 * A drop-down picker built on LinearLayout: it inflates a layout with a text view and an arrow
 * icon, and any click on the view opens a PopupWindow below it that lists dataList. Each click
 * builds a new popup and a new XSpinnerListAdapter from the current dataList, the delete-button
 * flag and the two inner listeners. The popup's dismiss listener clears popupWindow and turns the
 * arrow back down. The adapter reports selections and deletions to private handlers, which update
 * selectPosition and contentTv and then forward the event to the listeners set by the caller. The
 * setters return this so calls can be chained.
 */
package com.synono.sdk.openapi.base.open.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.adapter.XSpinnerListAdapter;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可下拉选择View，点击后会出现一个下拉列表，每个Item可以单独删除
 */
public class XSpinnerView extends LinearLayout {
    public TextView contentTv;
    public ImageView arrowIv;
    /**
     * Set by initPopWindow and reset to null by onPopWindowDismissed, so it is non-null only while
     * a popup built here has not been dismissed.
     */
    public PopupWindow popupWindow = null;
    public List<String> dataList = new ArrayList<>();
    public XSpinnerListAdapter.OnSpinnerItemSelectedListener itemSelectedListener;
    public XSpinnerListAdapter.OnDeleteItemClickListener deleteItemClickListener;
    /**
     * Read only when a popup is built, so a change while a popup is open takes effect on the next
     * click.
     */
    public boolean deleteItemViewIsShowed;
    /**
     * Index into dataList of the item shown in contentTv. It is reset to 0 by addDatas and when
     * the selected item is deleted, and moves down by one when an item before it is deleted.
     */
    public int selectPosition;

    public XSpinnerView(Context context) {
        this(context, null);
    }

    public XSpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化view
     */
    public void initView() {
        // With a root and attachToRoot set to true, inflate returns this spinner and adds the
        // layout's children to it. The child IDs are resolved by name at run time.
        View view = LayoutInflater.from(getContext()).inflate(ResourcesUtils.getLayoutId(getContext(), "jy_sdk_spinner_view_layout"), this, true);
        contentTv = view.findViewById(ResourcesUtils.getViewID(getContext(), "jy_sdk_spinner_view_contentTv"));
        arrowIv = view.findViewById(ResourcesUtils.getViewID(getContext(), "jy_sdk_spinner_view_arrowIv"));
        // Each click builds and shows a fresh popup through showPopWindow.
        setOnClickListener(this::onViewClicked);
    }

    /**
     * 初始化数据集
     *
     * @param dataList
     * @return
     */
    public XSpinnerView addDatas(List<String> dataList) {
        // Stores the caller's list itself rather than a copy, and every later popup's adapter gets
        // this same reference. When contentTv exists the list must be non-empty, because get(0) on
        // an empty list throws IndexOutOfBoundsException.
        this.dataList = dataList;
        if (contentTv != null) {
            // 默认选中第一个
            selectPosition = 0;
            contentTv.setText(dataList.get(0));
        }
        return this;
    }

    /**
     * 是否显示可删除当前item的view
     *
     * @param isShowed true：显示删除view，false：不显示
     * @return
     */
    public XSpinnerView showItemDeleteView(boolean isShowed) {
        this.deleteItemViewIsShowed = isShowed;
        return this;
    }

    /**
     * 监听选中状态
     *
     * @param listener
     */
    public XSpinnerView addSpinnerItemSelectedListener(XSpinnerListAdapter.OnSpinnerItemSelectedListener listener) {
        this.itemSelectedListener = listener;
        return this;
    }

    /**
     * 监听item被删除的事件
     *
     * @param listener
     */
    public XSpinnerView addDeleteItemClickListener(XSpinnerListAdapter.OnDeleteItemClickListener listener) {
        this.deleteItemClickListener = listener;
        return this;
    }

    private void onViewClicked(View view) {
        showPopWindow();
    }

    /**
     * 关闭弹框
     */
    private void closePopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 弹框被关闭时调用该方法
     */
    private void onPopWindowDismissed() {
        // With the field cleared, a later closePopWindow call does nothing. showPopWindow always
        // builds a new popup, so the dismissed one is never reused.
        popupWindow = null;
        if (arrowIv != null) {
            arrowIv.setImageResource(ResourcesUtils.getDrawableId(getContext(), "jy_sdk_icon_arrow_down"));
        }
    }

    /**
     * 初始化弹框
     */
    private void initPopWindow() {
        View popLayout = LayoutInflater.from(getContext()).inflate(ResourcesUtils.getLayoutId(getContext(), "jy_sdk_spinner_view_listview_layout"), null, false);
        ListView listView = popLayout.findViewById(ResourcesUtils.getViewID(getContext(), "jy_sdk_spinner_view_listview"));
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Makes the list exactly as wide as the spinner, using its width when the click happens.
        params.width = getWidth();
        listView.setLayoutParams(params);
        XSpinnerListAdapter adapter = new XSpinnerListAdapter(getContext(), dataList, deleteItemViewIsShowed, innerItemSelectedListener, innerDeleteItemClickListener);
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(popLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A focusable popup that is also outside-touchable is dismissed by a touch outside it, and
        // that dismissal runs onPopWindowDismissed.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置动画
        popupWindow.setAnimationStyle(ResourcesUtils.getStyleId(getContext(), "jy_sdk_popupwindow_animation"));
        // 当popupWindow被隐藏时会调用这个方法
        popupWindow.setOnDismissListener(this::onPopWindowDismissed);
    }

    /**
     * 展示弹出框
     */
    private void showPopWindow() {
        // 初始化弹框
        initPopWindow();
        if (popupWindow != null) {
            // 弹框弹出方式
            popupWindow.showAsDropDown(this);
        }

        if (arrowIv != null) {
            // 将指示图标换成上箭头的
            arrowIv.setImageResource(ResourcesUtils.getDrawableId(getContext(), "jy_sdk_icon_arrow_up"));
        }
    }

    /**
     * 监听点击item事件
     */
    public XSpinnerListAdapter.OnSpinnerItemSelectedListener innerItemSelectedListener = new XSpinnerListAdapter.OnSpinnerItemSelectedListener() {
        @Override
        public void onSpinnerItemSelected(View view, int position, String item) {
            // Passes the adapter's selection callback to the private handler, which closes the
            // popup before the caller's listener runs.
            XSpinnerView.this.onSpinnerItemSelected(view, position, item);
        }
    };

    /**
     * 当被选中时
     *
     * @param view          view
     * @param position      被选中的位置
     * @param item          被选中的item
     */
    private void onSpinnerItemSelected(View view, int position, String item) {
        // 关闭弹框
        closePopWindow();
        // 记录被选择的item
        selectPosition = position;
        if (contentTv != null) {
            // 显示被选中的view
            contentTv.setText(item);
        }

        // 通知外界
        if (itemSelectedListener != null) {
            itemSelectedListener.onSpinnerItemSelected(view, position, item);
        }
    }

    /**
     * 监听点击删除事件
     */
    public XSpinnerListAdapter.OnDeleteItemClickListener innerDeleteItemClickListener = new XSpinnerListAdapter.OnDeleteItemClickListener() {
        @Override
        public void onSpinnerDeleteClick(int position, String item, int dataSize) {
            onSpinnerItemDeleted(position, item, dataSize);
        }
    };

    /**
     * 删除item时
     *
     * @param deletePosition 被删除的位置
     * @param item           被删除的item
     * @param dataSize       删除后剩下的item数
     */
    private void onSpinnerItemDeleted(int deletePosition, String item, int dataSize) {
        // An emptied list closes the popup and clears the text but leaves selectPosition
        // unchanged. Any other size keeps the popup open.
        if (dataSize == 0) {
            closePopWindow();
            if (contentTv != null) {
                contentTv.setText("");
            }
        } else {
            // 被删除的是当前选中项时，重新选中第一项
            if (contentTv != null && selectPosition == deletePosition) {
                // Example: with 3 selected and 3 deleted, the selection becomes 0 and the text
                // shows dataList.get(0). With 1 deleted, selectPosition drops to 2. With 5
                // deleted, nothing changes. When contentTv is null and the selected item is
                // deleted, selectPosition stays as it is.
                selectPosition = 0;
                contentTv.setText(dataList.get(0));
            } else if (deletePosition < selectPosition) {
                // 被删除的在选中项之前，选中项前移一位
                selectPosition--;
            }
        }

        // 通知外界
        if (deleteItemClickListener != null) {
            // The caller is notified after selectPosition and contentTv have been updated, so its
            // listener sees the new selection state.
            deleteItemClickListener.onSpinnerDeleteClick(deletePosition, item, dataSize);
        }
    }
}
