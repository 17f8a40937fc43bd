/*
 * Sends content to WeChat through its open SDK, and sends web links through UmengUtils. It can
 * also launch a WeChat mini program or hand a URL to whichever app handles it. Every WeChat
 * request goes through getWxapi, which builds one IWXAPI on first use, registers the app id and
 * keeps the instance in a static field for later calls. Bitmap sharing makes its thumbnail from
 * compressImage followed by bmpToByteArray. File sharing checks existence and size, then swaps the
 * path for a FileProvider URI when both the WeChat version check and the Android version check
 * pass.
 */
package com.dallelin.trade.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dallelin.trade.ApplictaionConfig;
import com.dallelin.trade.wxapi.MyUmShareListener;
import com.dallelin.util.UmengUtils;
import com.dallelin.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ShareUtils {

    /**
     * 分享网络地址，微信分享
     * @param activity
     * @param title
     * @param content
     * @param url
     * @param logoPath
     */
    public static void shareWeb(Activity activity, String title,
                                String content, String url, String logoPath) {
        // The platform is fixed to WEIXIN, and a new MyUmShareListener bound to the activity is
        // passed as the listener for this share.
        UmengUtils.share(title, content,
                url, logoPath, activity, SHARE_MEDIA.WEIXIN, new MyUmShareListener(activity));
    }

    /**
     * 分享bitmap，对图片进行压缩处理后作为缩略图
     * @param activity
     * @param bitmap  要分享的bitmap
     * @param scene  true 分享到好友 false 分享到朋友圈
     */
    public static void share(Activity activity, Bitmap bitmap,boolean scene) {
        //初始化一个WXImageObject对象，填写bitmap文件
        WXImageObject imgObj = new WXImageObject(bitmap);

        //初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        //设置图片信息
        msg.mediaObject = imgObj;
        //压缩图片并获取
        msg.thumbData = bmpToByteArray(compressImage(bitmap, 20 * 1024), true);

        // The image object and the thumbnail bytes are built above, before this recycle. The
        // thumbnail uses a 20 * 1024 byte limit, and bmpToByteArray recycles the compressed copy.
        // compressImage may already have recycled this same bitmap when it produced a smaller one,
        // and recycling an already recycled bitmap does nothing.
        bitmap.recycle();

        //进行图片的发送
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //创建请求数据任务
        req.transaction = buildTransaction("img");
        req.message = msg;
        if (scene) {
            //分享到好友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            //分享到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        //调用微信的分享
        getWxapi(activity).sendReq(req);
    }

    /**
     * Tags each request with the current milliseconds, prefixed by type when one is given. For
     * example, type "img" at 1234 ms gives "img1234"; a null type yields only the digits.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    /**
     * 按数据大小计算采样比例后重新解码图片
     * @param imageByte
     * @param maxKB
     * @return
     */
    //压缩图片
    public static Bitmap compressImage(byte[] imageByte, int maxKB) {
        //创建解码的工厂类
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size is the ratio of the encoded length to maxKB, which callers pass in
        // bytes. A 100,000-byte PNG with maxKB 20480 gives round(4.88) = 5, which BitmapFactory
        // rounds down to the power of two 4, so each dimension is decoded at a quarter.
        options.inJustDecodeBounds = true;
        //计算出其比例
        options.inSampleSize = Math.round(imageByte.length * 1.0f / maxKB);
        //对图片进行解码处理
        options.inJustDecodeBounds = false;
        //最终计算出的图片的大小
        Bitmap byteCount = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, options);
        int byteCount1 = byteCount.getByteCount();
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, options);
        return bitmap;
    }

    /**
     * 原图的压缩处理
     * @param image
     * @param size  压缩后的大小
     * @return
     */
    public static Bitmap compressImage(Bitmap image,int size) {
        int width = image.getWidth();
        int height = image.getHeight();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //对图片进行压缩处理
        //首先是设置压缩的格式，然后是设置压缩的
        image.compress(Bitmap.CompressFormat.PNG, 50, baos);
        //获取压缩后的图片大小进行判断
        byte[] byteArray = baos.toByteArray();
        // PNG encoding ignores the quality hint, so the byte count reflects the full image. A
        // second, subsampled decode happens only when that count exceeds size bytes.
        if (byteArray.length>size) {
            try {
                // On success the input bitmap is recycled and the smaller decode is returned, so
                // callers must not reuse the bitmap they passed in.
                Bitmap test = compressImage(byteArray, size);
                if (image != null && !image.isRecycled()) {
                    image.recycle();
                }
                return test;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Reached when the encoding already fits or the re-decode threw; in both cases the input
        // bitmap is returned without being recycled.
        return image;
    }


    /**
     * Encodes bmp as a lossless PNG and returns the bytes, recycling bmp first when needRecycle is
     * true.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        //进行无损压缩
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress has written every byte to output, so the array taken
        // below is complete.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect; the catch only prints.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 分享文件到微信聊天界面
     * @param activity
     * @param files 文件路径
     * @return 出错时的提示信息，成功时为null
     */
    public static String shareFileToWeiXin(Activity activity, String files) {
        // A null or empty path gets the "path empty" message from the else branch. Each other
        // failure returns its own message before any request is sent, and null means sendReq was
        // called.
        if (!TextUtils.isEmpty(files)) {
            File file = new File(files);
            if (!file.exists()) {
                return "文件不存在";
            }
            // 10 * 1024 * 1024 = 10,485,760 bytes, the same limit set on the file object below.
            if (file.length() > 10 * 1024 * 1024) {
                return "文件大于10M";
            }
            //微信版本支持且系统为7.0及以上时，使用FileProvider的Uri
            if (checkVersionValid(activity) && checkAndroidNotBelowN()) {
                // From here, files may hold a content URI string instead of a path; the name
                // parsing below works on either form.
                files = getFileUri(activity, file);
            }
            WXFileObject fileObject = new WXFileObject();
            fileObject.setFilePath(files);
            fileObject.setContentLengthLimit(10 * 1024 * 1024);
            // The display name is the text after the last '/'. "/a/b.pdf" moves index from 2 to 3
            // and gives "b.pdf". With no '/', index goes from -1 to 0 and the whole string is
            // used. A trailing '/' leaves index on the slash, so the name is "/".
            int index = files.lastIndexOf("/");
            if (index + 1 < files.length()) {
                index += 1;
            }
            String name = files.substring(index).length() > 0 ? files.substring(index) : files;
            // Percent escapes in a FileProvider URI are turned back into readable characters, for
            // example %20 into a space.
            name = Uri.decode(name);
            WXMediaMessage mediaMessage = new WXMediaMessage(fileObject);
            //赋参值，并点击item是显示在聊天界面的文件,
            mediaMessage.title = name;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = mediaMessage;

            req.scene = SendMessageToWX.Req.WXSceneSession;//分享到聊天界面
            getWxapi(activity).sendReq(req);
        } else {
            return "路径地址为空";
        }
        return null;
    }

    /**
     * Shared by every WeChat call in this class and only assigned from getWxapi, so it keeps the
     * Context it was first built with.
     */
    private static IWXAPI api;

    /**
     * 获取微信第三方API
     * @param context
     * @return
     */
    private static IWXAPI getWxapi(Context context) {
        // Built and registered only once; later calls reuse it. Signature checking is turned on
        // only for one specific package name in a non-debug build.
        if (api == null) {
            //微信sdk使用配置
            String appId = "YOUR_WECHAT_APP_ID";

            //正式包且非调试时校验签名
            boolean checkSignature = AppUtils.getPackageName(context).equals("com.ralrovel.easygas") && !ApplictaionConfig.isApkInDebug(context);

            //创建请求api
            api = WXAPIFactory.createWXAPI(context, appId, checkSignature);
            api.registerApp(appId);
        }
        return api;
    }

    /**
     * 获取FileProvider的Uri
     * @param context
     * @param file
     * @return
     */
    public static String getFileUri(Context context, File file) {
        Uri uri = null;
        if (file != null && file.exists()) {
            // The authority is the app's package name plus ".fileProvider". It must match a
            // provider declared for the app, and the file must lie under that provider's
            // configured paths.
            uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileProvider",
                    file);
            // Read permission on the URI is granted to the WeChat package so that app can open the
            // content behind it.
            context.grantUriPermission("com.tencent.mm", uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        // A null or missing file yields null.
        return null;
    }

    /**
     * 检测wx版本是否支持
     * @return
     */
    public static boolean checkVersionValid(Context context) {
        api = getWxapi(context);
        // Compares the SDK level reported by the installed WeChat with a fixed minimum; as a side
        // effect, it creates the shared api when it does not exist yet.
        return api.getWXAppSupportAPI() >= 0x27000D00;
    }

    /**
     * 检测android是否7.*及上
     * @return
     */
    public static boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 进入微信小程序
     * @param context
     * @param username  原始Id，为空时使用默认小程序
     * @param path 路径链接
     * @param extData 携带的数据
     * @param isRelease true 正式版 false 体验版
     */
    public static void enterWeixin(Context context, String username,
                                   String path,String extData,boolean isRelease) {
        //username 小程序原始id 私有
        //path 小程序的路径链接
        //extData 携带的数据,自定义数据格式

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        // An empty username falls back to the default mini program id. Empty path and extData
        // leave those request fields at their SDK defaults.
        req.userName = StringUtil.isEmpty(username) ? "YOUR_MINI_PROGRAM_ID" : username; // 填小程序原始id
        if (StringUtil.isNotEmpty(path)) {
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        if (!TextUtils.isEmpty(extData)) {
            req.extData = extData;
        }
        if (isRelease) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
        }else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
        }
        getWxapi(context).sendReq(req);
    }

    /**
     * 进入支付宝
     * @param context
     * @param url
     */
    public static void enterAlipay(Context context,String url) {
        Intent homeIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        homeIntent.setData(uri);
        // resolveActivity returns null when no installed app handles the URI, and startActivity
        // would then throw ActivityNotFoundException, so in that case nothing is started.
        if (homeIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(homeIntent);
        }
    }

    public void shareToWechat(Context context) {
    }


}
