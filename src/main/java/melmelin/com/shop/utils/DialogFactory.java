/*
 * A single shared instance that builds list dialogs for after-sales requests and reports each
 * choice as a String on the default EventBus. The after-sales type dialog posts the tapped
 * option's label, and the reason dialog posts aftersales_ followed by the tapped refund or
 * exchange reason. cancelReasons and selectedReason are package-visible so the cancel listeners
 * can read and write the selection kept on this instance.
 */
package melmelin.com.shop.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

public class DialogFactory {
    public static enum DialogType {AFTER_SALES_TYPE, AFTER_SALES_EXCHANGE, AFTER_SALES_REFUND}

    private static DialogFactory instance;

    // synchronized 多个线程在同一时间只能由一个线程访问这个方法
    public synchronized static DialogFactory getInstance() {
        // Created on the first call; synchronized so that concurrent first calls still produce
        // only one instance.
        if (instance == null) {
            instance = new DialogFactory();
        }
        return instance;
    }

    private final String[] actionOptions = {"我要换货", "我要退款"};
    private final String[] refundReasons = {"缺货", "协商一致退款", "未按约定时间发货", "其他原因"};
    private final String[] exchangeReasons = {"缺货", "协商一致换货", "拍错了，选其他类型", "其他原因"};
    final String[] cancelReasons = {"我不想买了", "信息填写错误，重新拍", "卖家缺货", "其他原因"};


    /**
     * 显示选择售后类型对话框
     */
    public void showAfterSalesTypeDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请选择售后类型");
        builder.setItems(actionOptions,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Only items 0 and 1 exist, so each tap posts that item's own label.
                        switch (which) {
                            case 0:
                                EventBus.getDefault().post(actionOptions[0]);
                                break;
                            case 1:
                                EventBus.getDefault().post(actionOptions[1]);
                                break;
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * 显示选择售后原因对话框
     *
     * @param isRefund true:退款 false:换货
     */
    public void showReasonDialog(final boolean isRefund, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 设置列表对话框的标题
        builder.setTitle(isRefund ? "请选择退款原因" : "请选择换货原因");
        // 指定下拉列表的显示数据
        final String[] list = isRefund ? refundReasons : exchangeReasons;
        builder.setItems(list,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        switch (which) {
                            case 0:
                                EventBus.getDefault().post("aftersales_" + (isRefund ? refundReasons[0] : exchangeReasons[0]));
                                break;
                            case 1:
                                EventBus.getDefault().post("aftersales_" + (isRefund ? refundReasons[1] : exchangeReasons[1]));
                                break;
                            case 2:
                                EventBus.getDefault().post("aftersales_" + (isRefund ? refundReasons[2] : exchangeReasons[2]));
                                break;
                            case 3:
                                EventBus.getDefault().post("aftersales_" + (isRefund ? refundReasons[3] : exchangeReasons[3]));
                                break;
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Defaults to the first cancel reason and keeps its value on the instance until the next
     * selection. It must stay declared after cancelReasons, because its initializer reads that
     * array.
     */
    String selectedReason = cancelReasons[0];
}
