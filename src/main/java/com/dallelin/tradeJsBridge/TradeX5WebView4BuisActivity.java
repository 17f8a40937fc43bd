/*
 * Extends the trade web page activity so the web view shrinks when the soft keyboard opens and
 * returns to full height when it closes, and so the top-left corner can show a white back arrow or
 * a text close button. onCreate attaches a global layout listener that compares the visible window
 * frame with the content view's height and rewrites the web view's layout height.
 * setLeftArrowVisiable posts a message that the handler applies to the title bar.
 */
package com.dallelin.tradeJsBridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.dallelin.iot.R;
import com.dallelin.trade.view.SharePopWindow;
import com.dallelin.utils.ScreenUtil;

/**
 * 控制输入法弹出时的布局，并可让左上角显示关闭按钮
 */
public class TradeX5WebView4BuisActivity extends TradeX5WebViewActivity {
    private SharePopWindow popupWindow;

    /**
     * 跳转打开指定页面
     * @param context
     * @param url
     */
    public static void enterX5Page(Context context, String url) {

        // Opens this subclass with the same extras as the parent's plain entry: empty title,
        // toolbar 1, not fullscreen.
        Intent intent = new Intent();
        intent.setClass(context, TradeX5WebView4BuisActivity.class);
        intent.putExtras(TradeX5WebViewActivity.getMyBundle("",url, false, 1, "", false, false, false));
        context.startActivity(intent);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRootView();
    }

    /**
     * 监听布局变化，在输入法弹出或收起时调整网页高度
     */
    private void initRootView() {
        // The listener runs on every layout pass, including those caused by the keyboard, and
        // reads frameLayoutParams only on later passes, after the next line has set it.
        parentContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // Requires the web view's parent to be a LinearLayout; otherwise the cast throws.
        frameLayoutParams = (LinearLayout.LayoutParams) myWebView.getLayoutParams();
    }
    private LinearLayout.LayoutParams frameLayoutParams;
    /**
     * Visible height seen at the last resize; because it starts at 0, the first layout pass always
     * resizes.
     */
    private int usableHeightPrevious;

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard=parentContentView.getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A gap of more than a quarter of the content height counts as an open keyboard.
            // Example: content 1920 and visible 1100 give a gap of 820, which is above 480, so the
            // web view gets 1100 minus 30 dp (1010 if that is 90 px); a visible height of 1850
            // gives a gap of 70 and restores 1920.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference-ScreenUtil.dip2px(this,30);
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            myWebView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        // The visible display frame leaves out the area the keyboard covers, so bottom minus top
        // is the height still usable.
        parentContentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }


    private void initPopWindow(){
        popupWindow = new SharePopWindow(TradeX5WebView4BuisActivity.this);
    }

    /**
     * Created while the activity is constructed on the main thread, so title bar changes run there
     * even when setLeftArrowVisiable is called from another thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                if(titleBarView!=null) {
                    titleBarView.setBackIcon(R.mipmap.white_back_btn);
                }
            }else if(msg.what == 2){
                if(titleBarView!=null) {
                    // -1 clears the icon; the close button appears only when a title was passed,
                    // and it shows fixed text, not that title.
                    titleBarView.setBackIcon(-1);
                    if(msg.obj!=null) {
                        titleBarView.getBackBtn().setVisibility(View.VISIBLE);
                        titleBarView.getBackBtn().setText("关闭");
                        titleBarView.getBackBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nativeCallBack();
                            }
                        });
                    }
                }
            }

        }
    };

    public void setLeftArrowVisiable(boolean visiable ,String title){

        Message msg = new Message();
        // true posts 1 (white back arrow); false posts 2 (no arrow, plus a close button if the
        // title is non-null).
        msg.what = visiable? 1 :2;
        if(title!=null){
            msg.obj = title;
        }
        handler.sendMessage(msg);


    }

}
