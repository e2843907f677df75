/*
 * Wraps Google Play Billing for one-time in-app products behind static methods, and keeps all of
 * its state in static fields. initPay must run first: it stores the credentials and the SKU list,
 * builds the BillingClient with a purchase listener, and connects. The connection callback then
 * caches the queried SkuDetails. pay looks up the requested SKU in that cache, records it as the
 * current SKU and launches the billing flow. The listener routes a fresh or already-owned purchase
 * into confirmationPurchase, which confirms the order through PayRequest, consumes it, and then
 * calls the stored GetPayResult while two blocking overlays are shown.
 */
package com.raldator.en.bafenyienpaylib;

import android.animation.Animator;
import android.app.Application;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.raldator.en.bafenyienpaylib.request.PayRequest;
import com.raldator.en.bafenyienpaylib.request.PayResultListener;
import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PayUtil {

    /**
     * Created in initPay; pay, googleConnection and the purchase listener all dereference it, so
     * initPay has to run before them.
     */
    static BillingClient billingClient;
    /**
     * Replaced on every pay call, so only the latest caller is notified of success.
     */
    static PayListener.GetPayResult getPayResult;
    static String staticticalAppid; //数数服务器 appid
    static String statisticalAppSecret;//数数服务器 appSecret
    static String serviceAccount;  //服务器用户授权码
    static String serviceAccountJson;  //服务器用户授权json
    /**
     * Forwarded unchanged to the server confirmation request.
     */
    static boolean production;
    /**
     * Stored by reference and used as the SKU list of every SKU-details query.
     */
    private static ArrayList<String> skuList; //支持的sku
    /**
     * Replaced by the SKU-details query after a successful connection and reset to empty when
     * setup fails; pay will not start a purchase while it is empty.
     */
    private static ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
    static SkuDetails currentSkuDetails;
    /**
     * Set by pay just before launching a flow; the purchase listener only handles purchases that
     * contain this SKU.
     */
    private static String currentSku;
    /**
     * Set to true when setup reports OK; cleared on disconnect, on failed setup and when the SKU
     * query returns no items.
     */
    private static boolean isConnection = false;
    /**
     * Activity from the latest pay call; overlays attach to it, and callbacks post their work to
     * its UI thread.
     */
    static AppCompatActivity activity;

    public static ArrayList<SkuDetails> getSkuDetailsList() {
        // Returns the cached list itself rather than a copy, or a new empty list if the field is
        // null.
        return skuDetailsList == null ? new ArrayList<>() : skuDetailsList;
    }

    /**
     * 初始化账号信息
     *
     * @param staticticalAppid    数数服务器 appid
     * @param statisticalAppSecret 数数服务器 appSecret
     * @param serviceAccount  服务器用户授权码
     * @param serviceAccountJson  服务器用户授权json
     * @param production  true 正式   false 沙盒测试
     * @param skuList         支持的sku
     */
    public static void initPay(String staticticalAppid,
                               String statisticalAppSecret,
                               String serviceAccount,
                               String serviceAccountJson,
                               boolean production,
                               Application application,
                               ArrayList<String> skuList) {
        PayUtil.skuList = skuList;
        PayUtil.staticticalAppid = staticticalAppid;
        PayUtil.statisticalAppSecret = statisticalAppSecret;
        PayUtil.serviceAccount = serviceAccount;
        PayUtil.serviceAccountJson = serviceAccountJson;
        PayUtil.production = production;
        // The listener below receives the result of every flow launched through this client and
        // relies on currentSku having been set by pay.
        billingClient =
                BillingClient.newBuilder(application.getApplicationContext())
                        .enablePendingPurchases()
                        .setListener((billingResult, purchases) -> {
                            // A fresh purchase is handled only if it contains the current SKU, is
                            // PURCHASED rather than PENDING, and is unacknowledged; the first
                            // match is confirmed and the loop stops.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                for (Purchase purchase : purchases) {
                                    if (purchase.getSkus().contains(currentSku) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                                        confirmationPurchase(application, purchase);
                                        return;
                                    }
                                }

                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                                //已经拥有商品，查询原先订单
                                Purchase.PurchasesResult queryPurchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                                // The owned item is looked up among the in-app purchases returned
                                // by queryPurchases, again matched on currentSku.
                                for (Purchase purchase : queryPurchases.getPurchasesList()) {
                                    if (purchase.getSkus().contains(currentSku) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        //成功查询到原订单
                                        if (!purchase.isAcknowledged()) {
                                            //未确认的
                                            confirmationPurchase(application, purchase);
                                        } else {
                                            //已确认才告诉用户付款成功
                                            getPayResult.onSuccess();
                                        }
                                        return;
                                    }
                                }

                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                //用户取消
                                ToastUtils.showShort(R.string.cancle_pay);
                            }
                        }).build();

        // The first connection is made with isRepeatConnection false, so no toast appears when the
        // SKU details arrive.
        googleConnection(false);
    }

    /**
     * 发起支付
     *
     * @param appCompatActivity
     * @param sku         SKU
     * @param getPayResult 结果回调
     */
    public static void pay(AppCompatActivity appCompatActivity, String sku, PayListener.GetPayResult getPayResult) {
        PayUtil.getPayResult = getPayResult;
        activity = appCompatActivity;
        // Needs both a filled SKU cache and a live connection; otherwise the user is told to retry
        // and a reconnect starts, and the purchase is not retried automatically.
        if (skuDetailsList.size() > 0 && isConnection) {
            boolean pay = false;
            for (SkuDetails skuDetails : skuDetailsList) {
                // The SKU must match one returned by the details query; for example, a SKU missing
                // from the list given to initPay ends with the id_error toast.
                if (skuDetails.getSku().equals(sku)) {
                    pay = true;
                    // Recorded before the flow launches so that the listener and
                    // confirmationPurchase can match the result and read its price and title.
                    currentSku = skuDetails.getSku();
                    currentSkuDetails = skuDetails;
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                    billingClient.launchBillingFlow(appCompatActivity, billingFlowParams);
                    break;
                }
            }
            if (!pay) {
                ToastUtils.showShort(R.string.id_error);
            }
        } else {
            ToastUtils.showShort(R.string.try_google);
            // Passing true makes the connection callback show a toast once the SKU query finishes.
            googleConnection(true);
        }
    }

    /**
     * 连接到google账号
     */
    private static void googleConnection(boolean isRepeatConnection) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isConnection = true;
                    SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
                    skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    // The query runs asynchronously, and only an OK response changes any state
                    // here.
                    billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), (billingResult1, list) -> {
                        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (list.size() > 0) {
                                skuDetailsList = (ArrayList<SkuDetails>) list;
                                // When pay started the connection, the no_net toast is shown
                                // whether or not items came back.
                                if (isRepeatConnection) {
                                    //用户需要支付时再连接
                                    ToastUtils.showShort(R.string.no_net);
                                }
                            } else {
                                // An empty result makes pay see no connection, so the next pay
                                // call reconnects.
                                isConnection = false;
                                if (isRepeatConnection) {
                                    //用户需要支付时再连接
                                    ToastUtils.showShort(R.string.no_net);
                                }
                            }
                        }
                    });
                } else {
                    isConnection = false;
                    // The cache is emptied so that pay's size check fails and triggers a
                    // reconnect.
                    skuDetailsList = new ArrayList<>();
                }
            }

            //断开连接
            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared and the cached SKU details remain; pay still reconnects
                // because it checks isConnection.
                isConnection = false;
            }
        });
    }

    /**
     * 确认订单执行消耗
     */
    private static void confirmationPurchase(Application application, Purchase purchase) {
        // Both overlays block the user until the server or consume step ends, and every result
        // path closes both of them.
        showBottomLayer();
        showLoadLayer(application.getBaseContext().getString(R.string.order_confirm));
        // A timestamp is fetched first and passed into the confirmation request.
        PayRequest.getTimeStamp(new PayResultListener.TimeStampResult() {
            @Override
            public void onResult(String timeStamp) {
                // Price and title are taken from currentSkuDetails set by pay, not from the
                // purchase; the service account JSON is sent Base64-encoded with NO_WRAP, so it
                // has no line breaks.
                PayRequest.confirmationPurchase(staticticalAppid, statisticalAppSecret, timeStamp, purchase.getPurchaseToken(), purchase.getPackageName(), purchase.getSkus().get(purchase.getSkus().size() - 1),//取最后一个sku
                        purchase.getOrderId(), serviceAccount, Base64.encodeToString(serviceAccountJson.getBytes(), Base64.NO_WRAP),
                        currentSkuDetails.getPrice(), currentSkuDetails.getTitle().replaceAll("&", "").replaceAll("[(]", "").replaceAll("[)]", ""),
                        //去除标题中的 & 和括号
                        production, new PayResultListener.GetConfirmationOrderResult() {
                            @Override
                            public void onResult(boolean successOrNot) {
                                // Handling is posted to the activity's UI thread before it touches
                                // the overlays or the billing client.
                                activity.runOnUiThread(() -> {
                                    if (successOrNot) {
                                        // Consuming the purchase lets the same product be bought
                                        // again; success is reported only after the consume
                                        // returns OK.
                                        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                            @Override
                                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                                activity.runOnUiThread(() -> {
                                                    closeBottomLayer();
                                                    closeLoadLayer();
                                                    // A non-OK consume closes the overlays without any
                                                    // toast or callback.
                                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                        getPayResult.onSuccess();
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        closeBottomLayer();
                                        closeLoadLayer();
                                        ToastUtils.showShort(R.string.pay_error);
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request ends like a server rejection: both overlays
                                // close and pay_error is shown.
                                activity.runOnUiThread(() -> {
                                    closeBottomLayer();
                                    closeLoadLayer();
                                    ToastUtils.showShort(R.string.pay_error);
                                });
                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
                // A failed timestamp fetch ends the same way as a failed confirmation.
                activity.runOnUiThread(() -> {
                    closeBottomLayer();
                    closeLoadLayer();
                    ToastUtils.showShort(R.string.pay_error);
                });
            }
        });

    }

    /**
     * 读取本地文件
     */
    public static String getOriginalFundData(Context context, String getFileNmae) {
        String str = null;
        try {
            // Reads a whole asset file as text; any exception, such as a missing asset, is printed
            // and null is returned.
            str = convertStreamToString(context.getAssets().open(getFileNmae));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 读取本地文件
     */
    private static String convertStreamToString(InputStream is) {
        String s = null;
        try {
            // The \A delimiter matches only the start of input, so next() returns the whole stream
            // as one token; an empty file leaves s null.
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                s = scanner.next();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Holds the most recent bottom overlay so closeBottomLayer can dismiss it; each show replaces
     * the reference.
     */
    private static AnyLayer bottomLayer;

    private static void showBottomLayer() {

        // Touch-outside and back-key dismissal are both disabled, so only code can close this
        // layer; it fades in and out.
        bottomLayer = AnyLayer.with(activity)
                .contentView(R.layout.dialog_pay_bottom)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .show();
    }

    static void closeBottomLayer() {
        // Does nothing when no layer was shown or it has already been dismissed, so result paths
        // can call it unconditionally.
        if (bottomLayer != null && bottomLayer.isShow()) {
            bottomLayer.dismiss();
        }
    }

    private static AnyLayer loadLayer;

    private static void showLoadLayer(String text) {
        // Built the same way as the bottom layer, plus a status text bound into
        // load_state_text_view.
        loadLayer = AnyLayer.with(activity)
                .contentView(R.layout.dialog_pay_load)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .bindData(layer -> {
                    TextView textView= layer.getView(R.id.load_state_text_view);
                    textView.setText(text);

                })
                .show();
    }

    static void closeLoadLayer() {
        // Does nothing when no loading layer is showing.
        if (loadLayer != null && loadLayer.isShow()) {
            loadLayer.dismiss();
        }
    }
}
