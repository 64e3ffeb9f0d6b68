/*
 * Puts a confirmation step in front of write and reset operations on diagnostic screens. Each
 * advice takes the intercepted presenter or fragment and asks WriteDetectionHelper to show tips
 * for a WriteDetectionMenuType. The original method runs only from the helper's onNext callback,
 * and the advice itself returns without proceeding. Two detection menu codes, the INI and
 * code-info write methods, and cleanOrReset on the OBD DTC fragment are gated this way; everything
 * else proceeds directly. For cleanOrReset, an onError path re-enables the reset control.
 */
package com.privobex.fawjf.sdk.aop;

import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultSimpleDetectionMenuPageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo.DefaultOBDInfoDtcInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultSimpleDetectionMenuPagePresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCodeInfoFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoDtcFragment;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment;
import com.privobex.fawjf.ids.config.WriteDetectionMenuType;
import com.privobex.fawjf.ids.helper.OnHelperCallback;
import com.privobex.fawjf.ids.helper.WriteDetectionHelper;
import com.privobex.fawjf.sdk.framework.mvp.view.ini.SpeedArgsFragment;
import com.privobex.fawjf.sdk.framework.mvp.view.ini.VhgSpeedArgsFragment;

import java.lang.reflect.Field;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class WriteDetectionAspect extends BaseAspect {

    /**
     * Created once at class load; null if construction failed, in which case aspectOf throws with
     * initFailureCause attached.
     */
    public static WriteDetectionAspect instance = null;
    private static Throwable initFailureCause;

    static {
        try {
            instance = new WriteDetectionAspect();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    public static WriteDetectionAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.WriteDetectionAspect", initFailureCause);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    protected static final String MENU_PRESENTER = "execution( * com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultSimpleDetectionMenuPagePresenterImpl";
    protected static final String INI_INFO = "execution( * com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment";
    protected static final String QI_IQR = "execution( * com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCodeInfoFragment";
    /**
     * OBD_DTC matches cleanOrReset on the abstract base, so the advice itself has to filter for
     * DefaultOBDInfoDtcFragment.
     */
    protected static final String OBD_DTC = "execution( * com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.AbsBaseFragment";

    @Pointcut(MENU_PRESENTER + ".forwardMenu(..))")
    public void forwardMenu() {
    }

    /**
     * Only the dynamic_test and dpf menu codes are gated, with menu003 and menu008 tips
     * respectively; any other code, including null, proceeds at once.
     */
    @Around("forwardMenu()")
    public void forwardMenu(final ProceedingJoinPoint joinPoint) throws Throwable {
        Object[] args = joinPoint.getArgs();
        final Object menuCode = args[0];
        if ("detection$diagnosis$dynamic_test".equals(menuCode)) {
            DefaultSimpleDetectionMenuPagePresenterImpl currentPresenter = (DefaultSimpleDetectionMenuPagePresenterImpl) obtainTarget(joinPoint);
            IDefaultSimpleDetectionMenuPageFunction.View view = currentPresenter.getViewType();
            // When the presenter has no view, neither the tips nor the original forwardMenu run,
            // so the menu action is dropped.
            if (view != null) {
                WriteDetectionHelper.get().showTips(view.getUiHelper(), WriteDetectionMenuType.menu003, new OnHelperCallback() {
                    @Override
                    public void onNext() {
                        try {
                            // proceed declares Throwable, which onNext cannot rethrow, so failures
                            // in the original are only printed.
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            }
            // Return without proceeding; the original runs later, only if the helper calls onNext.
            return;
        }
        if ("detection$diagnosis$dpf".equals(menuCode)) {
            DefaultSimpleDetectionMenuPagePresenterImpl currentPresenter = (DefaultSimpleDetectionMenuPagePresenterImpl) obtainTarget(joinPoint);
            IDefaultSimpleDetectionMenuPageFunction.View view = currentPresenter.getViewType();
            if (view != null) {
                WriteDetectionHelper.get().showTips(view.getUiHelper(), WriteDetectionMenuType.menu008, new OnHelperCallback() {
                    @Override
                    public void onNext() {
                        try {
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            }
            return;
        }
        joinPoint.proceed();
    }


    @Pointcut(INI_INFO + ".writeIniInfo())")
    public void iniInfoWriteIniInfo() {
    }

    /**
     * Speed-argument fragments, the VHG one included, get the menu006 tips; any other fragment
     * writing INI info gets menu001.
     */
    @Around("iniInfoWriteIniInfo()")
    public void iniInfoWriteIniInfo(final ProceedingJoinPoint joinPoint) throws Throwable {
        final BaseFragment baseFragment = (BaseFragment) obtainTarget(joinPoint);
        WriteDetectionHelper.get().showTips(baseFragment.getUiHelper(), baseFragment instanceof VhgSpeedArgsFragment || baseFragment instanceof SpeedArgsFragment
                ? WriteDetectionMenuType.menu006 : WriteDetectionMenuType.menu001, new OnHelperCallback() {
            @Override
            public void onNext() {
                try {
                    joinPoint.proceed();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    @Pointcut(QI_IQR + ".writeIniInfo())")
    public void qrIqaCodeWriteCodeInfo() {
    }

    /**
     * Code-info writes are gated by the menu004 tips, and the original runs only from onNext.
     */
    @Around("qrIqaCodeWriteCodeInfo()")
    public void qrIqaCodeWriteIniInfo(final ProceedingJoinPoint joinPoint) throws Throwable {
        final DefaultCodeInfoFragment baseFragment = (DefaultCodeInfoFragment) obtainTarget(joinPoint);
        WriteDetectionHelper.get().showTips(baseFragment.getUiHelper(), WriteDetectionMenuType.menu004, new OnHelperCallback() {
            @Override
            public void onNext() {
                try {
                    joinPoint.proceed();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    @Pointcut(OBD_DTC + ".cleanOrReset())")
    public void cleanOrReset() {
    }

    @Around("cleanOrReset()")
    public void cleanOrReset(final ProceedingJoinPoint joinPoint) throws Throwable {
        final Object target = joinPoint.getThis();
        // Other AbsBaseFragment subclasses run cleanOrReset unchanged.
        if (target instanceof DefaultOBDInfoDtcFragment) {
            final DefaultOBDInfoDtcFragment targetFragment = (DefaultOBDInfoDtcFragment) target;
            // This path uses the tips-plus-condition dialog instead of plain tips, and it also
            // supplies an onError handler.
            WriteDetectionHelper.get().showTipsAndConditionDialog(targetFragment.getUiHelper(), WriteDetectionMenuType.menu007, new OnHelperCallback() {
                @Override
                public void onNext() {
                    try {
                        joinPoint.proceed();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onError(String message) {
                    // Re-enable the reset button through the private view holder, falling back to the fragment
                    try {
                        // Any failure here falls through to targetFragment.resetEnabled(): a
                        // missing or inaccessible field, a holder of another type, or a null
                        // holder.
                        Field viewHolderField = DefaultOBDInfoDtcFragment.class.getDeclaredField("viewHolder");
                        viewHolderField.setAccessible(true);
                        DefaultOBDInfoDtcInfoViewHolder viewHolder = (DefaultOBDInfoDtcInfoViewHolder) viewHolderField.get(target);
                        viewHolder.setResetEnabled();
                    } catch (Exception e) {
                        targetFragment.resetEnabled();
                    }
                }
            });
        } else {
            joinPoint.proceed();
        }
    }

}
