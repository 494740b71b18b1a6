/*
 * Builds popup menu rows in code rather than from a layout. Each row is a vertical LinearLayout
 * holding a 1dp divider and a padded, centered title. A bean flagged as clicked gets mainColor for
 * its title, and any other bean gets black4A. A title tap is passed to the IItemClick set through
 * setOnItemClick, with the view, the title and the position. The adapter changes no flags itself,
 * so the caller has to update the beans and refresh.
 */
package com.lorvavan.lorvavan_ht.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.bean.PopupBean;
import com.vondear.rxtool.RxImageTool;

import java.util.List;

public class PopupItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PopupBean> list;
    private IItemClick itemClick;

    public PopupItemAdapter(Context context, List<PopupBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder reads these children by index, the divider at 0 and the title at 1, so
        // changing their order breaks its casts.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView line = new TextView(context);
        // An empty TextView serves as the divider; its height is 1dp converted to pixels.
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RxImageTool.dp2px(1)));
        line.setBackgroundColor(context.getResources().getColor(R.color.lineColor));
        linearLayout.addView(line);

        TextView title = new TextView(context);
        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 20dp of padding above and below the title sets the height of the row.
        title.setPadding(0, RxImageTool.dp2px(20), 0, RxImageTool.dp2px(20));
        title.setGravity(Gravity.CENTER);
        linearLayout.addView(title);

        return new ViewHolder(linearLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PopupBean bean = list.get(position);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.title.setTextColor(context.getResources().getColor(bean.isClick() ? R.color.mainColor : R.color.black4A));
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, taps are ignored.
                if (itemClick != null) {
                    // The title is read again from the list at the bound position, so it reflects
                    // the list's content when the tap happens.
                    itemClick.clickItem(v, list.get(position).getTitle(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView line, title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Expects the item view to be the LinearLayout built in onCreateViewHolder.
            LinearLayout linearLayout = (LinearLayout) itemView;
            line = (TextView) linearLayout.getChildAt(0);
            title = (TextView) linearLayout.getChildAt(1);
        }
    }

    public void setOnItemClick(IItemClick click) {
        this.itemClick = click;
    }

    public interface IItemClick {
        void clickItem(View view, String title, int position);
    }
}
