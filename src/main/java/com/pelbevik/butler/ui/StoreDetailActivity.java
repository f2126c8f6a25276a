/*
 * Shows and edits one shop's settings. onCreate reads shopId from the starting intent, looks up
 * the views, then calls loadData, which sends two independent requests, shop info and delivery
 * method. handleShopInfo and handleDeliveryInfo parse those JSON replies and fill the views; each
 * then posts message 2 to messageHandler. A row click either opens another screen with the shop id
 * in a bundle, or opens a wheel picker whose scroll position is stored in the shared selectedIndex
 * that updateInvoice and updateDeliverySetting read. The logo flow chains camera (request 1) or
 * gallery (request 2) into a crop (request 3), uploads the cropped file, and reports the outcome
 * by reusing the current loadingDialog.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.PriceRecord;
import com.pelbevik.butler.entity.ShopBean;
import com.pelbevik.butler.listener.BitmapListener;
import com.pelbevik.butler.listener.IntListener;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.util.DeviceInfo;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.dialog.ImagePickerDialog;
import com.pelbevik.butler.view.dialog.ImagePickerDialogBuilder;
import com.pelbevik.butler.view.animation.DialogAnimation;
import com.pelbevik.butler.view.reboundscrollview.ReboundScrollView;
import com.pelbevik.butler.view.switchbutton.SwitchButton;
import com.pelbevik.butler.view.wheelview.WheelDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 店铺详情
 *
 *         1、店铺营业状态
 *         	2、商户名称
 *         	3、商户地址
 *         	4、店铺所属商圈
 *         	5、商户logo
 *         	6、营业时间
 *         	7、配送起送费
 *         	8、配送服务是否开启（0表示不开启，1表示开启）
 *         	9、配送范围（单位：公里）
 *         	10、自配送起送费
 *         	11、自配送费
 *         	12、店铺简短介绍
 *         	13、特惠促销
 *         	14、店铺介绍
 *         	15、店铺电话
 *         	16、发票设置
 *
 */
public class StoreDetailActivity extends ZlineBaseActivity implements View.OnClickListener, BitmapListener, IntListener {

    /**
     * Tag passed to every LogUtil.log call in this activity.
     */
    static final String TAG = StoreDetailActivity.class.getSimpleName();

    /**
     * 1、店铺营业状态
     */
    private TextView storeStatusValue;
    /**
     * 2、商户名称
     */
    private TextView storeNameValue;
    /**
     * 3、商户地址
     */
    private TextView storeAddressValue;
    /**
     * 4、店铺所属商圈
     */
    private TextView businessCircleValue;
    /**
     * 5、商户logo
     */
    private ImageView storeLogo;
    /**
     * 6、营业时间
     */
    private TextView businessTimeValue;
    /**
     * 7、配送起送费
     */
    private TextView startDeliveryPriceValue;
    /**
     * 8、配送服务是否开启（0表示不开启，1表示开启）
     */
    SwitchButton serviceSwitch;
    /**
     * 8、配送服务是否开启（0表示不开启，1表示开启）
     */
    TextView serviceStatusValue;
    /**
     * 9、配送范围（单位：公里）
     */
    TextView deliveryRangeValue;
    /**
     * 10、自配送起送费
     */
    private TextView selfStartDeliveryPriceValue;
    /**
     * 11、自配送费
     */
    private TextView deliveryPriceValue;
    /**
     * 12、店铺简短介绍
     */
    private TextView briefIntroValue;
    /**
     * 13、特惠促销
     */
    private TextView salesPromotionValue;
    /**
     * 14、店铺介绍
     */
    private TextView storeIntroValue;
    /**
     * 15、店铺电话
     */
    private TextView storePhoneValue;

    /**
     * 16、发票设置
     */
    TextView invoiceValue;


    /**
     * Row that opens StoreStatusActivity through onClick.
     */
    private RelativeLayout storeStatusLayout;
    /**
     * 5、商户logo
     */
    private RelativeLayout storeLogoLayout;
    /**
     * 配送设置
     */
    private RelativeLayout deliverySettingLayout;
    /**
     * 自配送状态
     */
    private TextView selfDeliveryServiceHint;
    /**
     * 配送范围
     */
    private RelativeLayout deliveryRangeLayout;
    /**
     * 自配送起送费
     */
    private RelativeLayout selfStartDeliveryPriceLayout;
    /**
     * 自配送费
     */
    private RelativeLayout deliveryPriceLayout;
    /**
     * 12、店铺简短介绍
     */
    private RelativeLayout briefIntroLayout;
    /**
     * 13、特惠促销
     */
    private RelativeLayout salesPromotionLayout;
    /**
     * 14、店铺介绍
     */
    private RelativeLayout storeIntroLayout;
    /**
     * 15、店铺电话
     */
    private RelativeLayout storePhoneLayout;
    /**
     * 16、发票设置
     */
    private RelativeLayout invoiceLayout;
    /**
     * 配送详情
     */
    RelativeLayout deliveryDetailLayout;
    /**
     * Holds the most recent wheel picker; the invoice and range pickers both replace it when they
     * open.
     */
    WheelDialog wheelDialog;
    /**
     * Set in onCreate from ShopApi.getInstance, before initViews and loadData; every request in
     * this activity goes through it.
     */
    private ShopApi shopApi;
    /**
     * 选中店铺
     */
    private long shopId;
    /**
     * Null until the delivery reply is parsed, and updateDeliverySetting sends nothing while it is
     * null. Its start price and delivery price are sent back unchanged along with the newly picked
     * range.
     */
    private PriceRecord deliverySetting;
    /**
     * Set by handleShopInfo; onClick adds its shop id to the outgoing bundle only once it is set.
     */
    private ShopBean shopBean;
    /**
     * Shared by openActivity, startCrop, openCamera and openGallery, and each of them overwrites
     * it.
     */
    private Intent intent;
    /**
     * Cropped bitmap held until the upload result arrives; onLoadFinished shows it only on
     * success.
     */
    private Bitmap logoBitmap;
    /**
     * Shared by both wheel pickers: each picker resets it to 0 when it opens and onValueChanged
     * updates it. If the user confirms without scrolling, index 0 is used.
     */
    int selectedIndex;
    /**
     * File target for the camera and for the crop output. createImageUri both returns the URI and
     * stores it here, and handleCropResult reads its path for the upload.
     */
    private Uri photoUri;
    /**
     * invoiceOptions is filled in populateShopViews and is indexed by the shop's invoice value.
     * The positions of deliveryRangeNames pair with R.array.delivery_rang_value in
     * updateDeliverySetting.
     */
    String[] invoiceOptions, deliveryRangeNames;
    /**
     * loadingLayout is visible while loading. errorLayout is shown when there is no network, and
     * clicking it calls loadData again.
     */
    RelativeLayout loadingLayout, errorLayout;
    /**
     * Set to the no_network drawable by loadData when the network is unavailable.
     */
    ImageView errorImage;
    FrameLayout emptyLayout;
    /**
     * Hidden at the start of each loadData.
     */
    ReboundScrollView detailScroll;
    /**
     * Latest progress dialog from showLoadingDialog; showResultAlert changes it in place rather
     * than opening a new one.
     */
    SweetAlertDialog loadingDialog;


    /**
     * 是否获取到店铺信息
     */
    boolean hasShopLoaded = false;
    /**
     * 是否获取到配送信息
     */
    boolean hasDeliveryLoaded = false;
    /**
     * 设置详情是否已全面显示
     */
    boolean detailsShown = false;

    /**
     * Receives -1 from isNetworkAvailable when the network is down, and 2 after each populate
     * method.
     */
    Handler messageHandler = new StoreDetailHandler(this);
    /**
     * One response handler per request kind, each built around this activity, so each reply
     * reaches the handler of the request that sent it.
     */
    private AsyncHttpResponseHandler shopInfoHandler = new StoreDetailShopHandler(this);
    private AsyncHttpResponseHandler deliveryInfoHandler = new StoreDetailDeliveryHandler(this);
    private AsyncHttpResponseHandler deliverySettingHandler = new StoreDetailSaveHandler(this);
    private AsyncHttpResponseHandler selfDeliveryHandler = new StoreDetailSubmitHandler(this);
    private AsyncHttpResponseHandler invoiceHandler = new StoreDetailInvoiceHandler(this);

    /**
     * 根据结果信息显示提示框
     *
     * @param message 提示信息
     * @param flag    结果标识
     */

    void showResultAlert(int message, int flag) {
        // Does nothing when no loading dialog has been shown. Otherwise the progress dialog turns
        // into a result dialog of type flag, for example 2 (success) or 1 (error) from
        // onLoadFinished, and a background thread runs StoreDetailDelayTask with this activity.
        String title = getResources().getString(message);
        if (loadingDialog != null) {
            loadingDialog.setTitleText(title);
            loadingDialog.changeAlertType(flag);
            new Thread(new StoreDetailDelayTask(this)).start();
        }
    }

    /**
     * 打开相关的Activity
     *
     * @param className 目标组件
     * @param bundle    传递的参数
     */
    private void openActivity(ComponentName className, Bundle bundle) {
        // A fresh intent carries the component and bundle; the slide animation is set right after
        // startActivity so it applies to this transition.
        intent = new Intent();
        intent.setComponent(className);
        intent.putExtras(bundle);
        startActivity(intent);
        this.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }


    public void startCrop(Uri uri) {
        // Asks the system crop action for a square 1:1 crop scaled to 100x100 JPEG. return-data
        // puts the bitmap in the result extras under "data", which handleCropResult reads.
        intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 在intent中设置Extra
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片大小
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        // 设置为true,直接返回bitmap格式
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        // Replaces photoUri with a new output file. On the camera path the input URI was the same
        // field, but it has already been set as the intent data, so the input is kept.
        photoUri = createImageUri();
        // Without external storage the crop has no file to write, so nothing can be uploaded.
        if (photoUri == null) {
            ToastUtils.show(appContext, ResourceUtils.getStringId(appContext, "no_sdcard"));
            return;
        }
        LogUtil.log(TAG, "————————————————————剪切图片地址————————" + photoUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 3 sends the crop result to handleCropResult through onActivityResult.
        startActivityForResult(intent, 3);
    }


    /**
     * 处理裁剪结果，上传Logo
     *
     * @param intent 裁剪返回的数据
     */
    private void handleCropResult(Intent intent) {
        // 处理结果
        Bundle extras = intent.getExtras();
        // A result without extras, for example a cancelled crop, uploads nothing.
        if (extras != null) {
            // photoUri is the crop output set in startCrop; a crop starts only when external
            // storage is available.
            String path = photoUri.getPath();
            // Uploads the crop output file at photoUri's path, passing this activity as the
            // listener. The progress dialog is opened after the request so the later result alert
            // can reuse it.
            shopApi.submitShopInfo(shopId, this,
                    path, "/ws/shop/uploadPicture");
            showLoadingDialog(ResourceUtils.getStringId(this, "loading_logo"));
            // The returned bitmap is only kept here; it reaches the logo view in onLoadFinished
            // after a successful upload.
            Bitmap bitmap = extras.getParcelable("data");
            logoBitmap = bitmap;
        }
    }


    /**
     * 获得店铺详情后，更新相关的信息
     *
     * @param response 店铺详情数据
     */
    void handleShopInfo(JSONObject response) {
        // A null parse result leaves every view unchanged and loads no logo.
        shopBean = OrderParser.parseShop(response);

        if (shopBean != null) {
            // Requests the logo image with this activity as listener; onBitmapLoaded puts it in
            // storeLogo.
            shopApi.loadLogo(this, shopBean);
            populateShopViews();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Every view is found by resource name through ResourceUtils on the decor view, so
        // loadData and the populate methods can only run after this method. Each clickable row
        // gets this activity as listener, and onClick tells rows apart by id.
        View convertView = getWindow().getDecorView();
        initHeader(convertView, ResourceUtils.getStringId(appContext, "store_name"));
        detailScroll = (ReboundScrollView) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext, "sv_shop_detail"));
        emptyLayout = (FrameLayout) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext, "empty"));
        storeStatusLayout = (RelativeLayout) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext, "rl_store_status"));
        storeStatusLayout.setOnClickListener(this);
        storeStatusValue = (TextView) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext, "tv_store_status_value"));
        storeNameValue = (TextView) ViewUtils.findView(convertView, ResourceUtils
                .getIdResource(appContext, "tv_store_name_value"));
        storeAddressValue = (TextView) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "tv_store_addr_value"));
        businessCircleValue = (TextView) ViewUtils.findView(
                convertView,
                ResourceUtils.getIdResource(appContext,
                        "tv_business_circle_value"));
        storeLogo = (ImageView) ViewUtils.findView(convertView, ResourceUtils
                .getIdResource(appContext, "iv_store_logo"));
        storeLogoLayout = (RelativeLayout) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext, "rl_store_logo"));
        storeLogoLayout.setOnClickListener(this);

        businessTimeValue = (TextView) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "tv_business_time_value"));
        startDeliveryPriceValue = (TextView) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "tv_start_delivery_price_value"));
        serviceStatusValue = (TextView) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "tv_service_status_value"));
        briefIntroLayout = (RelativeLayout) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "rl_store_brife_introduction"));
        briefIntroLayout.setOnClickListener(this);
        briefIntroValue = (TextView) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "tv_brife_introduction_value"));
        salesPromotionLayout = (RelativeLayout) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "rl_sales_promotion"));
        salesPromotionLayout.setOnClickListener(this);
        salesPromotionValue = (TextView) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "tv_sales_promotion_value"));
        storeIntroLayout = (RelativeLayout) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "rl_store_introduction"));
        storeIntroLayout.setOnClickListener(this);
        storeIntroValue = (TextView) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "tv_store_introduction_value"));
        storePhoneLayout = (RelativeLayout) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "rl_store_phone"));
        storePhoneLayout.setOnClickListener(this);
        storePhoneValue = (TextView) ViewUtils.findView(convertView,
                ResourceUtils.getIdResource(appContext,
                        "tv_store_phone_value"));
        invoiceLayout = (RelativeLayout) ViewUtils.findView(convertView, ResourceUtils
                .getIdResource(appContext, "rl_invoice"));
        invoiceLayout.setOnClickListener(this);
        invoiceValue = (TextView) ViewUtils.findView(convertView, ResourceUtils
                .getIdResource(appContext, "tv_invoice_value"));
        selfDeliveryServiceHint = (TextView) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "tv_self_delivery_service_hint"));
        deliverySettingLayout = (RelativeLayout) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "rl_delivery_setting"));
        deliveryRangeLayout = (RelativeLayout) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "rl_delivery_range"));
        deliveryRangeLayout.setOnClickListener(this);
        deliveryRangeValue = (TextView) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "tv_delivery_range_value"));
        selfStartDeliveryPriceLayout = (RelativeLayout) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "rl_self_start_delivery_price"));
        selfStartDeliveryPriceLayout.setOnClickListener(this);
        selfStartDeliveryPriceValue = (TextView) ViewUtils
                .findView(convertView,
                        ResourceUtils.getIdResource(appContext,
                                "tv_self_start_delivery_price_value"));
        deliveryPriceLayout = (RelativeLayout) ViewUtils.findView(
                convertView,
                ResourceUtils.getIdResource(appContext,
                        "rl_delivery_price"));
        deliveryPriceLayout.setOnClickListener(this);
        deliveryPriceValue = (TextView) ViewUtils.findView(convertView,
                ResourceUtils.getIdResource(appContext, "tv_delivery_price_value"));
        deliveryDetailLayout = (RelativeLayout) ViewUtils.findView(convertView,
                ResourceUtils.getIdResource(appContext, "rl_delivery_detail"));
        serviceSwitch = (SwitchButton) ViewUtils.findView(convertView,
                ResourceUtils.getIdResource(appContext,
                        "sbtn_service_status"));
        // Changes to the self-delivery switch go to a dedicated listener built with this activity.
        serviceSwitch
                .setOnCheckedChangeListener(new StoreDetailDeliveryToggleListener(this));
        loadingLayout = (RelativeLayout) ViewUtils.findView(convertView,
                ResourceUtils.getIdResource(appContext, "loading_rl"));
        errorLayout = (RelativeLayout) ViewUtils.findView(convertView,
                ResourceUtils.getIdResource(appContext, "erro_rl"));
        errorImage = (ImageView) ViewUtils.findView(convertView,
                ResourceUtils.getIdResource(appContext, "erro_iv"));
        errorLayout.setOnClickListener(this);
    }


    /**
     * 更新自配送状态
     *
     * @param deliveryState 1表示开启，其它表示关闭
     */
    void updateSelfDelivery(int deliveryState) {
        // Without network nothing is sent, and isNetworkAvailable has already posted -1 to
        // messageHandler.
        if (isNetworkAvailable()) {
            LogUtil.log(TAG, "____________更新自配送状态_________" + deliveryState);
            shopApi.changeDeliveryState(
                    shopId,
                    deliveryState, selfDeliveryHandler);
            // The progress dialog opens after the request is sent and becomes the result alert
            // later.
            showLoadingDialog(ResourceUtils.getStringId(this, "updateing"));
        }
    }

    /**
     * 获得配送设置后，初始化相关的显示信息
     *
     * @param response 配送设置数据
     */
    void handleDeliveryInfo(JSONObject response) {
        // Parses the reply and fills the delivery views right away.
        deliverySetting = OrderParser.parsePriceRecord(response);
        populateDeliveryViews();
    }

    /**
     * 加载店铺信息和配送信息，无网络时显示错误页
     */
    private void loadData() {

        // Each load starts with the detail hidden and the loading view shown.
        detailScroll.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Without network, the error image replaces the loading view, and tapping errorLayout
        // calls this method again.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            errorLayout.setVisibility(View.VISIBLE);
            errorImage
                    .setImageResource(R.drawable.no_network);
            loadingLayout.setVisibility(View.GONE);
        } else {
            // The two requests are independent, and their replies may arrive in either order.
            shopApi.getShopById(shopId, shopInfoHandler);
            shopApi.getDeliveryMethod(shopId, deliveryInfoHandler);
        }
    }

    /**
     * 显示加载的提示框
     *
     * @param message 提示信息
     */
    private void showLoadingDialog(int message) {
        // 5：进度类型的提示框
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // Builds a new dialog on every call and replaces the loadingDialog reference.
        String text = getResources().getString(message);
        loadingDialog.setTitleText(text).showCancelButton(false).show();
    }

    /**
     * 发票设置
     */
    private void showInvoicePicker() {
        // Lists invoiceOptions, which populateShopViews fills from the shop reply.
        selectedIndex = 0;
        DialogAnimation animation = DialogAnimation.RotateBottom;
        wheelDialog = WheelDialog.create(
                this, Arrays.asList(invoiceOptions));
        wheelDialog.setAnimation(animation).setTouchOutsideCancelable(false).setOnValueChangedListener(this)
                .setConfirmClickListener(new StoreDetailInvoiceConfirmClickListener(this))
                .setCancelClickListener(new StoreDetailCancelClickListener(this)).show();
    }

    /**
     * 配送范围
     */
    private void showDeliveryRangePicker() {
        selectedIndex = 0;
        // Range labels are read on each open; their positions must line up with
        // R.array.delivery_rang_value used in updateDeliverySetting.
        deliveryRangeNames = getResources().getStringArray(
                R.array.delivery_rang);
        DialogAnimation animation = DialogAnimation.RotateBottom;
        wheelDialog = WheelDialog.create(
                this, Arrays.asList(deliveryRangeNames));
        wheelDialog.setAnimation(animation).setTouchOutsideCancelable(false).setOnValueChangedListener(this)
                .setConfirmClickListener(new StoreDetailConfirmClickListener(this))
                .setCancelClickListener(new StoreDetailDismissClickListener(this)).show();
    }

    /**
     * 显示Logo选择提示框
     */
    private void showLogoPicker() {
        // Builds the logo source picker; the choice listener is attached after show and leads to
        // openCamera or openGallery.
        ImagePickerDialogBuilder pickerDialogBuilder = new ImagePickerDialogBuilder(
                this,
                ResourceUtils.getStringId(appContext, "choose_logo_title"),
                R.array.choose_shop_logo);
        Typeface typeFace = Typeface.createFromAsset(getResources()
                .getAssets(), "Roboto-Regular.ttf");
        pickerDialogBuilder.setTypeface(typeFace);
        // 设置提示框标题颜色
        pickerDialogBuilder
                .setTitleColor(R.color.choose_shop_logo_title_color);
        // 设置提示框标题字体大小
        pickerDialogBuilder.setTitleSize(20);
        // 设置提示框提示内容字体颜色
        pickerDialogBuilder.setItemColor(R.color.black);
        // 设置提示框下方分隔线的颜色
        pickerDialogBuilder
                .setDividerColor(R.color.choose_shop_logo_divider_color);
        ImagePickerDialog pickerDialog = pickerDialogBuilder.create();
        pickerDialog.show();
        pickerDialog.setOnChoiceListener(new StoreDetailChoiceListener(this));
    }

    /**
     * 打开系统的照相机
     */
    final  void openCamera() {
        // Request code 1; the camera writes its photo to photoUri, which onActivityResult then
        // passes to startCrop.
        intent = new Intent(
                "android.media.action.IMAGE_CAPTURE");
        photoUri = createImageUri();
        if (photoUri == null) {
            ToastUtils.show(appContext, ResourceUtils
                    .getStringId(appContext, "no_sdcard"));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1);
    }

    /**
     * 创建图片的路径
     *
     * @return 图片的全路径
     */

    private Uri createImageUri() {

        // Returns null when external storage is unavailable. Otherwise it names a .jpeg file under
        // DCIM/Camera after the current time in pattern yyyyMMdd_hhmmss and stores the URI in
        // photoUri.
        Uri mediaUri = null;
        if (DeviceInfo.isExternalStorageAvailable()) {
            String photoPath = Environment
                    .getExternalStorageDirectory()
                    + "/DCIM/Camera";

            DateFormat format = new DateFormat();
            String time = format.format("yyyyMMdd_hhmmss",
                    Calendar.getInstance(Locale.CHINA))
                    + ".jpeg";
            File file = new File(photoPath, time);
            mediaUri = Uri.fromFile(file);
            photoUri = mediaUri;
        }
        return mediaUri;
    }

    /**
     * 打开图库获取系统图片
     */
    final void openGallery() {
        // Request code 2; onActivityResult passes the returned content URI to startCrop.
        intent = new Intent(
                "android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * 更新配送设置
     */
    final void updateDeliverySetting() {

        // Ranges in this array are in kilometres and are sent in metres: a value of 3 at
        // selectedIndex becomes 3000. populateDeliveryViews divides by 1000 to display them.
        int deliveryRangeArray[] = appContext.getResources().getIntArray(R.array.delivery_rang_value);

        if (deliverySetting != null) {
            // The delivery state sent is read from the switch's current position, 1 for on and 0
            // for off.
            boolean isChecked = serviceSwitch.isChecked();
            int deliveryState = isChecked ? 1 : 0;
            float sendPriceDown = deliverySetting.getStartPrice();
            //配送范围
            int deliveryRange = deliveryRangeArray[selectedIndex] * 1000;
            float deliveryPrice = deliverySetting.getDeliveryPrice();

            shopApi.saveDeliveryMethod(shopId, deliveryState, sendPriceDown, deliveryRange, deliveryPrice, deliverySettingHandler);
            showLoadingDialog(ResourceUtils.getStringId(this, "updateing"));
        }
    }


    /**
     * 更新发票设置
     */
    final void updateInvoice() {
        // The picker index is sent as the invoice value, so the order of R.array.invoice must
        // match the server codes, which populateShopViews uses as indexes into the same array.
        int isInvoiceValue = selectedIndex;
        if (isNetworkAvailable()) {
            shopApi.updateInvoiceAuth(shopId, isInvoiceValue, invoiceHandler);
            showLoadingDialog(ResourceUtils.getStringId(this, "updateing"));
        }
    }


    /**
     * 更新店铺的基本信息
     *
     */
    private void populateShopViews() {
        // The shop status code is used directly as an index into R.array.shop_status.
        String status = appContext.getResources().getStringArray(R.array.shop_status)[shopBean.getShopStatus()];
        storeStatusValue.setText(status);
        storeNameValue.setText(shopBean.getShopName());
        storeAddressValue.setText(shopBean.getShopAddress());
        businessCircleValue.setText(shopBean.getMarketCircleName());
        briefIntroValue.setText(shopBean.getShortIntroduction());
        salesPromotionValue.setText(shopBean.getPromotionTitle());
        storeIntroValue.setText(shopBean.getRemark());
        businessTimeValue.setText(shopBean.getBussinessTimePeriod());
        storePhoneValue.setText(shopBean.getShopTel());
        // Concatenating an empty string turns the amount into text.
        startDeliveryPriceValue.setText(shopBean.getUpSendAmount() + "");
        invoiceOptions = this.getResources().getStringArray(R.array.invoice);
        LogUtil.log(TAG, "____________发票____________" + shopBean.getIsInvoice());
        // The invoice code from the server selects the label in invoiceOptions.
        invoiceValue.setText(invoiceOptions[shopBean.getIsInvoice()]);
        titleText.setText(shopBean.getShopName());
        // Signals messageHandler once the shop views are filled.
        messageHandler.sendEmptyMessage(2);
    }

    /**
     * 更新配送信息
     */
    private void populateDeliveryViews() {
        //0表示不开启，1表示开启
        int deliveryState = deliverySetting.getDeliveryState();
        // A state above 1 shows that state's label from self_delivery_status and leaves the
        // settings block as it is. A state of 0 or 1 shows the settings block, and 1 also shows
        // the detail layout and turns the switch on. For example, state 2 shows label index 2.
        String selfDeliveryStates[] = appContext.getResources().getStringArray(
                R.array.self_delivery_status);

        if (deliveryState > 1) {
            selfDeliveryServiceHint.setText(selfDeliveryStates[deliveryState]);
        } else {
            selfDeliveryServiceHint.setText(ResourceUtils.getStringId(appContext, "self_delivery_service_hint"));
            deliverySettingLayout.setVisibility(View.VISIBLE);
            // The range comes in metres and is shown in whole kilometres, e.g. 3500 shows "3 公里"
            // (getDeliveryRange is an Integer, so the division is whole).
            deliveryRangeValue.setText(deliverySetting.getDeliveryRange() / 1000 + " 公里");
            selfStartDeliveryPriceValue.setText(deliverySetting.getStartPrice() + "");
            deliveryPriceValue.setText(deliverySetting.getDeliveryPrice() + "");
            if (deliveryState == 1) {
                deliveryDetailLayout.setVisibility(View.VISIBLE);
                serviceSwitch.setChecked(true);
                serviceStatusValue
                        .setText(ResourceUtils.getStringId(appContext, "self_delivery_open"));
            } else {
                serviceStatusValue
                        .setText(ResourceUtils.getStringId(appContext, "self_delivery_close"));
                serviceSwitch.setChecked(false);
            }
        }
        // Signals messageHandler once the delivery views are filled.
        messageHandler.sendEmptyMessage(2);
    }

    /**
     * 判断网络
     * 判断当前连接的网络
     *
     * @return true 可用，false不可用
     */
    private boolean isNetworkAvailable() {
        // Returns false and posts -1 to messageHandler when there is no connection.
        boolean isNetAvailable = true;
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            isNetAvailable = false;
            messageHandler.sendEmptyMessage(-1);
        }
        return isNetAvailable;
    }

    /* 滚轮选中项变化的回调 */
    @Override
    public void onValueChanged(int newValue) {
        // Called by the active wheel picker; the last position before confirm is what gets sent.
        selectedIndex = newValue;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        // Receives the logo requested by handleShopInfo through shopApi.loadLogo.
        storeLogo.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFinished(boolean complete) {
        // A success with no cropped bitmap kept shows the alert and leaves the logo as it was.
        if (complete) {
            // Type 2 turns the progress dialog into a success alert; 1 turns it into an error
            // alert.
            showResultAlert(ResourceUtils.getStringId(this, "loading_logo_success"), 2);
            if (logoBitmap != null) {
                storeLogo.setImageBitmap(logoBitmap);
            }
        } else {
            showResultAlert(ResourceUtils.getStringId(this, "loading_logo_fail"), 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Routes results by request code only: 1 crops the camera file, 2 crops the gallery URI,
        // and 3 uploads the crop result.
        switch (requestCode) {
            case 1:

                // The camera returns no data; its output is the file at photoUri, which is null
                // when storage was unavailable.
                if (photoUri != null) {
                    startCrop(photoUri);
                }
                break;
            case 2:

                // For the gallery, the picked image URI comes from the result intent.
                if (data != null) {
                    Uri uri = data.getData();// 获得图片的uri
                    startCrop(uri);
                }
                break;
            case 3:
                if (data != null) {
                    handleCropResult(data);
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // Logo, invoice and range rows open dialogs directly. Other rows set a component and flag,
        // and the shared code below opens it. Flags 1 to 3 choose which text StoreDescribeActivity
        // edits, and 4 or 5 choose the price for PriceSettingActivity.
        Bundle bundle;
        ComponentName component = null;
        bundle = new Bundle();
        switch (v.getId()) {
            // 店铺状态
            case R.id.rl_store_status:
                component = new ComponentName(this,
                        StoreStatusActivity.class);
                break;
            // 店铺Logo
            case R.id.rl_store_logo:
                showLogoPicker();
                break;
            // 店家简短介绍
            case R.id.rl_store_brife_introduction:
                component = new ComponentName(this,
                        StoreDescribeActivity.class);
                bundle.putInt("flag", 1);
                break;
            // 特惠促销
            case R.id.rl_sales_promotion:
                component = new ComponentName(this,
                        StoreDescribeActivity.class);
                bundle.putInt("flag", 2);
                break;
            // 店家介绍
            case R.id.rl_store_introduction:
                component = new ComponentName(this,
                        StoreDescribeActivity.class);
                bundle.putInt("flag", 3);
                break;
            // 设置店铺电话号码
            case R.id.rl_store_phone:
                component = new ComponentName(this,
                        RestaurantPhoneSettingActivity.class);
                break;
            // 发票设置
            case R.id.rl_invoice:
                showInvoicePicker();
                break;
            // 配送范围
            case R.id.rl_delivery_range:
                showDeliveryRangePicker();
                break;
            // 自配送起送费
            case R.id.rl_self_start_delivery_price:
                component = new ComponentName(this,
                        PriceSettingActivity.class);
                bundle.putInt("flag", 4);
                break;
            // 自配送费
            case R.id.rl_delivery_price:
                component = new ComponentName(this,
                        PriceSettingActivity.class);
                bundle.putInt("flag", 5);
                break;
            // 加载失败
            case R.id.erro_rl:
                loadData();
                break;
            default:
                break;
        }
        if (component != null) {
            // Before the shop reply arrives, the bundle carries no shopId.
            if (shopBean != null) {
                bundle.putLong("shopId", shopBean.getShopId());
            }
            openActivity(component, bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before initViews, and shopApi and the views must
        // exist before loadData.
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "activity_store_detail"));
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry a shopId extra.
        shopId = bundle.getLong("shopId");
        shopApi = ShopApi.getInstance(this);
        initViews();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads for the shopId already stored; the new intent's extras are not read.
        super.onNewIntent(intent);
        LogUtil.log(TAG, "____________onNewIntent_________" + shopId);
        loadData();
    }

    @Override
    protected void onResume() {
        // Only logs; no reload happens on resume.
        super.onResume();
        LogUtil.log(TAG, "__________onResume___________" + shopId);
    }



}
