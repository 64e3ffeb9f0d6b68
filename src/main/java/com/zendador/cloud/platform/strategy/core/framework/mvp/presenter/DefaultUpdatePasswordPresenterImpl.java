/*
 * Presenter for the password change page: update sends the old and new password to its model and
 * reports the outcome. The call runs through UmengBehaviorAspect around advice, tagged by the
 * UmengBehaviorTrace event id, and the advice reaches updateBody through UpdatePasswordClosure. On
 * success a dialog tells the user to log in again and, once confirmed, asks the view to update its
 * state. On failure the model's message is shown as a toast.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpdatePasswordFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultUpdatePasswordModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DefaultUpdatePasswordPresenterImpl extends DefaultPresenter<IDefaultUpdatePasswordFunction.View, IDefaultUpdatePasswordFunction.Model, DefaultDataModel>
        implements IDefaultUpdatePasswordFunction.Presenter {

    @Override
    protected IDefaultUpdatePasswordFunction.Model onCreateModel(Context context) {
        return new DefaultUpdatePasswordModelImpl(context);
    }

    /**
     * Static part describing update's execution, built once in the static initializer before any
     * call to update.
     */
    private static JoinPoint.StaticPart updateTjp = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DefaultUpdatePasswordPresenterImpl.java", DefaultUpdatePasswordPresenterImpl.class);

        updateTjp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "update", "com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUpdatePasswordPresenterImpl", "java.lang.String:java.lang.String", "oldPass:newPass", "", "void"), 38);
    }

    @Override
    @UmengBehaviorTrace(eventId = "user.update_password.action.update")
    public void update(String oldPass, String newPass) {
        // Runs the body through the Umeng behavior around advice; throwables pass through unchanged
        try {
            // The join point holds this presenter and both passwords. The same values go into the
            // closure state in the order UpdatePasswordClosure reads them.
            JoinPoint joinPoint = Factory.makeJP(updateTjp, this, this, oldPass, newPass);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            UpdatePasswordClosure closure = new UpdatePasswordClosure(new Object[]{
                    this, oldPass, newPass, joinPoint
            });
            aspect.aroundJoinPoint(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns, so the original throwable leaves update unchanged,
            // checked or not.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Body of update, reached only when the advice proceeds. The result arrives through the model
     * callback, not a return value.
     */
    static final void updateBody(DefaultUpdatePasswordPresenterImpl presenter, String oldPass, String newPass, JoinPoint joinPoint) {
        presenter.$model().update(dataModel -> {
            if (dataModel.getSuccessful()) {
                presenter.getUiHelper().showTips(R.string.update_password_tips_relogin, R.string.update_password_tips_success, R.string.dialog_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog can outlive the view, so the view is checked again when the
                        // button is pressed.
                        if (presenter.getViewType() != null) {
                            presenter.getViewType().updateState();
                        }
                    }
                });
            } else {
                presenter.getUiHelper().showToast(dataModel.getMessage());
            }
        }, oldPass, newPass);
    }

    /**
     * The unchecked cast to an erased type parameter rethrows checked throwables without wrapping
     * them.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
