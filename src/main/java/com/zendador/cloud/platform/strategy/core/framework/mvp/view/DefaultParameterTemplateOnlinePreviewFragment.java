/*
 * Shows the details of an online parameter template as a vertical list with a one-pixel gray line
 * between rows. It reuses the edit presenter and data model, and does nothing extra when
 * displayed; the work is all in setting up the list.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateEditFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTemplateEditPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultOnlineParameterPreviewAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = DefaultParameterTemplateEditPresenterImpl.class)
public class DefaultParameterTemplateOnlinePreviewFragment extends DefaultTitleBarFragment<DefaultParameterTemplateEditPresenterImpl,ParameterTemplateEditDataModel>
        implements IDefaultParameterTemplateEditFunction.View{
    
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setTitle(R.string.parameter_template_online_detail);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_parameter_online_preview;
    }

    @Override protected void onContentLayoutCreated(View contentView) {
        // The adapter takes the context only; the rows come from the adapter itself, since nothing
        // here passes it data.
        RecyclerView onlineParameterPreview = contentView.findViewById(R.id.parameter_template_online_preview);
        onlineParameterPreview.setAdapter(new DefaultOnlineParameterPreviewAdapter(contentView.getContext()));
        onlineParameterPreview.setLayoutManager(new LinearLayoutManager(contentView.getContext()));

        final Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        onlineParameterPreview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Reserves one pixel below every row so the divider drawn in onDraw has room and
                // does not cover content.
                outRect.set(0,0,0,1);
            }
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Draws a line under each visible row except the last; with 5 rows on screen,
                // lines go under the first 4. With no rows the loop does not run.
                int count = parent.getChildCount();
                for(int i = 0;i < count -1 ; i++){
                    View view = parent.getChildAt(i);
                    c.drawRect(0,
                            view.getBottom(),
                            contentView.getRight(),
                            view.getBottom() + 1,
                            paint);
                }
            }
        });
    }
    
    @Override
    protected void onDisplay() {
    }
}
