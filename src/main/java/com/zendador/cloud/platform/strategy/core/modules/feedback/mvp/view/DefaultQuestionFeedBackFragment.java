/*
 * Feedback screen fragment that builds the form through a view holder, lets the user attach up to
 * five gallery images, and puts a send action in the title bar. Picked images arrive in
 * onActivityResult, which resolves each Uri to a path, stores it in imagePaths and adds a
 * thumbnail to the image layout. Tapping a thumbnail asks for confirmation and then removes it
 * from both. SendReportAction reads imagePaths when sending, and sendSuccess closes the hosting
 * activity.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.feedback.holder.DefaultQuestionFeedBackViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.function.IDefaultQuestionFeedBackFunction;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.presenter.DefaultQuestionFeedBackPresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.feedback.widget.ProblemFeedbackImageLayout;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(DefaultQuestionFeedBackPresenterImpl.class)
public class DefaultQuestionFeedBackFragment extends DefaultTitleBarFragment<DefaultQuestionFeedBackPresenterImpl, DefaultDataModel> implements IDefaultQuestionFeedBackFunction.View {

    private static final boolean userEmail = false;
    /**
     * Shared with SendReportAction, which sends this same list as the picture list; it is kept in
     * step with the thumbnails in problemFeedbackImageLayout.
     */
    protected List<String> imagePaths = new ArrayList<>();
    public static final int REQUEST_CODE_PICK_IMAGE = 1;
    /**
     * Created in onContentLayoutCreated, so it is null until the content layout exists.
     */
    protected DefaultQuestionFeedBackViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultQuestionFeedBackViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onDisplay() {

    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new DefaultQuestionFeedBackViewHolder(contentView);
        viewHolder.problemFeedbackImageLayout.setListener(new ProblemFeedbackImageLayout.OnImageListener() {

            @Override
            public void onAddImage() {
                // The count comes from the layout's image views, not from imagePaths; with 4
                // images shown the picker still opens, with 5 it does not, so at most five can be
                // added.
                int imageCount = viewHolder.problemFeedbackImageLayout.getImageViewCount();
                if (imageCount >=5) {
                    getUiHelper().showToast(R.string.question_feedback_less_5picture);
                    return;
                }
                // Opens the gallery picker limited to images; the result returns to
                // onActivityResult under REQUEST_CODE_PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                startActivityForResult(intent,REQUEST_CODE_PICK_IMAGE);
            }

            @Override
            public void onClickImage(final ImageView imageView, final String imageUri) {
                getUiHelper().showTips(R.string.question_feedback_dialog_delete_pic, R.string.question_feedback_dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the first matching path by value, so if the same image was
                        // picked twice only one entry goes, matching the single thumbnail removed.
                        imagePaths.remove(imageUri);
                        viewHolder.problemFeedbackImageLayout.removeView(imageView);
                    }
                },R.string.question_feedback_dialog_cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
        viewHolder.setUserInfo(CommonUtils.get().obtainCurrentUserInfo());
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.addAction(new SendReportAction(this, getString(R.string.question_feedback_send)));
    }

    // Resolves a content Uri to a file path, falling back to the Uri's own path
    public static String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null,null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (cursor.moveToFirst() && columnIndex != -1) {
                filePath = cursor.getString(columnIndex);
            } else {
                filePath = selectedVideoUri.getPath();
            }
            // Closed in both cursor branches once the value has been read.
            cursor.close();
        } else {
            filePath = selectedVideoUri.getPath();
        }
        return filePath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored; when no Intent comes back, the user
        // sees a failure tip and nothing is added.
        if(resultCode==Activity.RESULT_OK && requestCode==REQUEST_CODE_PICK_IMAGE) {
            if (data == null) {
                getUiHelper().showTips(R.string.question_feedback_dialog_get_pic_fail);
                return;
            }
            Uri selectedVideoUri = data.getData();
            // The path goes into imagePaths and the layout together, so onClickImage can later
            // remove both.
            String path = getFilePathFromContentUri(selectedVideoUri, getActivity().getContentResolver());
            imagePaths.add(path);
            viewHolder.problemFeedbackImageLayout.addImage(path);
        }
    }

    @Override
    public void sendSuccess() {
        getActivity().finish();
    }
}
