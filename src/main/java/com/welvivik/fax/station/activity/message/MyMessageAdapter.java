/*
 * Adapter that shows MyMessage rows with a title, a time label and content with its digits
 * coloured. The time label depends on how the message time compares with the current day and year,
 * and the coloured run of the content spans from its first digit to its last. Clicks go to an
 * optional listener, which only affects rows bound after it is set.
 */
package com.welvivik.fax.station.activity.message;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.R;
import com.sytevel.model.MyMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.MyHolder> {
    private static final String TAG = "MyMessageAdapter";
    private ArrayList<MyMessage> list;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * The three formats are built once per adapter with the default locale and are used only while
     * binding rows.
     */
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat mSimpleDateFormatThisYear = new SimpleDateFormat("MM-dd", Locale.getDefault());
    private SimpleDateFormat mSimpleDateFormatNow = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public MyMessageAdapter(ArrayList<MyMessage> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MyHolder.getHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        final MyMessage myMessage = list.get(position);
        String content = myMessage.getContent();
        holder.tvTitle.setText(myMessage.getTitle());
        holder.tvTime.setText(isTodayString(myMessage.getSevTime()));
        setContent(holder.tvContent, content);

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time, so a row that moved after binding
                    // still reports its current index.
                    int layoutPosition = holder.getLayoutPosition();
                    MyMessageAdapter.this.mOnItemClickLitener.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }
    }

    /**
     * A non-positive time shows the unknown label. A time on the same calendar day shows only hour
     * and minute, one from another day of this year shows month and day, and one from another year
     * shows year, month and day; the same-day test needs year, month and day of month all equal.
     */
    private String isTodayString(long sevTime) {
        String timeString = "";
        if (sevTime <= 0) {
            timeString = "未知";
            return timeString;
        }

        Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTimeInMillis(sevTime);

        Calendar nowCalendar = Calendar.getInstance();

        if (nowCalendar.get(Calendar.YEAR) == messageCalendar.get(Calendar.YEAR)) {
            if (nowCalendar.get(Calendar.MONTH) == messageCalendar.get(Calendar.MONTH)
                    && nowCalendar.get(Calendar.DAY_OF_MONTH) == messageCalendar.get(Calendar.DAY_OF_MONTH)) {
                timeString = mSimpleDateFormatNow.format(messageCalendar.getTime());
            } else {
                timeString = mSimpleDateFormatThisYear.format(messageCalendar.getTime());
            }
        } else {
            timeString = mSimpleDateFormat1.format(messageCalendar.getTime());
        }
        return timeString;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void setContent(TextView textView, String content) {
        // The reluctant "+?" makes each match a single digit, so the loop visits every digit and
        // endIndex ends just after the last one. Example: in "Order 12 shipped 3 boxes" the first
        // digit is at 6 and the last ends at 18, so "12 shipped 3" turns blue, text between the
        // numbers included, and the rest stays grey.
        Pattern p = Pattern.compile("[0-9]+?");
        // content must not be null, because Pattern.matcher rejects null input.
        Matcher m = p.matcher(content);

        if (m.find()) {
            int startIndex = m.start();
            int endIndex = m.end();
            while (m.find()) {
                endIndex = m.end();
            }

            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
            // When the text starts with a digit, startIndex is 0 and this grey span is empty.
            builder.setSpan(blackSpan, 0, startIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#3C69D8"));
            builder.setSpan(blueSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan blackSpan2 = new ForegroundColorSpan(Color.parseColor("#666666"));
            builder.setSpan(blackSpan2, endIndex, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(builder);

        } else {
            textView.setText(content);
        }
    }

    public ArrayList<MyMessage> getList() {
        return list;
    }

    /**
     * Only swaps the reference; nothing here notifies the RecyclerView of the change.
     */
    public void setList(ArrayList<MyMessage> list) {
        this.list = list;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    protected static class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvContent, tvTime;

        public MyHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public static MyHolder getHolder(View v) {
            // A freshly inflated view has no tag, so a new holder is built and stored on the view;
            // a view already tagged with a holder gets that holder back.
            MyHolder holder = (MyHolder) v.getTag();
            if (holder == null) {
                holder = new MyHolder(v);
                v.setTag(holder);
            }
            return holder;
        }
    }
}
