/*
 * Binds UserMessage.MessageList items to rows of the item_message layout for a list view, filling
 * title, send time and content text views straight from each item. The base adapter supplies
 * mDatas and a ViewHolder per row, and calls getResourceLayout for the row layout and
 * doViewHolderToData for each position. The class also holds helpers for a relative time label,
 * for highlighting digits in content, and for parsing date strings into a Date or epoch
 * milliseconds. The three date formats are fields reused on every call.
 */
package com.welvivik.fax.station.activity.message;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.welvivik.adapter.SimpleBaseAdapter;
import com.welvivik.adapter.ViewHolder;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.message.bean.UserMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyMessageNewAdapter extends SimpleBaseAdapter<UserMessage.MessageList> {

    /**
     * These are the three formats chosen by isTodayString, all in the default locale: the full
     * date for other years, month-day for earlier days this year, and hour-minute for today.
     */
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat mSimpleDateFormatThisYear = new SimpleDateFormat("MM-dd", Locale.getDefault());
    private SimpleDateFormat mSimpleDateFormatNow = new SimpleDateFormat("HH:mm", Locale.getDefault());


    public MyMessageNewAdapter(Context context, List<UserMessage.MessageList> data) {
        super(context, data);
    }

    @Override
    public int getResourceLayout() {
        return R.layout.item_message;
    }

    @Override
    public void doViewHolderToData(int position, ViewHolder holder) {
        // Send time is shown as the raw string from the item and content as plain text, so no time
        // label or digit highlighting is applied here.
        UserMessage.MessageList myMessage = mDatas.get(position);
        TextView tvTitle = (TextView) holder.convertView.findViewById(R.id.tv_title);
        TextView tvTime = (TextView) holder.convertView.findViewById(R.id.tv_time);
        TextView tvContent = (TextView) holder.convertView.findViewById(R.id.tv_content);
        String content = myMessage.getContent();
        tvTitle.setText(myMessage.getTitle());
        tvTime.setText(myMessage.getSendTime());
        tvContent.setText(content);
    }


    private String isTodayString(long seconds) {
        // Zero or a negative value yields the placeholder label instead of a date.
        if (seconds <= 0) {
            return "未知";
        }
        // The argument goes to setTimeInMillis, so it is read as milliseconds since the epoch.
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(seconds);

        Calendar now = Calendar.getInstance();

        // Today is matched by year, month and day of month in the default time zone; the same year
        // on another day gives the MM-dd form.
        if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            if (now.get(Calendar.MONTH) == target.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH)) {
                return mSimpleDateFormatNow.format(target.getTime());
            } else {
                return mSimpleDateFormatThisYear.format(target.getTime());
            }
        } else {
            return mSimpleDateFormat1.format(target.getTime());
        }
    }

    private void setContent(TextView textView, String content) {
        // The reluctant quantifier makes each match a single digit, so the loop below walks every
        // digit and end lands after the last one. For "Order 12 of 3", start is 6 and end is 13,
        // so "12 of 3" turns blue, including the text between the first and last digit, and the
        // rest stays grey.
        Pattern p = Pattern.compile("[0-9]+?");
        Matcher m = p.matcher(content);
        if (m.find()) {
            int start = m.start();
            // 数字部分结束于最后一次匹配的末尾
            int end = m.end();
            while (m.find()) {
                end = m.end();
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#666666"));
            // The span from 0 to start is empty when content begins with a digit, and the last
            // span is empty when content ends with one.
            builder.setSpan(foregroundColorSpan1, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3C69D8"));
            builder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#666666"));
            builder.setSpan(foregroundColorSpan2, end, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        } else {
            textView.setText(content);
        }
    }

    public Date stringToDate(String dateStr, String formatStr) throws ParseException {
        // The format uses the default locale; a string that doesn't fit the pattern makes parse
        // throw ParseException, which both methods pass on to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.parse(dateStr);
    }

    public long stringToLong(String strTime, String formatType) throws ParseException {
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        // A null Date maps to 0, the same value isTodayString turns into its placeholder label.
        if (date == null) {
            return 0;
        } else {
            return date.getTime(); // date类型转成long类型
        }
    }

}
