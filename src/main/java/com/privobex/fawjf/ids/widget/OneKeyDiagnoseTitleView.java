/*
 * Title bar for one-key diagnosis with three display states: reading, with a progress bar and
 * text; complete, with an icon and text; and title only, with both areas hidden. The outer view
 * inflates the layout and hands every state change to its ViewHolder. The ViewHolder finds the
 * child views and null-checks each one, so a layout that lacks some of them still works. Click
 * listeners are held by the ViewHolder and fired only from the re-read button, not from the bar
 * itself.
 */
package com.privobex.fawjf.ids.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.privobex.fawjf.ids.R;

public class OneKeyDiagnoseTitleView extends RelativeLayout {

    protected ViewHolder viewHolder;

    public OneKeyDiagnoseTitleView(Context context) {
        this(context, null);
    }

    public OneKeyDiagnoseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_one_key_diagnose_title_view, this, true);
        this.viewHolder = new ViewHolder(OneKeyDiagnoseTitleView.this);
    }

    /**
     * Rebuilds the holder if it is missing by inflating the layout into this view again; the
     * constructor normally sets it first.
     */
    public ViewHolder getViewHolder() {
        if (viewHolder == null) {
            initView(getContext());
        }
        return viewHolder;
    }

    public void reading() {
        getViewHolder().reading(null);
    }

    /**
     * A null or empty text shows the diagnosis_one_key_dtc_reading string.
     */
    public void reading(CharSequence readingText) {
        getViewHolder().reading(readingText);
    }

    public void onlyTitle() {
        getViewHolder().onlyTitle();
    }

    /**
     * The simple form only swaps visibility and keeps the current complete text and icon; the
     * other form resets them to the default text and the green check icon.
     */
    public void complete(boolean isSimple) {
        if (isSimple) {
            getViewHolder().complete();
        } else {
            getViewHolder().complete(null, 0);
        }
    }

    public void complete(CharSequence completeText, @DrawableRes int completeResId) {
        getViewHolder().complete(completeText, completeResId);
    }

    /**
     * The parent method is not called, so clicks on the bar itself never reach l; only the
     * btn_complete button forwards to it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        getViewHolder().setOnClickListener(l);
    }

    protected static class ViewHolder implements View.OnClickListener {
        public TextView title;

        public TextView readingTv;
        public Button reRead;

        public ImageView completeIv;
        public TextView completeTv;

        private RelativeLayout readingLayout;
        private ProgressBar progress;

        private RelativeLayout completeLayout;

        public ViewHolder(View view) {
            this.title = view.findViewById(R.id.tv_title);
            this.readingTv = view.findViewById(R.id.tv_reading);
            this.reRead = view.findViewById(R.id.btn_complete);
            this.completeIv = view.findViewById(R.id.iv_complete);
            this.completeTv = view.findViewById(R.id.tv_complete);

            this.readingLayout = view.findViewById(R.id.rl_reading);
            this.progress = view.findViewById(R.id.pb_reading);

            this.completeLayout = view.findViewById(R.id.rl_complete);

            // The holder itself is the button's listener and forwards to whatever listener is set
            // later, so setOnClickListener may be called after construction.
            if (this.reRead != null) {
                this.reRead.setOnClickListener(this);
            }
        }

        public void reading(CharSequence readingText) {
            if (readingLayout != null) {
                readingText(readingText);

                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                }

                readingLayout.setVisibility(View.VISIBLE);
            }
            if (completeLayout != null) {
                completeLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Fills in the text and icon before showing the complete area, then hides the reading area
         * and its progress bar.
         */
        public void complete(CharSequence completeText, @DrawableRes int completeResId) {
            if (completeLayout != null) {
                completeText(completeText);
                completeImage(completeResId);

                completeLayout.setVisibility(View.VISIBLE);
            }

            if (readingLayout != null) {
                readingLayout.setVisibility(View.GONE);

                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
            }
        }

        public void complete() {
            if (readingLayout != null) {
                readingLayout.setVisibility(View.GONE);

                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
            }
            if (completeLayout != null) {
                completeLayout.setVisibility(View.VISIBLE);
            }
        }

        public void titleText(CharSequence completeText) {
            if (title != null) {
                title.setText(completeText);
            }
        }

        public void readingText(CharSequence readingText) {
            if (readingTv != null) {
                readingTv.setText(TextUtils.isEmpty(readingText) ? readingTv.getContext().getString(R.string.diagnosis_one_key_dtc_reading) : readingText);
            }
        }

        /**
         * 0 means no drawable was given, so the green check is used; the image is set as the
         * view's background, not its source.
         */
        public void completeImage(@DrawableRes int completeResId) {
            if (completeIv != null) {
                completeIv.setBackgroundResource(completeResId == 0 ? R.drawable.icon_green_checked : completeResId);
            }
        }

        public void completeText(CharSequence completeText) {
            if (completeTv != null) {
                completeTv.setText(TextUtils.isEmpty(completeText) ? completeTv.getContext().getString(R.string.diagnosis_one_key_dtc_complete) : completeText);
            }
        }

        /**
         * Unlike complete, this hides the progress bar even when readingLayout is missing.
         */
        public void onlyTitle() {
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            if (readingLayout != null) {
                readingLayout.setVisibility(View.GONE);
            }
            if (completeLayout != null) {
                completeLayout.setVisibility(View.GONE);
            }
        }

        private OnClickListener listener;

        public void setOnClickListener(OnClickListener l) {
            this.listener = l;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }


}
