/*
 * Checks that removing an item through the adapter's remove fires exactly one general change
 * notification and leaves one item. An anonymous subclass supplies only a layout id and an empty
 * bind so the adapter can be built.
 */
package com.lorvavan.lorvavan_ht.adapter.base;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** A row removed from the adapter's list is removed from the list on screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    @Test
    public void removingAnItemTellsTheRecyclerView() {
        // The list is copied into an ArrayList because Arrays.asList gives a fixed-size list that
        // cannot shrink.
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("Home", "Mine"))) {
            public int getItemLayoutId() {
                return 0;
            }

            public void onBindViewHolder(BaseRecyclerViewHolder holder, String model, int position) {
            }
        };
        // A one-element array lets the anonymous observer raise a counter the test can read, since
        // a captured local must be effectively final.
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                changes[0]++;
            }
        });
        adapter.remove("Mine");
        // Exactly one onChanged call means remove notifies with a whole-data change.
        // notifyItemRemoved would call onItemRangeRemoved instead and leave this at zero.
        assertEquals(1, changes[0]);
        assertEquals(1, adapter.getItemCount());
    }
}
