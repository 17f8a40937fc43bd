/*
 * Keeps one process-wide copy of an industry-standard code table and looks up display names in it.
 * init stores the context, asks AreaCodeModel to fetch area codes and calls getTradeInfo, which
 * sends the locally saved version to the server. When the response code is "01", the returned
 * table and its version are saved as JSON in SPFactory. In the success and failure callbacks the
 * cached entity is then rebuilt from SPFactory, falling back to the bundled asset
 * gas/tradeStandards.json. The list getters load the table the same way when the cache is still
 * null, and the ICallback methods repeat the save-and-reload path for TradeStandeResponse results.
 * getYuntuInfo separately fetches a config value and persists it. Because several methods read the
 * static context, init or getTradeInfo must run before getGasType, getGasLiquidTemperature,
 * getYuntuInfo or the ICallback methods.
 */
package com.dallelin.trade.manger;

import android.content.Context;

import com.google.gson.Gson;
import com.li.network.http.ICallback;
import com.li.network.http.Parser.JsonParser;
import com.li.network.http.base.BaseRes;
import com.li.network.http.base.FailMessageRes;
import com.renladex.response.FailResponse;
import com.dallelin.trade.entity.SelectShowEntity;
import com.dallelin.trade.entity.std.TradeStandardEntity;
import com.dallelin.trade.model.AreaCodeModel;
import com.dallelin.trade.net.api.CommonServerApi;
import com.dallelin.trade.net.bean.common.ConfigBean;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.trade.network.entity.TradeStandeCodeInfoEntity;
import com.dallelin.trade.network.response.TradeStandeResponse;
import com.dallelin.utils.FileUtils;
import com.dallelin.utils.GsonUtils;
import com.dallelin.utils.SPFactory;
import com.dallelin.utils.StringUtil;

import java.util.List;

/**
 * 行业标准管理器
 */

public class TradeStanderManger implements ICallback{
    /**
     * Set by init and getTradeInfo; read by getVersion, getYuntuInfo, getGasType,
     * getGasLiquidTemperature and the ICallback methods, so it is null until one of the first two
     * runs.
     */
    private  static Context cx;
    private static String YuntuDomainName;
    private TradeStanderManger(){}
    private static TradeStanderManger manger;
    /**
     * Null until a server callback or the first getter loads it; every later getter returns lists
     * from this same object.
     */
    private TradeStandardEntity tradeStandardEntity;

    /**
     * synchronized so two threads making the first call still end up sharing one instance.
     */
    public static synchronized TradeStanderManger getInstance(){
        if(manger==null)
            manger=new TradeStanderManger();
        return manger;
    }

    public void init(Context context){
        cx=context;
        AreaCodeModel.getInstance().getAreaCodeFromServer(cx);
        getTradeInfo(cx);
    }

    /**
     * 获取云图地址
     */
    public void getYuntuInfo(){
        // A non-null config value is kept in YuntuDomainName and saved under
        // "sp_gasstation_domainame"; a failure changes nothing, so any earlier saved value stays.
        new CommonServerApi().getConfigInfoForYuntu().subscribe(new TradeSubscriber<ConfigBean>() {
            @Override
            public void call(ConfigBean bean) {
                if(bean!=null&&bean.getConfig()!=null){
                    if(bean.getConfig()!=null){
                        YuntuDomainName=bean.getConfig().getConfValue();
                        SPFactory factory = new SPFactory(cx);
                        factory.setValue("sp_gasstation_domainame",YuntuDomainName);
                    }
                }
            }

            @Override
            public void fail(FailResponse response) {

            }
        });
    }
    public void getTradeInfo(Context context){
        cx=context;
        // getVersion supplies the saved version, or "1.0" before anything is saved, so the server
        // can tell whether the device copy is current.
        new CommonServerApi().getStandCode(getVersion()).subscribe(new TradeSubscriber<TradeStandeCodeInfoEntity>() {
            @Override
            public void call(TradeStandeCodeInfoEntity entity) {
                TradeStandardEntity standardEntity=entity.getCodeInfo();
                if(entity.getCode()!=null&&entity.getCode().equals("01")){
                    SPFactory factory = new SPFactory(context);
                    // Table and version are saved together, so the next request sends the version
                    // of the table actually stored.
                    factory.setValue("sp_trace_stander", new Gson().toJson(standardEntity));
                    factory.setValue("sp_trace_stander_version_code", standardEntity.getVersion());
                }
                // The cache is reread from preferences instead of using standardEntity, so it
                // matches what is stored, or the bundled asset when nothing is.
                tradeStandardEntity = getTradeStander(context);
            }

            @Override
            public void fail(FailResponse response) {
                // On failure the last saved table is used, or the bundled asset on first run.
                tradeStandardEntity=getTradeStander(context);
            }
        });
    }

    /**
     * 获取公司类型
     * @param cx 上下文
     */
    public List<? extends SelectShowEntity> getCompanyStyle(Context cx){
        // Lazy load uses the passed context, so this getter also works before init.
        if(tradeStandardEntity==null){
            tradeStandardEntity = getTradeStander(cx);
        }
        return tradeStandardEntity.getNatureCode();
    }

    /**
     * 获取气体类型
     */
    public List<? extends SelectShowEntity> getGasType(){
        if(tradeStandardEntity==null){
            tradeStandardEntity = getTradeStander(cx);
        }
        return tradeStandardEntity.getGasType();
    }

    /**
     * 液化气液化温度
     */
    public List<? extends SelectShowEntity> getGasLiquidTemperature(){
        if(tradeStandardEntity==null){
            tradeStandardEntity = getTradeStander(cx);
        }
        return tradeStandardEntity.getGasLiquidTemperature();
    }

    /**
     * 根据code 获取Name
     */
    public String getNameByCode(List<? extends SelectShowEntity> styleStr, String code){
        // A null or empty list gives "", the same result as no match.
        if(styleStr==null||styleStr.size()==0)
            return "";
        for(SelectShowEntity s:styleStr){
            // First element whose value equals code wins; for a list holding value "2" with name
            // "Private", code "2" returns "Private", and a null code matches nothing.
            if(s.getValue().equals(code))
                return s.getName();
        }
        return "";
    }


    @Override
    public void success(BaseRes resp) {
        if(resp instanceof TradeStandeResponse){
            TradeStandeResponse tradeStandeResponse=(TradeStandeResponse)resp;
            // Only the first result is read, and the "01" check is on the entity's own code rather
            // than on the response code used in getTradeInfo.
            TradeStandardEntity tradeStandardEntity=tradeStandeResponse.getResults().get(0).getCodeInfo();
            if(tradeStandardEntity.getCode()!=null&&tradeStandardEntity.getCode().equals("01")){
                SPFactory factory = new SPFactory(cx);
                factory.setValue("sp_trace_stander", new Gson().toJson(tradeStandardEntity));
                factory.setValue("sp_trace_stander_version_code", tradeStandardEntity.getVersion());

            }
            // this. is needed because the local variable of the same name shadows the field.
            this.tradeStandardEntity=getTradeStander(cx);
        }

    }

    @Override
    public void fail(FailMessageRes errorResp) {
        tradeStandardEntity=getTradeStander(cx);
    }

    private String getVersion(){
        SPFactory factory = new SPFactory(cx);
        return factory.getStringVale("sp_trace_stander_version_code","1.0");
    }

    /**
     * The string read here is the saved table JSON, not a version; it takes priority, and the
     * asset is parsed only when it is empty.
     */
    private TradeStandardEntity getTradeStander(Context ctx){
        SPFactory factory = new SPFactory(ctx);
        String version = factory.getStringVale("sp_trace_stander","");
        TradeStandardEntity tradeStander=null;
        if(!StringUtil.isEmpty(version)){
            tradeStander= JsonParser.getInstance().parser2javaBean(version,TradeStandardEntity.class);
        }else{
            String channel = FileUtils.readAssetsByName(ctx.getApplicationContext(),"gas/tradeStandards.json","utf-8");
            tradeStander = GsonUtils.fromJson(channel,TradeStandardEntity.class);
        }
        return tradeStander;
    }
}
