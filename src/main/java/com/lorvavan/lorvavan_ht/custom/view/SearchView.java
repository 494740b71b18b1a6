/*
 * Provides a search bar whose text field can trigger a search in three ways: the side text button,
 * the search icon, or the keyboard's search action. Each of these hands the raw text to the
 * ISearchET callback and then hides the keyboard. Every text change records the latest Editable
 * and restarts a one-second timer, so ITextChanged hears only the text present once typing has
 * paused. The same trailing image button serves either as a clear button (setDelete) or as a
 * custom icon (setImg), and isDelete decides whether text changes toggle its visibility. The
 * setters return this so they can be chained.
 */
package com.lorvavan.lorvavan_ht.custom.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvavan.lorvavan_ht.R;
import com.vondear.rxtool.RxKeyboardTool;

public class SearchView extends LinearLayout {

    /**
     * Message code that tags the debounced text callback; the handler acts on no other code.
     */
    private static final int THINK_SEARCH = 10010;
    /**
     * Receives every explicit search request; while null, search clicks and the keyboard search
     * action do nothing except consume the action.
     */
    private ISearchET iSearchET;
    private IItemClick iItemClick;
    /**
     * Last Editable passed to the text watcher, read by the handler when the delayed message
     * arrives.
     */
    private Editable mEditable;
    private ITextChanged iTextChanged;
    /**
     * Once setCancel has run, the side text button closes the host Activity instead of searching,
     * and the watcher stops hiding it.
     */
    private boolean isCancel = false;

    private Context context;
    private LinearLayout ll, llItem;
    private TextView tvSearch;
    private ImageButton ivSearch, ivDelete;
    private EditText etSearch;

    /**
     * Delivers the debounced text callback on the handler's thread; a null ITextChanged silently
     * drops it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case THINK_SEARCH:
                    if (iTextChanged != null) {
                        iTextChanged.afterTextChanged(mEditable);
                    }
                    break;
            }
        }
    };
    /**
     * Posted with a delay and cancelled on each keystroke, so only the last pending run survives
     * to send THINK_SEARCH.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(THINK_SEARCH);
        }
    };

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);

        llItem = findViewById(R.id.ll_item);
        ll = findViewById(R.id.ll);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        ivDelete = findViewById(R.id.iv_delete);
        tvSearch = findViewById(R.id.tv_search);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!isCancel) {
                    // Outside cancel mode the search button appears only when there is text, e.g.
                    // "" hides it and "a" shows it.
                    tvSearch.setVisibility(editable.toString().length() == 0 ? GONE : VISIBLE);
                }
                //是否显示中删除按钮
                if (isDelete) {
                    ivDelete.setVisibility(editable.toString().length() == 0 ? GONE : VISIBLE);
                }
                mEditable = editable;
                // Cancelling before reposting debounces: typing "a" at 0 ms and "b" at 200 ms
                // cancels the 1000 ms run and fires once at 1200 ms with "ab".
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 1000);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        tvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the view to be inflated with an Activity context.
                if (isCancel) {
                    ((Activity) context).finish();
                } else {
                    if (iSearchET != null) {
                        iSearchET.doSearch(etSearch, etSearch.getText().toString());
                        RxKeyboardTool.hideSoftInput(context, etSearch);
                    }
                }
            }
        });

        ivSearch.setOnClickListener(v -> {
            if (iSearchET != null) {
                iSearchET.doSearch(etSearch, etSearch.getText().toString());
                RxKeyboardTool.hideSoftInput(context, etSearch);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (iSearchET != null) {
                        iSearchET.doSearch(etSearch, etSearch.getText().toString());
                        RxKeyboardTool.hideSoftInput(context, etSearch);
                    }
                    // Consuming the search action stops further default handling of it; any other
                    // action returns false and goes on to the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A pending text callback must not reach a closed screen.
        mHandler.removeCallbacks(mRunnable);
    }

    public TextView getTvSearchView() {
        return tvSearch;
    }

    public EditText getEtSearchView() {
        return etSearch;
    }

    public String getEtSearchContent() {
        // Unlike the text given to doSearch, this value is trimmed, so "  ab " comes back as "ab".
        return etSearch.getText().toString().trim();
    }

    public ImageView getDeleteImg() {
        return ivDelete;
    }

    /**
     * Keeps the button visible whatever the text, because the watcher skips its visibility while
     * isCancel is true.
     */
    public void setCancel() {
        tvSearch.setText(context.getString(R.string.Cancel));
        tvSearch.setVisibility(VISIBLE);
        isCancel = true;
    }

    /**
     * When true, the watcher shows the trailing button only while there is text; setDelete sets it
     * and setImg clears it.
     */
    public boolean isDelete = false;

    /**
     * text must not be null because its length places the cursor at the end. setText also runs the
     * watcher, which schedules the debounced callback.
     */
    public SearchView setEtSearch(String text) {
        etSearch.setText(text);
        etSearch.setSelection(text.length());
        if (isDelete) {
            ivDelete.setVisibility(VISIBLE);
        }
        return this;
    }
    public SearchView setHint(String hint) {
        etSearch.setHint(hint);
        return this;
    }

    /**
     * With isShow true, the trailing button becomes a fixed icon that text changes no longer hide.
     * With isShow false it is only hidden, and its previous click listener is kept.
     */
    public SearchView setImg(int imgId, boolean isShow, final IImgClick iImgClick) {
        if (!isShow) {
            ivDelete.setVisibility(GONE);
        } else {
            isDelete = false;
            //点击标志键
            ivDelete.setVisibility(VISIBLE);
            ivDelete.setImageDrawable(ContextCompat.getDrawable(context, imgId));
            ivDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iImgClick != null) {
                        iImgClick.click(v);
                    }
                }
            });
        }
        return this;
    }

    public SearchView setDelete(final IImgClick iImgClick) {
        isDelete = true;
        //点击删除按钮
        ivDelete.setVisibility(VISIBLE);
        ivDelete.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.log_icon_del));
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs the watcher, which hides this button again and schedules
                // a debounced callback with empty text before the listener below is told.
                etSearch.setText("");
                if (iImgClick != null) {
                    iImgClick.click(v);
                }
            }
        });
        return this;
    }

    public SearchView addTextChangedListener(ITextChanged iTextChanged) {
        this.iTextChanged = iTextChanged;
        return this;
    }

    public SearchView setISearchET(ISearchET iSearchET) {
        this.iSearchET = iSearchET;
        return this;
    }

    public interface ISearchET {
        void doSearch(EditText et, String s);
    }

    /**
     * Turns the field into a tap target that cannot take focus for typing. Each tap is forwarded
     * straight to iItemClick, so it must be non-null.
     */
    public SearchView setClickItem(final IItemClick iItemClick) {
        etSearch.setFocusable(false);
        etSearch.setLongClickable(false);
        etSearch.setTextIsSelectable(false);
        etSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iItemClick.click(v);
            }
        });
        return this;
    }
    public interface IItemClick {
        void click(View v);
    }

    public interface ITextChanged {
        void afterTextChanged(Editable editable);
    }
    public interface IImgClick {
        void click(View v);
    }

    /**
     * Applies the alternate background and hint colour. isEtop zeroes the top padding of the inner
     * layout and isEbottom zeroes its bottom padding; both can apply at once.
     */
    public SearchView isMember(boolean isEtop, boolean isEbottom) {
        llItem.setBackground(context.getResources().getDrawable(R.drawable.bt_f4f5f6_6));
        etSearch.setHintTextColor(context.getResources().getColor(R.color.black26_00));
        if (isEtop) {
            ll.setPadding(ll.getPaddingLeft(), 0,
                    ll.getPaddingRight(), ll.getPaddingBottom());
        }

        if (isEbottom) {
            ll.setPadding(ll.getPaddingLeft(), ll.getPaddingTop(),
                    ll.getPaddingRight(), 0);
        }
        return this;
    }

    /**
     * Only the left padding changes; the other three sides keep their current values, and the same
     * holds for the right side below.
     */
    public void setLeftPadding(int padding) {
        ll.setPadding(padding, ll.getPaddingTop(), ll.getPaddingRight(), ll.getPaddingBottom());
    }

    public void setRightPadding(int padding) {
        ll.setPadding(ll.getPaddingLeft(), ll.getPaddingTop(), padding, ll.getPaddingBottom());
    }
}
