package com.lorvavan.lorvavan_ht.custom.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.litao.android.lib.entity.PhotoEntry;
import com.lorvavan.lorvavan_ht.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The list always ends with one empty PhotoEntry that shows as the "+" tile. The only exception is
 * after a null is passed to reloadList or appendList, which empties the list.
 */
public class PhotoChooseAdapter extends RecyclerView.Adapter<PhotoChooseAdapter.ViewHolder> {

    private List<PhotoEntry> list = new ArrayList<>();

    private Context mContext;

    private LayoutInflater mInflater;

    private OnItemClickListener mlistener;

    public PhotoChooseAdapter(Context context) {
        this.mContext = context;

        // The context must implement OnItemClickListener. If it doesn't, this cast throws
        // ClassCastException when the adapter is constructed.
        mlistener = (OnItemClickListener) mContext;

        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Initial data first and append a +  which image path is empty
        list.add(createAddEntry());
    }

    public void reloadList(List<PhotoEntry> newlist) {
        if (newlist != null) {
            // replace the data list
            list.clear();
            list.addAll(newlist);
            // Put the "+" entry back at the end, because onBindViewHolder treats the last position
            // as the add tile.
            list.add(createAddEntry());
        } else {
            // A null list clears everything, the "+" entry included.
            list.clear();
        }

        // notify
        this.notifyDataSetChanged();
    }

    /**
     * Add data to head, before position of + symbol
     * @param newlist
     */
    public void appendList(List<PhotoEntry> newlist) {
        // Inserting at size() - 1 keeps "+" last. For example, with 2 photos plus "+" (size 3),
        // the new items go in at index 2.
        if (newlist != null) {
            // add to the data list
            list.addAll(list.size() - 1, newlist);
        } else {
            list.clear();
        }

        // notify
        this.notifyDataSetChanged();
    }

    /**
     * Add only one data to head, before position of + symbol
     * @param entry
     */
    public void appendPhoto(PhotoEntry entry) {
        // add to the data list
        if (entry != null) {
            // A null entry changes nothing, but the adapter is still notified.
            list.add(list.size() - 1, entry);
        }

        // notify
        this.notifyDataSetChanged();
    }

    // Return list without + symbol
    public List<PhotoEntry> getData() {
        // subList is a view backed by the list, not a copy. Adding or removing items in the list
        // later makes a held view fail when used.
        return this.list.subList(0, Math.max(0, this.list.size() - 1));
    }

    public List<File> getFileData(){
        List<File> files = new ArrayList<>();
        // Skips the last element, which is the "+" entry.
        for (PhotoEntry entry : this.list.subList(0, Math.max(0, this.list.size() - 1))){
            files.add(new File(entry.getPath()));
        }
        return files;
    }

    public PhotoEntry getEntry(int position) {
        return this.list.get(position);
    }

    /**
     * Create an object of PhotoEntry and return it.
     * The entry is for display only to click;
     * and its path is empty, so that we can use a inner logic to judge whether it is just
     * the symbol +.
     * @return
     */
    private PhotoEntry createAddEntry() {
        return new PhotoEntry();
    }

    @Override
    public PhotoChooseAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The viewType equals the position (see getItemViewType), so each holder stores the row it
        // was created for.
        return new PhotoChooseAdapter.ViewHolder(
                mInflater.inflate(R.layout.photo_item_selected_photo, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(final PhotoChooseAdapter.ViewHolder holder, final int position) {
        // The last position is the "+" tile, which has no image file and no delete button.
        if (position == list.size()-1) {
            // display + if position is at the end of data
            holder.mImageView.setImageResource(R.mipmap.photo_add);

            holder.ivDelete.setVisibility(View.GONE);
        } else {
            PhotoEntry entry = list.get(position);
            // Load the image file with Glide
            Glide.with(mContext).load(new File(entry.getPath()))
                    .apply(GlideUtils.errorImg())
                    .into(holder.mImageView);

            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time. notifyDataSetChanged rebinds every
                    // visible row, so the remaining rows capture their new positions.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    /**
     * Must implement
     * @return
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each position gets its own view type
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type. RecyclerView only reuses a holder for a row of the
        // same type, so ViewHolder.position always matches its row.
        return position;
    }

    /**
     * View Holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private int position;
        private ImageView mImageView;
        private ImageView ivDelete;

        private ViewHolder(View view, int position) {
            super(view);
            this.position = position;
            mImageView = (ImageView) view.findViewById(R.id.image);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the position taken from the view type at creation, not the holder's current
            // adapter position.
            mlistener.onItemClicked(position);
        }
    }

}
