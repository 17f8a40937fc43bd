/*
 * Shows the H5 menu page as a top-level assistant screen with a fixed title and no back button,
 * and sends the user to the login screen when a relaunch is requested.
 */
package com.dallelin.trade.fragment;

import android.content.Intent;
import android.view.View;

import com.dallelin.iot.R;
import com.dallelin.trade.activity.LoginActivity;

public class ClawFragment extends MainMenuH5Fragment {
   public ClawFragment() {
   }

   @Override
   public void handleReLaunch() {
       Intent intent = new Intent();
       intent.setClass(getContext(), LoginActivity.class);
       startActivity(intent);
       // The host activity is finished only while the fragment is still attached, so the login
       // screen replaces it.
       if(getActivity()!=null){
           getActivity().finish();
       }
   }

   @Override
    public void findView(View view) {
        super.findView(view);
        // Title changes are turned off, and the fixed title "智能助理" is set after super.findView has
        // created titleBarView.
        setCanChangeTitleName(false);
        titleBarView.getBackBtn().setVisibility(View.GONE);
        titleBarView.getTitleView().setText("智能助理");
        titleBarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBarView.getTitleView().setTextColor(getResources().getColor(R.color.white));
    }

}
