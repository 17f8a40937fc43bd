/*
 * Declares the view contract for the personal screen in the MVP layer.
 */
package com.dallelin.trade.viewapi;

import com.dallelin.mvp.BaseView;

public interface PersonalView extends BaseView {
   void noLoginView();
}
