/*
 * Static helpers that keep a few app settings in SPFactory and build cache paths on device
 * storage. Each accessor builds a fresh SPFactory from the given Context, so nothing is held
 * between calls. A getter sees whatever the matching setter last stored under the same key, or
 * else the default from TradeConstance. Menu lists are stored per customer by appending the
 * customer id to the key, and are split on commas when read. The path helpers all start from
 * getDisk, which creates the root folder when it is missing.
 */
package com.dallelin.trade.manger;

import android.content.Context;

import com.dallelin.utils.FileUtils;
import com.dallelin.utils.SPFactory;
import com.dallelin.utils.StringUtil;

import java.io.File;

public class AppConfig {

    /**
     * Returns the stored city name, or SP_LOCATION_DEFAULT when saveLoactionCity has never run.
     */
    public static String getLocationCity(Context context) {
        SPFactory factory = new SPFactory(context);
        return factory.getStringVale(TradeConstance.SP_LOCATION_KEY, TradeConstance.SP_LOCATION_DEFAULT);
    }

    /**
     * Returns the stored city code, which is SP_LOCATION_CODE_DEFAULT while unset.
     */
    public static String getLocationCityCode(Context context) {
        SPFactory factory = new SPFactory(context);
        return factory.getStringVale(TradeConstance.SP_LOCATION_CODE_KEY, TradeConstance.SP_LOCATION_CODE_DEFAULT);
    }

    /**
     * Writes the name and the code as two separate values that the getters read independently, so
     * callers should pass both together to keep them matched.
     */
    public static void saveLoactionCity(Context context, String cityName, String cityCode) {
        SPFactory factory = new SPFactory(context);
        factory.setValue(TradeConstance.SP_LOCATION_KEY, cityName);
        factory.setValue(TradeConstance.SP_LOCATION_CODE_KEY, cityCode);
    }

    /**
     * Reads a flag that stays false until saveLocation has run; nothing in this class sets it back
     * to false.
     */
    public static boolean isLocation(Context context) {
        SPFactory factory = new SPFactory(context);
        return factory.getBooleanVale(TradeConstance.SP_IS_LOCATION, false);
    }

    public static void saveLocation(Context context) {
        SPFactory factory = new SPFactory(context);
        factory.setValue(TradeConstance.SP_IS_LOCATION, true);
    }

    public static String[] getDefaltMyMenu(Context context) {
        // A null customer id becomes empty, so the key is the bare prefix; e.g. id "123" gives
        // "trade_main_menu_my_key123", while no id gives "trade_main_menu_my_key".
        String customerId = UserManger.getInstance().getCustomerId(false);
        if (customerId == null) {
            customerId = "";
        }
        SPFactory factory = new SPFactory(context);
        String menu = factory.getStringVale(TradeConstance.SP_MAIN_MENU_MY_KEY + customerId, TradeConstance.SP_MAIN_MENU_MY_DEFAULT);
        // Splitting the default gives four labels; a stored empty string gives one empty element,
        // not an empty array.
        return menu.split(",");
    }

    /**
     * Uses the same per-customer key scheme as getDefaltMyMenu but under SP_MAIN_MENU_REMOOND_KEY;
     * its default splits into five labels.
     */
    public static String[] getDefaultRecommndMenu(Context context) {
        String customerId = UserManger.getInstance().getCustomerId(false);
        if (customerId == null) {
            customerId = "";
        }
        SPFactory factory = new SPFactory(context);
        String menu = factory.getStringVale(TradeConstance.SP_MAIN_MENU_REMOOND_KEY + customerId, TradeConstance.SP_MAIN_MENU_REMOOND_DEFAULT);
        return menu.split(",");
    }

    /**
     * Takes the customer id from the caller instead of UserManger, so it must equal the id the
     * getters later read for the saved value to be found; value is expected to be comma-separated.
     */
    public static void saveDefaultMyMenu(Context context, String customerId, String value) {
        if (customerId == null) {
            customerId = "";
        }
        SPFactory factory = new SPFactory(context);
        factory.setValue(TradeConstance.SP_MAIN_MENU_MY_KEY + customerId, value);
    }

    /**
     * Saves under the recommend-menu prefix with the same null-to-empty id rule, pairing with
     * getDefaultRecommndMenu.
     */
    public static void saveDefaultRecommndMenu(Context context, String customerId, String value) {
        if (customerId == null) {
            customerId = "";
        }
        SPFactory factory = new SPFactory(context);
        factory.setValue(TradeConstance.SP_MAIN_MENU_REMOOND_KEY + customerId, value);
    }

    /**
     * 自定义缓存文件的根目录名称
     */
    public static final String CACHEDIR = "torlalia";

    /**
     * 获取存储器地址
     *
     * @return
     */
    public static String getDisk(Context context) {
        String dir = null;
        try {
            // Resolves the cache root through FileUtils and creates it with mkdirs when absent;
            // the result of mkdirs is not checked.
            dir = FileUtils.getDiskCacheDir(context, CACHEDIR).getAbsolutePath();
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // Any exception during lookup or creation falls back to this fixed path, which is not
            // created here.
            dir = "/storage/emulated/0/Android/data";
        }
        return dir;
    }

    /*
     * 配送时效性
     * */
    public static String getStdDelay(String stdDelay) {
        // Maps two-digit delivery codes to durations, e.g. "03" returns "1天" and "09" returns
        // "7天"; null, empty or any other code returns "".
        if (!StringUtil.isEmpty(stdDelay)) {
            if ("01".equals(stdDelay)) {
                return "6小时";
            } else if ("02".equals(stdDelay)) {
                return "12小时";
            } else if ("03".equals(stdDelay)) {
                return "1天";
            } else if ("04".equals(stdDelay)) {
                return "2天";
            } else if ("05".equals(stdDelay)) {
                return "3天";
            } else if ("06".equals(stdDelay)) {
                return "4天";
            } else if ("07".equals(stdDelay)) {
                return "5天";
            } else if ("08".equals(stdDelay)) {
                return "6天";
            } else if ("09".equals(stdDelay)) {
                return "7天";
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * 图片选择器的存储目录
     */
    public static File getPickerFileDirectory(Context context) {
        // Builds an imagePicker folder under the app-specific external files directory and creates
        // it when absent.
        File dir = new File(context.getExternalFilesDir(null), "imagePicker");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * 拍照路径
     *
     * @return
     */
    public static String getAppPhotoPath(Context context) {
        // Each path helper calls getDisk again, which may create the root, but none of them
        // creates its own subfolders; e.g. root R gives R/img/photo.
        return getDisk(context) + File.separator + "img" + File.separator
                + "photo";
    }

    /**
     * 获取图片路径
     *
     * @param context
     * @return
     */
    public static String getImageCache(Context context) {
        // Gives R/image/cache for root R; the folder itself is left for the caller to create.
        return getDisk(context) + File.separator + "image/cache";
    }

    /**
     * 获取文件路径
     *
     * @param context
     * @return
     */
    public static String getFilePath(Context context) {
        // Gives R/file/cache for root R, again without creating it.
        return getDisk(context) + File.separator + "file/" + "cache";

    }

}
