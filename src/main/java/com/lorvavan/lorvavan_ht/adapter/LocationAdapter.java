/*
 * Shows POI results with a radio-style marker and keeps at most one of them selected. Each PoiItem
 * is wrapped in an XPoiItem that carries the click flag, and selectedItem() scans these wrappers
 * for the first flagged one. A row tap flags only that row, redraws the list and reports the POI
 * to IItemClick with isSearch true. notifyView replaces the whole list, clears every flag, and at
 * once reports either the first POI or null through the same callback.
 */
package com.lorvavan.lorvavan_ht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.bean.PoiItem;
import com.lorvavan.lorvavan_ht.bean.XPoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表
 */
public class LocationAdapter extends RecyclerView.Adapter {
    /**
     * Wrappers owned by this adapter. The constructor and notifyView fill it, and a click changes
     * the flags in place.
     */
    private List<XPoiItem> list = new ArrayList<>();
    private Context context;
    private IItemClick iItemClick;

    /**
     * poiInfos must not be null, because the loop iterates it directly; notifyView, unlike this
     * constructor, accepts null.
     */
    public LocationAdapter(Context context, List<PoiItem> poiInfos, IItemClick iItemClick) {
        this.context = context;
        this.iItemClick = iItemClick;
        for (PoiItem bean : poiInfos) {
            XPoiItem xPoi = new XPoiItem();
            xPoi.setPoiItem(bean);
            xPoi.setClick(false);
            list.add(xPoi);
        }
    }

    /**
     * Returns null when no row is flagged. That is the state after construction and after each
     * notifyView until a row is tapped.
     */
    public PoiItem selectedItem() {
        for (XPoiItem bean : list) {
            if (bean.isClick) {
                return bean.poiItem;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final PoiItem poiInfo = list.get(position).getPoiItem();
        viewHolder.tvLocation.setText(poiInfo.getTitle());
        viewHolder.tvStreet.setText(poiInfo.getSnippet());
        if (list.get(position).isClick()) {
            viewHolder.ivSelect.setBackground(ContextCompat.getDrawable(context, R.drawable.radio_selected));
        } else {
            viewHolder.ivSelect.setBackground(ContextCompat.getDrawable(context, R.drawable.radio_normal));
        }

        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rewrites every flag so that only the tapped position is true. For example, with
                // three rows and position 1 the flags become false, true, false.
                XPoiItem bean = null;
                for (int i = 0; i < list.size(); i++) {
                    bean = list.get(i);
                    if (i == position) {
                        bean.setClick(true);
                    } else {
                        bean.setClick(false);
                    }
                    list.set(i, bean);
                }
                notifyDataSetChanged();
                // isSearch is always true for a tap, whatever produced the list.
                iItemClick.click(poiInfo, true);
            }
        });
    }

    public void notifyView(List<PoiItem> list, boolean isSearch) {
        this.list.clear();
        if (list != null) {
            for (PoiItem bean : list) {
                XPoiItem xPoi = new XPoiItem();
                xPoi.setPoiItem(bean);
                xPoi.setClick(false);
                this.list.add(xPoi);
            }
        }
        // The first entry is left unselected but is still passed to the callback, so the listener
        // receives a default POI while no radio marker lights up. A null or empty input reports
        // null with isSearch false.
        if (this.list != null && this.list.size() > 0 && this.list.get(0) != null) {
            this.list.get(0).setClick(false);
            iItemClick.click(this.list.get(0).getPoiItem(), isSearch);
        } else {
            iItemClick.click(null, false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout item;
        private TextView tvLocation, tvStreet;
        private ImageView ivSelect;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvStreet = itemView.findViewById(R.id.tv_street);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }

    public interface IItemClick {
        void click(PoiItem poiInfo, boolean isSearch);
    }
}
