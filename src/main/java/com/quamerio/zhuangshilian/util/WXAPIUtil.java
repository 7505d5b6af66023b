/*
 * Holds one lazily created WeChat SDK IWXAPI for the whole process and uses it to send payment and
 * share requests and to hand incoming intents back to the SDK. The API is built from the
 * application context, so the Activity passed on the first call is not kept.
 */
package com.quamerio.zhuangshilian.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAPIUtil {
    private static WXAPIUtil instance;
    final private IWXAPI wxapi;

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Double-checked creation: the context matters only on the first call, and later calls ignore
     * it.
     */
    public static WXAPIUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (WXAPIUtil.class) {
                if (instance == null) {
                    instance = new WXAPIUtil(context);
                }
            }
        }
        return instance;
    }

    private WXAPIUtil(Context context) {
        Context ctx = context.getApplicationContext();
        // Created with the fixed WX_APP_ID constant, not with the appId later passed to openWXPay.
        wxapi = WXAPIFactory.createWXAPI(ctx, WX_APP_ID);
    }

    public void openWXPay(
            @NonNull String appId
            , @NonNull String partnerId
            , @NonNull String prepayId
            , @NonNull String nonceStr
            , @NonNull String timeStamp
            , @NonNull String packageValue
            , @NonNull String sign
            , @Nullable String extData) {
        // The order fields are copied into the PayReq unchanged and unchecked. extData may be
        // null, and the other fields are expected to be non-null.
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        req.extData = extData; // optional
        wxapi.sendReq(req);
    }

    public void openWXShare(int type, String title, String description, WXMediaMessage.IMediaObject mediaObject) {
        WXMediaMessage message = new WXMediaMessage();
        message.title = title;
        message.description = description;
        message.mediaObject = mediaObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // type becomes the share scene, so callers should pass one of the SendMessageToWX.Req
        // scene constants.
        req.scene = type;
        wxapi.sendReq(req);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Lets the SDK parse a callback intent and dispatch it to the handler's onReq or onResp.
        wxapi.handleIntent(intent, handler);
    }
}
