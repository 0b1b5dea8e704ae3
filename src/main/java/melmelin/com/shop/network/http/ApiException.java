/*
 * Turns a map of server error entries into the message of an unchecked exception. The value of the
 * last entry iterated wins. "请先登录" is replaced by "login", "500" by a server-error text, and an
 * empty message by an unknown-error text.
 */
package melmelin.com.shop.network.http;

import android.text.TextUtils;

import java.util.Map;

/**
 * function: 过滤异常
 */
public class ApiException extends RuntimeException {
    public static final int USER_NOT_EXIST = 100;
    public static final int WRONG_PASSWORD = 101;

    public ApiException(Map<String, String> errorCode) {
        super(getApiExceptionMessage(errorCode));
    }

    private static String getApiExceptionMessage(Map<String, String> errorCode) {
        String message="";
        if (errorCode.keySet()!=null&&errorCode.keySet().size()>0) {
            for(String key:errorCode.keySet()){
                message= errorCode.get(key);
                if (message.equals("请先登录")){
                    message="login";
                }else if(message.equals("500")){
                    message="服务器异常";
                }
            }

        }

        // An empty map leaves message as "", so the fallback text is returned.
        if (TextUtils.isEmpty(message)) {
            return "未知错误";
        } else {
            return message;
        }
    }

}
