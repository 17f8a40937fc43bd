/*
 * Shows the signed-in user's profile (avatar, personal name, account name and phone) and opens the
 * screens that change them. init binds the views, fills the name fields from the UserManger
 * session and registers with EventBus; onResume reads the phone number again each time the screen
 * comes back. Picking an avatar first runs initUri, which prepares a timestamped file. It then
 * runs upLoadPhoto, which uploads the picture, passes the returned file id to the head-image
 * request and updates the cached personal info. handleData closes the screen on login_out and
 * refreshes the personal name on MODIFY_USERNAME; onDestroy unregisters from EventBus and deletes
 * the file created by initUri.
 */
package com.dallelin.trade.activity.user;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.renladex.response.FailResponse;
import com.dallelin.base.MyAbsBaseActivity;
import com.dallelin.component.titlebar.TitleBarForNew;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.iot.R;
import com.dallelin.trade.entity.user.PersonalInfoBean;
import com.dallelin.trade.manger.AppConfig;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.api.CommonServerApi;
import com.dallelin.trade.net.api.UserServerApi;
import com.dallelin.trade.net.bean.common.UploadResBean;
import com.dallelin.trade.net.bean.user.CustomerBean;
import com.dallelin.trade.net.bean.user.CustomerIconPathBean;
import com.dallelin.trade.net.bean.user.UserSessionBean;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.trade.utils.DeviceUtils;
import com.dallelin.trade.utils.StatusBarUtils;
import com.dallelin.trade.utils.ToastUtils;
import com.dallelin.utils.DateUtil;
import com.dallelin.utils.FileUtils;
import com.dallelin.utils.LogUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息Activity
 *
 */
public class UserDataActivity extends MyAbsBaseActivity implements OnClickListener {


    /**
     * Session holder read by setView and refushUi.
     */
    private UserManger manger = UserManger.getInstance();

    private RelativeLayout rel_phone;
    private RelativeLayout rel_pwd;
    private TextView phonetv;
    private TextView userNameView;
    private TextView xingmingView;
    private View rel_userName;
    private View xingmingRoot;
    private ImageView img_head;
    private RelativeLayout rlPersonalHead;
    /**
     * Starts as the placeholder file from initUri and is replaced by the picked picture's path in
     * selectUri; upLoadPhoto uploads whatever file it points to when it is called.
     */
    private File file;
    /**
     * onActivityResult only checks this for null, as a sign that initUri has run.
     */
    private Uri imageuri;
    /**
     * Avatar display options: the default avatar is shown while loading and on failure, results
     * are cached in memory and on disk, and images are decoded at power-of-two sample sizes in
     * ARGB_8888.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .delayBeforeLoading(0)
            .showImageOnLoading(R.drawable.t_default_avatar)//设置加载的图片
            .showImageOnFail(R.drawable.t_default_avatar)//”下载失败“的图片
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer())
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    @Override
    public void getDataFormBundler() {
        StatusBarUtils.setStatusBarDarkFont(this, true);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
    }

    @Override
    public int setContentLayout() {
        return R.layout.t_activity_userdata;
    }

    @Override
    public void init() {
        img_head = (ImageView) findViewById(R.id.t_userdate_img_head);
        phonetv = (TextView) findViewById(R.id.t_userdate_txt_phone);
        rel_phone = (RelativeLayout) findViewById(R.id.t_userdate_rel_phone);
        rel_pwd = (RelativeLayout) findViewById(R.id.t_userdate_rel_pwd);
        rel_pwd.setOnClickListener(this);
        rel_phone.setOnClickListener(this);
        userNameView = (TextView) findViewById(R.id.t_userdate_user_real_name_view);
        xingmingView = (TextView) findViewById(R.id.t_userdate_user_xingming_view);
        rel_userName = findViewById(R.id.t_userdate_modify_user_real_name_view);
        xingmingRoot = findViewById(R.id.t_userdate_modify_user_xingming_view);

        //修改头像
        rlPersonalHead = (RelativeLayout) findViewById(R.id.rl_personal_head);
        hiddenRelView();
        rlPersonalHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhugeModel.clickMineChangeInfo(UserDataActivity.this, "头像");
                // initUri runs before the picker opens and creates the placeholder file that
                // onDestroy later deletes.
                initUri();
                DeviceUtils.getPhonePhoto(UserDataActivity.this, new DeviceUtils.ISelectPictureUriBack() {

                    @Override
                    public void selectUri(String pictureUri) {
                        // If the uri is null, nothing is uploaded and no dialog is shown.
                        if (pictureUri!=null){
                            showLoadingDialogNSecLong("正在提交中。。。");
                            // Points file at the chosen picture itself; the placeholder made by
                            // initUri stays in place and is removed only in onDestroy.
                            file = new File(pictureUri);
                            upLoadPhoto();
                        }
                    }

                });
            }
        });


        // Each name is set only when the session, the customer and the value are all non-null;
        // otherwise the view keeps the text from the layout.
        if (UserManger.getInstance().getUserMessage() != null
                && UserManger.getInstance().getUserMessage().getCustomer() != null
                && UserManger.getInstance().getUserMessage().getCustomer().getCustomerPersonalName() != null) {
            xingmingView.setText(UserManger.getInstance().getUserMessage().getCustomer().getCustomerPersonalName());
        }
        if (UserManger.getInstance().getUserMessage() != null
                && UserManger.getInstance().getUserMessage().getCustomer() != null
                && UserManger.getInstance().getUserMessage().getCustomer().getCustomerName() != null) {
            userNameView.setText(UserManger.getInstance().getUserMessage().getCustomer().getCustomerName());
        }

        //姓名编辑
        xingmingRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhugeModel.clickMineChangeInfo(UserDataActivity.this, "用户名");
                Intent intent = new Intent(UserDataActivity.this, ModifyUserNameActivity.class);
                startActivity(intent);
            }
        });

        // EventBus registration comes last, after the views that handleData writes to have been
        // bound.
        setView();
        EventBus.getDefault().register(this);
    }

    /**
     * Hides the phone row, the password row and their divider lines when isFromeIcome is true, and
     * shows them otherwise.
     */
    private void hiddenRelView() {
        rel_phone.setVisibility(UserManger.getInstance().isFromeIcome(this) ? View.GONE : View.VISIBLE);
        rel_pwd.setVisibility(UserManger.getInstance().isFromeIcome(this) ? View.GONE : View.VISIBLE);
        findViewById(R.id.t_userdate_rel_phone_line).setVisibility(UserManger.getInstance().isFromeIcome(this) ? View.GONE : View.VISIBLE);
        findViewById(R.id.t_userdate_rel_pwd_line).setVisibility(UserManger.getInstance().isFromeIcome(this) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the phone number on every resume, so a number changed in ChangePhoneActivity
        // appears when the user returns.
        refushUi();
    }

    /**
     * Absolute path of the placeholder from initUri. It stays empty until initUri runs, and
     * onDestroy checks for that before deleting.
     */
    private String fileinput = "";

    private void initUri() {

        FileUtils.createFileDir(AppConfig.getAppPhotoPath(this));
        // The file is named from DateUtil.getLongTimeForCurrent() plus .png, so each tap on the
        // avatar row creates a new file; fileinput keeps only the path from the latest call.
        file = new File(AppConfig.getAppPhotoPath(this) + "/" + DateUtil.getLongTimeForCurrent() + ".png");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        fileinput = file.getAbsolutePath();
        imageuri = Uri.parse("file://" + file.getAbsolutePath());
    }

    private void setView() {
        // Only the head photo is taken from PersonalInfoBean; when the bean is null, the ImageView
        // keeps its image from the layout.
        PersonalInfoBean responsePersonByCode = manger.getPersonalInfoBean();
        if (responsePersonByCode != null) {
            ImageLoader.getInstance().displayImage(responsePersonByCode.getHeadPhoto(), img_head,options);
        }
    }

    /**
     * 刷新界面
     */
    private void refushUi() {
        UserSessionBean bean = manger.getUserMessage();
        if (bean != null) {
            CustomerBean customerBean = bean.getCustomer();
            // With a session but no customer, the phone field is cleared to empty; with no
            // session, it is left as it was.
            phonetv.setText(customerBean != null ? customerBean.getCustomerMobile() : "");
        }
    }
    @Override
    public View setTitleLayout() {

        TitleBarForNew tbfn = new TitleBarForNew(this);
        tbfn.setTitle("个人信息 ");
        tbfn.setBgColor(getResources().getColor(R.color.white));
        tbfn.setTitleColor(Color.parseColor("#1C1C1E"));
        tbfn.getTitleTxt().setTypeface(Typeface.DEFAULT_BOLD);
        tbfn.getBtnLeft().setImageResource(R.drawable.left_arrow_black);

        return tbfn;
    }


    @Override
    public void torefush() {

    }

    @Override
    public void toBegin() {

    }

    @Override
    public void toDone(String data) {

    }

    @Override
    public void toDoFail(String data) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.t_userdate_rel_phone) {
            ZhugeModel.clickMineChangeInfo(this, "手机号");
            Intent intent = new Intent(this, ChangePhoneActivity.class);
            startActivityForResult(intent,100);

        } else if (v.getId() == R.id.t_userdate_rel_pwd) {
            ZhugeModel.clickMineChangeInfo(this, "密码");
            startActivity(new Intent(this, ChangePwdActivity.class));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled: case 1 reads a gallery picture, and case 2 uploads
        // whatever file points to.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            // Looks up the picked content URI's media DATA column to get a file
                            // path, then passes that file and file to DeviceUtils.copyFile before
                            // uploading.
                            String[] proj = { MediaStore.Images.Media.DATA };// 查询的列
                            Cursor cursor = managedQuery(uri, proj, null,
                                    null, null);
                            int column_index = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            String img_path = cursor.getString(column_index);
                            File upFile=new File(img_path);
                            DeviceUtils.copyFile(upFile,file);
                            if (imageuri != null) {
                                showLoadingDialogNSecLong("正在提交中。。。");
                                LogUtil.d("头像上传","已有图片");
                                upLoadPhoto();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showS(UserDataActivity.this, "图片读取失败");
                        }
                        return;
                    }
                    break;
                case 2:
                    if (imageuri != null) {
                        showLoadingDialogNSecLong("正在提交中。。。");
                        upLoadPhoto();
                    }
                    break;


            }
        }
    }
    /**
     * Chains two requests. The picture is uploaded to get a file id, and that id is then sent to
     * modifyHeadImg. Both failure paths close the dialog and show the server's message; only the
     * inner success updates the cache.
     */
    private void upLoadPhoto() {
        final UserServerApi userServerApi = new UserServerApi();
        String fileName = file.getPath();
        // The upload uses the path returned by compareImageForFile rather than file's own path.
        fileName = FileUtils.compareImageForFile(fileName);
        CommonServerApi mCming= new CommonServerApi();
        MyRequestDispatch.excute(mCming.uploadFileNormal(fileName), new TradeSubscriber<UploadResBean>(){

            @Override
            public void call(UploadResBean uploadResBean) {
                MyRequestDispatch.excute(userServerApi.modifyHeadImg(uploadResBean.getFileId()), new TradeSubscriber<CustomerIconPathBean>() {

                    @Override
                    public void fail(FailResponse failResponse) {
                        UserDataActivity.this.closeDialog(0);
                        UserDataActivity.this.toShowData();
                        ToastUtils.showS(UserDataActivity.this, failResponse.getFailMsg());
                    }

                    @Override
                    public void call(CustomerIconPathBean bean) {
                        UserDataActivity.this.closeDialog(0);
                        UserDataActivity.this.toShowData();
                        // Both the customer icon path and the head photo in the cached
                        // PersonalInfoBean get the server's new path, so setView shows it the next
                        // time it runs.
                        UserManger.getInstance().getPersonalInfoBean().getCustomer().setCustomerIconPath(bean.getCustomerIconPath());
                        UserManger.getInstance().getPersonalInfoBean().setHeadPhoto(bean.getCustomerIconPath());
                        // Shows the local file instead of the server path, so the new avatar
                        // appears without downloading it.
                        ImageLoader.getInstance().displayImage("file://" + file.getPath(), img_head, options);
                        // Tells other screens that the avatar has changed.
                        EventBus.getDefault().post(new MessageEvent("main_page_type_photo_change"));
                    }
                });
            }

            @Override
            public void fail(FailResponse failResponse) {
                UserDataActivity.this.closeDialog(0);
                UserDataActivity.this.toShowData();
                ToastUtils.showS(UserDataActivity.this, failResponse.getFailMsg());
            }
        });
    }

    @Override
    public void toShowData() {
        super.toShowData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration at the end of init.
        EventBus.getDefault().unregister(this);
        // Removes the placeholder file created by initUri when the screen is destroyed.
        if (fileinput.length() > 0){
            new File(fileinput).delete();
        }
    }
    @Override
    public String getClassname() {
        return getResources().getString(R.string.u_t_user_data_info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void handleData(MessageEvent messageEvent) {
        // Events of other types are ignored. MODIFY_USERNAME is posted by ModifyUserNameActivity
        // after it stores the new name in the session, so the name is read from there.
        if (messageEvent.getTYPE().equals("login_out")) {
            finish();
        } else if (messageEvent.getTYPE().equals("MODIFY_USERNAME")) {
            xingmingView.setText(UserManger.getInstance().getUserMessage().getCustomer().getCustomerPersonalName());
        }
    }
}
