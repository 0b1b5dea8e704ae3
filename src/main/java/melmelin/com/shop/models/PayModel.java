/*
 * Describes a payment charge: identifiers, channel, order number, amounts as ints, time fields,
 * refunds and failure info. credential nests the client-side payment data in a WXEntity and an
 * AlipayEntity.
 */
package melmelin.com.shop.models;

import java.util.List;

public class PayModel {

    public String id;
    public String object;
    public int created;
    public boolean livemode;
    public boolean paid;
    public boolean refunded;
    public String app;
    public String channel;
    public String order_no;
    public int amount;
    public int amount_settle;
    public Object time_paid;
    public int time_expire;
    public Object time_settle;
    public Object transaction_no;
    public RefundsEntity refunds;
    public int amount_refunded;
    public Object failure_code;
    public CredentialEntity credential;
    public Object description;
    public Object failure_msg;
    public MetadataEntity metadata;
    public ExtraEntity extra;
    public String client_ip;
    public String currency;
    public String subject;
    public String body;

    public static class RefundsEntity {

        public String object;
        public String url;
        public boolean has_more;
        /**
         * Declared with a wildcard, so elements can only be read as Object.
         */
        public List<?> data;
    }

    public static class CredentialEntity {

        public String object;
        public WXEntity wx;
        public AlipayEntity alipay;

        /**
         * Fields for app-side payment, including a timeStamp held as an int.
         */
        public static class WXEntity {

            public int timeStamp;
            public String partnerId;
            public String sign;
            public String prepayId;
            public String appId;
            public String nonceStr;
            public String packageValue;
        }

        public static class AlipayEntity {

            /**
             * The whole Alipay payment request is one orderInfo String.
             */
            public String orderInfo;
        }
    }

    /**
     * Declares no fields, so nothing inside metadata or extra is mapped onto these classes.
     */
    public static class MetadataEntity {
    }

    public static class ExtraEntity {
    }
}
