/*
 * Shows the stored CAN filter settings and turns CanFilterEvent posts into presenter calls. Insert
 * and update open a CanFilterSubmitDialog whose submit goes to save, while delete, enable and
 * disable go straight to the presenter. The list is requested on each lazy display and comes back
 * through onShowCanFilters, and onChangedDataModel closes the open dialog after a successful
 * change. onDestroy is handed to DetectionReminderAspect as a closure that calls back into the
 * base class's onDestroy.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanFilterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanFilterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanFilterViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCanFilterPresenterImpl;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.dialog.CanFilterSubmitDialog;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultCanFilterPresenterImpl.class)
public class DefaultCanFilterFragment extends BaseRemoteLazyFragment<DefaultCanFilterPresenterImpl, CanFilterDataModel>
        implements IDefaultCanFilterFunction.View {

    /**
     * Describes execution of this class's public void onDestroy; built once by the static
     * initializer and used by onDestroy to make each join point.
     */
    private static JoinPoint.StaticPart onDestroyStaticPart = null;

    protected DefaultCanFilterViewHolder mViewHolder;
    /**
     * Dialog most recently opened by the insert or update handler, kept so onChangedDataModel can
     * dismiss it once a save succeeds and then clear it.
     */
    private CanFilterSubmitDialog mTempCanFilterSubmitDialog;

    static {
        initJoinPoints();
    }

    /**
     * 初始化 onDestroy 的切入点信息
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("DefaultCanFilterFragment.java", DefaultCanFilterFragment.class);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanFilterFragment", "", "", "",
                        "void"), 131);
    }

    @Override
    protected int onBindLayoutId() {
        return DefaultCanFilterViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Every event handler returns early while this holder is null, so events posted before the
        // lazy view exists are ignored.
        mViewHolder = ViewHolderProviders.of(getCreatedView()).get(DefaultCanFilterViewHolder.class);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void registerEvent() {
        super.registerEvent();
        CanFilterEvent insertEvent = CanFilterEvent.insert();
        // Drops any handler this fragment registered earlier on the event before adding a new one,
        // so calling registerEvent again keeps one handler per event; the same pattern repeats for
        // each event below.
        insertEvent.unregister(this);
        insertEvent.register(this, (Consumer<Void>) aVoid -> {
            if (mViewHolder == null) {
                return;
            }
            mTempCanFilterSubmitDialog = CanFilterSubmitDialog.newBuilder(getActivity())
                    .setOnCanFilterSubmitListener(entity -> getPresenter().save(entity))
                    .build();
            mTempCanFilterSubmitDialog.show();
        });
        CanFilterEvent updateEvent = CanFilterEvent.update();
        updateEvent.unregister(this);
        updateEvent.register(this, (Consumer<CanFilterSettingsInfoEntity>) canFilterSettingsInfoEntity -> {
            if (mViewHolder == null) {
                return;
            }
            mTempCanFilterSubmitDialog = CanFilterSubmitDialog.newBuilder(getActivity())
                    .setOnCanFilterSubmitListener(entityOne -> {
                        // Copies the id of the entry that opened the edit dialog onto the
                        // submitted entity, so save receives that entry's id.
                        entityOne.setEntityId(canFilterSettingsInfoEntity.getEntityId());
                        getPresenter().save(entityOne);
                    })
                    .build();
            mTempCanFilterSubmitDialog.show(canFilterSettingsInfoEntity);
        });
        CanFilterEvent deleteEvent = CanFilterEvent.delete();
        deleteEvent.unregister(this);
        deleteEvent.register(this, (Consumer<List>) entities -> {
            if (mViewHolder == null) {
                return;
            }
            getPresenter().delete(entities);
        });
        CanFilterEvent enableEvent = CanFilterEvent.enable();
        enableEvent.unregister(this);
        enableEvent.register(this, (Consumer<List>) entities -> {
            if (mViewHolder == null) {
                return;
            }
            // Joins the CAN ids with commas and no trailing comma: ids 101, 202 and 303 give
            // "101,202,303", one entry gives just its id, an empty list gives "". Each element is
            // cast to CanFilterSettingsInfoEntity, so the raw list must hold only those.
            StringBuilder builder = new StringBuilder();
            for (int i = 0, size = entities.size(); i < size; i++) {
                CanFilterSettingsInfoEntity entity = (CanFilterSettingsInfoEntity) entities.get(i);
                builder.append(entity.getCanId());
                if (i < size - 1) {
                    builder.append(",");
                }
            }
            getPresenter().setActive(builder.toString(), true, true);
        });
        CanFilterEvent disableEvent = CanFilterEvent.disable();
        disableEvent.unregister(this);
        disableEvent.register(this, (Consumer<Boolean>) aBoolean -> {
            if (mViewHolder == null) {
                return;
            }
            getPresenter().setActive("", false, aBoolean);
        });
    }

    /**
     * Called by the closure to continue onDestroy; the join point argument is accepted but not
     * read.
     */
    static final void invokeSuperOnDestroy(DefaultCanFilterFragment fragment, JoinPoint point) {
        fragment.superOnDestroy();
    }

    /**
     * 经由 DetectionReminderAspect 执行 onDestroy
     */
    @Override
    public void onDestroy() {
        try {
            // Builds a join point for this call and gives the aspect a closure holding this
            // fragment and that point; the base onDestroy runs only if the aspect runs the
            // closure, which ends in superOnDestroy.
            JoinPoint point = Factory.makeJP(onDestroyStaticPart, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, point};
            aspect.onDestroy(new DefaultCanFilterOnDestroyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onDisplayLazy() {
        super.onDisplayLazy();
        getPresenter().list();
    }

    @Override
    public void onChangedDataModel(CanFilterDataModel model) {
        // Only a successful change closes the dialog, so after a failed save it stays on screen;
        // clearing the field keeps a later success from dismissing it again.
        if (model.isSuccessful()) {
            if (mTempCanFilterSubmitDialog != null && mTempCanFilterSubmitDialog.isShowing()) {
                mTempCanFilterSubmitDialog.dismiss();
                mTempCanFilterSubmitDialog = null;
            }
        }
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onShowCanFilters(List<CanFilterSettingsInfoEntity> entities) {
        if (mViewHolder != null) {
            mViewHolder.getAdapter().set(entities);
        }
    }

    /**
     * 不声明受检异常地重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the original throwable, checked or not, is
        // thrown as-is; the RuntimeException return type just lets callers write throw rethrow(t),
        // and the method never returns normally.
        throw (T) thrown;
    }

    private void superOnDestroy() {
        super.onDestroy();
    }
}
