/*
 * Runs CommWebViewAction as an expert user in expert apps and as a technician otherwise, stops
 * unsupported cases before launch, and names the action knowledge_web_book.
 */
package com.privobex.fawjf.sdk.action;

import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.ids.configuration.UserType;

public class CommWebViewExecutor<T extends CommWebViewAction> extends BaseActionExecutor<T> {

  @Override
  protected UserType userType() {
    return SdkDataHelper.get().isExpertApp() ? UserType.EXPERT : super.userType();
  }

  @Override
  protected Object doInBackground(T callable) {
    if (isUnsupported(callable)) {
      return false;
    }
    return startAction(callable);
  }

  @Override
  protected String obtainActionName(T callable) {
    return "knowledge_web_book";
  }
}
