/*
 * Backs a dropdown list in which each String in a shared list becomes one inflated row showing the
 * text and an optional delete icon. getView reuses rows through a holder cached in the view tag
 * and binds the click handlers again on every call. A row tap is passed to the selection listener.
 * A delete tap removes the value from the list, refreshes the rows and then tells the delete
 * listener how many entries remain.
 */
package com.synono.sdk.openapi.base.open.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

import java.util.Iterator;
import java.util.List;

public class XSpinnerListAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Held by reference, so deletions made here also change the caller's list; a null list shows
     * zero rows.
     */
    public List<String> dataList;
    /**
     * One flag for all rows: true shows each row's delete icon, false hides it with GONE so it
     * takes no space.
     */
    public boolean deleteItemViewIsShowed;
    public OnSpinnerItemSelectedListener itemSelectedListener;
    public OnDeleteItemClickListener deleteItemClickListener;

    public interface OnSpinnerItemSelectedListener {
        void onSpinnerItemSelected(View itemView, int position, String selectValue);
    }

    public interface OnDeleteItemClickListener {
        void onSpinnerDeleteClick(int itemPosition, String selectValue, int dataSize);
    }

    public XSpinnerListAdapter(Context mContext, List<String> dataList, boolean deleteItemViewIsShowed, OnSpinnerItemSelectedListener itemSelectedListener, OnDeleteItemClickListener deleteItemClickListener) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.deleteItemViewIsShowed = deleteItemViewIsShowed;
        this.itemSelectedListener = itemSelectedListener;
        this.deleteItemClickListener = deleteItemClickListener;
    }

    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        XSpinnerListItemView itemViewHolder;
        // First use of a row: inflate it with no parent and store its holder in the tag, so
        // recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutId(mContext, "jy_sdk_spinner_view_listview_item_layout"), null);
            itemViewHolder = new XSpinnerListItemView().build(mContext, convertView);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (XSpinnerListItemView) convertView.getTag();
        }
        itemViewHolder.setContentText(dataList.get(position));
        itemViewHolder.showDeleteView(deleteItemViewIsShowed);
        // Handlers are set on every bind, not only on inflate, because a recycled row would
        // otherwise keep the position and value of the row it showed before.
        final View itemView = itemViewHolder.getItemView();
        final String selectValue = dataList.get(position);
        convertView.setOnClickListener(v -> notifySpinnerItemSelected(itemView, position, selectValue, v));
        itemViewHolder.addDeleteOnClickListener(view -> removeItem(selectValue, position, view));
        return convertView;
    }

    private void notifySpinnerItemSelected(View itemView, int position, String selectValue, View view) {
        if (itemSelectedListener != null) {
            itemSelectedListener.onSpinnerItemSelected(itemView, position, selectValue);
        }
    }

    /**
     * Removes by value, not by index: the first entry equal to selectValue goes, so with [a, b, a]
     * a tap on the row at position 2 removes the entry at 0; null entries are never matched.
     */
    private void removeItem(String selectValue, int position, View view) {
        Iterator<String> it = this.dataList.iterator();
        while (it.hasNext()) {
            String item = it.next();
            if (item != null && item.equals(selectValue)) {
                it.remove();
                break;
            }
        }
        // Refresh before the callback so the rows are rebuilt first; the size reported is the
        // count after removal, e.g. 3 entries leave 2, and position is the one captured when the
        // row was bound.
        notifyDataSetChanged();
        if (deleteItemClickListener != null) {
            deleteItemClickListener.onSpinnerDeleteClick(position, selectValue, dataList.size());
        }
    }

    /**
     * Holder cached in each row's tag; its views are looked up once in build and reused on every
     * later bind.
     */
    public static class XSpinnerListItemView {
        public TextView contentTv;
        public ImageView deleteIv;
        public View itemView;

        private XSpinnerListItemView() {
        }

        public XSpinnerListItemView build(Context context, View convertView) {
            itemView = convertView;
            // findViewById gives null when the layout lacks that id; the setters below then do
            // nothing instead of throwing.
            contentTv = convertView.findViewById(ResourcesUtils.getViewID(context, "jy_sdk_spinner_view_listview_item_contentTv"));
            deleteIv = convertView.findViewById(ResourcesUtils.getViewID(context, "jy_sdk_spinner_view_listview_item_deleteIv"));
            return this;
        }

        public View getItemView() {
            return this.itemView;
        }

        public void setContentText(String contentValue) {
            if (contentTv != null) {
                contentTv.setText(contentValue);
            }
        }

        public void showDeleteView(boolean isShowed) {
            if (deleteIv != null) {
                deleteIv.setVisibility(isShowed ? View.VISIBLE : View.GONE);
            }
        }

        public void addDeleteOnClickListener(View.OnClickListener onClickListener) {
            if (deleteIv != null) {
                deleteIv.setOnClickListener(onClickListener);
            }
        }
    }
}
