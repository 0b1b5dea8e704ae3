/*
 * Routes a link to the screen that should show it, recording a shopClick analytics event with the
 * link's title first. Taobao links open in the Taobao app through the Alibaba link service when
 * that app is installed, and in the system browser otherwise. Other links go to WebViewActivity or
 * ProductDetailActivity, or, in jumpByModel, to the list, shop, SeckillActivity, community and
 * classify screens, depending on substrings of the URL. completeUrl is applied to links passed to
 * the Taobao app, the browser and the listed shop hosts.
 */
package melmelin.com.shop.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.AppLinkService;
import com.alibaba.sdk.android.BaseAlibabaSDK;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import url.ShopConfig;

import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.ui.classify.ClassifyNewActivity;
import melmelin.com.shop.ui.classify.ProductListActivity;
import melmelin.com.shop.ui.community.CommunityActivity;
import melmelin.com.shop.ui.coupon.BusinessActivity;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.coupon.SeckillActivity;
import melmelin.com.shop.ui.user.WebViewActivity;

public class JumpUtil {
    /**
     * Shared by both jump methods and replaced on each call, so it holds only the latest event's
     * title.
     */
    private static HashMap<String, String> eventParams;
    private static String eventId = "shopClick";

    public static String completeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = ShopConfig.DEFAULT_URL;
        } else {
            if (!url.startsWith("http")) {
                if (url.startsWith("//")) {
                    url = "http:" + url;
                } else if (url.startsWith("www")) {
                    url = "http://" + url;
                } else if (Uri.parse(url).getScheme() == null && (url.contains("taobao.com") || url.contains("tmall.com"))) {
                    // A Taobao or Tmall link without a scheme begins with its host.
                    url = "http://" + url;
                }
            }
        }
        return url;
    }

    /**
     * Branches are tested in order, so a link containing taobao.com or tmall.com takes the Taobao
     * path even if it also contains /p/. url must be non-null.
     */
    public static void jumpToUrl(Context context, String url, String title, String reUrl, String name) {
        Intent l_intent = new Intent();
        l_intent.setClass(context, WebViewActivity.class);
        l_intent.putExtra("title", title);
        eventParams = new HashMap<String, String>();
        eventParams.put("title", title);
        MobclickAgent.onEvent(context, eventId, eventParams);

        if (url.contains("taobao.com") || url.contains("tmall.com")) {
            // The Taobao app and the browser fallback both receive the completed URL.
            if (AvilibleUtil.isInstalled(context, "com.taobao.taobao")) {
                AppLinkService service = BaseAlibabaSDK
                        .getService(AppLinkService.class);
                HashMap<String, String> exts = new HashMap<String, String>();
                exts.put("back_url", reUrl);
                service.jumpTBURI(context, completeUrl(url), exts);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(completeUrl(url)));
                context.startActivity(intent);
            }
        } else if (url.contains("/p/")) {
            String id;
            // The url and title extras are set in both sub-cases, so ProductDetailActivity
            // receives them along with the id.
            l_intent.putExtra("url", url);
            // Static pages and the regend and service pages stay in WebViewActivity with isGone
            // set, instead of opening a product screen.
            if (url.contains("/static") || url.contains("/uc/regend") || url.contains("/uc/service")) {
                l_intent.putExtra("isGone", true);
            } else {
                // Without html, the id is everything after the first /p/, so /p/123/ab gives
                // 123/ab.
                if (url.contains("html")) {
                    // The id follows "/p/", also in a full URL. For example, "/p/123.html" gives
                    // "/p/123", then "123". split takes a regex, so "." matches any character.
                    id = url.split(".html")[0].split("/p/")[1];
                } else
                    id = url.split("/p/")[1];
                l_intent.putExtra("id", id);
                l_intent.setClass(context, ProductDetailActivity.class);
            }
            context.startActivity(l_intent);

        } else if (url.contains("jd.com")) {
            l_intent.putExtra("url", completeUrl(url));
            l_intent.putExtra("isGone", true);
            context.startActivity(l_intent);
        } else if (url.contains("jumei.com")) {
            l_intent.putExtra("url", completeUrl(url));
            l_intent.putExtra("isGone", true);
            context.startActivity(l_intent);
        } else if (url.contains("vip.com")) {
            l_intent.putExtra("url", completeUrl(url));
            l_intent.putExtra("isGone", true);
            context.startActivity(l_intent);
        } else if (url.contains("alitrip.com")) {
            l_intent.putExtra("url", completeUrl(url));
            l_intent.putExtra("isGone", true);
            context.startActivity(l_intent);
        } else if (url.contains("yhd.com")) {
            l_intent.putExtra("url", completeUrl(url));
            l_intent.putExtra("isGone", true);
            context.startActivity(l_intent);
        } else if (url.contains("qbb6.com")) {
            l_intent.putExtra("url", completeUrl(url));
            l_intent.putExtra("isGone", true);
            context.startActivity(l_intent);
        } else if (url.contains("gou.com")) {
            l_intent.putExtra("url", completeUrl(url));
            l_intent.putExtra("isGone", true);
            context.startActivity(l_intent);
        } else if (url.contains("jiyoujia.com")) {
            l_intent.putExtra("url", completeUrl(url));
            l_intent.putExtra("isGone", true);
            context.startActivity(l_intent);
        } else {
            // Any remaining link is passed on without completeUrl, so an address without a scheme
            // reaches WebViewActivity as given.
            l_intent.putExtra("url", url);
            l_intent.putExtra("isGone", true);
            context.startActivity(l_intent);
            PLOG.getPrimaryLogger().info("---------------------------------------------- name ------>> " + url);
        }

    }

    /**
     * model and url must be non-null. An empty url skips every substring branch and opens
     * ProductListActivity with the model's id, as does a url containing yumall_menu that matches
     * no earlier branch.
     */
    public static void jumpByModel(Context context, String url, ProductClassifyModel model) {

        Intent l_intent = new Intent();
        eventParams = new HashMap<String, String>();
        eventParams.put("title", model.name);
        MobclickAgent.onEvent(context, eventId, eventParams);
        if (url.contains("taobao.com")) {
            if (AvilibleUtil.isInstalled(context, "com.taobao.taobao")) {
                AppLinkService service = BaseAlibabaSDK
                        .getService(AppLinkService.class);
                HashMap<String, String> exts = new HashMap<String, String>();
                exts.put("back_url", "tbopen://main");
                service.jumpTBURI(context, completeUrl(url), exts);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(completeUrl(url)));
                context.startActivity(intent);
            }
        } else if (url.contains("kill")) {
            context.startActivity(new Intent().setClass(context, SeckillActivity.class));
        } else if (url.contains("/mod/question")) {
            context.startActivity(new Intent().setClass(context, CommunityActivity.class));
        } else if (url.contains("yumall_choose")) {
            context.startActivity(new Intent().setClass(context, ClassifyNewActivity.class));
        } else if (url.startsWith("/p/")) {
            String id;
            if (url.contains("/static") || url.contains("/uc/regend") || url.contains("/uc/service")) {
                l_intent.putExtra("isGone", true);
            }
            // Model type 4 opens the product screen; other types show the page in WebViewActivity
            // with the model's title and icon. For /p/123.html, cutting at .html gives /p/123,
            // splitting that on / gives an empty string, p and 123, and index 2 is 123.
            if (model.model.equals("4")) {
                if (url.contains("html")) {
                    id = url.split(".html")[0].split("/")[2];
                } else
                    id = url.split("/")[2];
                l_intent.putExtra("id", id);
                l_intent.setClass(context, ProductDetailActivity.class);
            } else {
                l_intent.putExtra("urlTitle", model.title);
                l_intent.putExtra("imgUrl", model.icon_url);
                // Appends .html when it is missing, so /p/abc becomes /p/abc.html.
                url = url.contains(".html") ? url : (url + ".html");
                l_intent.putExtra("url", url);
                l_intent.setClass(context, WebViewActivity.class);
            }
            context.startActivity(l_intent);
        } else if (!TextUtils.isEmpty(url) && !url.contains("yumall_menu")) {
            if (url.startsWith("/list/")) {
                // The second path segment is the id, so /list/42 gives 42; the /shop/ case takes
                // the same segment.
                String list = url.split("/")[2];
                context.startActivity(new Intent().setClass(context, ProductListActivity.class).putExtra("product_list_id", list));
            } else if (url.contains("/shop/")) {
                String owner_id = url.split("/")[2];
                context.startActivity(new Intent(context, BusinessActivity.class).putExtra("onwer_id", owner_id));
            } else {
                boolean isData = false;
                l_intent.putExtra("isGone", true);
                l_intent.putExtra("title", model.title);
                l_intent.putExtra("urlTitle", model.title);
                // www and // links get an http prefix. Any other link that does not start with
                // http, such as abc, is passed unchanged with isData set to true.
                if (!url.startsWith("http")) {
                    if (url.startsWith("www")) {
                        url = "http://" + url;
                    } else if (!(url.startsWith("http") || url.startsWith("www")) && url.startsWith("//")) {
                        url = "http:" + url;
                    } else {
                        isData = true;
                    }
                }
                l_intent.putExtra("url", url);
                l_intent.putExtra("isData", isData);
                l_intent.setClass(context, WebViewActivity.class);
                context.startActivity(l_intent);
            }
        } else {
            context.startActivity(new Intent().setClass(context, ProductListActivity.class).putExtra("product_list_id", "" + model.id));
        }
    }

}
