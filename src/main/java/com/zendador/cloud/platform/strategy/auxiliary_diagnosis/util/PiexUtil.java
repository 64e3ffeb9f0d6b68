/*
 * Helps give a group of views one common width. getMaxTextViewWith finds the widest visible line
 * among the given TextViews in pixels. setSameWith writes a given width into each view's layout
 * params, so the result of the first can be passed to the second.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PiexUtil {
    /**
     * 取最宽的textView的宽度
     */
    public static int getMaxTextViewWith(TextView ...textViews){
        int maxWidth = 0;
        // A null or empty argument returns 0.
        if(textViews != null && textViews.length > 0){
            for (TextView item: textViews) {
                String cnt = "" ;
                // The line count is only above zero once the text has a layout. Before that, the
                // whole text is measured as if it were one line.
                if(item.getLineCount() > 0) {
                    int lineEndIndex = 0 ;
                    String text = item.getText().toString() ;
                    for(int i = 0 ; i < item.getLineCount() ; i++){
                        int endIndex = item.getLayout().getLineEnd(i) ;
                        // Lines are compared by character count, not by drawn width. For "ab" and
                        // "cdef", "cdef" is chosen, even if "ab" would render wider in some fonts.
                        String string = text.substring( lineEndIndex , endIndex) ;
                        if(cnt.length() < string.length()){
                            cnt = string ;
                        }
                        lineEndIndex = endIndex ;
                    }

                }else {
                    cnt = item.getText().toString();
                }
                float width = item.getPaint().measureText(cnt);
                if(maxWidth < width){
                    // The pixel width is truncated toward zero, so 120.7 becomes 120.
                    maxWidth = (int) width;
                }
            }
        }
        return maxWidth;
    }

    /**
     * 设置textview的宽度
     */
    public static void setSameWith(int maxWidth, View ...textViews){
        if(textViews != null  && textViews.length > 0){
            for (int i = 0; i < textViews.length; i++) {
                View view = textViews[i];
                // Each view must already have layout params, which in practice means it has been
                // added to a parent.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width  = maxWidth;
                view.setLayoutParams(layoutParams);
            }
        }
    }
}
