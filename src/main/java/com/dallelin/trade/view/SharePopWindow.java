/*
 * Presents a full-screen popup of share targets that can also preview an image, optionally
 * composed from a background and a code bitmap. The constructor inflates the layout through init,
 * which keeps references to the target rows and closes the popup on taps on the cancel button and
 * the surrounding content area. Callers attach per-target actions with the four setOn…Linstener
 * methods, three of which wrap the action so the popup closes after it runs. They then call one of
 * the show overloads, which decides whether the image area is visible. The last composed bitmap is
 * kept so getBitmap can return it.
 */
package com.dallelin.trade.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dallelin.iot.R;

public class SharePopWindow extends PopupWindow {

    private Context cx;
    private ImageView shareImageView;

    private RelativeLayout sinaLayout;
    private RelativeLayout qqlayout;
    private RelativeLayout friendsLayout;
    private RelativeLayout quanLayout;

    private RelativeLayout imageLayout;
    private RelativeLayout bottomLayout;

    /**
     * Layout animations for the image area and the bottom bar; initLayoutAnimationController
     * builds them before init attaches them.
     */
    private LayoutAnimationController lacForImage;
    private LayoutAnimationController lacForButtom;

    /**
     * Last bitmap composed by modifyBitMap; only the three-argument show sets it.
     */
    private Bitmap bitmap;

    public SharePopWindow(Context cx) {
        // Both dimensions are MATCH_PARENT, so the popup covers the whole screen and its backdrop
        // can take the dismissing taps.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.cx = cx;
        this.setContentView(init());
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.showPopupAnimation);
        // Focusable so the popup receives key events such as back.
        this.setFocusable(true);
    }

    @SuppressWarnings("WeakerAccess")
    private View init() {
        View mView = LayoutInflater.from(cx).inflate(R.layout.t_layout_share, null);
        shareImageView = mView.findViewById(R.id.t_share_image_view);
        qqlayout = mView.findViewById(R.id.t_share_qq_btn);
        friendsLayout = mView.findViewById(R.id.t_share_wechat_friend_btn);
        quanLayout = mView.findViewById(R.id.t_share_wechat_quan_btn);
        sinaLayout = mView.findViewById(R.id.t_share_sina_btn);
        imageLayout = mView.findViewById(R.id.t_share_imgage_layout);
        bottomLayout = mView.findViewById(R.id.t_share_bottom_layout);


        mView.findViewById(R.id.t_share_cancle_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Taps that reach the content layout itself, outside any clickable child, close the popup.
        mView.findViewById(R.id.t_share_content_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Empty listeners make the image and the bottom bar clickable, so taps on them are
        // consumed there and do not fall through to the content layout's dismiss handler.
        shareImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bottomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        initLayoutAnimationController();
        imageLayout.setLayoutAnimation(lacForImage);
        bottomLayout.setLayoutAnimation(lacForButtom);


        // The sinaLayout row starts hidden; setOnSinaLinstener attaches a listener but does not
        // make the row visible.
        sinaLayout.setVisibility(View.GONE);
        return mView;
    }

    @SuppressWarnings("WeakerAccess")
    public void setOnQQLinstener(final OnClickListener listener) {
        if (qqlayout != null) {
            qqlayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //系统为6.0的时候需要动态获取权限
                    if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(cx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Read and write storage are requested together with request code 123,
                        // which the Activity's onRequestPermissionsResult receives.
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        //只有Activity才能申请权限,否则提示用户手动设置
                        if (cx instanceof Activity) {
                            ActivityCompat.requestPermissions(((Activity) cx), mPermissionList, 123);
                        } else {
                            Toast.makeText(cx, "需要授权读写权限，可以在系统应用管理中进行设置", Toast.LENGTH_SHORT).show();
                        }
                        // Returns without running the action or dismissing, so the user has to tap
                        // again once permission is granted.
                        return;
                    }
                    // Below API 23, or with permission already held, the action runs first and the
                    // popup then closes.
                    listener.onClick(v);
                    dismiss();
                }
            });
        }
    }

    /**
     * 微信好友
     *
     * @param listener 监听
     */
    public void setOnWeChatfriendLinstener(final OnClickListener listener) {
        if (friendsLayout != null) {
            friendsLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no permission check here: every tap runs the action and then closes
                    // the popup.
                    listener.onClick(v);
                    dismiss();
                }
            });
        }
    }

    /**
     * 朋友圈
     *
     * @param listener 动作监听
     */
    public void setOnWeChatQuanLinstener(final OnClickListener listener) {
        if (quanLayout != null) {
            quanLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismiss();
                }
            });
        }
    }

    public void setOnSinaLinstener(OnClickListener listener) {
        if (listener != null) {
            // The listener is attached directly, so unlike the other targets the popup stays open
            // after it runs; a null listener leaves any earlier one in place.
            sinaLayout.setOnClickListener(listener);
        }
    }

    public View getQQView() {
        return qqlayout;
    }

    /**
     * 显示分享选择的布局
     *
     * @param v 父布局
     */
    public void show(View v) {
        if (imageLayout != null) {
            // Hides the image area so only the share targets show, centred in the window that
            // holds v.
            imageLayout.setVisibility(View.GONE);
            showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    @SuppressWarnings("unused")
    public void show(Bitmap bit, View v) {
        if (shareImageView != null) {
            if (imageLayout != null) {
                imageLayout.setVisibility(View.VISIBLE);
            }
            // The bitmap field is not updated here, so getBitmap still returns the last composed
            // image.
            shareImageView.setImageBitmap(bit);
            showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    public void show(Bitmap bit, Bitmap rawitcode, View v) {
        // Composes before the null check, so bitmap is replaced even when the popup is not shown.
        bitmap = modifyBitMap(bit, rawitcode);
        if (shareImageView != null) {
            if (imageLayout != null) {
                imageLayout.setVisibility(View.VISIBLE);
            }
            shareImageView.setImageBitmap(bitmap);
            showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 根据传入的二维码和背景生成一张图片更有利于分享
     *
     * @param bit       背景图
     * @param rawitcode 二维码
     * @return 修改后的图片
     */
    private Bitmap modifyBitMap(Bitmap bit, Bitmap rawitcode) {
        Bitmap mbit;
        int w = bit.getWidth();
        int h = bit.getHeight();
        // Same size and config as the background, so drawing the background with an identity
        // matrix at the origin fills the canvas exactly.
        mbit = Bitmap.createBitmap(w, h, bit.getConfig());
        //create a canvas where we can draw on
        Canvas canvas = new Canvas(mbit);
        Paint paint = new Paint();
        // An opaque colour gives the paint full alpha, so bitmaps drawn with it are not faded;
        // SRC_OVER lays each bitmap over what is already drawn.
        paint.setColor(0xff000000);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        paint.setXfermode(xfermode);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(bit, matrix, paint);
        Bitmap codeBit = BitmapFactory.decodeResource(cx.getResources(), R.drawable.t_ewm_tt);
        // The bundled t_ewm_tt image goes in the bottom-right corner with a 40px margin: for a
        // 1080x1920 background and a 200x200 image it lands at (840, 1680).
        canvas.drawBitmap(codeBit, (w - codeBit.getWidth() - 40), h - codeBit.getHeight() - 40, paint);
        //绘制传入的二维码
        if (rawitcode != null) {
            // The passed code bitmap sits top-right with the same margin, so a 300px-wide code on
            // a 1080-wide background is drawn at (740, 40).
            canvas.drawBitmap(rawitcode, w - rawitcode.getWidth() - 40, 40, paint);
        }
        return mbit;
    }

    private void initLayoutAnimationController() {
        // Starts two parent heights above its final place and slides down to it over 300 ms,
        // slowing toward the end.
        TranslateAnimation mTama = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -2.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        mTama.setInterpolator(new DecelerateInterpolator());
        mTama.setDuration(300);
        // A delay of 0 starts every child's animation at the same time instead of staggering them.
        lacForImage = new LayoutAnimationController(mTama, 0);

        // The bottom bar starts one parent height below its place, off screen, and slides up with
        // the same timing.
        mTama = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        mTama.setInterpolator(new DecelerateInterpolator());
        mTama.setDuration(300);
        lacForButtom = new LayoutAnimationController(mTama, 0);

    }
}
